// Stand-in for the NetEase IM UI kit (not served): PinYin.
package com.netease.nim.uikit.contact.core.query;

import android.content.Context;

import net.sourceforge.pinyin4j.PinyinHelper;

/** Pinyin for contact search; the served pinyin4j gives the readings. */
public class PinYin {
    private static boolean valid;

    public static void init(Context context) {
        valid = false;
    }

    public static boolean validate() {
        String[] r = PinyinHelper.toHanyuPinyinStringArray('中');
        valid = r != null && r.length > 0;
        return valid;
    }
}
