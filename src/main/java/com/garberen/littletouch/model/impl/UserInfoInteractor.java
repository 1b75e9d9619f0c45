/*
 * Sends profile, info-wall media, voice, skin, password and phone-number changes to the server
 * through UserInfoService. Each public method builds a map that starts with UID and Token and adds
 * its own keys. The map is serialized by Gson into a JSON body, the call is passed through
 * RxHelper.transformResponse, and the caller's RxSubscribe is subscribed, so every result arrives
 * asynchronously and nothing is returned. The service method each one calls, not its own name,
 * decides which request is sent.
 */
package com.garberen.littletouch.model.impl;

import com.garberen.littletouch.http.NetHttpApi;
import com.garberen.littletouch.http.RxHelper;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.ChangePhoneResBean;
import com.garberen.littletouch.model.entity.GetOtherUserSkinResBean;
import com.garberen.littletouch.model.entity.MeBannerBean;
import com.garberen.littletouch.model.entity.MediaBean;
import com.garberen.littletouch.model.entity.PageDataBean;
import com.garberen.littletouch.model.entity.RecommendBean;
import com.garberen.littletouch.model.entity.RecommendCountBean;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.entity.UpdateHeadBean;
import com.garberen.littletouch.model.entity.UserInfoBean;
import com.garberen.littletouch.service.UserInfoService;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 个人资料、信息墙、语音、皮肤、密码与手机号. Methods without uid/token arguments send the ones
 * TokenManager holds.
 */
public class UserInfoInteractor {
    /**
     * Created once in the constructor by NetHttpApi and used by every request this instance sends.
     */
    private UserInfoService userInfoService;

    public UserInfoInteractor() {
        userInfoService = NetHttpApi.getInstance().createService(UserInfoService.class);
    }

    /**
     * Returns a new HashMap on each call, so a method can add its own keys without touching any
     * other request's map.
     */
    private static Map<String, Object> params(String uid, String token) {
        Map<String, Object> params = new HashMap<>();
        params.put("UID", uid);    // String 用户标识
        params.put("Token", token);    // String 用户令牌
        return params;
    }

    /**
     * Reads uid and token from TokenManager at call time rather than caching them, so a request
     * sent after a new login carries the new pair.
     */
    private static Map<String, Object> params() {
        return params(TokenManager.getInstance().getUid(), TokenManager.getInstance().getToken());
    }

