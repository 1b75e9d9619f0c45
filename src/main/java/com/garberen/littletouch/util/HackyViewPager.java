/*
 * A ViewPager whose touch interception swallows IllegalArgumentException. A bad event from a
 * child's gesture then leaves the pager not intercepting, instead of ending the app.
 */
package com.garberen.littletouch.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放 PhotoView 的 ViewPager：缩放手势时 ViewPager 会抛 IllegalArgumentException，这里忽略。
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the gesture with the child view, as though the pager had
            // declined it.
            return false;
        }
    }
}
