/*
 * ListView whose header row is a text view hidden by a negative top padding equal to its measured
 * height. When a touch starts while the first row is visible, dragging down reveals the header by
 * half the finger distance. Releasing beyond the header height sets refreshing, shows the whole
 * header and calls the listener; otherwise the header hides again. While refreshing, pulls are
 * ignored until resetHeader hides the header.
 */
package com.garberen.littletouch.ui.widget.deviceview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新列表：第 0 行是下拉头，拉过头部高度松手即刷新，刷新完调用 resetHeader() 收起。
 */
public class PullRefreshListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private final TextView header;
    private final int headerHeight;
    private OnRefreshListener onRefreshListener;
    /**
     * Y of the down point, or -1 when the gesture did not start at the top and must not pull.
     */
    private float downY = -1;
    private boolean refreshing;

    public PullRefreshListView(Context context) {
        this(context, null);
    }

    public PullRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        header.setPadding(0, pad, 0, pad);
        header.setText("下拉刷新");
        // Measured once without constraints, before layout, to get the header height used as the
        // pull threshold.
        header.measure(0, 0);
        headerHeight = header.getMeasuredHeight();
        setHeaderTop(-headerHeight);
        // Added as a non-selectable header with no data object.
        addHeaderView(header, null, false);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    /** 刷新结束，收起下拉头 */
    public void resetHeader() {
        refreshing = false;
        header.setText("下拉刷新");
        setHeaderTop(-headerHeight);
    }

    private void setHeaderTop(int top) {
        // Only the top padding changes; a negative value hides part or all of the header above the
        // list.
        header.setPadding(0, top, 0, header.getPaddingBottom());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (downY >= 0 && !refreshing) {
                    // Halved so the header trails the finger, so a 300 px drag reveals 150 px; a
                    // pull at or above the start point leaves the header unchanged.
                    int pulled = (int) (ev.getY() - downY) / 2;
                    if (pulled > 0) {
                        setHeaderTop(pulled - headerHeight);
                        header.setText(pulled > headerHeight ? "松开刷新" : "下拉刷新");
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (downY >= 0 && !refreshing) {
                    // Uses the same halved distance, so with a 120 px header the finger must
                    // travel more than 240 px.
                    if ((ev.getY() - downY) / 2 > headerHeight) {
                        refreshing = true;
                        header.setText("正在刷新…");
                        setHeaderTop(0);
                        if (onRefreshListener != null) {
                            onRefreshListener.onRefresh();
                        }
                    } else {
                        setHeaderTop(-headerHeight);
                    }
                }
                // Cleared after every gesture, so a later move without a new down pulls nothing.
                downY = -1;
                break;
        }
        // Events always reach ListView as well, so the list still scrolls during a pull.
        return super.onTouchEvent(ev);
    }
}
