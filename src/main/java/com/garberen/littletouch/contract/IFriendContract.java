package com.garberen.littletouch.contract;

import com.garberen.littletouch.db.entity.FriendInfo;
import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

import java.util.List;

/**
 * @Description: 好友
 */
public interface IFriendContract {

    interface View extends IBaseDialogView, IBaseToastView, IBaseView {

        /**
         * type is passed to both callbacks so the View can tell which request a result belongs to.
         */
        void processFriendListSuccess(int type,List<FriendInfo> dataList);
        void processFriendFail(int type,String errorMsg);

    }

    interface Presenter extends IBasePresenter<View> {

        /**
         * sort and uid go to the server; type is only passed back to the view.
         */
        void queryFriends(int type,int sort,String uid);
    }

}
