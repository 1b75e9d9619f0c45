/*
 * Requests one page of music from DecomService by building a Gson-serialized JSON body and
 * delivering the response through RxHelper.transformResponse to the given subscriber.
 */
package com.garberen.littletouch.model.impl;

import com.garberen.littletouch.http.NetHttpApi;
import com.garberen.littletouch.http.RxHelper;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.IDecompressionInteractor;
import com.garberen.littletouch.model.entity.MusicBean;
import com.garberen.littletouch.model.entity.PageDataBean;
import com.garberen.littletouch.service.DecomService;
import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 解压交互逻辑
 */
public class DecompressionInteractor implements IDecompressionInteractor {
    private DecomService decomService = null;

    /**
     * The service is created in the constructor, so each instance builds its own service proxy
     * from the NetHttpApi singleton.
     */
    public DecompressionInteractor(){
        decomService = NetHttpApi.getInstance().createService(DecomService.class);
    }

    @Override
    public void getMusicPage(String Uid, String Token, int PageNum, int PageSize, RxSubscribe<PageDataBean<MusicBean>> subscribe) {
        HashMap params = new HashMap();
        params.put("UID", Uid);
        params.put("Token", Token);
        params.put("PageNum",PageNum);
        params.put("PageSize", PageSize);
        Gson gson = new Gson();
        decomService.getAllMusic(RequestBody.create(MediaType.parse("application/json"), gson.toJson(params)))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }
}
