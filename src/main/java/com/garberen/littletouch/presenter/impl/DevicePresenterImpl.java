/*
 * Device screen presenter that passes the caller's uid and token to DeviceInteractor and reports
 * results through the package-visible view field. loadDeviceList fetches the bindings and shows
 * either the list or a toast. requestDeviceBinding calls removeDevice and reports the outcome
 * through setDevicrReque with no binding and position 0. bindDevice calls updateOnlineStatus and
 * ignores the response. The view field has package access, so other classes in this package, such
 * as DeviceRequestSubscriber, can reach it.
 */
package com.garberen.littletouch.presenter.impl;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IDeviceContract;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.model.IDeviceInteractor;
import com.garberen.littletouch.model.entity.DeviceBinding;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.impl.DeviceInteractor;

import java.util.List;

public class DevicePresenterImpl implements IDeviceContract.Presenter {

    IDeviceContract.View view;
    private IDeviceInteractor deviceInteractor = new DeviceInteractor();

    public DevicePresenterImpl() {
    }

    @Override
    public void initialize() {
    }

    @Override
    public void detachView() {
    }

    @Override
    public void setView(IDeviceContract.View view) {
        this.view = view;
    }

    @Override
    public void loadDeviceList(String uid, String token) {

        deviceInteractor.getDeviceBindings(uid, token, new RxSubscribe<List<DeviceBinding>>(MainApplication.getContext(), false) {
            @Override
            protected void _onNext(List<DeviceBinding> result) {
                handleList(result);
            }

            @Override
            protected void _onError(String error) {
                view.showToast(error);
            }

            protected void handleList(List<DeviceBinding> result) {
                // Only null counts as no data; an empty list still goes to
                // processDeviceListSuccess.
                if (result != null) {
                    view.processDeviceListSuccess(result);
                } else {
                    view.showToast("暂无数据");
                }
            }
        });
    }

    @Override
    public void requestDeviceBinding(String uid, String token, String deviceId) {
        deviceInteractor.removeDevice(uid, token, deviceId, new RxSubscribe<ResultBean>(MainApplication.getContext(), false) {
            @Override
            protected void _onNext(ResultBean result) {
                handleResult(result);
            }

            // On error the view shows the error text and is told the removal failed.
            @Override
            protected void _onError(String error) {
                view.showToast(error);
                view.setDevicrReque(null, 0, false);
            }

            protected void handleResult(ResultBean result) {
                // The result flag becomes the success argument. The null binding and position 0
                // match the error path, so the view receives the same shape of call either way.
                view.setDevicrReque(null, 0, result.isResult());
            }
        });
    }

    @Override
    public void bindDevice(String uid, String token, String toUid, String deviceName,String mac, int type, String extra) {
        // The MAC, type and extra are passed through unchanged. Both callbacks are empty, so
        // neither the response nor an error reaches the view.
        deviceInteractor.updateOnlineStatus(uid, token, toUid, deviceName,mac, type, extra, new RxSubscribe<ResultBean>(MainApplication.getContext(), false) {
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
