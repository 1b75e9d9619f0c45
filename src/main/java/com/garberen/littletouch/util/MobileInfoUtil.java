package com.garberen.littletouch.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;

public class MobileInfoUtil {
    /**
     * Never returns null. A missing READ_PHONE_STATE permission, a null ID or any exception all
     * give an empty string, so callers must treat that as no ID.
     */
    public static final String getDeviceId(Context context) {
        //需要获取手机状态的权限
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                // TODO: Consider calling
                //    ActivityCompat#requestPermissions
                // here to request the missing permissions, and then overriding
                //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
                //                                          int[] grantResults)
                // to handle the case where the user grants the permission. See the documentation
                // for ActivityCompat#requestPermissions for more details.
                return "";
            }
            String deviceId = tm.getDeviceId();

            return deviceId == null ? "" : deviceId;
        } catch (Exception error) {
            error.printStackTrace();
        }
        return "";
    }

}
