/*
 * Serves the chat location feature: requestLocation answers at once from the location LocationUtil
 * already holds, or else starts locating and registers a LocationWaiter on the default EventBus
 * that answers when a type-97 event carries the fix. Only the latest request is served, because a
 * new one unregisters the earlier waiter. openMap hands the coordinates to whatever app handles
 * geo URIs.
 */
package com.garberen.littletouch.ui.im.location.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.location.BDLocation;
import com.garberen.littletouch.model.entity.EventBusBean;
import com.garberen.littletouch.util.LocationUtil;
import com.netease.nim.uikit.plugin.LocationProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 位置消息：用百度定位取当前位置，查看位置交给系统地图
 */
public class NimDemoLocationProvider implements LocationProvider {

    /** 当前等待定位结果的回调，同一时间只保留一个 */
    private static LocationWaiter pendingWaiter;

    @Override
    public void requestLocation(Context context, Callback callback) {
        BDLocation location = LocationUtil.getInstance(context).getLocation();
        if (location != null) {
            callback.onSuccess(location.getLatitude(), location.getLongitude(), location.getCity(), location.getCity());
            return;
        }
        // 还没有定位结果：先开始定位
        if (pendingWaiter != null && EventBus.getDefault().isRegistered(pendingWaiter)) {
            EventBus.getDefault().unregister(pendingWaiter);
        }
        pendingWaiter = new LocationWaiter(callback);
        // Registered before locating starts, so a result posted right away is not missed.
        EventBus.getDefault().register(pendingWaiter);
        LocationUtil.getInstance(context).startLocation();
    }

    /** 等定位成功（EventBus 97）后回调一次 */
    public static class LocationWaiter {
        private final Callback callback;

        LocationWaiter(Callback callback) {
            this.callback = callback;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(EventBusBean event) {
            if (event.operationType == 97) {
                // Unregister first so the callback runs only once even if more 97 events follow.
                EventBus.getDefault().unregister(this);
                BDLocation fix = (BDLocation) event.obj;
                callback.onSuccess(fix.getLatitude(), fix.getLongitude(), fix.getCity(), fix.getCity());
            }
        }
    }

    @Override
    public void openMap(Context context, double longitude, double latitude, String address) {
        // Parameters arrive longitude first but the URI wants latitude first; e.g. latitude 30.5,
        // longitude 114.3, address Wuhan gives geo:30.5,114.3?q=30.5,114.3(Wuhan), a labelled pin.
        Uri uri = Uri.parse("geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude + "(" + Uri.encode(address) + ")");
        // NEW_TASK allows starting from a context that is not an activity.
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
