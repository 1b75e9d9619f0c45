/*
 * Declares registration, security-code and password-reset calls. Results arrive only through the
 * RxSubscribe each method receives. Only completeProfile takes a uid, and no method takes a token,
 * so these calls can run before the user holds a session.
 */
package com.garberen.littletouch.model;

import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.entity.ValidSecurityCodeBean;
import com.garberen.littletouch.model.entity.VerifyBean;

public interface IRegisterInteractor {
    void registerByThirdParty(String openId, int accountType, String nickname, String avatarUrl, String birthday, int gender, RxSubscribe<RegisterRequestBean> subscribe);

    void sendSecurityCode(String countryCode, String phone, int type, RxSubscribe<VerifyBean> subscribe);

    /**
     * Unlike sendSecurityCode and checkAccountAvailable, this call takes no country code, only the
     * phone and the code.
     */
    void verifySecurityCode(String phone, String securityCode, RxSubscribe<ValidSecurityCodeBean> subscribe);

    void resetPassword(String accountName, String password, String securityCode, RxSubscribe<ResultBean> subscribe);

    void completeProfile(String phone, String avatarUrl, String nickname, String birthday, int gender, int seqId, String uid, RxSubscribe<RegisterRequestBean> subscribe);

    void registerByAccount(String accountName, String password, String nickname, String avatarUrl, String birthday, int gender, RxSubscribe<RegisterRequestBean> subscribe);

    void checkAccountAvailable(String countryCode, String accountName, RxSubscribe<ResultBean> subscribe);
}
