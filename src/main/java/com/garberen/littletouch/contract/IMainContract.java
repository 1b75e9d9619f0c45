/*
 * The Presenter loads data once with loadMainData or by page with loadMainPage and
 * refreshMainPage, which both take a page and a page size; the View declares no callbacks for
 * them.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

/**
 * @Description: 瀑布流
 */
public interface IMainContract {

    interface View extends IBaseDialogView, IBaseToastView, IBaseView {

    }

    interface Presenter extends IBasePresenter<View> {

        void loadMainData();

        void loadMainPage(int page,int pageSize);

        void refreshMainPage(int page,int pageSize);
    }

}
