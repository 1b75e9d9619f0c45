/*
 * Contract for sending feedback: the Presenter's sendAdvice takes content, an image url and a
 * third string named s, and the View gets back only a boolean through sendRes.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

public interface IdvicesContract {
    interface View extends IBaseDialogView, IBaseToastView, IBaseView {
        void sendRes(boolean res);
    }

    interface Presenter extends IBasePresenter<View> {
        void sendAdvice(String content, String imgUrl, String s);
    }
}
