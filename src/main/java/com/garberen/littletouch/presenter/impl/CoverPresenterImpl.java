/*
 * Presenter for the cover screen that reads the uid and token from TokenManager on each call and
 * passes them to one shared UserInfoInteractor. Results go to the view given to setView.
 * loadCurrentSkin passes the user's own uid as both uid arguments and forwards the returned index
 * to the view. uploadSkin sends the chosen index and reports either success with that same index
 * or failure. setView must run before any response arrives, because the callbacks read the view
 * field directly.
 */
package com.garberen.littletouch.presenter.impl;

import android.widget.Toast;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.ICoverContract;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.GetOtherUserSkinResBean;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.impl.UserInfoInteractor;

public class CoverPresenterImpl implements ICoverContract.Presenter {

    UserInfoInteractor userInfoInteractor = new UserInfoInteractor();
    ICoverContract.View  view;

    public CoverPresenterImpl() {
    }

    @Override
    public void initialize() {
    }

    @Override
    public void setView(ICoverContract.View view) {
        this.view = view;

    }
    @Override
    public void loadCurrentSkin() {
        String token = TokenManager.getInstance().getToken();
        String uid = TokenManager.getInstance().getUid();
        // The uid is passed twice, so the skin looked up belongs to the current user.
        userInfoInteractor.getOtherUserSkin(uid, uid, token, new RxSubscribe<GetOtherUserSkinResBean>(MainApplication.getContext(), false) {
            @Override
            protected void _onNext(GetOtherUserSkinResBean result) {

                handleSkin(result);

            }

            @Override
            protected void _onError(String message) {
                Toast.makeText(MainApplication.getContext(), "获取皮肤列表失败", Toast.LENGTH_SHORT).show();
            }

            protected void handleSkin(GetOtherUserSkinResBean result){
                view.getCurrentSkinSuccess(result.getIndex());
            }
        });
    }

    @Override
    public void detachView() {
    }

    @Override
    public void uploadSkin(final int index) {
        String token = TokenManager.getInstance().getToken();
        String uid = TokenManager.getInstance().getUid();
        // The int index is widened to long for deleteBySid, and it is final so the callback can
        // pass it back to uploadSkinSuccess.
        userInfoInteractor.deleteBySid((long)index, uid, token, new RxSubscribe<ResultBean>(MainApplication.getContext(), false) {
            @Override
            protected void _onNext(ResultBean result) {

                handleResult(result);
            }

            @Override
            protected void _onError(String message) {
                view.uploadSkinFailed();
            }

            protected void handleResult(ResultBean resultBean){
                // A null body or a false result flag counts as failure, just as a transport error
                // does.
                if(null==resultBean||!resultBean.isResult()){
                    view.uploadSkinFailed();
                    return;
                }
                view.uploadSkinSuccess(index);
            }
        });
    }
}
