// Stand-in for the NetEase IM UI kit's date helpers as this app extended them (not served): DateUtils.
package com.netease.nim.uikit;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    private static final long DAY = 24L * 60 * 60 * 1000;

    public static String getTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static String getYearTime(long time, String pattern) {
        return getTime(time, pattern);
    }

    /** Chat-list time: "HH:mm" today, "昨天" yesterday, "M月d日" this year, else "yyyy/M/d". */
    public static String getNewChatTime(long time) {
        int days = daysAgo(time);
        if (days == 0) {
            return getTime(time, "HH:mm");
        } else if (days == 1) {
            return "昨天";
        }
        return getTime(time, getTime(time, "yyyy").equals(getTime(System.currentTimeMillis(), "yyyy")) ? "M月d日" : "yyyy/M/d");
    }

    /** Today: the time in the given hour pattern with minutes; earlier: as getNewChatTime. */
    public static String getDxTime(long time, String hourPattern) {
        return daysAgo(time) == 0 ? getTime(time, hourPattern + ":mm") : getNewChatTime(time);
    }

    public static boolean isSevenDateAgo(long time) {
        return System.currentTimeMillis() - time >= 7 * DAY;
    }

    private static int daysAgo(long time) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long start = today.getTimeInMillis();
        return time >= start ? 0 : (int) ((start - time - 1) / DAY) + 1;
    }
}
