/*
 * Stores the view and a RegisterInteractor built in the constructor. Apart from that, it adds no
 * behaviour beyond the contract's empty initialize and detachView.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.contract.ISettingContract;
import com.garberen.littletouch.model.impl.RegisterInteractor;

public class SettingPresenterImpl implements ISettingContract.Presenter {

    private ISettingContract.View view;
    private RegisterInteractor registerInteractor = null;

    public SettingPresenterImpl(){

        this.registerInteractor = new RegisterInteractor();
    }

    @Override
    public void setView(ISettingContract.View view) {
        this.view = view;
    }


    @Override
    public void initialize() {

    }

    @Override
    public void detachView() {

    }
}
