/*
 * Publishes a trimmed video in three stages. It writes a JPEG thumbnail beside the source file,
 * uploads the video and then that thumbnail through Oss, and registers both object keys with the
 * server through saveResource. Each stage starts only from the success callback of the one before.
 * A failure reports a fixed message to the view, or the server message in the last stage. Progress
 * is forwarded only while the video itself uploads.
 */
package com.garberen.littletouch.presenter.impl;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.Log;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.ITrimmerContract;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.MediaBean;
import com.garberen.littletouch.model.impl.UserInfoInteractor;
import com.garberen.littletouch.oss.Oss;
import com.garberen.littletouch.oss.OssUpLoadCallback;
import com.garberen.littletouch.util.CommonUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.UUID;

public class TrimmerPersenterImpl implements ITrimmerContract.Presenter {

    private ITrimmerContract.View view;
    private UserInfoInteractor userInfoInteractor;

    public TrimmerPersenterImpl(){
        userInfoInteractor = new UserInfoInteractor();
    }

    /**
     * 设置View
     *
     * @param view
     */
    @Override
    public void setView(ITrimmerContract.View view) {
        this.view = view;
    }

    @Override
    public void uploadMedia(final String path, final int mediaType) {
        // Each key gets a fresh random UUID, so repeated uploads of the same file get distinct
        // keys. The thumbnail's UUID is separate from the video's.
        final String videoKey ="ddq-video/"+ UUID.randomUUID()+"video.mp4";
        final String thumbnailKey =  "ddq-video/"+ UUID.randomUUID()+"thumbnail.jpg";
        // The duration is measured once, before any upload, and passed unchanged to saveResource.
        final int duration = CommonUtil.getAudioDuration(path);
        // ThumbnailUtils returns null when no frame can be extracted. compress then throws, and
        // the catch below reports that as an upload failure.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path,MediaStore.Images.Thumbnails.MINI_KIND);
        // The thumbnail path swaps the extension: /sdcard/a/clip.mp4 becomes
        // /sdcard/a/clip_thumbnail.jpg. A path with no dot gives -1 here, and substring throws
        // before the try block.
        int k = path.lastIndexOf(".");
        String stableUrl = path.substring(0,k);
        String pictureStr = stableUrl+"_thumbnail.jpg";

        final File file = new File(pictureStr);

        // A failed thumbnail write reports failure and returns before the video upload below
        // starts.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting that compress accepts.
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);
            fos.close();
        } catch (Exception e) {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
            view.processUploadFail("上传视频失败");
            return;
        }


        Oss.upload(videoKey, path, new OssUpLoadCallback() {

            @Override
            public void onProgress(double progress) {
                view.uploadMediaProgress(progress);
            }

            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The thumbnail upload starts only after the video upload succeeds, using the file
                // written above.
                Oss.upload(thumbnailKey, file.getAbsolutePath(), new OssUpLoadCallback() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        // The type argument is the constant 1 on this path.
                        uploadVideoInfo(path, videoKey,  mediaType,1, duration,thumbnailKey);
                    }
                    @Override
                    public void onFailure(String error) {
                        Log.d("TrimmerPersenterImpl", "uploadVideoThumbnail 阿里云 失败");
                        view.processUploadFail("上传视频失败");
                    }

                    @Override
                    public void onProgress(double progress) {
                    }
                });

            }

            @Override
            public void onFailure(String error) {
                Log.d("TrimmerPersenterImpl", "uploadVideo 阿里云 失败  " + error);
                view.processUploadFail("上传视频失败");
            }
        });
    }

    /**
     * Reads the uid and token when the storage uploads finish, not when uploadMedia was called.
     */
    private void uploadVideoInfo(final String path, String videoKey,final int mediaType, final int type, int duration,String thumbkey) {
        String mUid = TokenManager.getInstance().getUid();
        String mToken = TokenManager.getInstance().getToken();
        userInfoInteractor.saveResource(videoKey, mediaType, type, duration, thumbkey,mUid,
                mToken, new RxSubscribe<MediaBean>(MainApplication.getContext(), false) {

                    @Override
                    protected void _onError(String message) {
                        Log.d("TrimmerPersenterImpl", "uploadVideo 点点 失败");
                        view.processUploadFail(message);
                    }

                    @Override
                    protected void _onNext(MediaBean selectMediaBean) {
                       onMediaUploaded(selectMediaBean);

                    }

                    private void onMediaUploaded(MediaBean resourceBean){
                        // hideLoading is called only on this success path; the failure paths call
                        // processUploadFail alone.
                        view.hideLoading();
                        // getResourcesLg is concatenated with an empty string to make text, so a
                        // null value arrives as "null".
                        view.uploadMediaSuccess(resourceBean.getStreamURL(),mediaType, type, resourceBean.getResourcesLg() + "", resourceBean.getResourcesUrl());
                    }
                });
    }

    @Override
    public void initialize() {

    }

    @Override
    public void detachView() {

    }
}
