/*
 * Runs two password requests through UserInfoInteractor and maps each answer to view callbacks.
 * modifyPassword sends the old and new password with the stored uid and token to resetPassword,
 * then reports success or failure. modifyPasswordWithVerify sends account, password and verify to
 * updatePassword and reports the outcome as processGetVerify with 1 or 0. Only the second flow
 * shows and hides a loading indicator. setView must run first, since every callback reads view.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IModifyPasswordContract;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.impl.RegisterInteractor;
import com.garberen.littletouch.model.impl.UserInfoInteractor;

/**
 * New password of the signed-in user: modifyPasswordWithVerify has a code sent to the user's phone,
 * modifyPassword sets the password with that code.
 */
public class ModifyPasswordPresenterImpl implements IModifyPasswordContract.Presenter {

    private IModifyPasswordContract.View view;
    UserInfoInteractor userInfoInteractor= new UserInfoInteractor();
    RegisterInteractor registerInteractor = new RegisterInteractor();

    @Override
    public void setView(IModifyPasswordContract.View view) {
        this.view = view;
    }

    @Override
    public void initialize() {

    }

    @Override
    public void modifyPassword(String oldPwd, String newPwd) {
        // Token and uid are read from the singleton on each call rather than held in the
        // presenter.
        String token = TokenManager.getInstance().getToken();
        String uid = TokenManager.getInstance().getUid();
        userInfoInteractor.resetPassword(oldPwd, newPwd, uid, token, new RxSubscribe<ResultBean>(MainApplication.getContext(), false){

            @Override
            protected void _onNext(ResultBean bean) {
                handleResult(bean);
            }

            @Override
            protected void _onError(String message) {
                // A request error reaches the view twice: once through the failure callback and
                // once as a toast.
                view.modifyPasswordFailed(message);
                view.showToast(message);
            }

            // A delivered bean counts as success only when its result flag is set.
            protected void handleResult(ResultBean bean){
                // Assumes a non-null bean, because isResult is called on it directly.
                if(bean.isResult()){
                    view.modifyPasswordSuccess();
                }else{
                    // A false flag sends a fixed failure text and, unlike the error path, shows no
                    // toast.
                    view.modifyPasswordFailed("修改密码失败");
                }
            }
        });
    }

    @Override
    public void modifyPasswordWithVerify(String account, String password, String verify){
        // handleResult hides loading after the result; the error path shows a toast and hides loading.
        view.showLoading("",false);
        userInfoInteractor.updatePassword(account, password, verify, new RxSubscribe<ResultBean>(MainApplication.getContext(), false) {
            @Override
            protected void _onNext(ResultBean bean) {
                handleResult(bean);
            }

            @Override
            protected void _onError(String message) {
                view.showToast(message);
                view.hideLoading();
            }

            protected void handleResult(ResultBean bean){
                if(bean.isResult()){
                    // 1 tells the view the update worked and 0 that it did not. A request error
                    // sends neither value and only shows a toast.
                    view.processGetVerify(1);
                }else{
                    view.processGetVerify(0);
                }
                view.hideLoading();
            }
        });
    }

    @Override
    public void detachView() {

    }
}
