/*
 * Presenter with no behaviour: setView keeps no reference, and initialize and detachView do
 * nothing.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.contract.IMyQRCodeContract;

public class MyQRCodePresenterImpl implements IMyQRCodeContract.Presenter {
    @Override
    public void setView(IMyQRCodeContract.View view) {

    }

    @Override
    public void initialize() {

    }

    @Override
    public void detachView() {

    }
}
