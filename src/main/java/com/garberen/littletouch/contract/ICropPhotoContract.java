/*
 * Uploads images: the Presenter takes a file path, either as plain media or as a cropped head
 * image with width, height and a sha1 string, and the View gets progress, success and failure
 * callbacks.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

public interface ICropPhotoContract {

    interface View extends IBaseDialogView, IBaseToastView, IBaseView {

        //文件上传成功
        void uploadMediaSuccess(String url, int width);

        void processUploadFail(String errormsg);

        //文件上传进度
        void uploadMediaProgress(double progress);

        //上传裁剪的头像成功
        void uploadNewHeadImageSuccess(String newHeadImageUrl);
    }

    interface Presenter extends IBasePresenter<View> {

        void uploadMediaFile(String filePath);

        /**
         * Width and height are passed separately here, while uploadMediaSuccess reports only a
         * width.
         */
        void uploadCroppedHeadImage(String filePath, int width, int height, String sha1);

    }

}
