/*
 * Horizontal two-thumb range picker over minBound..maxBound, keeping minValue <= maxValue. toX and
 * toValue map between values and pixels on a track inset one thumb radius from each end, and
 * toValue rounds to whole numbers. Touch down picks the nearer thumb and moves drag it, reporting
 * every change to the listener; setValue changes values without calling the listener.
 */
package com.garberen.littletouch.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garberen.littletouch.R;

/**
 * 双滑块区间选择（整数步长），范围由 XML 的 rsb_min/rsb_max 给出
 */
public class RangeSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float minBound, maxBound, thumbRadius;
    private float minValue, maxValue;
    private boolean draggingMin;
    private OnRangeChangedListener listener;

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float min, float max);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        minBound = a.getFloat(R.styleable.RangeSeekBar_rsb_min, 0);
        // Bounds default to 0 and 100 when the attributes are missing.
        maxBound = a.getFloat(R.styleable.RangeSeekBar_rsb_max, 100);
        a.recycle();
        // The full range starts selected.
        minValue = minBound;
        maxValue = maxBound;
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setValue(float min, float max) {
        // Arguments may come in either order: with bounds 0..100, setValue(80, 20) gives 20..80
        // and setValue(-5, 120) gives 0..100.
        minValue = Math.max(minBound, Math.min(min, max));
        maxValue = Math.min(maxBound, Math.max(min, max));
        invalidate();
    }

    private float toX(float value) {
        // E.g. width 220, radius 10, bounds 0..100: value 50 maps to 10 + 0.5 * 200 = 110.
        return thumbRadius + (value - minBound) / (maxBound - minBound) * (getWidth() - 2 * thumbRadius);
    }

    private float toValue(float x) {
        float ratio = (x - thumbRadius) / (getWidth() - 2 * thumbRadius);
        // The ratio is clamped to 0..1 so touches past the ends give the bounds; e.g. x 113 in
        // that view gives 0.515, then 51.5, rounded to 52.
        return Math.round(minBound + Math.max(0, Math.min(1, ratio)) * (maxBound - minBound));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width takes the given size; the wanted height is three thumb radii so the circles fit.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize((int) (thumbRadius * 3), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getHeight() / 2f;
        // The track is a third of the thumb radius thick.
        paint.setStrokeWidth(thumbRadius / 3);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(thumbRadius, cy, getWidth() - thumbRadius, cy, paint);
        paint.setColor(Color.RED);
        canvas.drawLine(toX(minValue), cy, toX(maxValue), cy, paint);
        canvas.drawCircle(toX(minValue), cy, thumbRadius, paint);
        canvas.drawCircle(toX(maxValue), cy, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = toValue(event.getX());
        switch (event.getAction()) {
            // A touch exactly midway goes to max, any touch left of the min thumb goes to min, and
            // when the thumbs coincide a touch at or left of them drags min and one right of them
            // drags max, so they can separate either way.
            case MotionEvent.ACTION_DOWN:
                // 按下时选离得近的滑块
                draggingMin = Math.abs(value - minValue) < Math.abs(value - maxValue)
                        || (value < minValue) || (minValue == maxValue && value <= minValue);
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            // Down falls through into move on purpose, so a tap moves the chosen thumb at once.
            case MotionEvent.ACTION_MOVE:
                if (draggingMin) {
                    // Clamping against the other thumb lets the thumbs meet but never cross.
                    minValue = Math.min(value, maxValue);
                } else {
                    maxValue = Math.max(value, minValue);
                }
                invalidate();
                if (listener != null) {
                    listener.onRangeChanged(this, minValue, maxValue);
                }
                return true;
            default:
                // Up and cancel go to the base view.
                return super.onTouchEvent(event);
        }
    }
}
