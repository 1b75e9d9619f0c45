/*
 * Letter index bar on top of QuickIndexBar: a selected letter is shown in an optional overlay
 * TextView and passed to an optional listener, and release hides the overlay. Both can be set at
 * any time, since the callbacks read the fields on every event.
 */
package com.garberen.littletouch.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * A-Z 索引条（即 QuickIndexBar），触摸时在给定的 TextView 中显示当前字母
 */
public class SideBar extends QuickIndexBar {
    private TextView textView;
    private OnTouchingLetterChangedListener listener;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String letter);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Takes the parent's letter-update listener slot, so replacing it from outside would stop
        // both the overlay and the listener.
        setOnLetterUpdateListener(new OnLetterUpdateListener() {
            @Override
            public void onLetterSelected(String letter) {
                if (textView != null) {
                    textView.setText(letter);
                    textView.setVisibility(View.VISIBLE);
                }
                if (listener != null) {
                    listener.onTouchingLetterChanged(letter);
                }
            }

            @Override
            public void onTouchReleased() {
                if (textView != null) {
                    // INVISIBLE rather than GONE keeps the overlay's space in its layout.
                    textView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }
}
