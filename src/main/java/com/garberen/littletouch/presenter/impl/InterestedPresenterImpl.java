/*
 * Presenter that answers a stored friend request by following its sender, then reports the outcome
 * to the view through a success callback or a fail callback.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IInterestedContract;
import com.garberen.littletouch.db.entity.SystemInterestedMessage;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.IInterestedInteractor;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.impl.InterestedInteractor;

public class InterestedPresenterImpl implements IInterestedContract.Presenter{
    /**
     * Must be set through setView before agreeFriendRequest, because both callbacks call it.
     */
    private IInterestedContract.View view;
    private IInterestedInteractor interestedInteractor = new InterestedInteractor();


    @Override
    public void setView(IInterestedContract.View view) {
        this.view = view;
    }

    @Override
    public void initialize() {

    }

    @Override
    public void detachView() {
    }

    @Override
    public void agreeFriendRequest(final SystemInterestedMessage message) {
        // The follow goes to the sender of the stored message. A network error is reported
        // through the fail callback.
        interestedInteractor.followUser(message.getFromAccount(), new RxSubscribe(MainApplication.getContext(), false) {
            @Override
            protected void _onNext(Object o) {
                onResult((ResultBean) o);
            }

            // The String parameter named message hides the stored message only inside this method.
            @Override
            protected void _onError(String message) {
                view.processAgreefriendFail();
            }

            // Here message is the SystemInterestedMessage argument, handed back on success so the
            // view knows which request was accepted. A false result flag goes to the same fail
            // callback as a network error.
            protected void onResult(ResultBean rb) {
                if (rb.isResult()){
                    view.processAgreefriendSuccess(message);
                }else {
                    view.processAgreefriendFail();
                }
            }
        });
    }


}
