/*
 * Contract for a phone registration screen with three Presenter steps: getVerify asks for a code
 * for a phone number and an int type, validVerify checks a code, and register submits phone,
 * password and code. The first two report back to the View as int results through processGetVerify
 * and processValidVerify; register has no matching View callback here.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

public interface IRegisterContract {
    interface View extends IBaseDialogView, IBaseToastView, IBaseView {
        void processGetVerify(int res);

        void processValidVerify(int res);
    }

    interface Presenter extends IBasePresenter<View> {

        void getVerify(String tel, int type);

        /**
         * @param tel     手机号
         * @param pwd     密码
         * @param veryfyCode 验证码
         */
        void register(String tel, String pwd, String veryfyCode);

        void validVerify(String tel, String veryfyCode);

    }
}
