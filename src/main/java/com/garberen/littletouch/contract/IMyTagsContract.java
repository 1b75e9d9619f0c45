/*
 * Adds no methods to either side; the View only combines the dialog, toast and base view
 * interfaces, and the Presenter is an IBasePresenter of that View.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

/**
 * @Description: 我的标签界面
 */
public interface IMyTagsContract {

    interface View extends IBaseDialogView, IBaseToastView, IBaseView {
    }

    interface Presenter extends IBasePresenter<View> {
    }

}
