/*
 * Copies each animated integer from a ValueAnimator into the bottom margin of view, which must
 * carry RelativeLayout.LayoutParams, then reapplies the params so every frame relays out the view.
 */
package com.garberen.littletouch.ui.fragment;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.RelativeLayout;

class BottomMarginUpdateListener
    implements android.animation.ValueAnimator.AnimatorUpdateListener
{
    View view;

    public void onAnimationUpdate(ValueAnimator animator)
    {
        int i = ((Integer)animator.getAnimatedValue()).intValue();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
        layoutParams.bottomMargin = i;
        view.setLayoutParams(layoutParams);
    }

    BottomMarginUpdateListener()
    {
    }
}
