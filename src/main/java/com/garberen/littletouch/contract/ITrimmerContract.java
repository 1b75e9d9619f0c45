/*
 * Contract for uploading a media file: the Presenter's uploadMedia takes a local path and an int
 * type. The View receives progress as a double, a failure message, or on success the url together
 * with type, length, cover and path.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

public interface ITrimmerContract {
    interface View extends IBaseDialogView, IBaseToastView, IBaseView {
        void uploadMediaSuccess(String url, int type, int length, String cover, String path);
        void uploadMediaProgress(double progess);
        void processUploadFail(String msg);
    }

    interface Presenter extends IBasePresenter<View> {
        void uploadMedia(String path,int type);
    }
}
