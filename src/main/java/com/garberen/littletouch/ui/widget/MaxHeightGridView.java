/*
 * A GridView measured with an AT_MOST height far larger than any screen, so it sizes itself to the
 * full height of all its rows rather than to the parent's limit, which lets it sit inside a
 * scrolling parent.
 */
package com.garberen.littletouch.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MaxHeightGridView extends GridView {
    public MaxHeightGridView(Context context) {
        super(context);
    }

    public MaxHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //以AT_MOST模式重新设置此控件的高度，最大高度为2^29-1
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The size must fit in the low 30 bits that MeasureSpec keeps for size, and 2^29 - 1 does.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
