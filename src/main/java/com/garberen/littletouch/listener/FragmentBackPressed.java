package com.garberen.littletouch.listener;

/**
 * fragment : 内部消化了返回事件
 */

public interface FragmentBackPressed {
    /**
     * Activity内的Fragment如果消耗了BackPressed事件, 请在此接口
     *
     * @return true: Fragment消耗了事件
     */
    boolean onBackPressed();
}
