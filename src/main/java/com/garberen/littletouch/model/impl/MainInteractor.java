/*
 * Handles the home-screen requests that tie a logged-in user to push notifications: fetching one
 * push message, registering this device's push identifiers and clearing that binding. Every
 * request carries UID and Token read from TokenManager at call time and is serialized from a map
 * to a JSON body. Each one goes through the shared IndexService proxy and
 * RxHelper.transformResponse() to the caller's subscriber. uploadPushIds sends whatever push
 * identifiers are currently stored in preferences.
 */
package com.garberen.littletouch.model.impl;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.http.NetHttpApi;
import com.garberen.littletouch.http.RxHelper;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.IMainInteractor;
import com.garberen.littletouch.model.entity.PushInfo;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.service.IndexService;
import com.garberen.littletouch.util.OSUtils;
import com.garberen.littletouch.util.PreferencesUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MainInteractor implements IMainInteractor {

    private IndexService indexService;

    public MainInteractor() {
        //初始化 首页服务
        indexService = NetHttpApi.getInstance().createService(IndexService.class);
    }

    /**
     * PID is sent as a JSON number, and the response is delivered as PushInfo.
     */
    public void getPushInfo(int pushId, RxSubscribe<PushInfo> subscribe) {
        Map params = new HashMap();
        params.put("UID", TokenManager.getInstance().getUid());    // String 用户标识
        params.put("Token", TokenManager.getInstance().getToken());    // String 用户令牌

        // 获取推送信息参数
        params.put("PID", pushId);    // Int 推送标识

        Gson gson = new Gson();
        String value = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), value);
        indexService.getPushMessageInfo(body)
                .compose(RxHelper.transformResponse())    // 线程切换
                .subscribe(subscribe);
    }

    @Override
    public void uploadPushIds(RxSubscribe<ResultBean> subscribe) {
        Map params = new HashMap();
        params.put("UID", TokenManager.getInstance().getUid());    // String 用户标识
        params.put("Token", TokenManager.getInstance().getToken());    // String 用户令牌
        // Each push identifier is read from preferences with an empty-string default, so a
        // provider with nothing stored is sent as "" rather than left out of the body.
        params.put("GTcid", PreferencesUtils.getString2(MainApplication.getInstance(), "gt_push_id", ""));    // String 个推推送标识
        params.put("HWcid", PreferencesUtils.getString2(MainApplication.getInstance(), "hw_push_token", ""));    // String 华为推送标识
        params.put("XMcid", PreferencesUtils.getString2(MainApplication.getInstance(), "xiaomi_push_id", ""));    // String 小米推送标识
        // OS carries the ROM name reported by OSUtils.getRomName() alongside the push identifiers.
        params.put("OS", OSUtils.getRomName());    // String 系统类目

        Gson gson = new Gson();
        String value = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), value);
        // The identifiers and credentials are posted to addPushNexus, and the outcome arrives as a
        // ResultBean.
        indexService.addPushNexus(body)
                .compose(RxHelper.transformResponse())    // 线程切换
                .subscribe(subscribe);
    }

    /**
     * Sends only the credentials to the logout call, with no push identifiers in the body.
     */
    public void clearPushBinding(RxSubscribe<ResultBean> subscribe) {
        Map params = new HashMap();
        params.put("UID", TokenManager.getInstance().getUid());    // String 用户标识
        params.put("Token", TokenManager.getInstance().getToken());    // String 用户令牌

        Gson gson = new Gson();
        String value = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), value);
        indexService.logout(body)
                .compose(RxHelper.transformResponse())    // 线程切换
                .subscribe(subscribe);
    }
}
