package com.garberen.littletouch.listener;

import android.view.KeyEvent;

/**
 * fragment : keyEvent事件
 */

public interface FragmentDispatchKeyEvent {
    /**
     * Activity内的Fragment如果消耗了dispatchKeyEvent事件, 请在此接口
     *
     * @return true: Fragment消耗了事件
     */
    boolean dispatchKeyEvent(KeyEvent event);
}
