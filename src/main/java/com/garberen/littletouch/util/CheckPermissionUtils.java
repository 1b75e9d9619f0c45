/*
 * Lists which of five fixed runtime permissions are not yet granted and requests only those. Also
 * opens this app's system settings page, where the user can grant them by hand.
 */
package com.garberen.littletouch.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用所需的运行时权限
 */
public class CheckPermissionUtils {

    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO};

    /** 尚未授予的权限 */
    public static String[] getNeededPermissions(Context context) {
        List<String> needed = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            // Each permission is checked on its own. The result keeps array order, holds only the
            // missing ones, and is empty when all are granted.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        return needed.toArray(new String[0]);
    }

    public static void checkPermission(Activity activity, int requestCode) {
        String[] permissions = getNeededPermissions(activity);
        // With nothing missing, no request is made, so onRequestPermissionsResult never arrives
        // for requestCode.
        if (permissions.length > 0) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /** 打开本应用的系统设置页 */
    public static void gotoAppSettings(Activity activity) {
        // A "package" URI carrying this package name opens the details page of this app.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
