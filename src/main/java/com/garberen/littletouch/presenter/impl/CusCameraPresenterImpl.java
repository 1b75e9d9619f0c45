/*
 * Presenter for the custom camera screen. Its lifecycle methods and setView all have empty bodies,
 * so it keeps no view and makes no requests.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.contract.ICusCameraContract;

public class CusCameraPresenterImpl implements ICusCameraContract.Presenter {

    public CusCameraPresenterImpl() {
    }

    @Override
    public void initialize() {
    }

    @Override
    public void detachView() {
    }

    @Override
    public void setView(ICusCameraContract.View view) {
    }

}
