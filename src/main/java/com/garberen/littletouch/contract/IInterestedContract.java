/*
 * agreeFriendRequest takes a SystemInterestedMessage. The View learns the result through a success
 * callback that receives such a message or through a failure callback with no arguments.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.db.entity.SystemInterestedMessage;
import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

/**
 * @Description: 新朋友
 */
public interface IInterestedContract {

    interface View extends IBaseDialogView, IBaseToastView, IBaseView {

        //同意添加好友成功
        void processAgreefriendSuccess(SystemInterestedMessage interestedMsg);

        //同意添加好友失败
        void processAgreefriendFail();
    }

    interface Presenter extends IBasePresenter<View> {

        /**
         * Takes a SystemInterestedMessage from the db.entity package rather than a plain id.
         */
        void agreeFriendRequest(SystemInterestedMessage interestedMsg);

    }

}
