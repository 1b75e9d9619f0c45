/*
 * Declares a View and a Presenter that add no methods of their own; the View only gathers the
 * dialog, toast and base view interfaces, and the Presenter is typed on it.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

/**
 * @Description: 自定义相机
 */
public interface ICusCameraContract {
    interface View extends IBaseDialogView, IBaseToastView, IBaseView {

    }

    interface Presenter extends IBasePresenter<View> {

    }

}
