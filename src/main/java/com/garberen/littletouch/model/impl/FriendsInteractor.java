/*
 * Searches users through IndexService by a Condition string, one page at a time. It posts a
 * Gson-built JSON body and delivers the page via RxHelper.transformResponse.
 */
package com.garberen.littletouch.model.impl;

import com.garberen.littletouch.http.NetHttpApi;
import com.garberen.littletouch.http.RxHelper;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.IFriendsInteractor;
import com.garberen.littletouch.model.entity.Friends;
import com.garberen.littletouch.model.entity.PageDataBean;
import com.garberen.littletouch.service.IndexService;
import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 友友列表搜索交互逻辑
 */
public class FriendsInteractor implements IFriendsInteractor {
    private IndexService indexService = NetHttpApi.getInstance().createService(IndexService.class);

    @Override
    public void getFriendsPage(String Uid,String Token,String Condition, int PageNum, int PageSize, RxSubscribe<PageDataBean<Friends>> subscribe) {
        HashMap params = new HashMap();
        // Credentials are read from TokenManager here, so the body carries the current session's
        // UID and Token.
        params.put("Token", TokenManager.getInstance().getToken());
        params.put("UID", TokenManager.getInstance().getUid());
        // A null Condition is dropped from the JSON by Gson's default null handling rather than
        // sent as null.
        params.put("Condition", Condition);
        params.put("PageNum", PageNum);
        params.put("PageSize", PageSize);
        Gson gson = new Gson();
        indexService.searchUsers(RequestBody.create(MediaType.parse("application/json"), gson.toJson(params)))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }


}
