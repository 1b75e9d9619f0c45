/*
 * A presenter whose lifecycle methods are all empty; it stores no view and makes no requests.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.contract.IAppFeatureContract;

public class AppFeatureImpl implements IAppFeatureContract.Presenter {

    @Override
    public void initialize() {

    }

    @Override
    public void setView(IAppFeatureContract.View v) {

    }

    @Override
    public void detachView() {

    }
}
