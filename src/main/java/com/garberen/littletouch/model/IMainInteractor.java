/*
 * Contract for push requests: fetching one push by id, uploading push ids and clearing the push
 * binding, each answered through RxSubscribe.
 */
package com.garberen.littletouch.model;

import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.entity.PushInfo;
import com.garberen.littletouch.model.entity.ResultBean;

public interface IMainInteractor {
    void getPushInfo(int pushId, RxSubscribe<PushInfo> subscribe);

    void uploadPushIds(RxSubscribe<ResultBean> subscribe);

    void clearPushBinding(RxSubscribe<ResultBean> subscribe);
}
