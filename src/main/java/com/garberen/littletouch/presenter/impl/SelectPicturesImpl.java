/*
 * Implements the picture-selection presenter with empty bodies only; setView does not even keep
 * the view.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.contract.ISelectPicturesContract;

public class SelectPicturesImpl implements ISelectPicturesContract.Presenter {

    @Override
    public void setView(ISelectPicturesContract.View view) {

    }

    @Override
    public void initialize() {

    }

    @Override
    public void detachView() {

    }
}
