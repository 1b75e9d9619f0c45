/*
 * uploadPersonality is the only Presenter method and sends the text with a kind string; the View
 * hears back through uploadNewPersonalitySuccess with the text or through
 * uploadNewPersonalityFailed with an error message.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

/**
 * @Description: 个性签名
 */
public interface IPersonalityContract {

    interface View extends IBaseDialogView, IBaseToastView, IBaseView {

        //上传个性签名成功
        void uploadNewPersonalitySuccess(String personality);

        void uploadNewPersonalityFailed(String errormsg);
    }

    interface Presenter extends IBasePresenter<View> {

        //上传个性签名
        void uploadPersonality(String personality, String kind);
    }

}
