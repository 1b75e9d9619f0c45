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
         * page is passed to both callbacks so the View can tell which page a result belongs to.
         */
        void processFriendListSuccess(int page,List<FriendInfo> dataList);
        void processFriendFail(int page,String errorMsg);

    }

    interface Presenter extends IBasePresenter<View> {

        /**
         * keyword narrows the query alongside page and pageSize.
         */
        void queryFriends(int page,int pageSize,String keyword);
    }

}
