/*
 * Static helpers for checking text and for turning a Bitmap into PNG bytes. The methods share no
 * state.
 */
package com.garberen.littletouch.util;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

public class FormatUtil {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** 大陆手机号：1 开头的 11 位数字 */
    public static boolean isPhoneNumber(String phone) {
        // String.matches must match the whole string, so "13812345678" passes, while "12812345678"
        // or a 12-digit number fails. A null phone throws.
        return phone.matches("1[3-9]\\d{9}");
    }

    /** 去掉所有空白字符 */
    public static String removeWhitespace(String text) {
        return text == null ? null : text.replaceAll("\\s", "");
    }

    /** 微信分享缩略图的字节 */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect. The whole image is encoded into
        // the in-memory stream.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            // Recycling comes after compress, because the pixels are not needed once they are
            // encoded.
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
