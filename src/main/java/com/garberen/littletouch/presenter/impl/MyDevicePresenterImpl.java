/*
 * Forwards three device requests from DeviceInteractor to the attached view. loadMyDeviceVersion
 * sends removeDevice and passes the result flag to setDevicrReque. updateMyDevice sends
 * updateOnlineStatus and only records a tracking event. unbindDevice fetches a DeviceVersion and
 * hands it to getDv. Errors from loadMyDeviceVersion and unbindDevice go to processDeviceListFail
 * with the message, while errors from updateMyDevice are dropped.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IMyDeviceContract;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.IDeviceInteractor;
import com.garberen.littletouch.model.entity.DeviceVersion;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.impl.DeviceInteractor;
import com.garberen.littletouch.util.SensorsDataAPIUtils;

public class MyDevicePresenterImpl implements IMyDeviceContract.Presenter {

    private IMyDeviceContract.View view;
    private IDeviceInteractor deviceInteractor = new DeviceInteractor();

    @Override
    public void setView(IMyDeviceContract.View view) {
        this.view = view;
    }

    @Override
    public void initialize() {

    }

    @Override
    public void loadMyDeviceVersion(final String uid, String token, final String sn) {

        deviceInteractor.removeDevice(uid, token, sn, new RxSubscribe<ResultBean>(MainApplication.getContext(), false) {
            @Override
            protected void _onNext(ResultBean bean) {
                handleResult(bean);
            }

            @Override
            protected void _onError(String message) {
                view.processDeviceListFail(message);

            }
            protected void handleResult(ResultBean bean){
                // Both flag values reach the view unchanged, so the view decides how true and
                // false are shown.
                view.setDevicrReque(bean.isResult());
            }

        });
    }

    @Override
    public void updateMyDevice(final String uid, String token, final String sn, String name, String devtype, final int status, String remark) {
        deviceInteractor.updateOnlineStatus(uid, token, sn, name, devtype, status, remark, new RxSubscribe<ResultBean>(MainApplication.getContext(), false) {
            @Override
            protected void _onNext(ResultBean bean) {
                handleResult(bean);
            }

            @Override
            protected void _onError(String message) {

            }

            protected void handleResult(ResultBean bean){
                // The bean is never read. Only status 0 records the unbind event with the value 是,
                // and any other status records nothing. status is final so the anonymous
                // subscriber can read it.
                if (status == 0 )
                SensorsDataAPIUtils.trackUnBind(MainApplication.getInstance(), "是");
            }
        });
    }

    @Override
    public void unbindDevice(String uid, String token, final String sn) {
        deviceInteractor.getDeviceVersion(uid, token, sn, new RxSubscribe<DeviceVersion>(MainApplication.getContext(), false) {
            @Override
            protected void _onNext(DeviceVersion dv) {
                handleVersion(dv);
            }

            @Override
            protected void _onError(String message) {
                view.processDeviceListFail(message);

            }
            protected void handleVersion(DeviceVersion dv) {
                // The fetched DeviceVersion is passed to the view without checks.
                view.getDv(dv);
            }
        });
    }

    @Override
    public void detachView() {

    }
}
