/*
 * Picks a zodiac name by comparing the day with that month's start day.
 */
package com.garberen.littletouch.util;

/**
 * 由生日 "yyyy-MM-dd" 得出星座
 */
public class ConstellationUtil {

    /** 每月中下一个星座开始的日子 */
    private static final int[] START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};
    private static final String[] NAMES = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};

    public static String getConstellation(String date) {
        String[] parts = date.split("-");
        int month = Integer.parseInt(parts[1]);
        int day = Integer.parseInt(parts[2]);
        // A day before the start day gives index month-1; any other day gives index month. Month 3
        // day 25 against 21 gives index 3, 白羊座. Month 12 day 25 gives index 12, the second 摩羯座,
        // which is why NAMES has 13 entries.
        return NAMES[day < START_DAYS[month - 1] ? month - 1 : month];
    }
}
