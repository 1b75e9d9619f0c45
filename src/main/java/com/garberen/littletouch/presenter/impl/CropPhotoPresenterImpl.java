/*
 * Uploads a local image to object storage under a random name in the head-portrait folder, then
 * records the stored key with the backend through UserInfoInteractor. uploadMediaFile continues to
 * updateHeadPortrait, which saves the key as the user's head image and also pushes the returned
 * path to the NIMClient user profile as the avatar. uploadCroppedHeadImage continues to sendMedia,
 * which saves the key as an indexed resource. Upload progress is forwarded to the view, and a
 * failure at any stage ends in processUploadFail. Every callback reads the view field, so setView
 * must come first.
 */
package com.garberen.littletouch.presenter.impl;

import android.util.Log;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.ICropPhotoContract;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.MediaBean;
import com.garberen.littletouch.model.entity.UpdateHeadBean;
import com.garberen.littletouch.model.impl.UserInfoInteractor;
import com.garberen.littletouch.oss.Oss;
import com.garberen.littletouch.oss.OssUpLoadCallback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CropPhotoPresenterImpl implements ICropPhotoContract.Presenter {

    private ICropPhotoContract.View view;
    private UserInfoInteractor userInfoInteractor = new UserInfoInteractor();

    public CropPhotoPresenterImpl() {
    }

    @Override
    public void initialize() {
    }

    @Override
    public void detachView() {
    }

    @Override
    public void setView(ICropPhotoContract.View view) {
        this.view = view;
    }

    @Override
    public void uploadMediaFile(String path) {


        // The key is the folder prefix, a random UUID and the suffix, for example
        // "ddq-headportrait-album/<uuid>head.jpg", so each upload gets its own distinct key.
        final String filePath = ("ddq-headportrait-album/" + UUID.randomUUID()) + "head.jpg";

        Oss.upload(filePath, path, new OssUpLoadCallback() {
            @Override
            public void onFailure(String error) {
                view.processUploadFail("头像上传失败");
            }

            @Override
            public void onProgress(double percent) {
                view.uploadMediaProgress(percent);
            }

            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                System.out.println("kkk " + filePath);
                // The backend receives the remote key, not the local path.
                updateHeadPortrait(filePath);
            }
        });

    }

    /**
     * Backend step that sends resUrl as the new head image. On success, the path in the response,
     * not resUrl, is what goes to the avatar and to the view.
     */
    private void updateHeadPortrait(String resUrl) {

        String uid = TokenManager.getInstance().getUid();
        String token = TokenManager.getInstance().getToken();
        userInfoInteractor.updateHeadImage(resUrl, uid, token, new RxSubscribe<UpdateHeadBean>(MainApplication.getContext(), false) {
            @Override
            protected void _onNext(UpdateHeadBean result) {
                handleUpdate(result);
            }

            @Override
            protected void _onError(String error) {
                Log.d("Zhou", "头像上传到点点失败");
                view.processUploadFail(error);
            }

            protected void handleUpdate(UpdateHeadBean result) {
                // A null or unsuccessful response stops here and is reported to the view as a
                // failure.
                if (null == result || !result.isResult()) {
                    view.processUploadFail("头像上传失败");
                    return;
                }
                // The avatar is the only entry in the map, and params is final so the second
                // update in handleResult can reuse the same map.
                final Map<UserInfoFieldEnum, Object> params = new HashMap<>();
                params.put(UserInfoFieldEnum.AVATAR, result.getPath());
                NIMClient.getService(UserService.class).updateUserInfo(params).setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int code, Void result, Throwable exception) {
                        handleResult(code, result, exception);
                    }

                    // Retries the avatar update once when the first attempt did not succeed
                    public void handleResult(int code, Void result, Throwable exception) {
                        // Any code other than 200 starts one more update with the same map. That
                        // second call has no callback, so nothing further runs after it.
                        if (code != 200) {
                            NIMClient.getService(UserService.class).updateUserInfo(params);
                        }
                    }

                    @Override
                    public void onSuccess(Void v) {
                        handleSuccess(v);
                    }

                    // Calls RequestCallbackWrapper's own onSuccess through super, so overriding
                    // onSuccess here keeps the base behaviour.
                    public void handleSuccess(Void v) {
                        super.onSuccess(v);
                    }

                });
                // This runs right after the avatar update is started and does not wait for its
                // callback, so the view's success depends only on the backend response.
                view.uploadNewHeadImageSuccess(result.getPath());

            }
        });
    }

    @Override
    public void uploadCroppedHeadImage(String path, final int index, int state, String remark) {

        // Uses the same key scheme as uploadMediaFile: the folder prefix, a random UUID and the
        // suffix.
        final String REMOTE_FOLDER = "ddq-headportrait-album/";
        final String REMOTE_NAME = UUID.randomUUID() + "head.jpg";
        final String filePath = REMOTE_FOLDER + REMOTE_NAME;

        Oss.upload(filePath, path, new OssUpLoadCallback() {
            @Override
            public void onProgress(double percent) {
                view.uploadMediaProgress(percent);
            }

            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {

                // sendMedia receives the remote key, the caller's index, state 0 and a null
                // remark.
                sendMedia(filePath, index, 0, null);
            }

            @Override
            public void onFailure(String error) {
                Log.d("Zhou", "上传图片到阿里云失败" + index);
                view.processUploadFail("上传图片失败");
            }
        });
    }

    /**
     * Saves filePath as a resource with the given index, state and remark plus the fixed value 2.
     * It then gives the view the returned resource URL together with the same index, so the view
     * can match the result to the index it asked for.
     */
    private void sendMedia(String filePath, final int index, int state, String remark) {
        String uid = TokenManager.getInstance().getUid();
        String token = TokenManager.getInstance().getToken();
        userInfoInteractor.saveResource(filePath, index, 2, state, remark, uid, token, new RxSubscribe<MediaBean>(MainApplication.getContext(), false) {
            @Override
            protected void _onNext(MediaBean result) {

                handleMedia(result);
            }

            @Override
            protected void _onError(String error) {
                Log.d("Zhou", "上传图片到点点失败" + index);
                view.processUploadFail(error);
            }

            protected void handleMedia(MediaBean result) {
                view.uploadMediaSuccess(result.getResourcesUrl(), index);
            }
        });
    }
}
