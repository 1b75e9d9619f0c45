// Stand-in for CameraView (com.cjt2325.cameralibrary, not served): device model for logs.
package com.cjt2325.cameralibrary.util;

import android.os.Build;

public class DeviceUtil {
    public static String getDeviceModel() { return Build.MODEL; }
}
