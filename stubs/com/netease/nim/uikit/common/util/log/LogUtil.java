// Stand-in for the NetEase IM UI kit (not served): LogUtil.
package com.netease.nim.uikit.common.util.log;

import android.util.Log;

/** Log helpers. */
public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
