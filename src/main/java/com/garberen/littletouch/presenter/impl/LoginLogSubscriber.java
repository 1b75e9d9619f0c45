/*
 * Subscriber with a null context that casts each emitted value to LoginBean and logs its account,
 * or logs the error text, under MainPresenterImpl's tag. It reports nothing else.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.entity.LoginBean;
import com.garberen.littletouch.util.LogUtil;

class LoginLogSubscriber extends RxSubscribe {
    protected LoginLogSubscriber() {
        super(null, false);
    }

    protected void _onNext(Object t) {
        onLoginBean((LoginBean) t);
    }

    protected void _onError(String e) {
        LogUtil.logDebug(MainPresenterImpl.TAG, e + "++-----++++_onError");
    }

    protected void onLoginBean(LoginBean loginBean) {
        LogUtil.logDebug(MainPresenterImpl.TAG, loginBean.getAccount() + "++-----++++_onNext");
    }
}
