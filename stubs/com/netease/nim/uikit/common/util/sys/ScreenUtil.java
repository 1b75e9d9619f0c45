// Stand-in for the NetEase IM UI kit (not served): ScreenUtil.
package com.netease.nim.uikit.common.util.sys;

import android.content.res.Resources;

/** Screen size and dp conversion. */
public class ScreenUtil {
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getDisplayWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
