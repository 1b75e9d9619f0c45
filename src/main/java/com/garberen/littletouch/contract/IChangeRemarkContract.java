/*
 * Pairs changeRemark, which takes the target user's id and the remark text, with View callbacks
 * for success, which gets the remark, and for failure, which gets an error message.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

/**
 * @Description: 修改备注
 */
public interface IChangeRemarkContract {

    interface View extends IBaseDialogView, IBaseToastView, IBaseView {

        //修改备注成功
        void changeRemarkSuccess(String remark);

        void changeRemarkFail(String errormsg);
    }

    interface Presenter extends IBasePresenter<View> {

        //修改备注
        void changeRemark(String userId, String remark);
    }

}
