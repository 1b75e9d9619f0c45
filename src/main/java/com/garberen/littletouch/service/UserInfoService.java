/*
 * Declares the user-side HTTP endpoints as a Retrofit interface. Each method sends its single
 * RequestBody argument as the POST body to a fixed path and returns an RxJava Observable that
 * emits a BaseBean wrapping that call's payload type. Retrofit builds the implementation at
 * runtime; the activity in this document does this with NetHttpApi.getInstance().create(...) and
 * passes in a body already serialized to JSON with Gson. The methods share no state and need no
 * call order among themselves, and each Observable sends its request only once subscribed. Paged
 * reads use PageDataBean, and most plain write calls return ResultBean.
 */
package com.garberen.littletouch.service;

import com.garberen.littletouch.model.entity.BaseBean;
import com.garberen.littletouch.model.entity.BlackListBean;
import com.garberen.littletouch.model.entity.BlacklistStatus;
import com.garberen.littletouch.model.entity.ChangePhoneResBean;
import com.garberen.littletouch.model.entity.GetOtherUserSkinResBean;
import com.garberen.littletouch.model.entity.MeBannerBean;
import com.garberen.littletouch.model.entity.MediaBean;
import com.garberen.littletouch.model.entity.PageDataBean;
import com.garberen.littletouch.model.entity.ProfileBean;
import com.garberen.littletouch.model.entity.RecommendBean;
import com.garberen.littletouch.model.entity.RecommendCountBean;
import com.garberen.littletouch.model.entity.ReportTypeListBean;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.entity.UpdateHeadBean;
import com.garberen.littletouch.model.entity.UserInfoBean;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Paths here come in two forms, and Retrofit resolves them differently against the base URL. A
 * path without a leading slash, such as V1/User/Profile, is appended to the base URL's own path. A
 * path with a leading slash, such as /V1/Relations/DelFriend, replaces that path and resolves
 * against the host root. With a base URL whose path is api/, the first reaches api/V1/User/Profile
 * on that host, while the second reaches V1/Relations/DelFriend directly under the host. When the
 * base URL has no path of its own, both forms reach the same address.
 */
public interface UserInfoService {

    /**
     * 获取推荐列表
     *
     * @param requestBody
     * @return
     */
    @POST("V1/Recommend/RecommendList")
    Observable<BaseBean<PageDataBean<RecommendBean>>> getRecommendList(@Body RequestBody requestBody);


    /**
     * 获取活动列表
     *
     * @param requestBody
     * @return
     */
    @POST("V1/Activity/ActivityList")
    Observable<BaseBean<PageDataBean<MeBannerBean>>> getActivityList(@Body RequestBody requestBody);

    /**
     * 获取用户资料
     *
     * @param requestBody
     * @return
     */
    @POST("V1/User/Profile")
    Observable<BaseBean<UserInfoBean>> getUserProfile(@Body RequestBody requestBody);


    /**
     * 设置用户昵称
     *
     * @param requestBody
     * @return
     */
    @POST("V1/User/SetNickName")
    Observable<BaseBean<ResultBean>> setNickName(@Body RequestBody requestBody);

    /**
     * 设置用户生日
     *
     * @param requestBody
     * @return
     */
    @POST("V1/User/SetBirthday")
    Observable<BaseBean<ResultBean>> setBirthday(@Body RequestBody requestBody);

    /**
     * 设置用户个性签名
     *
     * @param requestBody
     * @return
     */
    @POST("V1/User/SetProfile")
    Observable<BaseBean<ResultBean>> setProfile(@Body RequestBody requestBody);

    /**
     * 修改标签
     *
     * @param requestBody
     * @return
     */
    @POST("V1/User/SetLabels")
    Observable<BaseBean<ResultBean>> setLabels(@Body RequestBody requestBody);

    /**
     * 设置头像
     *
     * @param requestBody
     * @return
     */
    @POST("V1/User/SetImage")
    Observable<BaseBean<UpdateHeadBean>> setImage(@Body RequestBody requestBody);

    /**
     * 设置信息墙
     *
     * @param requestBody
     * @return
     */
    @POST("V1/User/SetMedia")
    Observable<BaseBean<MediaBean>> setMedia(@Body RequestBody requestBody);

    /**
     * 设置语音
     *
     * @param requestBody
     * @return
     */
    @POST("V1/User/SetVoice")
    Observable<BaseBean<ResultBean>> setVoice(@Body RequestBody requestBody);


