/*
 * Contract for a page filtered by distance, gender, age range, media and device flags around a
 * longitude and latitude, a lookup by city, removing an entry by aid and status, and liking or
 * unliking a user, all through RxSubscribe.
 */
package com.garberen.littletouch.model;

import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.entity.DianListBean;
import com.garberen.littletouch.model.entity.PageDataBean;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.entity.SetLikeResultBean;

public interface IDianInteractor {
    void getDianList(double Longitude, double Latitude, int PageNum, int PageSize, double Distance, int Gender, int MinAge, int MaxAge, int IncludeMedia, int DeviceSun, RxSubscribe<PageDataBean<DianListBean>> subscribe);

    void getDianByCity(double Longitude, double Latitude, String City, RxSubscribe<ResultBean> subscribe);

    void removeDian(String aid,int status, RxSubscribe<ResultBean> subscribe);

    void likeUser(String LikeUID, RxSubscribe<SetLikeResultBean> subscribe);

    void unlikeUser(String LikeUID, RxSubscribe<ResultBean> subscribe);
}
