/*
 * Drives another user's profile page, and every Presenter call takes a user id string. The calls
 * cover loading the profile, adding, agreeing to and deleting friends, and adding to or removing
 * from the blacklist. The View gets a ProfileBean, per-action success and failure callbacks, and a
 * boolean for each blacklist change.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.model.entity.BlacklistStatus;
import com.garberen.littletouch.model.entity.ProfileBean;
import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

/**
 * @Description: 个人信息界面
 */
public interface IPersonalInfoContract {

    interface View extends IBaseDialogView, IBaseToastView, IBaseView {

        //获取用户信息成功
        void processGetOtherInfoSuccess(ProfileBean profileBean);

        //同意添加好友成功
        void processAgreefriendSuccess(String id);

        //同意添加好友失败
        void processAgreefriendFail();


        void processAddFriendSuccess(String requestId);

        void processDeletedFriendSuccess(String linkId);

        void processDeletedFriendFail(String errormsg);

        void processAddFriendFail();

        /**
         * Hands the callback a widget along with the BlacklistStatus; the fully qualified
         * android.view.View avoids a clash with the nested View interface.
         */
        void processGetConfinement(BlacklistStatus blacklistStatus, android.view.View btnSendMessage);

        void processAddBlacklist(boolean isok);
        void processDelBlacklist(boolean isok);
    }

    interface Presenter extends IBasePresenter<View> {
        //移出黑名单
        void removeFromBlacklist(String userId);
        //加黑名单
        void addToBlacklist(String userId);

        void deleteFriend(String userId);

        void agreeFriend(String userId);

        void addFriend(String userId);

        //获取其他用户的个人信息
        void loadOtherProfile(String userId);
    }

}
