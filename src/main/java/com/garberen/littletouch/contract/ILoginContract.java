/*
 * Offers three login paths: account and password, phone and verification code, and third-party
 * union id, plus a call to request a login code. The View receives the logged-in
 * RegisterRequestBean with a type, the outcome of the code request, and third-party first-login
 * notices.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

public interface ILoginContract {

    interface View extends IBaseDialogView, IBaseToastView, IBaseView {

        //第三方登录第一次
        void processThirdLoginFirst(String unionId, int type);

        //获取验证码成功
        void getVerifySuccess();

        //获取验证码失败
        void getVerifyError();

        /**
         * Receives an info string along with an int type and a UnionId, the same id and type pair
         * that processThirdLoginFirst takes.
         */
        void writeInfo(String info,int type,String UnionId);

        void processLoginSuccess(RegisterRequestBean registerRequestBean, int type);

        void showToperrorTips(String err);

    }

    interface Presenter extends IBasePresenter<View> {

        void loginWithPassword(String loginaccount, String password);

        //验证码登陆
        void loginWithVerifyCode(String telephone, String verifycode, int loginType);

        //获取登陆验证码
        void requestLoginVerifyCode(String telephone, int requestType);

        //第三方用户登录
        void thirdPartyLogin(String unionId, int loginType);

    }

}
