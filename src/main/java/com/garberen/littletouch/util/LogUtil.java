/*
 * Static wrappers over Android's Log for info, debug and error output, plus a debug variant that
 * joins any number of objects into one message.
 */
package com.garberen.littletouch.util;

import android.util.Log;

public final class LogUtil {
    /**
     * Each object's string form is appended with no separator, and a trailing '-' is added; a null
     * array gives a fixed message instead. Example: debug(tag, "id=", 5) logs "id=5-".
     */
    private static String buildMessage(Object... objs) {
        StringBuffer buffer = new StringBuffer();

        if (null == objs) {
            buffer.append("no mesage.");
        } else {
            for (Object obj : objs) {
                buffer.append(obj);
            }
            buffer.append('-');
        }
        return buffer.toString();
    }

    public static void logInfo(String tag, String info) {
        Log.i(tag, info);
    }

    public static void debug(String tag, Object... objs) {
        Log.d(tag, buildMessage(objs));
    }

    public static void logDebug(String tag, String info) {
        Log.d(tag, info);
    }

    public static void logError(String tag, String info) {
        Log.e(tag, info);
    }
}
