/*
 * Changes the password either with the old one or with a phone number and verification code. Both
 * paths share modifyPasswordSuccess and a failure callback that takes a message, and
 * processGetVerify gives the View an int type.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

/**
 * @Description: 修改密码
 */
public interface IModifyPasswordContract {

    interface View extends IBaseDialogView, IBaseToastView, IBaseView {

        //修改密码失败
        void modifyPasswordFailed(String message);

        //修改密码成功
        void modifyPasswordSuccess();

        //触发获取验证消息的动作
        void processGetVerify(int type);
    }

    interface Presenter extends IBasePresenter<View> {

        //通过原始密码修改密码
        void modifyPassword(String oldPassword, String newPassword);

        //通过手机验证码修改密码
        void modifyPasswordWithVerify(String telephone, String verifycode, String newPassword);
    }

}
