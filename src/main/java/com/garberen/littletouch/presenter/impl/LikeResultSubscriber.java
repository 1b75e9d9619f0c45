/*
 * Subscriber for a SetLikeResultBean request that swallows errors and sends each result to
 * onLikeResult. That hook has an empty body, so only a subclass that overrides it acts on the
 * result.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.entity.SetLikeResultBean;

class LikeResultSubscriber extends RxSubscribe<SetLikeResultBean> {

    protected LikeResultSubscriber() {
        super(null, false);
    }

    @Override
    protected void _onError(String error) {
    }

    @Override
    protected void _onNext(SetLikeResultBean result) {
        onLikeResult(result);
    }

    protected void onLikeResult(SetLikeResultBean result) {

    }
}
