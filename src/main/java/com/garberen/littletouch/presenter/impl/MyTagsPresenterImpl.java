/*
 * Presenter with no behaviour: setView stores nothing, and initialize and detachView are empty.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.contract.IMyTagsContract;

public class MyTagsPresenterImpl implements IMyTagsContract.Presenter {
    @Override
    public void setView(IMyTagsContract.View view) {

    }

    @Override
    public void initialize() {

    }

    @Override
    public void detachView() {

    }
}
