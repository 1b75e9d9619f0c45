/*
 * Adds only a one-argument constructor to CustomLinearLayoutManager; it overrides nothing, so its
 * behavior is inherited unchanged.
 */
package com.garberen.littletouch.device;

import android.content.Context;

/**
 * 低于 Android 6.0 时通讯录列表用的布局管理器：同 CustomLinearLayoutManager，调用方会关掉竖向滚动。
 */
public class OustomLinearLayoutManager extends CustomLinearLayoutManager {

    public OustomLinearLayoutManager(Context context) {
        super(context);
    }
}
