/*
 * Error logging through Android Log, gated by a static flag that is on by default.
 */
package com.garberen.littletouch.util;

import android.util.Log;

public class NLog {


    private static boolean enabled = true;

    public static void error(String TAG, String message)
    {
        if (enabled)
            Log.e(TAG, message);
    }
}
