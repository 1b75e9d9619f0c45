/*
 * Tab bar for a ViewPager in which each child is one tab, selected while its page is current. An
 * underline is drawn under the current tab and slid by the scroll offset. setViewPager builds tabs
 * from page titles only when the layout has none, listens for scroll and selection to update the
 * underline and the selected state, and jumps to the start page. setItemClickEvent wires only the
 * children present when it is called.
 */
package com.garberen.littletouch.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：每个子 TextView 是一页（布局里没有时按页标题生成），
 * 当前页标签为选中状态，下方指示线随滑动移动
 */
public class ViewPagerIndicator extends LinearLayout {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    /**
     * Page at the left of the current scroll, and the 0..1 fraction scrolled toward the next page,
     * as reported by onPageScrolled; dispatchDraw reads both.
     */
    private int position;
    private float offset;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        linePaint.setColor(Color.BLACK);
    }

    public void setViewPager(ViewPager viewPager, int startPos) {
        this.viewPager = viewPager;
        // Tabs are generated only when the layout declares no children and an adapter is set; zero
        // width with weight 1 gives each tab an equal share.
        if (getChildCount() == 0 && viewPager.getAdapter() != null) {
            for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
                TextView tab = new TextView(getContext());
                tab.setText(viewPager.getAdapter().getPageTitle(i));
                tab.setGravity(Gravity.CENTER);
                addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
                position = pos;
                offset = positionOffset;
                // Redraws on every scroll step so the underline tracks the finger.
                invalidate();
            }

            @Override
            public void onPageSelected(int pos) {
                highlight(pos);
            }
        });
        viewPager.setCurrentItem(startPos);
        // Set here too so the underline sits under the start tab before any scroll callback
        // arrives.
        position = startPos;
        highlight(startPos);
    }

    /** 点击标签切换到对应页 */
    public void setItemClickEvent() {
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(v -> viewPager.setCurrentItem(index));
        }
    }

    private void highlight(int pos) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == pos);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() == 0) {
            return;
        }
        // Clamped to the last tab in case the pager has more pages than tabs.
        View tab = getChildAt(Math.min(position, getChildCount() - 1));
        float left = tab.getLeft() + offset * tab.getWidth();
        float lineHeight = 3 * getResources().getDisplayMetrics().density;
        // The line covers the middle half of a tab, shifted right by offset times the tab width,
        // and is 3 dp tall at the bottom; tab left 200, width 200 and offset 0.5 give a line from
        // 350 to 450.
        canvas.drawRect(left + tab.getWidth() / 4f, getHeight() - lineHeight, left + tab.getWidth() * 3 / 4f, getHeight(), linePaint);
    }
}
