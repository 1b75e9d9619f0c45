/*
 * Hides the soft keyboard when a touch starts outside the focused view of the hosting Activity.
 * Only ACTION_DOWN is checked, and every event still goes through FrameLayout's normal dispatch,
 * so children get touches as usual; a context that is not an Activity skips the check.
 */
package com.garberen.littletouch.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

public class AutoHideIME extends FrameLayout {

	public AutoHideIME(Context context) {
		super(context);
	}

	public AutoHideIME(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoHideIME(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
	        Context ctx = getContext();
	        if ((ctx == null) || !(ctx instanceof Activity)) {
	            return super.dispatchTouchEvent(event);
	        } 

	        // Hide the soft keyboard when touching outside the focused view
	        View edit = ((Activity) ctx).getCurrentFocus();
	        Rect rect = new Rect();
	
	        if (edit != null) {
	            edit.getHitRect(rect);
	        }
	        // getHitRect gives the focused view's bounds in its parent's coordinates, while the
	        // event position is relative to this layout, so the two line up when the focused view
	        // is a direct child.
	        if (edit != null && !rect.contains((int) event.getX(), (int) event.getY())) {
	            InputMethodManager imm = (InputMethodManager) edit.getContext()
	                    .getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.hideSoftInputFromWindow(edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	        }
        }
        return super.dispatchTouchEvent(event);
	}
}
