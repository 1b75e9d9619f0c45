/*
 * Drives sign-up and account recovery through the verification HTTP service: third-party and
 * account registration, sending and checking SMS codes, resetting a password, completing a profile
 * and checking whether an account name is free. Each method fills a map, serializes it to a JSON
 * body with Gson, and subscribes the caller's subscriber to the service call after
 * RxHelper.transformResponse(); none of them reads TokenManager. The two registration methods also
 * collect the app channel and device id through MainApplication's context. Three methods normalize
 * nickname and birthday before sending. The proxy is created once per instance and shared by all
 * methods.
 */
package com.garberen.littletouch.model.impl;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.http.NetHttpApi;
import com.garberen.littletouch.http.RxHelper;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.IRegisterInteractor;
import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.entity.ValidSecurityCodeBean;
import com.garberen.littletouch.model.entity.VerifyBean;
import com.garberen.littletouch.service.VerificationService;
import com.garberen.littletouch.util.CommonUtil;
import com.garberen.littletouch.util.FormatUtil;
import com.garberen.littletouch.util.MobileInfoUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class RegisterInteractor implements IRegisterInteractor {

    private VerificationService verificationService;

    public RegisterInteractor() {
        verificationService = null;

        // 初始化验证服务
        verificationService = NetHttpApi.getInstance().createService(VerificationService.class);
    }

    @Override
    public void registerByThirdParty(String openId, int accountType, String nickname, String avatarUrl, String birthday, int gender, RxSubscribe<RegisterRequestBean> subscribe) {
        Map params = new HashMap();
        params.put("OpenID", openId);    // String 开放标识
        // AccountType is a JSON number, while OpenID and AvatarUrl are sent exactly as given.
        params.put("AccountType", accountType);    // Int 账号类型
        params.put("AvatarUrl", avatarUrl);    // String 头像路径URL

        // 三方注册参数
        params.put("Nickname", FormatUtil.removeWhitespace(nickname));    // String 账号别名
        // Birthday must not be null, or replace throws NullPointerException before any request is
        // sent. Dashes are stripped, so "1988-08-15" becomes "19880815", and a date without dashes
        // passes through unchanged.
        params.put("Birthday", birthday.replace("-", ""));    // String 生日[生成规则：19880815]
        params.put("Gender", gender);    // Int 性别

        params.put("Device", "Android");    // String 设备
        // Channel comes from CommonUtil.getApkChannel with the key "channel", and IME comes from
        // MobileInfoUtil.getDeviceId, both read through the application context.
        params.put("Channel", CommonUtil.getApkChannel(MainApplication.getContext(), "channel"));    // String 广告渠道标识
        params.put("IME", MobileInfoUtil.getDeviceId(MainApplication.getContext()));    // String 手机串号

        Gson gson = new Gson();
        String value = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), value);
        verificationService.registerThirdParty(body)
                .compose(RxHelper.transformResponse())    // 线程切换
                .subscribe(subscribe);
    }

    @Override
    public void sendSecurityCode(String countryCode, String phone, int type, RxSubscribe<VerifyBean> subscribe) {
        Map params = new HashMap();
        // The country code comes from the caller here, while the verify, reset and
        // account-registration calls fix it to +86. A code requested with another country code is
        // therefore later verified under +86.
        params.put("CountryCode", countryCode);    // String 国家码
        params.put("Phone", phone);    // String 手机号码
        // Type goes out as a JSON number and is not checked here.
        params.put("Type", type);    // Int 验证码类型

        Gson gson = new Gson();
        String value = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), value);
        verificationService.sendSecurityCode(body)
                .compose(RxHelper.transformResponse())    // 线程切换
                .subscribe(subscribe);
    }

    @Override
    public void verifySecurityCode(String phone, String securityCode, RxSubscribe<ValidSecurityCodeBean> subscribe) {
        Map params = new HashMap();
        params.put("CountryCode", "+86");    // String 国家码[中国大陆地区：+86]
        params.put("Phone", phone);    // String 手机号码
        params.put("SecurityCode", securityCode);    // String 验证码

        Gson gson = new Gson();
        String value = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), value);
        // The result arrives as ValidSecurityCodeBean rather than a plain ResultBean.
        verificationService.validateSecurityCode(body)
                .compose(RxHelper.transformResponse())    // 线程切换
                .subscribe(subscribe);
    }

    @Override
    public void resetPassword(String accountName, String password, String securityCode, RxSubscribe<ResultBean> subscribe) {
        Map params = new HashMap();
        params.put("AccountName", accountName);    // String 账号名
        params.put("CountryCode", "+86");    // String 国家码[中国大陆地区：+86]
        params.put("Password", password);    // String 密码
        params.put("SecurityCode", securityCode);    // String 验证码

        Gson gson = new Gson();
        String value = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), value);
        // Posts the account name, new password and SMS code together in one body to
        // forgetPassword.
        verificationService.forgetPassword(body)
                .compose(RxHelper.transformResponse())    // 线程切换
                .subscribe(subscribe);
    }

    @Override
    public void completeProfile(String phone, String avatarUrl, String nickname, String birthday, int gender, int seqId, String uid, RxSubscribe<RegisterRequestBean> subscribe) {
        Map params = new HashMap();
        params.put("Phone", phone);    // String 手机号码
        params.put("AvatarUrl", avatarUrl);    // String 头像路径URL

        // 用户资料参数
        params.put("Nickname", FormatUtil.removeWhitespace(nickname));    // String 账号别名
        // The same birthday rule as third-party registration applies: a null birthday throws, and
        // dashes are removed.
        params.put("Birthday", birthday.replace("-", ""));    // String 生日[生成规则：19880815]
        params.put("Gender", gender);    // Int 性别

        // SeqID goes out as a JSON number beside the string UID.
        params.put("SeqID", seqId);    // Int 请求标识
        params.put("Device", "Android");    // String 设备
        params.put("UID", uid);    // String 用户标识

        Gson gson = new Gson();
        String value = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), value);
        verificationService.completeUserInfo(body)
                .compose(RxHelper.transformResponse())    // 线程切换
                .subscribe(subscribe);
    }

    @Override
    public void registerByAccount(String accountName, String password, String nickname, String avatarUrl, String birthday, int gender, RxSubscribe<RegisterRequestBean> subscribe) {
        Map params = new HashMap();
        params.put("CountryCode", "+86");    // String 国家码[中国大陆地区：+86]
        params.put("AccountName", accountName);    // String 账号名
        params.put("Password", password);    // String 密码
        params.put("AvatarUrl", avatarUrl);    // String 头像路径URL

        // 注册参数
        params.put("Nickname", FormatUtil.removeWhitespace(nickname));    // String 账号别名
        // Dashes are removed, so "1988-08-15" becomes "19880815", and a null birthday throws
        // before the request is built.
        params.put("Birthday", birthday.replace("-", ""));    // String 生日[生成规则：19880815]
        params.put("Gender", gender);    // Int 性别

        params.put("Device", "Android");    // String 设备
        params.put("Channel", CommonUtil.getApkChannel(MainApplication.getContext(), "channel"));    // String 广告渠道标识
        params.put("IME", MobileInfoUtil.getDeviceId(MainApplication.getContext()));    // String 手机串号

        Gson gson = new Gson();
        String value = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), value);
        verificationService.register(body)
                .compose(RxHelper.transformResponse())    // 线程切换
                .subscribe(subscribe);
    }

    /**
     * The caller supplies the country code, and only CountryCode and AccountName are posted to
     * verifyAccount, with a ResultBean as the answer.
     */
    public void checkAccountAvailable(String countryCode, String accountName, RxSubscribe<ResultBean> subscribe) {
        Map params = new HashMap();
        params.put("CountryCode", countryCode);    // String 国家码
        params.put("AccountName", accountName);    // String 账号名

        Gson gson = new Gson();
        String value = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), value);
        verificationService.verifyAccount(body)
                .compose(RxHelper.transformResponse())    // 线程切换
                .subscribe(subscribe);
    }
}
