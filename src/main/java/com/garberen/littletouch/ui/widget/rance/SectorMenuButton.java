/*
 * Draws item 0 of a copied button list as a round main button. toggle adds a full-screen overlay
 * to the hosting Activity's content view, or removes it. The overlay draws items 1..n around the
 * main button and hit-tests taps against them. A non-null fanOverlay is the expanded state, shared
 * by toggle, expand, collapse and the overlay's touch handler. The listener hears onExpand,
 * onCollapse and onButtonClicked with the tapped index; the click callback fires only after the
 * overlay has been removed.
 */
package com.garberen.littletouch.ui.widget.rance;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 扇形菜单按钮：第 0 项是主按钮，toggle 展开时在主按钮上方画出其余子按钮（浮层），
 * 点子按钮回调 onButtonClicked(1..n) 并收起，点别处收起
 */
public class SectorMenuButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index 0 is the main button. Indexes 1 and up are fan items, drawn only while expanded.
     */
    private final List<ButtonData> buttonDatas = new ArrayList<>();
    private ButtonEventListener buttonEventListener;
    private View fanOverlay;

    public SectorMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 复制列表和其中每一项，调用方可继续复用自己的列表 */
    public void setButtonDatas(List<ButtonData> datas) {
        buttonDatas.clear();
        try {
            for (ButtonData data : datas) {
                // The list was cleared first, so if any clone fails it keeps only the items copied
                // before that one.
                buttonDatas.add((ButtonData) data.clone());
            }
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        invalidate();
    }

    public List<ButtonData> getButtonDatas() {
        // Returns the internal list itself, so changes made through it show on the next draw.
        return buttonDatas;
    }

    public void setButtonEventListener(ButtonEventListener listener) {
        this.buttonEventListener = listener;
    }

    public void toggle() {
        if (fanOverlay != null) {
            collapse();
        } else {
            expand();
        }
    }

    private void expand() {
        // The cast requires an Activity context. The overlay covers the whole content area, so it
        // gets every tap while expanded.
        ViewGroup content = (ViewGroup) ((Activity) getContext()).findViewById(android.R.id.content);
        fanOverlay = new FanOverlay(getContext());
        content.addView(fanOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (buttonEventListener != null) buttonEventListener.onExpand();
        invalidate();
    }

    private void collapse() {
        ((ViewGroup) fanOverlay.getParent()).removeView(fanOverlay);
        fanOverlay = null;
        if (buttonEventListener != null) buttonEventListener.onCollapse();
        invalidate();
    }

    private void drawButton(Canvas canvas, ButtonData data, float cx, float cy, float radius) {
        paint.setColor(data.getColor2());
        // setColor above resets alpha from the stored color, so the half alpha for a disabled
        // button affects only this draw.
        if (!isEnabled()) paint.setAlpha(128);
        canvas.drawCircle(cx, cy, radius, paint);
        Drawable icon = data.getIcon();
        if (icon != null) {
            icon.setBounds((int) (cx - radius), (int) (cy - radius), (int) (cx + radius), (int) (cy + radius));
            icon.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!buttonDatas.isEmpty()) {
            drawButton(canvas, buttonDatas.get(0), getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f);
        }
    }

    /** 展开时盖在 Activity 内容上的浮层，子按钮按 225°..315° 排在主按钮上方 */
    private class FanOverlay extends View {
        private final int[] origin = new int[2];
        private final int[] self = new int[2];

        FanOverlay(Context context) {
            super(context);
        }

        private float[] center(int index) {
            SectorMenuButton.this.getLocationInWindow(origin);
            getLocationInWindow(self);
            float size = Math.min(SectorMenuButton.this.getWidth(), SectorMenuButton.this.getHeight());
            AngleCalculator calculator = new AngleCalculator(225, 315, buttonDatas.size() - 1);
            // Example: a 60 px main button places each fan item 90 px from its center, drawn with
            // radius 30.
            int distance = (int) (size * 1.5f);
            // Subtracting the overlay's window position from the button's turns the button center
            // into overlay coordinates; the angle offsets are then added. Since this is recomputed
            // on each call, items follow the button if it moves.
            return new float[]{origin[0] - self[0] + SectorMenuButton.this.getWidth() / 2f + calculator.getOffsetX(distance, index),
                    origin[1] - self[1] + SectorMenuButton.this.getHeight() / 2f + calculator.getOffsetY(distance, index), size / 2f};
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (int i = 1; i < buttonDatas.size(); i++) {
                float[] c = center(i);
                drawButton(canvas, buttonDatas.get(i), c[0], c[1], c[2]);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // 0 means no fan item was hit. Where circles overlap, the highest index that
                // contains the point wins.
                int clicked = 0;
                for (int i = 1; i < buttonDatas.size(); i++) {
                    float[] c = center(i);
                    if (Math.hypot(event.getX() - c[0], event.getY() - c[1]) <= c[2]) {
                        clicked = i;
                    }
                }
                // Every release collapses, even one that misses all items. collapse runs before
                // the click callback, so the listener sees the menu already closed.
                collapse();
                if (clicked > 0 && buttonEventListener != null) {
                    buttonEventListener.onButtonClicked(clicked);
                }
            }
            // Consuming every event stops touches from reaching views under the overlay.
            return true;
        }
    }
}
