/*
 * Drives the phone-code screen in three steps. It requests a security code, checks a code the user
 * entered, and submits the new password through resetPassword. The last two steps both report 1
 * for success and 0 otherwise through processValidVerify. The first step uses processGetVerify
 * instead. setView must come first, because every path uses the view directly.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IRegisterContract;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.IRegisterInteractor;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.entity.ValidSecurityCodeBean;
import com.garberen.littletouch.model.entity.VerifyBean;
import com.garberen.littletouch.model.impl.RegisterInteractor;

public class RegisterPresenterImpl implements IRegisterContract.Presenter {

    private IRegisterInteractor interactor = null;
    private IRegisterContract.View view = null;
    private boolean enabled = true;


    public RegisterPresenterImpl(){
        interactor = new RegisterInteractor();
    }

    /**
     * 设置View
     * @param view
     */
    @Override
    public void setView(IRegisterContract.View view) {
        this.view = view;
    }

    /**
     * 获取验证码
     * @param phone
     * @param type
     */
    @Override
    public void getVerify(final String phone, int type) {

        // hideLoading runs once a response arrives. _onError shows the message and also
        // calls it.
        view.showLoading("", false);

        // The country prefix is passed as a separate constant "+86", alongside phone and type.
        interactor.sendSecurityCode("+86",phone,type,new RxSubscribe<VerifyBean>(MainApplication.getContext(),false) {

            @Override
            protected void _onError(String message) {
                view.hideLoading();
                view.showToast(message);
            }

            @Override
            protected void _onNext(VerifyBean verify) {
                handleVerify(verify);
            }

            private void handleVerify(VerifyBean verify){
                // The result is compared as a string, so only the exact text "true" counts as
                // success. "TRUE", null or any other value reports 0.
                if ("true".equals(verify.getResult())){
                    view.processGetVerify(1);
                }else{
                    view.processGetVerify(0);
                }
                view.hideLoading();
            }
        });
    }

    /**
     * 验证验证码
     * @param phone
     * @param verify
     */
    @Override
    public void validVerify(final String phone, String verify) {
        // The loading state is cleared only when a reply arrives. _onError below shows the toast
        // without calling hideLoading.
        view.showLoading("", false);

        interactor.verifySecurityCode(phone,verify,new RxSubscribe<ValidSecurityCodeBean>(MainApplication.getContext(),false){

            @Override
            protected void _onError(String message) {
                view.showToast(message);
            }

            @Override
            protected void _onNext(ValidSecurityCodeBean validSecurityCodeBean) {
                handleValidVerify(validSecurityCodeBean);
            }

            private void handleValidVerify(ValidSecurityCodeBean verify){
                // isResult is a boolean, so the view receives exactly 1 or 0.
                if (verify.isResult()){
                    view.processValidVerify(1);
                }else{
                    view.processValidVerify(0);
                }
                view.hideLoading();
            }
        });
    }

    /**
     * 注册
     *
     * @param phone    手机号码
     * @param password 注册密码
     * @param verify
     */
    @Override
    public void register(String phone, String password, String verify) {
        // Sends verify before password to resetPassword and shows no loading state. Its outcome
        // uses processValidVerify, the same callback as validVerify, so the view gets the same 1/0
        // signal from both.
        interactor.resetPassword(phone,verify,password,new RxSubscribe<ResultBean>(MainApplication.getContext(),false){

            @Override
            protected void _onError(String message) {
                view.showToast(message);
            }

            @Override
            protected void _onNext(ResultBean resultBean) {
                handleRegister(resultBean);
            }

            public void handleRegister(ResultBean registerBean){
                if (registerBean.isResult()){
                    view.processValidVerify(1);
                }else{
                    view.processValidVerify(0);
                }
            }
        });
    }

    @Override
    public void initialize() {

    }

    @Override
    public void detachView() {

    }

}
