// Stand-in for the NetEase IM UI kit (not served): StringUtil.
package com.netease.nim.uikit.common.util.string;

/** String helpers. */
public class StringUtil {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static String removeBlanks(String s) {
        return s == null ? null : s.replaceAll("\\s", "");
    }

    /** Length counting a CJK (non-ASCII) character as two. */
    public static int counterChars(String s) {
        int n = 0;
        for (int i = 0; i < s.length(); i++) {
            n += s.charAt(i) < 128 ? 1 : 2;
        }
        return n;
    }
}
