/*
 * Submits user feedback through FeedBackInteractor, using the token and uid held by TokenManager.
 * The view receives a single boolean through sendRes.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IdvicesContract;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.impl.FeedBackInteractor;

public class AdvicesPresenterImpl implements IdvicesContract.Presenter {
    private IdvicesContract.View view;
    private FeedBackInteractor feedBackInteractor;

    public AdvicesPresenterImpl(){
        feedBackInteractor = new FeedBackInteractor();
    }

    @Override
    public void initialize() {

    }

    @Override
    public void setView(IdvicesContract.View v) {
        view = v;
    }

    @Override
    public void detachView() {

    }


    @Override
    public void sendAdvice( String content, String email, String contact) {
        // Credentials are read at each call, so a later login change affects only later
        // submissions.
        String authToken = TokenManager.getInstance().getToken();
        String uid = TokenManager.getInstance().getUid();

        feedBackInteractor.submitFeedback(authToken, uid, content, email, contact,new RxSubscribe(MainApplication.getContext(), false) {
            @Override
            protected void _onError(String message) {
                // A request error becomes sendRes(false), and the error message itself is not
                // passed on.
                view.sendRes(false);
            }

            @Override
            protected void _onNext(Object obj) {
                handleResult((ResultBean)obj);
            }

            protected void handleResult(ResultBean re){
                // Success needs both a non-null ResultBean and isResult() true; anything else
                // reports false.
                if(re != null && re.isResult()){
                    view.sendRes(true);
                }else{
                    view.sendRes(false);
                }
            }
        });
    }
}
