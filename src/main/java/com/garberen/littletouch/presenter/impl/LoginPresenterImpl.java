/*
 * Presenter for the login screen. It covers third-party login, loginWithPassword (a phone and a
 * verify code sent through loginByPhoneCode), loginWithVerifyCode (a phone and a password sent
 * through loginByPassword) and requesting a security code for a phone. Each phone method checks
 * its input in a fixed order and shows only the first failing check as a tip, without calling the
 * server. Once the input passes, it shows loading, calls the interactor and hides loading on every
 * result path and error path. The view must be set through setView first.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.ILoginContract;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.ILoginInteractor;
import com.garberen.littletouch.model.IRegisterInteractor;
import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.model.entity.VerifyBean;
import com.garberen.littletouch.model.impl.LoginInteractor;
import com.garberen.littletouch.model.impl.RegisterInteractor;
import com.garberen.littletouch.util.FormatUtil;

public class LoginPresenterImpl implements ILoginContract.Presenter {

    private static final String TAG = LoginPresenterImpl.class.getSimpleName();
    private IRegisterInteractor registerInteractor = null;
    private ILoginContract.View view = null;
    private ILoginInteractor loginInteractor = null;

    public LoginPresenterImpl() {
        loginInteractor = new LoginInteractor();
        registerInteractor = new RegisterInteractor();
    }

    @Override
    public void setView(ILoginContract.View view) {
        this.view = view;
    }

    @Override
    public void initialize() {

    }

    @Override
    public void detachView() {

    }

    @Override
    public void thirdPartyLogin(final String openid, final int service) {
        // There is no input check and no loading indicator here; openid and service go straight to
        // loginByThirdParty.
        loginInteractor.loginByThirdParty(openid, service, new RxSubscribe(MainApplication.getContext(), false) {
            @Override
            protected void _onNext(Object o) {
                onRegisterBean((RegisterRequestBean) o);
            }

            @Override
            protected void _onError(String message) {
                view.showToperrorTips(message);
            }

            protected void onRegisterBean(RegisterRequestBean bean) {
                // A null bean is a valid answer, not an error: it passes the same openid and
                // service to processThirdLoginFirst. A non-null bean logs in with the given
                // service.
                if (bean != null) {
                    view.processLoginSuccess(bean, service);
                }else{
                    view.processThirdLoginFirst(openid, service);
                }
            }
        });
    }

    @Override
    public void loginWithPassword(String phone, String code) {
        // The checks run in order and stop at the first failure: empty phone, empty code, then
        // phone format. An empty phone with an empty code shows only the empty-phone tip.
        if (FormatUtil.isEmpty(phone)) {
            view.showToperrorTips(MainApplication.getContext().getResources().getString(R.string.phone_empty_tipe));
        } else if (FormatUtil.isEmpty(code)) {
            view.showToperrorTips(MainApplication.getContext().getResources().getString(R.string.verify_empty_tipe));
        } else if (!FormatUtil.isPhoneNumber(phone)) {
            view.showToperrorTips(MainApplication.getContext().getResources().getString(R.string.register_error_tipe));
        } else {
            view.showLoading("", false);
            loginInteractor.loginByPhoneCode(phone, code, new RxSubscribe(MainApplication.getContext(), false) {
                @Override
                protected void _onNext(Object o) {
                    onRegisterBean((RegisterRequestBean) o);
                }

                @Override
                protected void _onError(String message) {
                    view.showToperrorTips(message);
                    view.hideLoading();
                }

                protected void onRegisterBean(RegisterRequestBean bean) {
                    // userStatus 0 completes the login with the fixed service value 4. Any other
                    // status passes the phone, the seqid and the UID to writeInfo.
                    if (bean.getUserStatus() == 0) {
                        view.processLoginSuccess(bean, 4);
                    } else {
                        view.writeInfo(phone, bean.getSeqid(), bean.getUID());
                    }
                    view.hideLoading();
                }
            });
        }
    }

    @Override
    public void loginWithVerifyCode(String phone, String code, final int service) {
        if (FormatUtil.isEmpty(phone)) {
            view.showToperrorTips(MainApplication.getContext().getResources().getString(R.string.phone_empty_tipe));
        } else if (FormatUtil.isEmpty(code)) {
            view.showToperrorTips(MainApplication.getContext().getResources().getString(R.string.password_empty_tipe));
        } else if (code.length()<6) {
            view.showToperrorTips(MainApplication.getContext().getResources().getString(R.string.register_pwd_hint));
        } else if (!FormatUtil.isPhoneNumber(phone)) {
            view.showToperrorTips(MainApplication.getContext().getResources().getString(R.string.register_error_tipe));
        } else {
            view.showLoading("", false);
            loginInteractor.loginByPassword(phone, code, new RxSubscribe(MainApplication.getContext(), false) {
                @Override
                protected void _onNext(Object o) {
                    onRegisterBean((RegisterRequestBean) o);
                }

                @Override
                protected void _onError(String message) {
                    view.showToperrorTips(message);
                    view.hideLoading();
                }

                protected void onRegisterBean(RegisterRequestBean bean) {
                    // A response counts as success only when it has a non-empty token. Otherwise
                    // the generic login-failed tip is shown. Loading is hidden in both cases.
                    if (!FormatUtil.isEmpty(bean.getToken())) {
                        view.processLoginSuccess(bean, service);
                    } else {
                        view.showToperrorTips(MainApplication.getContext().getResources().getString(R.string.login_failed));
                    }
                    view.hideLoading();
                }
            });
        }
    }

    @Override
    public void requestLoginVerifyCode(final String phone, final int service) {
        if (FormatUtil.isEmpty(phone)) {
            view.showToperrorTips(MainApplication.getContext().getResources().getString(R.string.phone_empty_tipe));
        } else if (!FormatUtil.isPhoneNumber(phone)) {
            view.showToperrorTips(MainApplication.getContext().getResources().getString(R.string.register_error_tipe));
        } else {
            view.showLoading("", false);
            // The country code is fixed to +86; only the number varies.
            registerInteractor.sendSecurityCode("+86", phone, service, new RxSubscribe(MainApplication.getContext(), false) {
                @Override
                protected void _onNext(Object o) {
                    onVerifyBean((VerifyBean) o);
                }

                @Override
                protected void _onError(String message) {
                    // On error the message is shown as a toast rather than a top tip, and the view
                    // is also told that the code request failed.
                    view.showToast(message);
                    view.getVerifyError();
                    view.hideLoading();
                }

                protected void onVerifyBean(VerifyBean bean) {
                    // The result field is compared with the string "true", so null or any other
                    // value, such as "false", is treated as failure.
                    if ("true".equals(bean.getResult())) {
                        view.getVerifySuccess();
                    } else {
                        view.getVerifyError();
                    }
                    view.hideLoading();
                }
            });
        }
    }
}
