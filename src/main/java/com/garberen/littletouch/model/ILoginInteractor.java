/*
 * Contract for three login routes: third-party openId with an account type, account name and
 * password, and phone with security code. Each route yields a RegisterRequestBean.
 */
package com.garberen.littletouch.model;

import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.entity.RegisterRequestBean;

public interface ILoginInteractor {
    void loginByThirdParty(String openId, int accountType, RxSubscribe<RegisterRequestBean> subscribe);

    void loginByPassword(String accountName, String password, RxSubscribe<RegisterRequestBean> subscribe);

    void loginByPhoneCode(String phone, String securityCode, RxSubscribe<RegisterRequestBean> subscribe);
}
