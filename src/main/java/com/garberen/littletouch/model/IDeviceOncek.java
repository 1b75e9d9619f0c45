package com.garberen.littletouch.model;

import com.garberen.littletouch.model.entity.DeviceBinding;

/**
 * 设备列表/设备弹窗回调
 */
public interface IDeviceOncek {
    /** The device dialog was closed. */
    void ReturnStatic();

    /** A device row was clicked; type 0 = new device, 1 = already bound. */
    void VOnClickListen(DeviceBinding device, int type);
}
