/*
 * Subscriber with a null context that casts each emitted value to ResultBean and then discards it;
 * errors are ignored too.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.entity.ResultBean;

class ResultBeanSubscriber extends RxSubscribe {
    protected ResultBeanSubscriber() {
        super(null, false);
    }

    protected void _onNext(Object t) {
        onResult((ResultBean) t);
    }

    protected void _onError(String e) {
    }

    protected void onResult(ResultBean rb) {
    }
}
