/*
 * The View and Presenter add no methods; the View merges the dialog, toast and base view
 * interfaces, and the Presenter is parameterized on that View.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

/**
 * @Description: 播放视频
 */
public interface IPlayVedioContract {

    interface View extends IBaseDialogView, IBaseToastView, IBaseView {
    }

    interface Presenter extends IBasePresenter<View> {

    }

}
