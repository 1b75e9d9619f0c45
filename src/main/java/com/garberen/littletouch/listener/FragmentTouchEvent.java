package com.garberen.littletouch.listener;

import android.view.MotionEvent;

/**
 * fragment : 触摸事件
 */

public interface FragmentTouchEvent {
    /**
     * Activity内的Fragment如果消耗了onTouchEvent事件, 请在此接口
     *
     * @return true: Fragment消耗了事件
     */
    public boolean onTouchEvent(MotionEvent ev);
}
