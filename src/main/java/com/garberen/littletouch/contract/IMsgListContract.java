/*
 * loadRecentContacts takes no arguments, and the View receives a list of RecentContact from
 * com.netease.nimlib through processRecentContacts; no failure callback is declared.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public interface IMsgListContract {

    interface View extends IBaseDialogView, IBaseToastView, IBaseView {

        void processRecentContacts(List<RecentContact> recentContacts);
    }

    interface Presenter extends IBasePresenter<View> {

        void loadRecentContacts();
    }

}
