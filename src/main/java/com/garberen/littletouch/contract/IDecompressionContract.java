/*
 * loadMusicList takes no arguments, and its outcome comes back as processMusicListSuccess with a
 * list of MusicBean or as processMusicListFail.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.model.entity.MusicBean;
import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

import java.util.List;

/**
 * @Description: 解压玩偶
 */
public interface IDecompressionContract {
    interface View extends IBaseDialogView, IBaseToastView, IBaseView {

        void processMusicListSuccess(List<MusicBean> musicBeans);

        /**
         * Takes no arguments, so the View gets no error text to show.
         */
        void processMusicListFail();
    }

    interface Presenter extends IBasePresenter<View> {

        void loadMusicList();

    }

}
