/*
 * Contract for submitting registration profile data through three Presenter entry points that
 * differ in what they take: registerBasic takes no password or code, registerFull adds a password,
 * and registerWithCode adds a code but no sex. Each outcome reaches the View as
 * processRegisterSuccess, with the request bean and the raw JSON response, or as
 * processRegisterFail with a message.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

import org.json.JSONObject;

public interface IRegisterDataContract {
    interface View extends IBaseDialogView, IBaseToastView, IBaseView {

        void processRegisterSuccess(RegisterRequestBean req,JSONObject dt);

        void processRegisterFail(String msg);
    }

    interface Presenter extends IBasePresenter<View> {
        void registerBasic(String tel, int type,String nickname,String imgUrl,String cityId,int sex);
        /**
         * Argument order differs from registerBasic: here type and sex come after imgUrl and
         * cityId comes last, so check positions when calling.
         */
        void registerFull(String tel,String pwd,String nickname,String imgUrl,int type,int sex, String cityId);
        void registerWithCode(String tel,String code,String nickname,String imgUrl,String cityId,int type);
    }
}
