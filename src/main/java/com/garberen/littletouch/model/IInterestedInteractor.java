/*
 * Contract for acting on another user by dstUid: following, setting an alias and cancelling
 * interest, each answered by a ResultBean.
 */
package com.garberen.littletouch.model;

import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.entity.ResultBean;

public interface IInterestedInteractor {
    void followUser(String dstUid, RxSubscribe<ResultBean> subscribe);

    void setUserAlias(String dstUid, String alias, RxSubscribe<ResultBean> subscribe);

    void cancelInterest(String dstUid, RxSubscribe<ResultBean> subscribe);
}
