/*
 * Reports whether a click came too soon after the previous one: both methods compare the current
 * time with one shared static timestamp, then overwrite it even when they return true.
 */
package com.luck.picture.lib.tools;

/**
 * 重复点击判断
 */

public class NoFastClickUtils {

    /**
     * Starts at 0, so a first call with the default window returns false; calls at 1000 and 1300
     * ms give 300 < 500, so true.
     */
    private static long lastClickTime;

    private final static long DURATION = 500L;


    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isFastClick = (currentTime - lastClickTime) < DURATION;
        lastClickTime = currentTime;
        return isFastClick;
    }


    public static boolean isFastClick(long duration) {
        long currentTime = System.currentTimeMillis();
        boolean isFastClick = (currentTime - lastClickTime) < duration;
        lastClickTime = currentTime;
        return isFastClick;
    }

}
