// Stand-in for the NetEase IM UI kit (not served): MoonUtil.
package com.netease.nim.uikit.session.emoji;

import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

/** Text with emoji tags. The kit's emoji images are not served, so tags stay as typed text. */
public class MoonUtil {
    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        identifyFaceExpression(context, textView, value, align, 1f);
    }

    public static void identifyFaceExpression(Context context, View textView, String value, int align, float scale) {
        if (textView instanceof TextView) {
            ((TextView) textView).setText(value);
        }
    }

    public static void replaceEmoticons(Context context, Editable editable, int start, int count) {
    }
}
