/*
 * Covers a single device. loadMyDeviceVersion sends an id, an identity and a firmware version, and
 * a DeviceVersion reaches getDv. updateMyDevice and unbindDevice change the device, setDevicrReque
 * reports a bind flag, and failures arrive with a message.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.model.entity.DeviceVersion;
import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

/**
 * @Description: 我的设备
 */
public interface IMyDeviceContract {

    interface View extends IBaseDialogView, IBaseToastView, IBaseView {
        //加载失败
        void processDeviceListFail(String message);

        /**
         * Receives only a boolean, unlike IDeviceContract's setDevicrReque, which also gets the
         * DeviceBinding and its position.
         */
        void setDevicrReque(boolean isbind);
        //获取更新之后的版本
        void getDv(DeviceVersion dv);

    }

    interface Presenter extends IBasePresenter<View> {

         void loadMyDeviceVersion(String id, String identity, String firmwareVersion);
        //更新设备
         void updateMyDevice(String id, String ids, String isbind, String firmwareVersion, String devicename,int i, String useridentity);

        void unbindDevice(String useridentity, String useridentity1, String firmwareVersion);

    }

}
