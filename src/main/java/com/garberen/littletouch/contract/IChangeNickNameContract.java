/*
 * Links a nickname edit: changeNickName takes the new name, and the View's one callback,
 * changeNickNameSuccess, gets a nickname string back; no failure callback is declared.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

/**
 * @Description: 修改昵称
 */
public interface IChangeNickNameContract {

    interface View extends IBaseDialogView, IBaseToastView, IBaseView {

        //修改昵称成功
        void changeNickNameSuccess(String nickName);
    }

    interface Presenter extends IBasePresenter<View> {

        //修改昵称
        void changeNickName(String nickName);
    }

}