    /**
     * Builds a new Gson on each call. Map keys become JSON keys exactly as written, for example
     * {"UID":"u1","Token":"t1","Nickname":"n"}, and key order follows the HashMap, not insertion.
     * Because the media type names no charset, OkHttp encodes the string as UTF-8.
     */
    private static RequestBody body(Map<String, Object> params) {
        return RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(params));
    }

    /**
     * Sends only the uid and token passed in, not TokenManager's pair.
     */
    public void getUserInfo(String uid, String token, RxSubscribe<UserInfoBean> subscribe) {
        userInfoService.getUserProfile(body(params(uid, token)))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }

    /**
     * Uses TokenManager's pair and goes to the setNickName endpoint, not to setProfile like the
     * other single text fields.
     */
    public void updateNickName(String nickName, RxSubscribe<ResultBean> subscribe) {
        Map<String, Object> params = params();
        params.put("Nickname", nickName);
        userInfoService.setNickName(body(params))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }

    /** birthday is "yyyyMMdd". */
    public void updateBirthday(String uid, String token, String birthday, RxSubscribe<ResultBean> subscribe) {
        // Uses the passed pair and the setBirthday endpoint. The string is sent unchanged, with no
        // format check here.
        Map<String, Object> params = params(uid, token);
        params.put("Birthday", birthday);
        userInfoService.setBirthday(body(params))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }

    public void updatePersonality(String personality, RxSubscribe<ResultBean> subscribe) {
        setProfile("Personality", personality, subscribe);
    }

    public void updateProfession(String profession, RxSubscribe<ResultBean> subscribe) {
        setProfile("Profession", profession, subscribe);
    }

    public void updateCity(String city, RxSubscribe<ResultBean> subscribe) {
        setProfile("City", city, subscribe);
    }

    /**
     * The value is sent under the key Purlieu.
     */
    public void updateNeighborhood(String purlieu, RxSubscribe<ResultBean> subscribe) {
        setProfile("Purlieu", purlieu, subscribe);
    }

    /** SetProfile changes the one profile field sent. */
    private void setProfile(String field, String value, RxSubscribe<ResultBean> subscribe) {
        // Exactly one extra key is added, so the request carries UID, Token and that one field.
        // The field string is used as the JSON key, so it must match the server's spelling, for
        // example "City".
        Map<String, Object> params = params();
        params.put(field, value);
        userInfoService.setProfile(body(params))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }

    public void updateLabels(String labels, RxSubscribe<ResultBean> subscribe) {
        Map<String, Object> params = params();
        // Labels go as one string, exactly as the caller built it, to a separate setLabels
        // endpoint.
        params.put("Labels", labels);
        userInfoService.setLabels(body(params))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }

    /** imageUrl is the OSS key of the uploaded head image. */
    public void updateHeadImage(String imageUrl, String uid, String token, RxSubscribe<UpdateHeadBean> subscribe) {
        Map<String, Object> params = params(uid, token);
        // Uses the passed pair, not TokenManager's. The key is sent under ImageURL.
        params.put("ImageURL", imageUrl);
        userInfoService.setImage(body(params))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }

    /**
     * Puts a media file in slot index of the info wall: type 1 video, 2 image; length is the video
     * length in seconds, streamUrl the OSS key of the video's thumbnail.
     */
    public void saveResource(String resourcesUrl, int index, int type, int length, String streamUrl,
                             String uid, String token, RxSubscribe<MediaBean> subscribe) {
        // The int arguments are boxed into the map and written by Gson as JSON numbers. For
        // example, a 15-second video in slot 2 sends "Index":2, "ResourcesType":1 and
        // "ResourcesLg":15 alongside both URL strings.
        Map<String, Object> params = params(uid, token);
        params.put("ResourcesUrl", resourcesUrl);
        params.put("Index", index);
        params.put("ResourcesType", type);
        params.put("ResourcesLg", length);
        params.put("StreamURL", streamUrl);
        userInfoService.setMedia(body(params))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }

    public void saveVoice(String voiceUrl, int seconds, String uid, String token, RxSubscribe<ResultBean> subscribe) {
        Map<String, Object> params = params(uid, token);
        params.put("VoiceURL", voiceUrl);
        // The length goes as a plain number under VoiceLg.
        params.put("VoiceLg", seconds);
        userInfoService.setVoice(body(params))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }

    /** Deletes the media in slot index (same as deleteMedia). */
    public void getListByIndex(int index, String uid, String token, RxSubscribe<ResultBean> subscribe) {
        // Delegates entirely, so it sends the same deleteMedia request with the same Index.
        deleteMedia(index, uid, token, subscribe);
    }

    public void deleteMedia(int index, String uid, String token, RxSubscribe<ResultBean> subscribe) {
        Map<String, Object> params = params(uid, token);
        // Only UID, Token and Index are sent, so the server identifies the media by its slot
        // alone.
        params.put("Index", index);
        userInfoService.deleteMedia(body(params))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }

    /** Deletes the user's voice introduction. */
    public void verifyToken(String uid, String token, RxSubscribe<ResultBean> subscribe) {
        // Sends nothing but UID and Token to the deleteVoice endpoint.
        userInfoService.deleteVoice(body(params(uid, token)))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }

    public void getOtherUserSkin(String dstUid, String uid, String token, RxSubscribe<GetOtherUserSkinResBean> subscribe) {
        Map<String, Object> params = params(uid, token);
        // DstUID names the user whose skin is requested; UID and Token are still those of the
        // caller.
        params.put("DstUID", dstUid);
        userInfoService.getOtherUserSkin(body(params))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }

    /** Sets the user's skin to index. */
    public void deleteBySid(long index, String uid, String token, RxSubscribe<ResultBean> subscribe) {
        Map<String, Object> params = params(uid, token);
        // The long is boxed and written by Gson as a JSON number, like the int indexes elsewhere,
        // under Index for setSkin.
        params.put("Index", index);
        userInfoService.setSkin(body(params))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }

    /** Sets a new password, confirmed by the security code sent to the user's phone. */
    public void resetPassword(String password, String securityCode, String uid, String token, RxSubscribe<ResultBean> subscribe) {
        Map<String, Object> params = params(uid, token);
        params.put("Password", password);
        params.put("SecurityCode", securityCode);
        // Goes to the resetPassword endpoint with the new password and the code together, so the
        // code must already have been sent to the phone.
        userInfoService.resetPassword(body(params))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }

    /** Has the security code for a new password sent to the signed-in user's phone. */
    public void updatePassword(String uid, String token, String password, RxSubscribe<ResultBean> subscribe) {
        Map<String, Object> params = params(uid, token);
        params.put("Password", password);
        // Sends the password alone to resetPdSts; no security code is included.
        userInfoService.resetPdSts(body(params))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }

    public void changePhone(String phone, String securityCode, String password, String uid, String token,
                            RxSubscribe<ChangePhoneResBean> subscribe) {
        Map<String, Object> params = params(uid, token);
        // CountryCode is always sent as "+86". No prefix is added to the phone value here.
        params.put("CountryCode", "+86");
        params.put("Phone", phone);
        params.put("SecurityCode", securityCode);
        params.put("Password", password);
        userInfoService.changePhone(body(params))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }

    public void getBannerPage(String uid, String token, int pageNum, RxSubscribe<PageDataBean<MeBannerBean>> subscribe) {
        Map<String, Object> params = params(uid, token);
        // Only PageNum is sent, so the page size is left to the server.
        params.put("PageNum", pageNum);
        userInfoService.getActivityList(body(params))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }

    public void getRecommendPage(String uid, String token, int pageNum, int pageSize, RxSubscribe<PageDataBean<RecommendBean>> subscribe) {
        Map<String, Object> params = params(uid, token);
        params.put("PageNum", pageNum);
        // Unlike getBannerPage, the caller chooses the page size.
        params.put("PageSize", pageSize);
        userInfoService.getRecommendList(body(params))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }

    public void getRecommendCount(String uid, String token, RxSubscribe<RecommendCountBean> subscribe) {
        // Sends only UID and Token.
        userInfoService.getRecommendCount(body(params(uid, token)))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }
}
