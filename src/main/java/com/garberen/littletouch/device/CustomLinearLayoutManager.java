/*
 * Sizes a list to its content when the RecyclerView's own size is not fixed in both directions.
 * When both specs are exact, it uses the LinearLayoutManager measurement. Otherwise onMeasure
 * fetches each item from the recycler and measures it through measureChild, with an unspecified
 * spec along the scroll axis. It adds up the item sizes until the available space is used.
 * childSizes is shared scratch: measureChild writes into it, and its last values stand in for any
 * item that is not measured.
 */
package com.garberen.littletouch.device;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.lang.reflect.Field;

public class CustomLinearLayoutManager extends LinearLayoutManager {
	private final RecyclerView recyclerView;
    /**
     * Width and height of the most recently measured item, including margins and decorations; both
     * zero means unset.
     */
    private final int[] childSizes = new int[2];
    private int defaultSize = 100;
    /**
     * Captured from the RecyclerView at construction; only OVER_SCROLL_IF_CONTENT_SCROLLS makes
     * onMeasure change the view's mode.
     */
    private int overScrollMode;
    private boolean skipMeasure;
    /**
     * Shared by all instances; once the reflective lookup fails, it stays off for the rest of the
     * process.
     */
    private static boolean reflectionEnabled = true;
    private static Field insetsDirtyField = null;
    private final Rect decorInsets = new Rect();
    private boolean verticalScrollEnabled;

