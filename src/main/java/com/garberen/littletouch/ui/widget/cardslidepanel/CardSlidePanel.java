/*
 * Stack of three reusable card views over adapter data. The front card, at viewList index 0, shows
 * item isShowing, and the cards behind it show the following items at shrinking scale. A
 * horizontal drag that starts inside the adapter's draggable rect moves and tilts the front card;
 * releasing it beyond a quarter of the panel width flies the card out through vanishCard,
 * otherwise it springs back. When the fly-out ends, onCardGone reports the switch, moves the card
 * to the back of both viewList and the child order, advances isShowing and rebinds. boundItem
 * records which item each slot holds, so unchanged cards are not rebound.
 */
package com.garberen.littletouch.ui.widget.cardslidepanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 卡片堆：最上面一张可左右拖动，超过四分之一宽度松手即滑出（左 0 不喜欢，右 1 喜欢），
 * 滑出的卡片放回最底层并绑定后面的数据
 */
public class CardSlidePanel extends FrameLayout {
    /**
     * Number of card views recycled for all items, and so the number of items on screen at once.
     */
    private static final int VIEW_COUNT = 3;
    /** viewList.get(0) 是最上面的卡片 */
    private final List<View> viewList = new ArrayList<>();
    /**
     * Item bound to each viewList slot, compared by identity in onDataSetChanged; null forces a
     * rebind.
     */
    private final Object[] boundItem = new Object[VIEW_COUNT];
    private final int touchSlop;
    private CardAdapter adapter;
    private CardSwitchListener cardSwitchListener;
    /**
     * Adapter index of the front card; it only grows until the first item changes or setAdapter
     * runs again.
     */
    private int isShowing;
    /** 数据的第一条：变了说明数据被替换，从头显示 */
    private Object firstItem;
    private float downX, downY;
    /**
     * canDrag is decided on each down, dragging turns true once the slop is passed horizontally,
     * and animating blocks new drags and fly-outs while one runs.
     */
    private boolean canDrag, dragging, animating;

    public interface CardSwitchListener {
        /** command：1 喜欢（右滑），0 不喜欢（左滑） */
        void onCardSwitched(int index, int command, View view);

        void onCardVanished(int pastIndex, View pastView);

        /** rate：水平位移占宽度的比例，左负右正，回到原位为 0 */
        void onCardSliding(int pastIndex, View pastView, float rate);
    }

    public CardSlidePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setCardSwitchListener(CardSwitchListener cardSwitchListener) {
        this.cardSwitchListener = cardSwitchListener;
    }

    public CardAdapter getAdapter() {
        return adapter;
    }

    public List<View> getViewList() {
        return viewList;
    }

    public void setAdapter(CardAdapter adapter) {
        this.adapter = adapter;
        adapter.panel = this;
        removeAllViews();
        viewList.clear();
        for (int i = 0; i < VIEW_COUNT; i++) {
            View card = LayoutInflater.from(getContext()).inflate(adapter.getLayoutId(), this, false);
            viewList.add(card);
            // Each card is inserted at child index 0, so the first one inflated, viewList's front
            // card, ends up last in child order and is drawn on top.
            addView(card, 0);
        }
        isShowing = 0;
        Arrays.fill(boundItem, null);
        onDataSetChanged();
    }

    void onDataSetChanged() {
        Object first = adapter.getCount() == 0 ? null : adapter.getItem(0);
        // A null first item also resets, so an empty adapter always restarts from index 0;
        // identity, not equals, decides whether the data was replaced.
        if (first == null || first != firstItem) {
            firstItem = first;
            isShowing = 0;
            Arrays.fill(boundItem, null);
        }
        for (int i = 0; i < viewList.size(); i++) {
            View card = viewList.get(i);
            int index = isShowing + i;
            card.setTranslationX(0);
            card.setRotation(0);
            // Each slot behind the front shrinks by 5%, giving scales of 1, 0.95 and 0.9.
            card.setScaleX(1 - 0.05f * i);
            card.setScaleY(1 - 0.05f * i);
            if (index < adapter.getCount()) {
                card.setVisibility(VISIBLE);
                // 已显示同一条数据的卡片不重新绑定
                if (boundItem[i] != adapter.getItem(index)) {
                    adapter.bindView(card, index);
                    boundItem[i] = adapter.getItem(index);
                }
            } else {
                // Slots past the end of the data are hidden but stay in the stack for reuse.
                card.setVisibility(INVISIBLE);
                boundItem[i] = null;
            }
        }
    }

