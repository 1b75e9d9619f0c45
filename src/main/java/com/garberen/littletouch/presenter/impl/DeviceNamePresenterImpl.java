/*
 * Presenter whose updateDeviceName forwards the uid, token, target uid, device name and MAC to
 * DeviceInteractor.registerDevice. The success and error callbacks both have empty bodies, so the
 * view stored by setView is never told the outcome.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IDeviceNameContract;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.IDeviceInteractor;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.impl.DeviceInteractor;

public class DeviceNamePresenterImpl implements IDeviceNameContract.Presenter {

    private IDeviceNameContract.View view;

    private IDeviceInteractor deviceInteractor = new DeviceInteractor();

    public DeviceNamePresenterImpl() {
        super();
    }

    @Override
    public void initialize() {
    }

    @Override
    public void detachView() {
    }

    @Override
    public void setView(IDeviceNameContract.View view) {
        this.view = view;
    }

    @Override
    public void updateDeviceName(String uid, String token, String toUid, String deviceName,String mac) {
        // The callbacks never touch the view, so this call does not depend on setView having run.
        deviceInteractor.registerDevice(uid, token, toUid, deviceName,mac, new RxSubscribe<ResultBean>(MainApplication.getContext(), false) {
            @Override
            protected void _onNext(ResultBean result) {
                handleResult(result);
            }

            @Override
            protected void _onError(String error) {
            }

            protected void handleResult(ResultBean result) {
            }
        });
    }
}
