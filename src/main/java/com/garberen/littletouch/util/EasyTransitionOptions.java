/*
 * Records each given view's id and screen rectangle at call time for EasyTransition.start, which
 * reads the package-private fields.
 */
package com.garberen.littletouch.util;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;

/**
 * 共享 View 在屏幕上的起始位置：{id, left, top, width, height}
 */
public class EasyTransitionOptions {

    final Activity activity;
    final ArrayList<int[]> bounds = new ArrayList<>();

    private EasyTransitionOptions(Activity activity) {
        this.activity = activity;
    }

    public static EasyTransitionOptions of(Activity activity, View... views) {
        EasyTransitionOptions options = new EasyTransitionOptions(activity);
        for (View view : views) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Views must already be laid out and have ids. Width, height and location are taken
            // now, and the id is how the next Activity finds its matching view.
            options.bounds.add(new int[]{view.getId(), location[0], location[1], view.getWidth(), view.getHeight()});
        }
        return options;
    }
}
