/*
 * The View adds nothing, so updateDeviceName, which takes five strings including a device name and
 * a user identity, has no result callback of its own in this contract.
 */
package com.garberen.littletouch.contract;

import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.ui.viewinterface.IBaseDialogView;
import com.garberen.littletouch.ui.viewinterface.IBaseToastView;
import com.garberen.littletouch.ui.viewinterface.IBaseView;

public interface IDeviceNameContract{

    interface View extends IBaseDialogView, IBaseToastView, IBaseView {
    }

    interface Presenter extends IBasePresenter<View> {

         void updateDeviceName(String id, String value,String ids, String useridentity,String devicename);

    }

}
