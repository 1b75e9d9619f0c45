/*
 * Declares no methods of its own; the settings View and Presenter consist only of the inherited
 * base interfaces, with the Presenter typed to this View through IBasePresenter.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

public interface ISettingContract {
    interface View extends IBaseDialogView, IBaseToastView, IBaseView {

    }

    interface Presenter extends IBasePresenter<View> {

    }
}
