/*
 * Singleton for the logged-in account. It writes the login object, token, uid, IM token and mac to
 * preferences, and caches the token and mac in memory after their first read so later calls skip
 * the preference lookup.
 */
package com.garberen.littletouch.manager;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.util.PreferencesUtils;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * 登陆账户的相关信息
 */

public class TokenManager {
    private static TokenManager instance;
    private RegisterRequestBean loginObject;
    /**
     * Memory copy of the token; saveLogin and setToken set it, and getToken loads it from
     * preferences only while it is null.
     */
    private String token;
    private String mac;

    private TokenManager() {
    }

    /**
     * 单例模式 获取实例
     */
    public static TokenManager getInstance() {
        synchronized (TokenManager.class) {
            if (instance == null) {
                instance = new TokenManager();
            }
        }
        return instance;
    }

    /**
     * 保存用户信息 --- 用于保存所有的网络请求返回的 loginObject
     *
     * @param loginObject
     */
    public void saveLogin(RegisterRequestBean loginObject) {
        // The object, token and uid are written under separate keys, so getUid and getToken can
        // read them without deserialising the object.
        PreferencesUtils.putObject(MainApplication.getContext(), "login_object", loginObject);
        PreferencesUtils.putString(MainApplication.getContext(), "login_token", loginObject.getToken());
        PreferencesUtils.putString(MainApplication.getContext(), "login_uid", loginObject.getUID());
        token = loginObject.getToken();
        this.loginObject = loginObject;
    }

    /**
     * 保存网易云信的 token
     *
     * @param loginInfo
     */
    public void saveImToken(LoginInfo loginInfo) {
        PreferencesUtils.putString(MainApplication.getContext(), "im_token", loginInfo.getToken());
    }

    /**
     * 保存手环的mac
     */
    public void saveMac(String mac) {
        PreferencesUtils.putString(MainApplication.getContext(), "mac", mac);
        this.mac = mac;
    }

    public String getMac() {
        // Loaded once; after saveMac or a first read, the cached value is returned without
        // touching preferences.
        if (mac == null) {
            mac = PreferencesUtils.getString3(MainApplication.getContext(), "mac");
        }
        return mac;
    }

    public void setLoginObject(RegisterRequestBean loginObject) {
        if (loginObject != null) {
            // 这里不是写进 Token  而是写进首选项里
            PreferencesUtils.putObject(MainApplication.getContext(), "login_object", loginObject);
            this.loginObject = loginObject;
        }
    }

    /**
     * Changes only the memory copy, not login_token in preferences, so a new process gets the
     * stored token back from getToken.
     */
    public void setToken(String token) {
        this.token = token;
    }


    /**
     * 获取保存的登陆 account
     *
     * @return
     */
    public RegisterRequestBean getLoginObject() {
        // Reads preferences on every call; the loginObject field set by saveLogin and
        // setLoginObject is not consulted here.
        return (RegisterRequestBean) PreferencesUtils.getObject(MainApplication.getContext(), "login_object", null);
    }

    /**
     * 获取保存的token
     */
    public synchronized String getToken() {
        if (token == null) {
            token = PreferencesUtils.getString3(MainApplication.getContext(), "login_token");
        }
        return token;
    }

    /**
     * 获取保存的uid
     */
    public synchronized String getUid() {
        // Not cached: each call reads preferences, and getImToken works the same way.
        return PreferencesUtils.getString3(MainApplication.getContext(), "login_uid");
    }

    /**
     * 获取保存的 云信Token
     */
    public synchronized String getImToken() {
        return PreferencesUtils.getString3(MainApplication.getContext(), "im_token");
    }

}
