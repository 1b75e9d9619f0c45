/*
 * Sets a remark for another user through InterestedInteractor. The view gets either the new remark
 * on success or a failure message.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IChangeRemarkContract;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.IInterestedInteractor;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.impl.InterestedInteractor;

public class ChangeRemarkPresenterImpl implements IChangeRemarkContract.Presenter {
    private IChangeRemarkContract.View view;
    private IInterestedInteractor interestedInteractor;

    public ChangeRemarkPresenterImpl(){
        interestedInteractor = new InterestedInteractor();
    }

    @Override
    public void initialize() {

    }

    @Override
    public void setView(IChangeRemarkContract.View v) {
        view = v;
    }

    @Override
    public void detachView() {

    }

    @Override
    public void changeRemark(String userId, final String remark) {
        // userId and remark are passed on as given. remark is final so the success callback can
        // echo it.
        interestedInteractor.setUserAlias(userId, remark, new RxSubscribe(MainApplication.getContext(), false) {
            @Override
            protected void _onError(String message) {
                // A request error forwards the interactor's message, while a false result uses the
                // fixed message 修改失败.
                view.changeRemarkFail(message);
            }

            @Override
            protected void _onNext(Object obj) {
                handleResult((ResultBean)obj);
            }
            protected void handleResult(ResultBean re){
                // re is read without a null check, so the interactor must deliver a ResultBean
                // here.
                if(re.isResult()){
                    view.changeRemarkSuccess(remark);
                }else{
                    view.changeRemarkFail("修改失败");
                }
            }
        });
    }
}
