/*
 * Retrofit login endpoints for password, third-party and SMS login. Each POSTs a body and emits a
 * BaseBean wrapping RegisterRequestBean.
 */
package com.garberen.littletouch.service;

import com.garberen.littletouch.model.entity.BaseBean;
import com.garberen.littletouch.model.entity.RegisterRequestBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface LoginService {

    @POST("V1/Account/Login")
    Observable<BaseBean<RegisterRequestBean>> login(@Body RequestBody body);


    @POST("V1/Account/ThirdLogin")
    Observable<BaseBean<RegisterRequestBean>> thirdLogin(@Body RequestBody body);

    /**
     * The path segment is sent exactly as written.
     */
    @POST("V1/Auth/SMSLongin")
    Observable<BaseBean<RegisterRequestBean>> smsLogin(@Body RequestBody body);

}
