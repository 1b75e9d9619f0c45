/*
 * Wraps the DeviceService endpoints for listing bound devices, unbinding, registering a device,
 * updating its online status and fetching the version for a device type. Each method takes UID and
 * Token from the caller and puts them in a HashMap with its own fields. It serializes the map with
 * Gson into an application/json body and subscribes the caller's RxSubscribe after
 * RxHelper.transformResponse. No state is kept besides the service proxy built in the constructor.
 */
package com.garberen.littletouch.model.impl;

import com.garberen.littletouch.http.NetHttpApi;
import com.garberen.littletouch.http.RxHelper;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.IDeviceInteractor;
import com.garberen.littletouch.model.entity.DeviceBinding;
import com.garberen.littletouch.model.entity.DeviceVersion;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.service.DeviceService;
import com.garberen.littletouch.util.NLog;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 绑定设备交互逻辑
 */
public class DeviceInteractor implements IDeviceInteractor {

    private DeviceService deviceService = null;

    public DeviceInteractor(){
        deviceService = NetHttpApi.getInstance().createService(DeviceService.class);
    }

    @Override
    public void getDeviceBindings(String Uid,String Token,RxSubscribe<List<DeviceBinding>> subscribe) {
        HashMap params = new HashMap();
        params.put("UID", Uid);
        params.put("Token", Token);
        Gson gson = new Gson();
        deviceService.getAllDevices(RequestBody.create(MediaType.parse("application/json"), gson.toJson(params)))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }

    @Override
    public void removeDevice(String Uid,String Token,String DeviceID,RxSubscribe<ResultBean> subscribe) {
        HashMap params = new HashMap();
        params.put("UID", Uid);
        params.put("Token", Token);
        params.put("DeviceID",DeviceID);
        Gson gson = new Gson();
        deviceService.unbond(RequestBody.create(MediaType.parse("application/json"), gson.toJson(params)))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }

    @Override
    public void updateOnlineStatus(String Uid, String Token, String DeviceID, String OS, String DeviceName, int OnlineStat, String ProductType, RxSubscribe<ResultBean> subscribe) {
        HashMap params = new HashMap();
        params.put("UID", Uid);
        params.put("Token", Token);
        params.put("DeviceID", DeviceID);
        params.put("OS", OS);
        params.put("DeviceName",DeviceName);
        params.put("OnlineStat", OnlineStat);
        params.put("ProductType",ProductType);

        // Logs the outgoing status value through NLog under the "打印" tag before the body is
        // serialized.
        NLog.error("打印","接口OnlineStat=" + OnlineStat);
        Gson gson = new Gson();
        deviceService.setOnlineStatus(RequestBody.create(MediaType.parse("application/json"), gson.toJson(params)))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }

    @Override
    public void registerDevice(String Uid, String Token, String DeviceID, String OS, String DeviceName, RxSubscribe<ResultBean> subscribe) {
        HashMap params = new HashMap();
        params.put("UID", Uid);
        params.put("Token", Token);
        params.put("DeviceID", DeviceID);
        params.put("OS", OS);
        params.put("DeviceName",DeviceName);
        Gson gson = new Gson();
        deviceService.setBondName(RequestBody.create(MediaType.parse("application/json"), gson.toJson(params)))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }

    @Override
    public void getDeviceVersion(String UID, String Token, String DeviceType, RxSubscribe<DeviceVersion> subscribe) {
        HashMap params = new HashMap();
        params.put("UID", UID);
        params.put("Token", Token);
        params.put("DeviceType",DeviceType);
        Gson gson = new Gson();
        deviceService.getDeviceVersion(RequestBody.create(MediaType.parse("application/json"), gson.toJson(params)))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }
}
