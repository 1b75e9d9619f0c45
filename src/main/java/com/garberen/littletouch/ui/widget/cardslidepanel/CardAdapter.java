/*
 * Abstract data source for CardSlidePanel that supplies the card layout, item count, items,
 * binding and the draggable area of a card.
 */
package com.garberen.littletouch.ui.widget.cardslidepanel;

import android.graphics.Rect;
import android.view.View;

/**
 * CardSlidePanel 的数据源：卡片布局、数量、绑定，以及卡片上可拖动的区域
 */
public abstract class CardAdapter {
    /**
     * Set by CardSlidePanel.setAdapter; until then notifyDataSetChanged does nothing.
     */
    CardSlidePanel panel;

    public abstract int getLayoutId();

    public abstract int getCount();

    public abstract Object getItem(int index);

    public abstract void bindView(View view, int index);

    /** 卡片中可拖动的区域（panel 坐标） */
    public abstract Rect getItemRect(View view);

    public void notifyDataSetChanged() {
        if (panel != null) {
            panel.onDataSetChanged();
        }
    }
}
