/*
 * Loads the signed-in user's info and shows it on the attached view. uid and token are read from
 * TokenManager on each call. The delivered UserInfoBean goes to showUserInfo without checks.
 * Errors are ignored, so the view keeps whatever it showed before.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IPreviewContract;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.UserInfoBean;
import com.garberen.littletouch.model.impl.UserInfoInteractor;

public class PreviewPresenterImpl implements IPreviewContract.Presenter {

    private IPreviewContract.View view;
    UserInfoInteractor userInfoInteractor = new UserInfoInteractor();

    @Override
    public void loadUserInfo() {
        String uid = TokenManager.getInstance().getUid();
        String token = TokenManager.getInstance().getToken();
        userInfoInteractor.getUserInfo(uid, token, new RxSubscribe<UserInfoBean>(MainApplication.getContext(), false) {
            @Override
            protected void _onNext(UserInfoBean bean) {
                handleUserInfo(bean);
            }

            @Override
            protected void _onError(String message) {
            }

            protected void handleUserInfo(UserInfoBean bean) {
                // view is read here, so setView must have run before the answer arrives.
                view.showUserInfo(bean);
            }
        });
    }

    @Override
    public void setView(IPreviewContract.View view) {
        this.view = view;
    }

    @Override
    public void initialize() {

    }

    @Override
    public void detachView() {

    }
}
