/*
 * Formats epoch milliseconds with a pattern in the device's default locale and time zone; the
 * one-argument form uses yyyy-MM-dd.
 */
package com.garberen.littletouch.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtils {

    public static String formatDate(long millis, String pattern) {
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared between
        // threads.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDate(long millis) {
        return formatDate(millis, "yyyy-MM-dd");
    }
}
