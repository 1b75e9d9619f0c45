/*
 * Wraps one Baidu LocationClient in a process-wide singleton. startLocation requests a fix, and
 * the first callback stops the client. A successful result is kept for getLocation and posted on
 * the default EventBus with code 97, so callers either poll or subscribe.
 */
package com.garberen.littletouch.util;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.garberen.littletouch.model.entity.EventBusBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 百度定位：定位一次，保存结果并发送 EventBus 97
 */
public class LocationUtil extends BDAbstractLocationListener {

    private static LocationUtil instance;
    private final LocationClient client;
    private BDLocation location;

    private LocationUtil(Context context) {
        // Holding the application context keeps the long-lived singleton from retaining an
        // Activity.
        client = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        // The coordinate type and address lookup set here apply to every fix this client returns.
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.registerLocationListener(this);
    }

    /**
     * synchronized keeps two threads from each building a client. The context passed on later
     * calls is ignored.
     */
    public static synchronized LocationUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LocationUtil(context);
        }
        return instance;
    }

    public void startLocation() {
        client.start();
    }

    /** 最近一次定位，没有时为 null */
    public BDLocation getLocation() {
        return location;
    }

    public void stop() {
        client.stop();
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        // Stopping on every callback ends the request after its first result. A failed fix leaves
        // the previous location in place and posts nothing.
        client.stop();
        // 经度为 Double.MIN_VALUE 表示定位失败
        if (bdLocation.getLongitude() != Double.MIN_VALUE) {
            location = bdLocation;
            EventBus.getDefault().post(new EventBusBean<>(97, bdLocation));
        }
    }
}
