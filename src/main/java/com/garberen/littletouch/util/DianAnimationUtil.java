/*
 * Plays a 300 ms exit animation on a view: it tilts the view 30 degrees about its centre while
 * sliding it one full width sideways and half its height down, then sets it to GONE when the slide
 * ends. isRight picks the direction: clockwise and to the right when true, counter-clockwise and
 * to the left when false.
 */
package com.garberen.littletouch.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;

public class DianAnimationUtil {

    private static final String logTag = DianAnimationUtil.class.getSimpleName();


    public static void playHideAnimation(final View view, boolean isRight) {

        if (view == null) {
            return;
        }
        // Passing false keeps each child's own interpolator, so only the slide decelerates while
        // the rotation uses the default.
        AnimationSet animationSet = new AnimationSet(false);
        RotateAnimation rotateAnimation = new RotateAnimation(0, isRight ? 30 : -30,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);

        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, isRight ? 1.0f : -1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.5f);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(300);
        translateAnimation.setInterpolator(new DecelerateInterpolator());
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Runs when the slide ends. GONE removes the view from layout, so a later caller
                // must make it visible again to show it.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(translateAnimation);

        view.startAnimation(animationSet);
    }


}
