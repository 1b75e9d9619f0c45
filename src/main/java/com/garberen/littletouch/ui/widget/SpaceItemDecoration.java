/*
 * RecyclerView decoration that gives every item the same right and bottom spacing in pixels, with
 * no left or top offset.
 */
package com.garberen.littletouch.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表项右侧、下方的固定间距（px）
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpace;
    private final int verticalSpace;

    public SpaceItemDecoration(int horizontalSpace, int verticalSpace) {
        this.horizontalSpace = horizontalSpace;
        this.verticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Applied to every item, the last ones included, so the final row and column also get
        // trailing space.
        outRect.set(0, 0, horizontalSpace, verticalSpace);
    }
}
