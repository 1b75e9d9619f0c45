/*
 * Uploads a recorded voice clip through the user-info interactor and reports only a true or false
 * outcome to the view. setView must be called before uploadVoice, because both callbacks use the
 * view field directly. The request carries the uid and token read from TokenManager at the moment
 * of the call.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IRecordAudioContract;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.impl.UserInfoInteractor;

public class RecordAudioPresenterImpl implements IRecordAudioContract.Presenter {
    private IRecordAudioContract.View view;

    /**
     * 资料管理
     */
    UserInfoInteractor userInfoInteractor = null;

    public RecordAudioPresenterImpl(){
        userInfoInteractor = new UserInfoInteractor();
    }

    /**
     * 设置View
     * @param view
     */
    @Override
    public void setView(IRecordAudioContract.View view) {
        this.view = view;
    }

    /**
     * 上传声音
     * @param seconds
     * @param path
     */
    @Override
    public void uploadVoice(final String path, double seconds) {
        // Double.intValue truncates toward zero, so 3.9 seconds is sent as 3 and any clip shorter
        // than one second is sent as 0.
        int time = Double.valueOf(seconds).intValue();
        userInfoInteractor.saveVoice(path, time, TokenManager.getInstance().getUid(),
                TokenManager.getInstance().getToken(), new RxSubscribe<ResultBean>(MainApplication.getContext(), false) {

            @Override
            protected void _onError(String message) {
                // The error message is dropped here; the view only learns that the upload failed.
                view.uploadVoiceRes(false);
            }

            @Override
            protected void _onNext(ResultBean resultBean) {
                handleResult(resultBean);
            }

            // A non-null result whose isResult() is true reports true to the view. A null or false
            // result reports false, as does a request error.
            private void handleResult(ResultBean resultBean) {
                if (resultBean != null && resultBean.isResult()){
                    view.uploadVoiceRes(true);

                } else {
                    view.uploadVoiceRes(false);
                }
            }
        });
    }

    /**
     * initialize and detachView are empty, so the view reference stays set after detachView.
     */
    @Override
    public void initialize() {

    }

    @Override
    public void detachView() {

    }

}
