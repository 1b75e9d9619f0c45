/*
 * Contract pairing a preview screen with its presenter: the Presenter, bound to this View through
 * IBasePresenter, exposes loadUserInfo, and the View receives a UserInfoBean through showUserInfo.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.model.entity.UserInfoBean;
import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

public interface IPreviewContract {
    interface View extends IBaseDialogView, IBaseToastView, IBaseView {
        void showUserInfo(UserInfoBean dt);
    }

    interface Presenter extends IBasePresenter<View> {
        void loadUserInfo();
    }
}
