/*
 * Subscriber for a SkinDataBean request that hands each result to the presenter's view through
 * downClothesSuccess; on error it shows a fixed failure toast and ignores the error text.
 */
package com.garberen.littletouch.presenter.impl;

import android.widget.Toast;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.entity.SkinDataBean;

class ClothesListSubscriber extends RxSubscribe<SkinDataBean> {
    /**
     * The constructor leaves this null, so it must be assigned before a result arrives, because
     * onClothesLoaded dereferences it.
     */
    CoverPresenterImpl presenter;

    protected ClothesListSubscriber() {
        super(null, false);
    }

    @Override
    protected void _onError(String error) {
        Toast.makeText(MainApplication.getContext(), "获取皮肤列表失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void _onNext(SkinDataBean result) {
        onClothesLoaded(result);
    }

    protected void onClothesLoaded(SkinDataBean result) {
        this.presenter.view.downClothesSuccess(result);
    }
}
