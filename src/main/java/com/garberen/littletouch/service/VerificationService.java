/*
 * Declares, as a Retrofit interface, the account endpoints used before a user is fully set up:
 * sending and checking SMS security codes, registering directly or through a third party,
 * resetting a forgotten password, checking that an account exists and completing profile data.
 * Each method posts the caller's prebuilt RequestBody and returns an RxJava Observable of BaseBean
 * that issues the request only once subscribed.
 */
package com.garberen.littletouch.service;

import com.garberen.littletouch.model.entity.BaseBean;
import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.entity.ValidSecurityCodeBean;
import com.garberen.littletouch.model.entity.VerifyBean;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * register, registerThirdParty and completeUserInfo all use RegisterRequestBean as their payload
 * type, so a change to that bean affects all three calls.
 */
public interface VerificationService {

    /**
     * 获取验证码
     *
     * @param requestBody
     * @return
     */
    @POST("V1/Auth/SecurityCode")
    Observable<BaseBean<VerifyBean>> sendSecurityCode(@Body RequestBody requestBody);

    /**
     * 验证短信验证码
     *
     * @param requestBody
     * @return
     */
    @POST("V1/Auth/ValidSecurityCode")
    Observable<BaseBean<ValidSecurityCodeBean>> validateSecurityCode(@Body RequestBody requestBody);

    /**
     * 注册
     *
     * @param requestBody
     * @return
     */
    @POST("V1/Account/Register")
    Observable<BaseBean<RegisterRequestBean>> register(@Body RequestBody requestBody);

    /**
     * 三方注册
     *
     * @param requestBody
     * @return
     */
    @POST("V1/Account/ThirdRegister")
    Observable<BaseBean<RegisterRequestBean>> registerThirdParty(@Body RequestBody requestBody);

    /**
     * 忘记密码
     *
     * @param requestBody
     * @return
     */
    @POST("V1/Account/ForgetPassword")
    Observable<BaseBean<ResultBean>> forgetPassword(@Body RequestBody requestBody);

    /**
     * 验证账号是否存在
     *
     * @param requestBody
     * @return
     */
    @POST("V1/Account/VerifyAccount")
    Observable<BaseBean<ResultBean>> verifyAccount(@Body RequestBody requestBody);

    /**
     * 完善用户资料
     *
     * @param requestBody
     * @return
     */
    @POST("V1/User/CompleteUset")
    Observable<BaseBean<RegisterRequestBean>> completeUserInfo(@Body RequestBody requestBody);
}
