/*
 * Declares both sides of the phone-binding screen: the Presenter takes requests such as binding a
 * phone, asking for a code or verifying an account, and the View gets each outcome through its own
 * callbacks.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.phone.PhoneJurisdiction;
import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

public interface IBindPhoneContract {

    interface View extends IBaseDialogView, IBaseToastView, IBaseView {

        //绑定手机号成功
        void bindPhoneSuccess();

        /**
         * Receives a PhoneJurisdiction object; no other View method takes that type.
         */
        void getQueryRes(PhoneJurisdiction phoneJurisdiction);

        //绑定手机号失败
        void bindPhoneFailed();

        //验证账户操作返回
        void verifyAccountSucess(String verifyRes);

        //触发获取验证消息的动作
        void processGetVerify(int type);

        //验证账户操作失败
        void verifyAccountFailed(String message);
    }

    interface Presenter extends IBasePresenter<View> {

        //绑定手机号
        void bindPhone(String phone, String verifycode, String loginname);

        /**
         * Has no parameters, while every other Presenter method here takes a phone, account or
         * type value.
         */
        void queryBindStatus();

        void queryPhoneJurisdiction(String bindphone);

        //获取短信验证码
        void requestVerifyCode(int type);

        //验证手机号或者邮箱
        void verifyAccount(String accounts);

    }

}
