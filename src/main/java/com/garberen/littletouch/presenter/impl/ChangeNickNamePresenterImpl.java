/*
 * Sends a new nickname through UserInfoInteractor. Success goes to the view, and failure is shown
 * as a toast.
 */
package com.garberen.littletouch.presenter.impl;

import android.widget.Toast;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IChangeNickNameContract;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.impl.UserInfoInteractor;

public class ChangeNickNamePresenterImpl implements IChangeNickNameContract.Presenter {
    private IChangeNickNameContract.View view;
    private UserInfoInteractor userInfoInteractor = null;

    public ChangeNickNamePresenterImpl(){
        userInfoInteractor = new UserInfoInteractor();
    }

    @Override
    public void initialize() {

    }

    @Override
    public void setView(IChangeNickNameContract.View v) {
        view = v;
    }

    @Override
    public void detachView() {

    }

    @Override
    public void changeNickName(final String nickName) {
        // nickName is final because the success callback passes it back to the view.
        userInfoInteractor.updateNickName(nickName, new RxSubscribe(MainApplication.getContext(), false) {
            @Override
            protected void _onError(String message) {
                // The error is toasted from the application context, and the view is not called on
                // failure.
                Toast.makeText(MainApplication.getContext(), "修改昵称失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected void _onNext(Object obj) {
                handleResult((ResultBean)obj);
            }
            protected void handleResult(ResultBean re){
                // A null or false result does nothing: it shows no toast and makes no view call.
                if(re != null && re.isResult()){
                    view.changeNickNameSuccess(nickName);
                }
            }
        });
    }
}