    /**
     * 获取他人皮肤
     *
     * @param requestBody
     * @return
     */
    @POST("V1/Skin/GetOtherSkin")
    Observable<BaseBean<GetOtherUserSkinResBean>> getOtherUserSkin(@Body RequestBody requestBody);

    /**
     * 设置个人皮肤
     *
     * @param requestBody
     * @return
     */
    @POST("V1/Skin/SetSkin")
    Observable<BaseBean<ResultBean>> setSkin(@Body RequestBody requestBody);

    /**
     * 获取他人资料
     *
     * @param requestBody
     * @return
     */
    @POST("V1/User/OtherProfile")
    Observable<BaseBean<ProfileBean>> getOtherUserProfile(@Body RequestBody requestBody);

    /**
     * 删除信息墙
     *
     * @param requestBody
     * @return
     */
    @POST("V1/User/DelMedia")
    Observable<BaseBean<ResultBean>> deleteMedia(@Body RequestBody requestBody);

    /**
     * 删除语音
     *
     * @param requestBody
     * @return
     */
    @POST("V1/User/DelVoice")
    Observable<BaseBean<ResultBean>> deleteVoice(@Body RequestBody requestBody);


    /**
     * 同意加为好友
     *
     * @param requestBody
     * @return
     */
    @POST("V1/Relations/AgreeFriend")
    Observable<BaseBean<ResultBean>> agreeFriend(@Body RequestBody requestBody);


    /**
     * 设置好友别名
     *
     * @param requestBody
     * @return
     */
    @POST("V1/Relations/SetAlias")
    Observable<BaseBean<ResultBean>> setFriendAlias(@Body RequestBody requestBody);

    /**
     * 修改密码
     *
     * @param requestBody
     * @return
     */
    @POST("V1/Account/ResetPassword")
    Observable<BaseBean<ResultBean>> resetPassword(@Body RequestBody requestBody);

    /**
     * 修改手机号
     *
     * @param requestBody
     * @return
     */
    @POST("V1/User/ChangePhone")
    Observable<BaseBean<ChangePhoneResBean>> changePhone(@Body RequestBody requestBody);


    /**
     * 删除好友
     *
     * @param requestBody
     */
    @POST("/V1/Relations/DelFriend")
    Observable<BaseBean<ResultBean>> deleteFriend(@Body RequestBody requestBody);

    /**
     * 获取详细的举报类型
     *
     * @param requestBody
     * @return
     */
    @POST("/V1/Report/getReportType")
    Observable<BaseBean<List<ReportTypeListBean>>> getReportTypes(@Body RequestBody requestBody);


    /**
     * 添加举报
     *
     * @param requestBody
     * @return
     */
    @POST("/V1/Report/setReport")
    Observable<BaseBean<ResultBean>> submitReport(@Body RequestBody requestBody);

    /**
     * 重置支付密码
     *
     * @param requestBody
     * @return
     */
    @POST("/V1/Account/ResetPdSTS")
    Observable<BaseBean<ResultBean>> resetPdSts(@Body RequestBody requestBody);


    /**
     * 黑名单状态
     */
    @POST("V1/Relations/GETConfinement")
    Observable<BaseBean<BlacklistStatus>> getBlacklistStatus(@Body RequestBody requestBody);


    /**
     * 移除黑名单
     */
    @POST("/V1/Relations/DelBlacklist")
    Observable<BaseBean<ResultBean>> removeFromBlacklist(@Body RequestBody requestBody);


    /**
     * Posts to the AddBlacklist path and is the counterpart of removeFromBlacklist above, also
     * using a leading-slash path. The reply carries only a ResultBean, so a caller that needs the
     * resulting state reads it back through getBlacklistStatus or the paged getBlacklist.
     */
    @POST("/V1/Relations/AddBlacklist")
    Observable<BaseBean<ResultBean>> addToBlacklist(@Body RequestBody requestBody);


    /**
     * 获取黑名单列表
     *
     * @param requestBody
     * @return
     */
    @POST("/V1/Relations/GetBlacklist")
    Observable<BaseBean<PageDataBean<BlackListBean>>> getBlacklist(@Body RequestBody requestBody);


    /**
     * 获取推荐好友和推荐房间数目
     *
     * @param requestBody
     * @return
     */
    @POST("V1/Recommend/RecommendSum")
    Observable<BaseBean<RecommendCountBean>> getRecommendCount(@Body RequestBody requestBody);


}
