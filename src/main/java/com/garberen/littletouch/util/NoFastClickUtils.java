/*
 * Reports whether a call came within 500 ms of the previous one, using one timestamp shared by all
 * callers. Example: calls at 1000 and 1300 ms make the second return true.
 */
package com.garberen.littletouch.util;

public class NoFastClickUtils {
    private static long lastClickTime;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        boolean fast = timeD < 500;
        // The timestamp updates even on a fast call, so steady taps 400 ms apart keep returning
        // true.
        lastClickTime = time;
        return fast;
    }
}
