/*
 * Manages the contact-book feature through the device HTTP service: switching contact lookup on or
 * off, reading that setting, sending the phone's numbers to find registered users, and adding one
 * of them as a friend. Unlike the other interactors, these methods take UID and Token as arguments
 * instead of reading TokenManager, so the caller decides which credentials are used. Each method
 * builds a map, serializes it to JSON with Gson, and subscribes the caller's subscriber to the
 * service call after RxHelper.transformResponse().
 */
package com.garberen.littletouch.model.impl;

import com.garberen.littletouch.db.entity.MailList;
import com.garberen.littletouch.http.NetHttpApi;
import com.garberen.littletouch.http.RxHelper;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.IPhoneAddressBookInteractor;
import com.garberen.littletouch.model.entity.AddFriendResultBean;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.phone.PhoneJurisdiction;
import com.garberen.littletouch.service.DeviceService;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PhoneAddressBookInteractor implements IPhoneAddressBookInteractor {
    private DeviceService deviceService;

    public PhoneAddressBookInteractor() {
        deviceService = null;

        // 初始化设备服务
        deviceService = NetHttpApi.getInstance().createService(DeviceService.class);
    }

    @Override
    public void updateContactQuery(String uid, String token, int isQuery, RxSubscribe<ResultBean> subscribe) {
        Map params = new HashMap();
        params.put("UID", uid);    // String 用户标识
        params.put("Token", token);    // String 用户令牌

        // 修改通讯录开关参数
        params.put("IsQuery", isQuery);    // Int 是否开启通讯录

        Gson gson = new Gson();
        String value = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), value);
        deviceService.setQuery(body)
                .compose(RxHelper.transformResponse())    // 线程切换
                .subscribe(subscribe);
    }

    @Override
    public void getPhoneJurisdiction(String uid, String token, RxSubscribe<PhoneJurisdiction> subscribe) {
        Map params = new HashMap();
        params.put("UID", uid);    // String 用户标识
        params.put("Token", token);    // String 用户令牌

        Gson gson = new Gson();
        String value = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), value);
        // The current switch state comes back as PhoneJurisdiction rather than a ResultBean.
        deviceService.getQuery(body)
                .compose(RxHelper.transformResponse())    // 线程切换
                .subscribe(subscribe);
    }

    @Override
    public void uploadPhoneContacts(String token, String uid, String phones, RxSubscribe<List<MailList>> subscribe) {
        Map params = new HashMap();
        params.put("UID", uid);    // String 用户标识
        params.put("Token", token);    // String 用户令牌

        // 查询通讯录参数
        params.put("Phones", phones);    // String 手机号码

        Gson gson = new Gson();
        String value = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), value);
        deviceService.getPhoneUsers(body)
                .compose(RxHelper.transformResponse())    // 线程切换
                .subscribe(subscribe);
    }

    @Override
    public void addFriend(String uid, String token, String dstUid, RxSubscribe<AddFriendResultBean> subscribe) {
        Map params = new HashMap();
        params.put("UID", uid);    // String 用户标识
        params.put("Token", token);    // String 用户令牌

        // 添加好友参数
        params.put("DstUID", dstUid);    // String 目标用户标识

        Gson gson = new Gson();
        String value = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), value);
        // The outcome comes back as AddFriendResultBean, not the plain ResultBean.
        deviceService.addFriend(body)
                .compose(RxHelper.transformResponse())    // 线程切换
                .subscribe(subscribe);
    }
}
