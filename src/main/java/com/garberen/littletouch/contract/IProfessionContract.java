/*
 * Contract for a profession-picking screen: the View reports a picked profession through
 * onItemClick, the Presenter's uploadProfession takes that string, and uploadProfessionSuccess is
 * the View callback carrying the uploaded profession.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

public interface IProfessionContract {
    interface View extends IBaseDialogView, IBaseToastView, IBaseView {
        void onItemClick(String profession);

        void uploadProfessionSuccess(String profession);
    }

    interface Presenter extends IBasePresenter<View> {
        void uploadProfession(String profession);
    }
}
