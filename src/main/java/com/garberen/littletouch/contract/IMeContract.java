/*
 * loadMeBanners takes no arguments, and its banners come back as a list of MeBannerBean. Unlike
 * the other contracts here, this View extends only IBaseView.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.model.entity.MeBannerBean;
import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

import java.util.List;

public interface IMeContract {

    interface View extends IBaseView {

        /**
         * 处理我的/发现界面Banners数据
         */
        void processMeBannersSuccess(List<MeBannerBean> meBannerBeans);
    }

    interface Presenter extends IBasePresenter<View> {

        void loadMeBanners();
    }

}
