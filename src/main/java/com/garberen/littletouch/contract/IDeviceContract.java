/*
 * Lists and binds devices. loadDeviceList answers with a list of DeviceBinding, while
 * requestDeviceBinding and bindDevice carry user, device and firmware identifiers. setDevicrReque
 * reports one DeviceBinding with an int position and a bind flag.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.model.entity.DeviceBinding;
import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

import java.util.List;

public interface IDeviceContract {

    interface View extends IBaseDialogView, IBaseToastView, IBaseView {

        void processDeviceListSuccess(List<DeviceBinding> deviceBindingList);

        void setDevicrReque(DeviceBinding deviceBindingss,int postion,boolean isbind);
    }

    interface Presenter extends IBasePresenter<View> {

        void loadDeviceList(String uuid, String value);

        /**
         * Takes three strings: a user id, a device id and a firmware version; bindDevice instead
         * takes isbind as a String and hardVersion as an int.
         */
        void requestDeviceBinding(String userId, String deviceId, String firmwareVersion);
        //绑定设备
        void bindDevice(String isbind,String adviceId, String devicename, String deviceId, String uuid, int hardVersion, String firmwareVersion);
    }

}
