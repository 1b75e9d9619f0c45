/*
 * Sets the bottom offset of every RecyclerView item to bottomOffset pixels and leaves the other
 * sides of outRect as they were passed in.
 */
package com.garberen.littletouch.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ChatItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = bottomOffset;
    }
    
    private int bottomOffset;
}
