// Stand-in for the NetEase IM UI kit (not served): TimeUtil.
package com.netease.nim.uikit.common.util.sys;

/** Elapsed-time text. */
public class TimeUtil {
    /** Seconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String getElapseTimeForShow(int seconds) {
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }
}
