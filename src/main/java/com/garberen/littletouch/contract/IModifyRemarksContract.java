/*
 * modifyRemarks takes an identity and the remark text; its outcome reaches the View as
 * processSuccess or processFail, and neither callback carries any data.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

/**
 * 修改备注
 */
public interface IModifyRemarksContract {

    interface View extends IBaseDialogView, IBaseToastView, IBaseView {

        void processSuccess();

        void processFail();
    }

    interface Presenter extends IBasePresenter<View> {

        void modifyRemarks(String identity, String remarks);
    }

}
