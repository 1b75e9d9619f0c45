/*
 * Holds a View and a Presenter that declare nothing beyond the base interfaces they extend; the
 * Presenter is typed on this View.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

public interface IMyQRCodeContract {

    interface View extends IBaseDialogView, IBaseToastView, IBaseView {
    }

    interface Presenter extends IBasePresenter<View> {
    }

}
