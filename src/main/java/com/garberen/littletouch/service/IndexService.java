/*
 * Declares Retrofit endpoints for location reports, nearby and searched users, likes, adverts,
 * push-id binding, push message lookup and logout. Every call POSTs a caller-built RequestBody and
 * returns an RxJava 1 Observable. That Observable emits the server reply wrapped in BaseBean. Only
 * the first three endpoints set JSON Content-Type and Accept headers here. The rest send whatever
 * media type the RequestBody carries.
 */
package com.garberen.littletouch.service;

import com.garberen.littletouch.model.entity.BaseBean;
import com.garberen.littletouch.model.entity.DianListBean;
import com.garberen.littletouch.model.entity.Friends;
import com.garberen.littletouch.model.entity.PageDataBean;
import com.garberen.littletouch.model.entity.PushInfo;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.entity.SetLikeResultBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The relative paths are resolved against the Retrofit base URL the service is created with.
 */
public interface IndexService {



    /**
     * 上传用户位置
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("V1/Location/Report")
    Observable<BaseBean<ResultBean>> reportLocation(@Body RequestBody body);

    /**
     * 获取附近的点点列表
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("V1/Location/NearbyUser")
    Observable<BaseBean<PageDataBean<DianListBean>>> getNearbyUsers(@Body RequestBody body);

    /**
     * 喜欢接口
     */
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("V1/User/SetLike")
    Observable<BaseBean<SetLikeResultBean>> setLike(@Body RequestBody body);

    /**
     * 去掉喜欢接口
     */
    @POST("V1/User/SetUnLike")
    Observable<BaseBean<ResultBean>> setUnLike(@Body RequestBody body);

    /**
     * 广告
     */
    @POST("V1/Advert/SeeAdvert")
    Observable<BaseBean<ResultBean>> seeAdvert(@Body RequestBody body);

    /**
     * 搜索用户
     */
    @POST("V1/Location/SearchUser")
    Observable<BaseBean<PageDataBean<Friends>>> searchUsers(@Body RequestBody body);

    /**
     * 绑定推送id
     */
    @POST("V1/PusNexus/ADDPusNexus")
    Observable<BaseBean<ResultBean>> addPushNexus(@Body RequestBody body);

    /**
     * 根据pid查询推送消息
     */
    @POST("V1/PusNexus/PusMsgInfo")
    Observable<BaseBean<PushInfo>> getPushMessageInfo(@Body RequestBody body);

    /**
     * Logs the user out on the server; the reply carries a plain ResultBean.
     */
    @POST("V1/User/Logout")
    Observable<BaseBean<ResultBean>> logout(@Body RequestBody body);



}
