/*
 * Matches phone contacts with users. The Presenter queries numbers for a user id, optionally by
 * page position, adds a friend from a MailList entry at a list position, and sets a query flag
 * with an enable string. The View gets the matched MailList list, the flag state and friend-add
 * results.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.db.entity.MailList;
import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

import java.util.List;

/**
 * @Description: 手机通讯录
 */
public interface IPhoneAddressBookContract {

    interface View extends IBaseDialogView, IBaseToastView, IBaseView {

        void getquery(boolean isquery);
        void processDeviceListFail(String message);

        void setquery(boolean isquery, int telephone);

        /**
         * Carries a MailList, its int position and an isfriend string next to the boolean.
         */
        void addFried(boolean isquery, MailList people, int posion,String isfriend);

        void processDeviceListSuccess(List<MailList> peopleList);

    }

    interface Presenter extends IBasePresenter<View> {

        void queryAddressBook(String mobiles, String userid);

        void addFriendFromContact(String mobile,String userid,MailList mailList,int Postion);

        void setContactQuery(String userid, String enable,String telephone);

        void queryAddressBookPage(String mobiles, String userid, int postion);

    }

}
