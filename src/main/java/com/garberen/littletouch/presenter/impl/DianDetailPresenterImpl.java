/*
 * Presenter for the detail screen that stores the view from setView and creates one
 * DianDetailInteractor and one DianInteractor when it is constructed. initialize and detachView
 * have empty bodies, so no request starts from this class.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.contract.IDianDetailContract;
import com.garberen.littletouch.model.IDianDetailInteractor;
import com.garberen.littletouch.model.IDianInteractor;
import com.garberen.littletouch.model.impl.DianDetailInteractor;
import com.garberen.littletouch.model.impl.DianInteractor;

public class DianDetailPresenterImpl implements IDianDetailContract.Presenter {

    private IDianDetailContract.View view;

    private IDianDetailInteractor detailInteractor = new DianDetailInteractor();

    private IDianInteractor dianInteractor = new DianInteractor();

    public DianDetailPresenterImpl() {
    }

    @Override
    public void initialize() {
    }

    @Override
    public void detachView() {
    }

    @Override
    public void setView(IDianDetailContract.View view) {
        this.view = view;
    }
}