    public CustomLinearLayoutManager(Context context) {
        super(context);
        this.verticalScrollEnabled = true;
        this.overScrollMode = View.OVER_SCROLL_ALWAYS;
        this.recyclerView = null;
    }

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        this.verticalScrollEnabled = true;
        this.overScrollMode = View.OVER_SCROLL_ALWAYS;
        this.recyclerView = null;
    }

    public CustomLinearLayoutManager(RecyclerView recyclerView) {
        super(recyclerView.getContext());
        this.verticalScrollEnabled = true;
        this.overScrollMode = View.OVER_SCROLL_ALWAYS;
        this.recyclerView = recyclerView;
        this.overScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }

    public CustomLinearLayoutManager(RecyclerView recyclerView, int orientation, boolean reverseLayout) {
        super(recyclerView.getContext(), orientation, reverseLayout);
        this.verticalScrollEnabled = true;
        this.overScrollMode = View.OVER_SCROLL_ALWAYS;
        this.recyclerView = recyclerView;
        this.overScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }

    /**
     * Passed for the scroll axis so each item reports its natural length instead of being limited
     * by the list.
     */
    public static int getUnspecifiedMeasureSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    private void skipItem(int index) {
    }

    /**
     * Seeds only when both entries are zero: for a vertical list 300 wide this gives {300, 100},
     * so an item that cannot be measured still counts as full width and defaultSize tall.
     */
    private void initChildSizes(int width, int height, boolean vertical) {
        if (this.childSizes[0] == 0 && this.childSizes[1] == 0) {
            if (vertical) {
                this.childSizes[0] = width;
                this.childSizes[1] = this.defaultSize;
            } else {
                this.childSizes[0] = this.defaultSize;
                this.childSizes[1] = height;
            }
        }

    }

    // Forces the RecyclerView to recompute the item decoration insets of the child
    private static void markInsetsDirty(RecyclerView.LayoutParams lp) {
        if (reflectionEnabled) {
            try {
                if (insetsDirtyField == null) {
                    insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                    insetsDirtyField.setAccessible(true);
                }

                insetsDirtyField.set(lp, true);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // A missing or inaccessible field turns the workaround off for every instance, and
                // measuring goes on with the insets RecyclerView already holds.
                disableInsetsFix();
            }
        }

    }

    /**
     * Writes the item's width and height, each including margins and decoration insets, into
     * result; if the position cannot be fetched, result keeps its earlier values.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] result) {
        View child;
        try {
            child = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            return;
        }

        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams)child.getLayoutParams();
        // Padding, margins and decoration insets are the space the item cannot use;
        // getChildMeasureSpec subtracts them from the parent spec.
        int widthUsed = this.getPaddingLeft() + this.getPaddingRight();
        int heightUsed = this.getPaddingTop() + this.getPaddingBottom();
        widthUsed += p.leftMargin + p.rightMargin;
        heightUsed += p.topMargin + p.bottomMargin;
        // Marking dirty before calculateItemDecorationsForChild makes it recompute the insets
        // rather than reuse cached ones.
        markInsetsDirty(p);
        this.calculateItemDecorationsForChild(child, this.decorInsets);
        widthUsed += this.getRightDecorationWidth(child) + this.getLeftDecorationWidth(child);
        heightUsed += this.getTopDecorationHeight(child) + this.getBottomDecorationHeight(child);
        int childWidthSpec = getChildMeasureSpec(widthSpec, widthUsed, p.width, this.canScrollHorizontally());
        int childHeightSpec = getChildMeasureSpec(heightSpec, heightUsed, p.height, this.canScrollVertically());
        child.measure(childWidthSpec, childHeightSpec);
        result[0] = this.getDecoratedMeasuredWidth(child) + p.leftMargin + p.rightMargin;
        result[1] = this.getDecoratedMeasuredHeight(child) + p.bottomMargin + p.topMargin;
        markInsetsDirty(p);
        recycler.recycleView(child);
    }

    private static void disableInsetsFix() {
        reflectionEnabled = false;
    }

    public void setScrollEnabled(boolean enabled) {
        this.verticalScrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        // setScrollEnabled(false) blocks vertical scrolling even in vertical orientation, and
        // measureChild passes this flag when building the item's height spec.
        return this.verticalScrollEnabled && super.canScrollVertically();
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int modeWidth = View.MeasureSpec.getMode(widthSpec);
        int modeHeight = View.MeasureSpec.getMode(heightSpec);
        int maxWidth = View.MeasureSpec.getSize(widthSpec);
        int maxHeight = View.MeasureSpec.getSize(heightSpec);
        boolean handleWidth = modeWidth != View.MeasureSpec.UNSPECIFIED;
        boolean handleHeight = modeHeight != View.MeasureSpec.UNSPECIFIED;
        boolean widthExact = modeWidth == View.MeasureSpec.EXACTLY;
        boolean heightExact = modeHeight == View.MeasureSpec.EXACTLY;
        int unspecified = getUnspecifiedMeasureSpec();
        boolean vertical;
        // With both sizes fixed, the content cannot change the result, so overscroll is left
        // untouched too.
        if (widthExact && heightExact) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        } else {
            vertical = this.getOrientation() == RecyclerView.VERTICAL;
            this.initChildSizes(maxWidth, maxHeight, vertical);
            int heightUsed = 0;
            int widthUsed = 0;
            recycler.clear();
            // Positions at or beyond the state's count are not fetched; each adds the last size
            // left in childSizes.
            int stateItemCount = state.getItemCount();
            int itemCount = this.getItemCount();

            for (int i = 0; i < itemCount; ++i) {
                if (vertical) {
                    if (!this.skipMeasure) {
                        if (i < stateItemCount) {
                            this.measureChild(recycler, i, maxWidth, unspecified, this.childSizes);
                        } else {
                            this.skipItem(i);
                        }
                    }

                    // Heights add up while the width comes from the first item only. Under AT_MOST
                    // or EXACTLY the loop stops at the first item that reaches the limit: items
                    // 120 tall against 500 stop after the fifth, at 600.
                    heightUsed += this.childSizes[1];
                    if (i == 0) {
                        widthUsed = this.childSizes[0];
                    }

                    if (handleHeight && heightUsed >= maxHeight) {
                        break;
                    }
                } else {
                    if (!this.skipMeasure) {
                        if (i < stateItemCount) {
                            this.measureChild(recycler, i, unspecified, maxHeight, this.childSizes);
                        } else {
                            this.skipItem(i);
                        }
                    }

                    widthUsed += this.childSizes[0];
                    if (i == 0) {
                        heightUsed = this.childSizes[1];
                    }

                    if (handleWidth && widthUsed >= maxWidth) {
                        break;
                    }
                }
            }

            // An exact side takes the given size; otherwise padding is added and, when bounded,
            // clamped, so 600 plus 20 padding becomes 500.
            if (widthExact) {
                widthUsed = maxWidth;
            } else {
                widthUsed += this.getPaddingLeft() + this.getPaddingRight();
                if (handleWidth) {
                    widthUsed = Math.min(widthUsed, maxWidth);
                }
            }

            if (heightExact) {
                heightUsed = maxHeight;
            } else {
                heightUsed += this.getPaddingTop() + this.getPaddingBottom();
                if (handleHeight) {
                    heightUsed = Math.min(heightUsed, maxHeight);
                }
            }

            this.setMeasuredDimension(widthUsed, heightUsed);
            // Overscroll turns off when items did not fill the bounded axis or the axis was
            // unspecified. Three 120-tall items give 360 < 500, so NEVER; the clamped 500 counts
            // as filled, so ALWAYS.
            if (this.recyclerView != null && this.overScrollMode == View.OVER_SCROLL_IF_CONTENT_SCROLLS) {
                boolean notFilled = vertical && (!handleHeight || heightUsed < maxHeight) || !vertical && (!handleWidth || widthUsed < maxWidth);
                ViewCompat.setOverScrollMode(this.recyclerView, notFilled ? View.OVER_SCROLL_NEVER : View.OVER_SCROLL_ALWAYS);
            }
        }

    }

    @Override
    public void setOrientation(int orientation) {
        // LinearLayoutManager's constructors call this method before this class's field
        // initializers run, so childSizes can be null here. Changing the axis zeros the sizes so
        // initChildSizes seeds them again.
        if (this.childSizes != null && this.getOrientation() != orientation) {
            this.childSizes[0] = 0;
            this.childSizes[1] = 0;
        }

        super.setOrientation(orientation);
    }
}
