/*
 * Sends the two DeviceService position requests: one reads the opened position for a target user,
 * the other reports a device's position for that user. Both read UID and Token from TokenManager
 * and serialize a HashMap with Gson into an application/json body. Both route the response through
 * RxHelper.transformResponse to the caller's subscriber.
 */
package com.garberen.littletouch.model.impl;

import com.garberen.littletouch.http.NetHttpApi;
import com.garberen.littletouch.http.RxHelper;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.IConnectInteractor;
import com.garberen.littletouch.model.entity.PositionOpenBean;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.service.DeviceService;
import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 获取配寸以及上报配寸交互逻辑处理
 */
public class ConnectInteractor implements IConnectInteractor {
    private DeviceService deviceService = NetHttpApi.getInstance().createService(DeviceService.class);

    @Override
    public void getOpenPosition(String DstUID,RxSubscribe<PositionOpenBean> subscribe) {
        HashMap params = new HashMap();
        params.put("UID", TokenManager.getInstance().getUid());
        params.put("Token", TokenManager.getInstance().getToken());
        params.put("DstUID",DstUID);
        Gson gson = new Gson();
        deviceService.getPosition(RequestBody.create(MediaType.parse("application/json"), gson.toJson(params)))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }

    @Override
    public void reportPosition(String DstUID, String DeviceID, String Position, RxSubscribe<ResultBean> subscribe) {
        HashMap params = new HashMap();
        params.put("UID", TokenManager.getInstance().getUid());
        params.put("Token", TokenManager.getInstance().getToken());
        params.put("DstUID",DstUID);
        params.put("DeviceID",DeviceID);
        params.put("Position",Position);
        Gson gson = new Gson();
        deviceService.setPosition(RequestBody.create(MediaType.parse("application/json"), gson.toJson(params)))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }
}
