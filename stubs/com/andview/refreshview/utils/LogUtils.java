// Stand-in for XRefreshView's log helper (com.andview.refreshview, not served).
package com.andview.refreshview.utils;

import android.util.Log;

public class LogUtils {
    public static void d(String msg) { Log.d("XRefreshView", msg); }
}
