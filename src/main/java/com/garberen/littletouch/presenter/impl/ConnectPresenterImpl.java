/*
 * Reads and reports point settings between two devices through ConnectInteractor. getPointSetting
 * delivers both the source and the destination device settings from one reply. setPoint reports a
 * value from the bound device, taken from DeviceOrder.deviceBinding, to a target device.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IConnectContract;
import com.garberen.littletouch.device.DeviceOrder;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.IConnectInteractor;
import com.garberen.littletouch.model.entity.PositionOpenBean;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.impl.ConnectInteractor;

public class ConnectPresenterImpl implements IConnectContract.Presenter {
    private IConnectContract.View view;
    private IConnectInteractor connectInteractor;

    public ConnectPresenterImpl(){
        connectInteractor = new ConnectInteractor();
    }

    @Override
    public void initialize() {

    }

    @Override
    public void setView(IConnectContract.View v) {
        view = v;
    }

    @Override
    public void detachView() {

    }

    @Override
    public void getPointSetting(String deviceId) {
        connectInteractor.getOpenPosition(deviceId, new RxSubscribe(MainApplication.getContext(), false) {
            @Override
            protected void _onError(String message) {

            }

            @Override
            protected void _onNext(Object obj) {
                handlePositionOpen((PositionOpenBean)obj);
            }

            protected void handlePositionOpen(PositionOpenBean position){
                // Both sides come from the same PositionOpenBean: getSrcdeviceSet goes to
                // processGetSettingSuccess, and getDstdeviceSet goes to processOtherPointSuccess.
                view.processGetSettingSuccess(position.getSrcdeviceSet());
                view.processOtherPointSuccess(position.getDstdeviceSet());
            }
        });
    }

    @Override
    public void setPoint(String targetDeviceId, final String pointValue) {
        // With no bound device, the source id stays the empty string and the request is still
        // sent.
        String srcDeviceId = "";
        if (DeviceOrder.deviceBinding != null) {
            srcDeviceId = DeviceOrder.deviceBinding.getDeviceID();
        }

        // hideLoading runs after a reply is handled and after _onError reports failure.
        view.showLoading("",false);
        connectInteractor.reportPosition(targetDeviceId, srcDeviceId, pointValue, new RxSubscribe(MainApplication.getContext(), false) {
            @Override
            protected void _onError(String message) {
                // A request error reports failure without a message, through the same call used
                // for a false result.
                view.processSetPointFail();
                view.hideLoading();
            }

            @Override
            protected void _onNext(Object obj) {
                handleResult((ResultBean)obj);
            }

            protected void handleResult(ResultBean result){
                if(result.isResult()){
                    // pointValue is passed back so the view gets the value that was set.
                    view.processSetPointSuccess(pointValue);
                }else{
                    view.processSetPointFail();
                }
                view.hideLoading();
            }
        });
    }
}
