// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout, not served): pulling the
// content down past the header height refreshes, pulling up at its end loads more.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private IHeaderView header;
    private RefreshListenerAdapter listener;
    private final int touchSlop, headerHeight;
    private float downY, fraction;
    private int dragging; // 1 pulling down, -1 pulling up
    private boolean refreshing, loading;

    public TwinklingRefreshLayout(Context context) { this(context, null); }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (80 * getResources().getDisplayMetrics().density);
    }

    public void setHeaderView(IHeaderView header) {
        if (this.header != null) removeView(this.header.getView());
        this.header = header;
        addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        header.getView().setTranslationY(-headerHeight);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) { this.listener = listener; }

    private View content() { return getChildAt(getChildCount() - 1); }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkDrag(ev.getY() - downY);
        }
        return dragging != 0;
    }

    private void checkDrag(float dy) {
        if (dragging != 0 || refreshing || loading) return;
        if (dy > touchSlop && !content().canScrollVertically(-1)) dragging = 1;
        else if (dy < -touchSlop && !content().canScrollVertically(1)) dragging = -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                checkDrag(dy);
                if (dragging == 1) {
                    fraction = Math.max(0, dy / 2) / headerHeight;
                    move(Math.min(dy / 2, headerHeight * 2f));
                    if (header != null) header.onPullingDown(fraction);
                    if (listener != null) listener.onPullingDown(this, fraction);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging == 1) {
                    if (listener != null) listener.onPullDownReleasing(this, fraction);
                    if (fraction >= 1) {
                        refreshing = true;
                        move(headerHeight);
                        if (header != null) header.startAnim();
                        if (listener != null) listener.onRefresh(this);
                    } else {
                        move(0);
                    }
                } else if (dragging == -1 && dy < -headerHeight / 2f) {
                    // Pulling up moves nothing and shows no footer. Lifting the finger after more
                    // than half a header height only flags loading and calls onLoadMore, whereas
                    // the library scrolls a bottom view into sight while it loads.
                    loading = true;
                    if (listener != null) listener.onLoadMore(this);
                }
                dragging = 0;
                return true;
        }
        return dragging != 0;
    }

    /**
     * Sets the content and header offsets at once, so a release or finishRefreshing snaps back;
     * the library's layout animates these moves.
     */
    private void move(float y) {
        content().setTranslationY(y);
        if (header != null) header.getView().setTranslationY(y - headerHeight);
    }

    public void finishRefreshing() {
        if (!refreshing) return;
        refreshing = false;
        move(0);
        if (header != null) header.reset();
        if (listener != null) listener.onFinishRefresh();
    }

    public void finishLoadmore() { loading = false; }
}
