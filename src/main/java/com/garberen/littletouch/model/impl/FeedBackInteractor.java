/*
 * Submits user feedback to FeedBackService as a Gson-serialized JSON body with the caller's
 * credentials, routing the response through RxHelper.transformResponse to the subscriber.
 */
package com.garberen.littletouch.model.impl;

import com.garberen.littletouch.http.NetHttpApi;
import com.garberen.littletouch.http.RxHelper;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.IFeedBackInteractor;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.service.FeedBackService;
import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 意见反馈交互逻辑
 */
public class FeedBackInteractor implements IFeedBackInteractor {
    private FeedBackService feedBackService = NetHttpApi.getInstance().createService(FeedBackService.class);

    /**
     * Token comes before uid in this parameter list, the reverse of the other interactors' order,
     * so callers must pass them in this order. FeedbackResources is sent as a single string field.
     */
    public void submitFeedback(String token,String uid,String Email,String Content,String FeedbackResources,RxSubscribe<ResultBean> subscribe) {
        HashMap params = new HashMap();
        params.put("UID", uid);
        params.put("Token", token);
        params.put("Email",Email);
        params.put("Content",Content);
        params.put("FeedbackResources",FeedbackResources);
        Gson gson = new Gson();
        feedBackService.setFeedback(RequestBody.create(MediaType.parse("application/json"), gson.toJson(params)))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);

    }


}
