/*
 * Sends the current user's follow, alias and unfollow requests about another user to the user-info
 * HTTP service. Each method reads UID and Token from the TokenManager singleton at call time and
 * adds the target user's fields. It then serializes the map to a JSON body with Gson and passes
 * the service call through RxHelper.transformResponse() to the caller's subscriber. The service
 * proxy is built once in the constructor and shared by every method, and results reach the caller
 * only through the subscriber.
 */
package com.garberen.littletouch.model.impl;

import com.garberen.littletouch.http.NetHttpApi;
import com.garberen.littletouch.http.RxHelper;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.IInterestedInteractor;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.service.UserInfoService;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class InterestedInteractor implements IInterestedInteractor {
    private UserInfoService userInfoService;

    /**
     * Builds the service proxy through the NetHttpApi singleton, so an instance can send requests
     * as soon as it is constructed.
     */
    public InterestedInteractor() {
        userInfoService = null;

        // 初始化用户信息服务
        userInfoService = NetHttpApi.getInstance().createService(UserInfoService.class);
    }

    @Override
    public void followUser(String dstUid, RxSubscribe<ResultBean> subscribe) {
        // Credentials are read on every call rather than cached, so a request made after the token
        // changes carries the new token.
        Map params = new HashMap();
        params.put("UID", TokenManager.getInstance().getUid());    // String 用户标识
        params.put("Token", TokenManager.getInstance().getToken());    // String 用户令牌

        // 添加好友参数
        params.put("DstUID", dstUid);    // String 目标用户标识

        Gson gson = new Gson();
        String value = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), value);
        // The follow request is posted to the service's agreeFriend call.
        userInfoService.agreeFriend(body)
                .compose(RxHelper.transformResponse())    // 线程切换
                .subscribe(subscribe);
    }

    @Override
    public void setUserAlias(String dstUid, String alias, RxSubscribe<ResultBean> subscribe) {
        Map params = new HashMap();
        params.put("UID", TokenManager.getInstance().getUid());    // String 用户标识
        params.put("Token", TokenManager.getInstance().getToken());    // String 用户令牌

        // 设置好友备注参数
        params.put("DstUID", dstUid);    // String 目标用户标识
        params.put("Alias", alias);        // String 好友备注

        Gson gson = new Gson();
        String value = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), value);
        // Sends the alias for dstUid to setFriendAlias, along with the same credentials and target
        // as the other two methods.
        userInfoService.setFriendAlias(body)
                .compose(RxHelper.transformResponse())    // 线程切换
                .subscribe(subscribe);
    }

    @Override
    public void cancelInterest(String dstUid, RxSubscribe<ResultBean> subscribe) {
        Map params = new HashMap();
        params.put("UID", TokenManager.getInstance().getUid());    // String 用户标识
        params.put("Token", TokenManager.getInstance().getToken());    // String 用户令牌

        // 取消关注参数
        params.put("DstUID", dstUid);    // String 目标用户标识

        Gson gson = new Gson();
        String value = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), value);
        // Unfollowing posts the same three fields as followUser, but to the deleteFriend call.
        userInfoService.deleteFriend(body)
                .compose(RxHelper.transformResponse())    // 线程切换
                .subscribe(subscribe);
    }
}
