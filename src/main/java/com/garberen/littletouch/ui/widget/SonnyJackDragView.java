/*
 * Adds a floating view to the activity's content frame at the right edge, vertically centred, and
 * moves it with touches on the Builder's view. On down, the touch listener records the raw touch
 * point and the float view's translation. Once travel passes the system touch slop, each move
 * shifts the float view by the finger offset. On up, a gesture that never became a drag is
 * forwarded as a click; a drag may instead snap the float view to the nearer left or right edge.
 * Builder's activity and view are read once in attach, and needNearEdge is read at each release.
 */
package com.garberen.littletouch.ui.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 悬浮按钮：attach 把浮层加到 Activity 内容区右侧，拖动 Builder 的 view 即移动浮层；
 * 没有拖动的点击交给 view 或其最近的有点击监听的父布局
 */
public class SonnyJackDragView {

    public static class Builder {
        Activity activity;
        View view;
        boolean needNearEdge;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /** 松手后是否贴到最近的左右边缘 */
        public Builder setNeedNearEdge(boolean needNearEdge) {
            this.needNearEdge = needNearEdge;
            return this;
        }
    }

    public static void attach(Builder builder, View floatView) {
        ViewGroup content = (ViewGroup) builder.activity.findViewById(android.R.id.content);
        content.addView(floatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
        // The slop is read once, in scaled pixels; any movement within it still counts as a tap.
        int touchSlop = ViewConfiguration.get(builder.activity).getScaledTouchSlop();
        builder.view.setOnTouchListener(new View.OnTouchListener() {
            // Raw screen coordinates are used so the offset is not disturbed if the touched view
            // moves along with the float view.
            private float downX, downY, startX, startY;
            private boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        startX = floatView.getTranslationX();
                        startY = floatView.getTranslationY();
                        dragging = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
                        // Once the slop is passed, dragging stays true for the rest of the
                        // gesture, so moving back near the start still drags. With slop 8, dx 6
                        // and dy 6 give a hypot of about 8.49, which starts the drag.
                        dragging = dragging || Math.hypot(dx, dy) > touchSlop;
                        if (dragging) {
                            floatView.setTranslationX(startX + dx);
                            floatView.setTranslationY(startY + dy);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (!dragging) {
                            // A tap goes to v if it has a click listener, otherwise to its nearest
                            // ancestor that has one.
                            clickTarget(v).performClick();
                        } else if (builder.needNearEdge) {
                            // Compares the float view's current centre (layout left plus
                            // translation plus half its width) with the content's centre. With
                            // content 1080 wide, left 900, width 180 and translation -500, the
                            // centre is 490, which is below 540, so it snaps left.
                            boolean toLeft = floatView.getLeft() + floatView.getTranslationX() + floatView.getWidth() / 2f < content.getWidth() / 2f;
                            // Translation -left puts the left edge at x 0, and content width minus
                            // right puts the right edge flush with the content's right edge; the
                            // vertical translation is kept.
                            floatView.setTranslationX(toLeft ? -floatView.getLeft() : content.getWidth() - floatView.getRight());
                        }
                        return true;
                    default:
                        return true;
                }
            }
        });
    }

    /**
     * Walks up the parents until one has a click listener or the parent is no longer a View; if
     * none has a listener, it falls back to the original view.
     */
    private static View clickTarget(View view) {
        View target = view;
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        return target.hasOnClickListeners() ? target : view;
    }
}
