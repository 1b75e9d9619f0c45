/*
 * Sends IndexService requests for the nearby-user list, location reporting, advert viewing, and
 * liking or unliking another user. Each method reads UID and Token from TokenManager at call time
 * and fills a HashMap with its filter or target fields. It serializes the map with Gson as an
 * application/json body and lets RxHelper.transformResponse feed the caller's subscriber.
 * Coordinates and Distance are doubles and go out as JSON numbers.
 */
package com.garberen.littletouch.model.impl;

import com.garberen.littletouch.http.NetHttpApi;
import com.garberen.littletouch.http.RxHelper;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.IDianInteractor;
import com.garberen.littletouch.model.entity.DianListBean;
import com.garberen.littletouch.model.entity.PageDataBean;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.entity.SetLikeResultBean;
import com.garberen.littletouch.service.IndexService;
import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 点赞交互逻辑
 */
public class DianInteractor implements IDianInteractor {
    /**
     * One service proxy per instance, shared by every request method.
     */
    private IndexService indexService = NetHttpApi.getInstance().createService(IndexService.class);

    @Override
    public void getDianList(double Longitude, double Latitude, int PageNum, int PageSize, double Distance, int Gender, int MinAge, int MaxAge, int IncludeMedia, int DeviceSun, RxSubscribe<PageDataBean<DianListBean>> subscribe) {
        HashMap params = new HashMap();
        params.put("MinAge", MinAge);
        params.put("MaxAge", MaxAge);
        params.put("IncludeMedia", IncludeMedia);
        params.put("Token", TokenManager.getInstance().getToken());
        params.put("UID", TokenManager.getInstance().getUid());
        params.put("Longitude", Longitude);
        params.put("Latitude", Latitude);
        params.put("PageNum", PageNum);
        params.put("PageSize", PageSize);
        params.put("Distance", Distance);
        params.put("Gender", Gender);
        params.put("DeviceSun", DeviceSun);
        Gson gson = new Gson();
        indexService.getNearbyUsers(RequestBody.create(MediaType.parse("application/json"), gson.toJson(params)))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }

    @Override
    public void getDianByCity(double Longitude, double Latitude, String City, RxSubscribe<ResultBean> subscribe) {
        HashMap params = new HashMap();
        params.put("Token", TokenManager.getInstance().getToken());
        params.put("UID", TokenManager.getInstance().getUid());
        params.put("Longitude", Longitude);
        params.put("Latitude", Latitude);
        params.put("City", City);
        // A null City is omitted from the body, because Gson skips null values by default.
        Gson gson = new Gson();
        indexService.reportLocation(RequestBody.create(MediaType.parse("application/json"), gson.toJson(params)))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }

    @Override
    public void removeDian(String aid,int status, RxSubscribe<ResultBean> subscribe) {
        HashMap params = new HashMap();
        params.put("Token", TokenManager.getInstance().getToken());
        params.put("UID", TokenManager.getInstance().getUid());
        params.put("AID", status);
        Gson gson = new Gson();
        indexService.seeAdvert(RequestBody.create(MediaType.parse("application/json"), gson.toJson(params)))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }

    @Override
    public void likeUser(String LikeUID, RxSubscribe<SetLikeResultBean> subscribe) {
        HashMap params = new HashMap();
        params.put("Token", TokenManager.getInstance().getToken());
        params.put("UID", TokenManager.getInstance().getUid());
        params.put("LikeUID", LikeUID);
        Gson gson = new Gson();
        indexService.setLike(RequestBody.create(MediaType.parse("application/json"), gson.toJson(params)))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }

    @Override
    public void unlikeUser(String LikeUID, RxSubscribe<ResultBean> subscribe) {
        HashMap params = new HashMap();
        params.put("Token", TokenManager.getInstance().getToken());
        params.put("UID", TokenManager.getInstance().getUid());
        params.put("LikeUID", LikeUID);
        Gson gson = new Gson();
        indexService.setUnLike(RequestBody.create(MediaType.parse("application/json"), gson.toJson(params)))
                .compose(RxHelper.transformResponse())
                .subscribe(subscribe);
    }

}