    public void vanishCard(int direction) {
        // Ignored while a fly-out runs or when no card is showing, so a second call cannot skip a
        // card.
        if (adapter == null || animating || isShowing >= adapter.getCount()) {
            return;
        }
        animating = true;
        View top = viewList.get(0);
        // Direction 0 flies left and any other value flies right, by 1.5 panel widths.
        top.animate().translationX((direction == 0 ? -1.5f : 1.5f) * getWidth()).setDuration(300)
                .withEndAction(() -> onCardGone(top, direction)).start();
    }

    private void onCardGone(View top, int direction) {
        // Captured before isShowing advances, so listeners get the card that just left.
        int index = isShowing;
        if (cardSwitchListener != null) {
            cardSwitchListener.onCardSwitched(index, direction, top);
            cardSwitchListener.onCardVanished(index, top);
        }
        // The gone card moves to the back of viewList and to child index 0, beneath the rest.
        // boundItem shifts the same way, and its last slot is cleared so that card rebinds to item
        // isShowing + 2.
        viewList.remove(0);
        viewList.add(top);
        System.arraycopy(boundItem, 1, boundItem, 0, VIEW_COUNT - 1);
        boundItem[VIEW_COUNT - 1] = null;
        removeView(top);
        addView(top, 0);
        isShowing++;
        animating = false;
        onDataSetChanged();
        if (cardSwitchListener != null) {
            // Reports a rate of 0 for the new front card.
            cardSwitchListener.onCardSliding(isShowing, viewList.get(0), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            dragging = false;
            // A drag can start only if a card is showing, nothing is animating and the down point
            // lies inside the front card's draggable rect.
            canDrag = adapter != null && !animating && isShowing < adapter.getCount()
                    && adapter.getItemRect(viewList.get(0)).contains((int) downX, (int) downY);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDragIfNeeded(ev);
        }
        // Children keep the events until a drag starts; from then on the panel takes them.
        return dragging;
    }

    private void startDragIfNeeded(MotionEvent ev) {
        float dx = ev.getX() - downX, dy = ev.getY() - downY;
        // Starts only for mostly horizontal travel beyond the slop: with slop 16, dx 20 and dy 10
        // drags, while dx 20 and dy 25 does not.
        if (canDrag && !dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            // Stops ancestors from taking the gesture once the drag has begun.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View top = viewList.isEmpty() ? null : viewList.get(0);
        float dx = ev.getX() - downX;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the down only when a drag could start, so the rest of the gesture reaches
                // this view.
                return canDrag;
            case MotionEvent.ACTION_MOVE:
                startDragIfNeeded(ev);
                if (dragging) {
                    top.setTranslationX(dx);
                    // Tilts 10 degrees per full panel width of travel; dx 270 in a 1080 panel
                    // gives 2.5 degrees and a rate of 0.25.
                    top.setRotation(dx / getWidth() * 10);
                    if (cardSwitchListener != null) {
                        cardSwitchListener.onCardSliding(isShowing, top, dx / getWidth());
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // In a 1080 panel, a release with |dx| above 270 flies out, to the left when
                    // dx is negative.
                    if (Math.abs(dx) > getWidth() / 4f) {
                        // Rotation is reset before flying out, because the fly-out animates
                        // translation only.
                        top.setRotation(0);
                        vanishCard(dx < 0 ? 0 : 1);
                    } else {
                        top.animate().translationX(0).rotation(0).setDuration(200).start();
                        if (cardSwitchListener != null) {
                            cardSwitchListener.onCardSliding(isShowing, top, 0);
                        }
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
