/*
 * Contract for a profile-editing screen where most Presenter actions have matching View callbacks:
 * loadUserInfo with showUserInfo, upNewBirthDay with upNewBirthDaySucess, delVoice with
 * delVoiceSuccess and delVoiceFailed. delMedia pairs with delMediaSuccess, which carries the same
 * int index, and delMeiaFailed, which carries a message. upNewTags has no callback here.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.model.entity.UserInfoBean;
import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

public interface IUserInfoContract {
    interface View extends IBaseDialogView, IBaseToastView, IBaseView {
        void showUserInfo(UserInfoBean dt);

        void upNewBirthDaySucess(String newBirthDay);

        void delVoiceSuccess();

        void delVoiceFailed();

        void delMediaSuccess(int index);

        void delMeiaFailed(String msg);
    }

    interface Presenter extends IBasePresenter<View> {
        void loadUserInfo();

        void delMedia(int index);

        void upNewTags(String labels);

        void upNewBirthDay(String string);

        void delVoice();
    }
}
