/*
 * Adds nothing to PullRefreshListView; its one constructor takes attributes, so it is meant to be
 * inflated from XML.
 */
package com.garberen.littletouch.device;

import android.content.Context;
import android.util.AttributeSet;

import com.garberen.littletouch.ui.widget.deviceview.PullRefreshListView;

/**
 * 搜索设备页的下拉刷新列表，即 PullRefreshListView（第 0 行是下拉头）。
 */
public class DevliceListView extends PullRefreshListView {

    public DevliceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
