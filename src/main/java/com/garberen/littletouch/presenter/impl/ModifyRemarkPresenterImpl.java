/*
 * Sets an alias for another user through the interested-user interactor and tells the attached
 * view whether it worked. processSuccess is called only when a delivered bean has its result flag
 * set. A false flag and a request error both end in processFail, so the view cannot tell them
 * apart. setView must run before the answer arrives.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IModifyRemarksContract;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.IInterestedInteractor;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.impl.InterestedInteractor;

public class ModifyRemarkPresenterImpl implements IModifyRemarksContract.Presenter {

    private IModifyRemarksContract.View view;
    private IInterestedInteractor interestedInteractor = new InterestedInteractor();

    @Override
    public void setView(IModifyRemarksContract.View view) {
        this.view = view;
    }

    @Override
    public void initialize() {

    }

    @Override
    public void modifyRemarks( String uid,String remark) {
        // A new subscriber is built on each call, so overlapping calls each report to the view on
        // their own.
        interestedInteractor.setUserAlias(uid, remark, new RxSubscribe<ResultBean>(MainApplication.getContext(), false) {
            @Override
            protected void _onNext(ResultBean bean) {
                handleResult(bean);
            }

            @Override
            protected void _onError(String message) {
                view.processFail();
            }

            protected void handleResult(ResultBean bean){
                // Assumes the delivered bean is non-null, since isResult is called on it without a
                // check.
                if(bean.isResult()){
                    view.processSuccess();
                }else{
                    view.processFail();
                }
            }

        });
    }

    @Override
    public void detachView() {

    }
}
