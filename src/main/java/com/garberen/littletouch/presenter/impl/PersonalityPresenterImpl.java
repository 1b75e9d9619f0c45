/*
 * Checks a new personal signature against the current one and, only if it differs, uploads it
 * through UserInfoInteractor. Equal strings are rejected locally with one of two messages, so no
 * request is sent for them. The view hears of success only when the result flag is true, and the
 * new text is passed back to it.
 */
package com.garberen.littletouch.presenter.impl;

import android.text.TextUtils;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IPersonalityContract;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.impl.UserInfoInteractor;

public class PersonalityPresenterImpl implements IPersonalityContract.Presenter {
    private IPersonalityContract.View view;
    private UserInfoInteractor userInfoInteractor = new UserInfoInteractor();

    @Override
    public void setView(IPersonalityContract.View view) {
        this.view = view;
    }

    @Override
    public void initialize() {

    }

    @Override
    public void uploadPersonality(final String newPersonality, String oldPersonality) {

        // newPersonality must be non-null, since equals is called on it. A null oldPersonality
        // never equals a non-null value, so that case goes to upload.
        if (newPersonality.equals(oldPersonality)) {
            // Equal and empty, for example "" and "", means nothing was typed. Equal and
            // non-empty, for example "hi" and "hi", means the signature is unchanged. An empty new
            // value with old "abc" is not equal, so it is uploaded.
            if (TextUtils.isEmpty(newPersonality)) {
                view.uploadNewPersonalityFailed("你还没有输入签名！");
            } else {
                view.uploadNewPersonalityFailed("不能和原来的签名一样！");
            }
        } else {
            userInfoInteractor.updatePersonality(newPersonality, new RxSubscribe<ResultBean>(MainApplication.getContext(), false) {
                @Override
                protected void _onNext(ResultBean bean) {
                    handleResult(bean);
                }

                @Override
                protected void _onError(String message) {
                    view.uploadNewPersonalityFailed(message);
                }

                protected void handleResult(ResultBean bean) {
                    // A null bean or a false flag gives no callback at all, unlike the error path,
                    // which sends the message to uploadNewPersonalityFailed.
                    if (bean != null && bean.isResult()) {
                        view.uploadNewPersonalitySuccess(newPersonality);
                    }
                }
            });

        }
    }

    @Override
    public void detachView() {

    }
}
