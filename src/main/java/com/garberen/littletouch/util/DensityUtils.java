/*
 * Converts dp values to whole pixels using the display density, adding 0.5 so positive results
 * round to nearest.
 */
package com.garberen.littletouch.util;

import android.content.Context;

public class DensityUtils {

    private DensityUtils()
    {
        /* cannot be instantiated */
        throw new AssertionError();
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
