/*
 * Contract for two position requests about a target user DstUID: fetching a PositionOpenBean and
 * reporting a Position string with a DeviceID.
 */
package com.garberen.littletouch.model;

import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.entity.PositionOpenBean;
import com.garberen.littletouch.model.entity.ResultBean;

public interface IConnectInteractor {
    void getOpenPosition(String DstUID,RxSubscribe<PositionOpenBean> subscribe);

    void reportPosition(String DstUID, String DeviceID, String Position, RxSubscribe<ResultBean> subscribe);
}
