/*
 * Reusable subscriber that reports the outcome of a device request for one list item through the
 * presenter's setDevicrReque, using the stored binding and position. An error reports false, and a
 * response reports its result flag.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.entity.DeviceBinding;
import com.garberen.littletouch.model.entity.ResultBean;

class DeviceRequestSubscriber extends RxSubscribe<ResultBean> {
    DeviceBinding binding;
    int position;
    /**
     * The constructor leaves all three fields unset, so they must be assigned before any callback
     * runs.
     */
    DevicePresenterImpl presenter;

    protected DeviceRequestSubscriber() {
        super(null, false);
    }

    @Override
    protected void _onError(String error) {
        this.presenter.view.setDevicrReque(this.binding, this.position, false);
    }

    @Override
    protected void _onNext(ResultBean result) {
        handleResult(result);
    }

    protected void handleResult(ResultBean result) {
        this.presenter.view.setDevicrReque(this.binding, this.position, result.isResult());
    }
}
