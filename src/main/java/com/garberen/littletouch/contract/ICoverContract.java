/*
 * Manages the skin in use. loadCurrentSkin pairs with getCurrentSkinSuccess, which gets an int
 * skin id, and uploadSkin sends a chosen id and has success and failure callbacks.
 * downClothesSuccess delivers a SkinDataBean that no Presenter method here names.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.model.entity.SkinDataBean;
import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

/**
 * @Description: 装扮界面
 */
public interface ICoverContract {

    interface View extends IBaseDialogView, IBaseToastView, IBaseView {

        //获取当前使用的皮肤皮肤
        void getCurrentSkinSuccess(int skinId);

        //上传选择皮肤成功
        void uploadSkinSuccess(int skinId);

        //上传选择皮肤失败
        void uploadSkinFailed();

        //下载服饰数据成功
        void downClothesSuccess(SkinDataBean skinDataBean);
    }

    interface Presenter extends IBasePresenter<View> {

        //获取当前使用的皮肤
        void loadCurrentSkin();

        //上传选择的皮肤
        void uploadSkin(int skinId);
    }

}
