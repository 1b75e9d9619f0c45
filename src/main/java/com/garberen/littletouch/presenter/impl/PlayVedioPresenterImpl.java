package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.contract.IPlayVedioContract;

/**
 * All methods are empty, and setView keeps no reference to the view.
 */
public class PlayVedioPresenterImpl implements IPlayVedioContract.Presenter {
    @Override
    public void setView(IPlayVedioContract.View view) {

    }

    @Override
    public void initialize() {

    }

    @Override
    public void detachView() {

    }
}
