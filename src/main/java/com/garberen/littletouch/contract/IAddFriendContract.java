package com.garberen.littletouch.contract;

import com.garberen.littletouch.model.entity.Friends;
import com.garberen.littletouch.model.entity.PageDataBean;
import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

/**
 * @Description: 添加好友
 */
public interface IAddFriendContract {

    /**
     * Success delivers a PageDataBean of Friends; failure gets only an error message string, with
     * no page information.
     */
    interface View extends IBaseDialogView, IBaseToastView, IBaseView {
        void processDeviceListSuccess(PageDataBean<Friends> friendsList);
        void processDeviceListFail(String errormsg);

    }

    interface Presenter extends IBasePresenter<View> {
        /**
         * uid and token name the user, keyword is the search text; only page and pageSize are ints.
         */
        void queryFriendsPage(String uid,String token,String keyword, int page, int pageSize);

    }

}
