package com.netease.nim.uikit.plugin;

import android.content.Context;

/**
 * 地理位置选择/位置查看
 */
public interface LocationProvider {

    interface Callback {
        /**
         * Latitude comes before longitude here. openMap takes longitude first, so check the
         * argument order when passing values between them.
         */
        void onSuccess(double latitude, double longitude, String address,String name);
    }

    /**
     * 打开地理位置选择器，选择完成后通过回调返回位置信息
     *
     * @param context  发送地理位置的上下文
     * @param callback 地理位置返回的回调
     */
    void requestLocation(Context context, Callback callback);

    /**
     * 点击地理位置消息后，打开地图查看
     *
     * @param context   发送地理位置的上下文
     * @param longitude 经度
     * @param latitude  纬度
     * @param address   位置信息
     */
    void openMap(Context context, double longitude, double latitude, String address);

}
