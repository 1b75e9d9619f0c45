/*
 * Chooses battery and connection icons for ImageViews from shared state in DeviceOrder:
 * deviceBinding tells whether a device is bound, batteryInfo gives the charge status and
 * batteryLevel the level. Most branches pick a different drawable set when the view's id is
 * iv_me_device_icon. getBatteryIconRes maps a level to one of six level icons. The three update
 * methods first check binding and charging state and fall back to that level icon when not
 * charging.
 */
package com.garberen.littletouch.util;

import android.view.View;
import android.widget.ImageView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.device.DeviceOrder;
import com.garberen.littletouch.model.entity.DeviceBattery;

public class DeviceIconUtil {

    /**
     * 根据电量和控件id返回电量图标
     * @param level
     * @param viewId
     */
    public static int getBatteryIconRes(int level, int viewId) {
        int iconRes;
        // Bands are checked top to bottom, so level 41 matches the 16–41 branch first, and any
        // level above 90 falls through to the last icon.
        if (level >= 0 && level <= 15) {
            iconRes = viewId == R.id.iv_me_device_icon ? R.mipmap.me_electricity0_15 : R.mipmap.electricity0_15;
        } else if (level >= 16 && level <= 41) {
            iconRes = viewId == R.id.iv_me_device_icon ? R.mipmap.me_electricity16_40 : R.mipmap.electricity16_40;
        } else if (level >= 41 && level <= 60) {
            iconRes = viewId == R.id.iv_me_device_icon ? R.mipmap.me_electricity41_60 : R.mipmap.electricity41_60;
        } else if (level >= 61 && level <= 75) {
            iconRes = viewId == R.id.iv_me_device_icon ? R.mipmap.me_electricity61_75 : R.mipmap.electricity61_75;
        } else if (level >= 76 && level <= 90) {
            iconRes = viewId == R.id.iv_me_device_icon ? R.mipmap.me_electricity76_90 : R.mipmap.electricity76_90;
        } else  {
            iconRes = viewId == R.id.iv_me_device_icon ? R.mipmap.me_electricity91_100 : R.mipmap.electricity91_100;
        }

        return iconRes;
    }

    /**
     * 更新设备图标：充电中或按当前电量显示
     * @param imageView
     */
    public static void updateDeviceIcon(ImageView imageView) {
        // With a bound device but no battery info yet, the icon is left as it is; with no bound
        // device it shows not connected.
        if (imageView == null || DeviceOrder.deviceBinding != null && DeviceOrder.batteryInfo == null) {
            return;
        }
        // batteryInfo is known to be non-null here when a device is bound, because the guard above
        // returned otherwise. A nonzero charge status shows the charging icon whatever the level.
        if(DeviceOrder.deviceBinding != null) {
            if(DeviceOrder.batteryInfo.getChargeStatic() != 0){
                int iconRes = imageView.getId() == R.id.iv_me_device_icon ? R.mipmap.me_battery_charging : R.mipmap.connect_battery_charging;
                imageView.setImageResource(iconRes);
            }else {
                imageView.setImageResource(getBatteryIconRes(DeviceOrder.batteryLevel, imageView.getId()));
            }
        } else {
            imageView.setImageResource(
                    imageView.getId() == R.id.iv_me_device_icon ? R.mipmap.me_not_connect_icon : R.mipmap.diandian_top_left_icon);
        }
    }

    public static void updateBatteryIcon(ImageView imageView, DeviceBattery battery) {
        // This is the same guard as in updateDeviceIcon, so the shared batteryInfo read below is
        // never null while a device is bound.
        if (imageView == null || DeviceOrder.deviceBinding != null && DeviceOrder.batteryInfo == null) {
            return;
        }
        if(DeviceOrder.deviceBinding != null) {
            // The view is shown only while a device is bound and set to GONE otherwise, so it
            // takes no layout space when nothing is connected.
            imageView.setVisibility(View.VISIBLE);
            // A battery passed in takes priority over the shared batteryInfo and batteryLevel.
            if (battery != null) {
                if(battery.getChargeStatic() != 0){
                    imageView.setImageResource(R.mipmap.connect_battery_charging);
                } else {
                    imageView.setImageResource(getBatteryIconRes(battery.getCurrent(), imageView.getId()));
                }
            } else {
                if(DeviceOrder.batteryInfo.getChargeStatic() != 0){
                    imageView.setImageResource(R.mipmap.connect_battery_charging);
                }else {
                    imageView.setImageResource(getBatteryIconRes(DeviceOrder.batteryLevel, imageView.getId()));
                }
            }

        } else {
            imageView.setVisibility(View.GONE);
        }
    }


    public static void updateChargeIcon(ImageView imageView, DeviceBattery battery) {
        // Unlike the two methods above, this one does nothing at all when no device is bound,
        // leaving the current image in place.
        if (imageView == null || DeviceOrder.deviceBinding == null || DeviceOrder.batteryInfo == null) {
            return;
        }
        if(DeviceOrder.deviceBinding != null) {
            if (battery.getChargeStatic() != 0) {
                // While charging, a current of exactly 100 shows the finished icon; any other
                // value shows the charging icon.
                if (battery.getCurrent() == 100) {
                    int iconRes = imageView.getId() == R.id.iv_me_device_icon ? R.mipmap.me_electricity_finish : R.mipmap.electricity_finish;
                    imageView.setImageResource(iconRes);
                } else {
                    int iconRes = imageView.getId() == R.id.iv_me_device_icon ? R.mipmap.me_battery_charging : R.mipmap.connect_battery_charging;
                    imageView.setImageResource(iconRes);
                }
            } else {
                imageView.setImageResource(getBatteryIconRes(battery.getCurrent(), imageView.getId()));
            }
        }
    }
}
