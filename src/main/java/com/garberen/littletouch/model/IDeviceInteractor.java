/*
 * Contract for device requests: listing a user's bound devices, removing or registering one,
 * reporting its online status and product type, and fetching a version for a device type. Calls
 * take Uid and Token and answer through RxSubscribe.
 */
package com.garberen.littletouch.model;

import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.entity.DeviceBinding;
import com.garberen.littletouch.model.entity.DeviceVersion;
import com.garberen.littletouch.model.entity.ResultBean;
import java.util.List;

public interface IDeviceInteractor {
    void getDeviceBindings(String Uid,String Token,RxSubscribe<List<DeviceBinding>> subscribe);

    void removeDevice(String Uid,String Token,String DeviceID,RxSubscribe<ResultBean> subscribe);

    void updateOnlineStatus(String Uid, String Token, String DeviceID, String OS, String DeviceName, int OnlineStat, String ProductType, RxSubscribe<ResultBean> subscribe);

    void registerDevice(String Uid, String Token, String DeviceID, String OS, String DeviceName, RxSubscribe<ResultBean> subscribe);

    void getDeviceVersion(String UID, String Token, String DeviceType, RxSubscribe<DeviceVersion> subscribe);
}
