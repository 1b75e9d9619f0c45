/*
 * Uploads a new profession through UserInfoInteractor and reports success to the view with the
 * text that was sent. The interactor is built in the constructor rather than at the field. A null
 * bean or a false flag produces no callback. A request error shows its message as a short toast on
 * the application context, not through the view.
 */
package com.garberen.littletouch.presenter.impl;

import android.widget.Toast;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IProfessionContract;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.impl.UserInfoInteractor;

public class ProfessionPresenterImpl implements IProfessionContract.Presenter {
    IProfessionContract.View view;

    UserInfoInteractor userInfoInteractor = null;

    public ProfessionPresenterImpl() {
        // Assigned here, so the field is non-null for every instance built with this constructor.
        userInfoInteractor = new UserInfoInteractor();
    }

    @Override
    public void setView(IProfessionContract.View view) {
        this.view = view;
    }

    @Override
    public void initialize() {

    }

    @Override
    public void uploadProfession(final String profession) {
        userInfoInteractor.updateProfession(profession, new RxSubscribe<ResultBean>
                (MainApplication.getContext(), false) {
            @Override
            protected void _onNext(ResultBean bean) {
                handleResult(bean);
            }

            @Override
            protected void _onError(String message) {
                // Uses the application context, so the error is shown without touching view.
                Toast.makeText(MainApplication.getContext(), message, Toast.LENGTH_SHORT).show();
            }

            protected void handleResult(ResultBean bean) {
                // profession is final so the subscriber can pass the sent text back. Success needs
                // both a non-null bean and a true flag.
                if (bean != null) {
                    if (bean.isResult())
                        view.uploadProfessionSuccess(profession);
                }
            }
        });
    }

    @Override
    public void detachView() {

    }


}
