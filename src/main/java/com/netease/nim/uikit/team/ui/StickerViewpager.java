/*
 * A ViewPager that, whenever it handles a touch event, asks its parents not to intercept the rest
 * of that gesture.
 */
package com.netease.nim.uikit.team.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class StickerViewpager extends ViewPager {

    public StickerViewpager(Context context) {
        super(context);
    }

    public StickerViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The request is made only when the base dispatch reports the event handled, and that same
        // result is returned.
        final boolean dispatchTouchEvent = super.dispatchTouchEvent(ev);
        if (dispatchTouchEvent) {
            this.requestDisallowInterceptTouchEvent(true);// 表示不允许父元素拦截本元素需要的事件
        }
        return dispatchTouchEvent;
    }
}
