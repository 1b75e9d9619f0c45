/*
 * Logs a user in by third-party identity, by account and password, or by phone and SMS code
 * through the login HTTP service. Each method fills a map with fixed field names, turns it into a
 * JSON request body with Gson, and subscribes the caller's RegisterRequestBean subscriber to the
 * service call after RxHelper.transformResponse(). None of them reads TokenManager, so the caller
 * supplies every credential. The service proxy is created once per instance.
 */
package com.garberen.littletouch.model.impl;

import com.garberen.littletouch.http.NetHttpApi;
import com.garberen.littletouch.http.RxHelper;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.ILoginInteractor;
import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.service.LoginService;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class LoginInteractor implements ILoginInteractor {
    private LoginService loginService;

    public LoginInteractor() {
        loginService = null;

        // 初始化登录服务
        loginService = NetHttpApi.getInstance().createService(LoginService.class);
    }

    @Override
    public void loginByThirdParty(String openId, int accountType, RxSubscribe<RegisterRequestBean> subscribe) {
        Map params = new HashMap();
        params.put("OpenID", openId);    // String 开放标识[三方用户标识]
        // AccountType goes out as a JSON number, while every other field in this body is a string.
        params.put("AccountType", accountType);    // Int 账号类型
        params.put("Device", "Android");    // String 设备

        Gson gson = new Gson();
        String value = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), value);
        loginService.thirdLogin(body)
                .compose(RxHelper.transformResponse())    // 线程切换
                .subscribe(subscribe);
    }

    @Override
    public void loginByPassword(String accountName, String password, RxSubscribe<RegisterRequestBean> subscribe) {
        Map params = new HashMap();
        // The country code is always +86, and this method gives the caller no way to choose
        // another.
        params.put("CountryCode", "+86");    // String 国家码
        params.put("AccountName", accountName);    // String 账号名
        params.put("Password", password);    // String 密码
        params.put("Device", "Android");    // String 设备

        Gson gson = new Gson();
        String value = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), value);
        // Password login posts to the login call, while the other two methods use thirdLogin and
        // smsLogin.
        loginService.login(body)
                .compose(RxHelper.transformResponse())    // 线程切换
                .subscribe(subscribe);
    }

    @Override
    public void loginByPhoneCode(String phone, String securityCode, RxSubscribe<RegisterRequestBean> subscribe) {
        // Unlike the other two logins, the SMS login sends no Device field.
        Map params = new HashMap();
        params.put("CountryCode", "+86");    // String 国家码
        params.put("Phone", phone);    // String 手机号码
        params.put("SecurityCode", securityCode);    // String 验证码

        Gson gson = new Gson();
        String value = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), value);
        loginService.smsLogin(body)
                .compose(RxHelper.transformResponse())    // 线程切换
                .subscribe(subscribe);
    }
}
