/*
 * Subscriber with a null context that casts each emitted value to PushInfo and then drops it;
 * errors are ignored too.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.entity.PushInfo;

class PushInfoSubscriber extends RxSubscribe {
    protected PushInfoSubscriber() {
        super(null, false);
    }

    protected void _onNext(Object t) {
        onPushInfo((PushInfo) t);
    }

    protected void _onError(String e) {
    }

    protected void onPushInfo(PushInfo pushInfo) {
    }
}
