/*
 * Builds JSON request bodies for the chat endpoints of ChatService (emoticon list, create, update
 * and delete, system questions, paged heart words) and sends them through RxJava. Each method
 * reads UID and Token from the TokenManager singleton at call time and adds its own fields to a
 * HashMap. It then serializes the map with Gson into an application/json RequestBody, passes the
 * observable through RxHelper.transformResponse and subscribes the caller's RxSubscribe. Nothing
 * is cached between calls, so a token refreshed in TokenManager is used by the next request.
 */
package com.garberen.littletouch.model.impl;

import com.garberen.littletouch.http.NetHttpApi;
import com.garberen.littletouch.http.RxHelper;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.IChatInteractor;
import com.garberen.littletouch.model.entity.EmoticonsList;
import com.garberen.littletouch.model.entity.HeartWordsDataList;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.service.ChatService;
import com.google.gson.Gson;
import com.netease.nim.uikit.model.SystemQuestionList;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ChatInteractor implements IChatInteractor {
    /**
     * Created once per interactor instance from the NetHttpApi singleton and shared by every
     * method in this class.
     */
    private ChatService chatService = NetHttpApi.getInstance().createService(ChatService.class);


    // 获取表情列表
    public void getEmoticonsList(int pageNum,int pageSize,RxSubscribe<EmoticonsList> subscribe) {
        // A raw HashMap lets one map hold both String and int values. Gson writes ints as JSON
        // numbers, so PageNum 1 becomes "PageNum":1 rather than "1".
        HashMap params = new HashMap();
        params.put("UID", TokenManager.getInstance().getUid());
        params.put("Token", TokenManager.getInstance().getToken());
        params.put("PageNum",pageNum);
        params.put("PageSize",pageSize);
        // Gson leaves out null map values by default, so a null UID or Token is dropped from the
        // body rather than sent as null.
        Gson gson = new Gson();
        chatService.getEmoticons(RequestBody.create(MediaType.parse("application/json"), gson.toJson(params)))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }

    // 系统相关问题
    public void getSystemQuestions(RxSubscribe<SystemQuestionList> subscribe) {
        HashMap params = new HashMap();
        params.put("UID", TokenManager.getInstance().getUid());
        params.put("Token", TokenManager.getInstance().getToken());
        Gson gson = new Gson();
        chatService.getProblemList(RequestBody.create(MediaType.parse("application/json"), gson.toJson(params)))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }

    // 删除表情
    public void deleteSession(final Long sid, RxSubscribe<ResultBean> subscribe) {
        HashMap params = new HashMap();
        params.put("UID", TokenManager.getInstance().getUid());
        params.put("Token", TokenManager.getInstance().getToken());
        // SID is a boxed Long, so a null sid removes the SID key from the JSON entirely.
        params.put("SID",sid);
        Gson gson = new Gson();
        chatService.delEmoticon(RequestBody.create(MediaType.parse("application/json"), gson.toJson(params)))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);

    }

    // 修改表情
    public void updateSession(Long sid,String ico,String name,String opern,RxSubscribe<ResultBean> subscribe) {
        // Sends the same fields as createSession plus SID, which identifies the emoticon to
        // change.
        HashMap params = new HashMap();
        params.put("UID", TokenManager.getInstance().getUid());
        params.put("Token", TokenManager.getInstance().getToken());
        params.put("Ico",ico);
        params.put("Name",name);
        params.put("Opern",opern);
        params.put("SID",sid);
        Gson gson = new Gson();
        chatService.upEmoticon(RequestBody.create(MediaType.parse("application/json"), gson.toJson(params)))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }

    // 创建表情
    public void createSession(String ico,String name,String opern,RxSubscribe<ResultBean> subscribe) {
        HashMap params = new HashMap();
        params.put("UID", TokenManager.getInstance().getUid());
        params.put("Token", TokenManager.getInstance().getToken());
        params.put("Ico",ico);
        params.put("Name",name);
        params.put("Opern",opern);
        Gson gson = new Gson();
        chatService.setEmoticon(RequestBody.create(MediaType.parse("application/json"), gson.toJson(params)))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }

    /**
     * Paged like getEmoticonsList, but posted to getThemeList, and the response is typed as
     * HeartWordsDataList.
     */
    public void getHeartWords(int pageNum, int pageSize, RxSubscribe<HeartWordsDataList> subscribe) {
        HashMap params = new HashMap();
        params.put("UID", TokenManager.getInstance().getUid());
        params.put("Token", TokenManager.getInstance().getToken());
        params.put("PageNum",pageNum);
        params.put("PageSize",pageSize);
        Gson gson = new Gson();
        chatService.getThemeList(RequestBody.create(MediaType.parse("application/json"), gson.toJson(params)))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }


}
