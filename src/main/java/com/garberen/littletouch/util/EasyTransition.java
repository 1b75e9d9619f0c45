/*
 * Animates shared views between activities. start stores the caller's view bounds in the Intent
 * and launches with no window animation. In the new Activity, animateInWithListener finds views
 * with the same ids, sets them onto the old bounds with scale and translation around a top-left
 * pivot, then animates them to their own layout. animateIn runs the same motion backwards and
 * finishes the Activity when it ends.
 */
package com.garberen.littletouch.util;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;

/**
 * 页面间共享 View 过渡：新页面的同 id View 从上一页的位置与大小展开，返回时收回。
 */
public class EasyTransition {

    private static final String EXTRA_BOUNDS = "easy_transition_bounds";

    public static void start(Intent intent, EasyTransitionOptions options) {
        // ArrayList is Serializable, so the list of int arrays travels as one extra.
        intent.putExtra(EXTRA_BOUNDS, options.bounds);
        options.activity.startActivity(intent);
        options.activity.overridePendingTransition(0, 0);
    }

    /** 进入动画 */
    public static void animateInWithListener(Activity activity, long duration, TimeInterpolator interpolator, Animator.AnimatorListener listener) {
        for (int[] bounds : bounds(activity)) {
            View view = activity.findViewById(bounds[0]);
            view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removing the listener first makes the setup run once. Waiting for pre-draw
                    // ensures the view has its laid-out size and screen position.
                    view.getViewTreeObserver().removeOnPreDrawListener(this);
                    float[] start = startValues(view, bounds);
                    view.setScaleX(start[0]);
                    view.setScaleY(start[1]);
                    view.setTranslationX(start[2]);
                    view.setTranslationY(start[3]);
                    view.animate().setDuration(duration).setInterpolator(interpolator).setListener(listener)
                            .scaleX(1).scaleY(1).translationX(0).translationY(0);
                    // Returning true lets this frame draw, already at the starting values.
                    return true;
                }
            });
        }
    }

    /** 返回动画：收回到上一页的位置后关闭页面 */
    public static void animateIn(Activity activity, long duration, TimeInterpolator interpolator) {
        for (int[] bounds : bounds(activity)) {
            View view = activity.findViewById(bounds[0]);
            float[] start = startValues(view, bounds);
            view.animate().setDuration(duration).setInterpolator(interpolator)
                    .scaleX(start[0]).scaleY(start[1]).translationX(start[2]).translationY(start[3]);
        }
        // The finish is timed by duration, not by an animation listener.
        // overridePendingTransition(0, 0) turns off the window exit animation.
        activity.getWindow().getDecorView().postDelayed(() -> {
            activity.finish();
            activity.overridePendingTransition(0, 0);
        }, duration);
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<int[]> bounds(Activity activity) {
        ArrayList<int[]> bounds = (ArrayList<int[]>) activity.getIntent().getSerializableExtra(EXTRA_BOUNDS);
        // Without the extra, animateInWithListener does nothing and animateIn only finishes after
        // the delay.
        return bounds == null ? new ArrayList<>() : bounds;
    }

    /** 以左上角为支点，回到起始位置所需的 {scaleX, scaleY, translationX, translationY} */
    private static float[] startValues(View view, int[] bounds) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        view.setPivotX(0);
        view.setPivotY(0);
        // Example: bounds {id, 100, 400, 50, 50} with the view at screen x 300, width 200 and no
        // translation give scaleX 0.25 and translationX -200. Adding the current translation keeps
        // the result right for a view that is already shifted.
        return new float[]{bounds[3] / (float) view.getWidth(), bounds[4] / (float) view.getHeight(),
                bounds[1] - location[0] + view.getTranslationX(), bounds[2] - location[1] + view.getTranslationY()};
    }
}
