/*
 * Combines the NIM SDK's friend and user services with a FriendInfoService HTTP request for the
 * server-side relation list. The two NIM methods return their values directly to the caller.
 * getFriends instead delivers its result to an RxSubscribe after RxHelper.transformResponse.
 */
package com.garberen.littletouch.model.impl;

import com.garberen.littletouch.http.NetHttpApi;
import com.garberen.littletouch.http.RxHelper;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.IFriendInteractor;
import com.garberen.littletouch.model.entity.MyFriendsList;
import com.garberen.littletouch.service.FriendInfoService;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 好友关系交互逻辑
 */
public class FriendInteractor implements IFriendInteractor {

    private final FriendInfoService friendInfoService = NetHttpApi.getInstance().createService(FriendInfoService.class);

    @Override
    public List<String> getFriendAccounts2(){
        return NIMClient.getService(FriendService.class).getFriendAccounts();
    }

    @Override
    public List<NimUserInfo> getFriendUserInfos(List<String> accounts) {
        // The accounts list goes straight to UserService, and the returned list holds the user
        // info NIM has for those accounts.
        return NIMClient.getService(UserService.class).getUserInfoList(accounts);
    }

    @Override
    public void getFriends(int sort,String Uid,String Token,RxSubscribe<MyFriendsList> subscribe) {
        HashMap params = new HashMap();
        params.put("UID", Uid);
        params.put("Token", Token);
        params.put("Sort", sort);
        Gson gson = new Gson();
        friendInfoService.getRelationList(RequestBody.create(MediaType.parse("application/json"), gson.toJson(params)))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }

}
