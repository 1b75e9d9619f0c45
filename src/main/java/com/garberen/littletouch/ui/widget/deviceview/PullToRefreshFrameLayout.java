/*
 * Wraps a PullRefreshListView that fills this FrameLayout and hands it to callers. refreshComplete
 * schedules the list's header reset on this view's message queue after a delay.
 */
package com.garberen.littletouch.ui.widget.deviceview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 包着一个 PullRefreshListView 的容器。
 */
public class PullToRefreshFrameLayout extends FrameLayout {
    private final PullRefreshListView listView;

    public PullToRefreshFrameLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The list is created in code, not inflated, so it exists as soon as either constructor
        // returns.
        listView = new PullRefreshListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public PullRefreshListView getPullToRefreshListView() {
        return listView;
    }

    /** delayMillis 毫秒后收起下拉头 */
    public void refreshComplete(int delayMillis) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the UI thread once delayMillis has passed. A delay of 0 still waits
                // until the current message has finished.
                listView.resetHeader();
            }
        }, delayMillis);
    }
}
