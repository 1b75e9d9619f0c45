// Stand-in for Baidu location (com.baidu.location, not served). start() answers once from the
// platform's last known fix (GPS, then network) and the platform Geocoder for the city; with no
// fix the location carries Double.MIN_VALUE as Baidu's does.
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) { this.context = context.getApplicationContext(); }

    public void registerLocationListener(BDAbstractLocationListener l) { listeners.add(l); }

    public void unRegisterLocationListener(BDAbstractLocationListener l) { listeners.remove(l); }

    public void setLocOption(LocationClientOption option) { this.option = option; }

    /**
     * stop() before the posted task runs suppresses the answer. start() again posts another
     * one-time answer; it does not start continuous updates.
     */
    public void start() {
        started = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!started) return;
            BDLocation location = locate();
            for (BDAbstractLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
        });
    }

    public void stop() { started = false; }

    @SuppressLint("MissingPermission")
    private BDLocation locate() {
        BDLocation result = new BDLocation();
        Location fix = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // The coordinates go out exactly as the platform gives them. Whatever setCoorType
            // chose is ignored, so they are never converted into Baidu's coordinate systems.
            if (option.openGps) fix = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (fix == null) fix = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return result;
        }
        if (fix == null) return result;
        result.latitude = fix.getLatitude();
        result.longitude = fix.getLongitude();
        if (option.needAddress && Geocoder.isPresent()) {
            try {
                List<Address> a = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (a != null && !a.isEmpty()) result.city = a.get(0).getLocality();
            } catch (Exception ignored) {
            }
        }
        return result;
    }
}
