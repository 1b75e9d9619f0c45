/*
 * Hides the soft keyboard when a touch starts outside the focused EditText. hideKeyboardOnTouch
 * acts only on ACTION_DOWN and returns early if the touch lands on any view in the filter list.
 * Otherwise it asks isOutsideEditText whether the focused view is an EditText that the touch
 * missed, and only then calls InputMethodManager.hideSoftInputFromWindow.
 */
package com.garberen.littletouch.util;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

public class DisplayUtils {

    /**
     * 点击空余的地方隐藏键盘
     * @param activity
     * @param event
     * @param filterViewList 用于过滤隐藏的view
     */
    public static final void hideKeyboardOnTouch(Activity activity, MotionEvent event, List<View> filterViewList) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (filterViewList != null && !filterViewList.isEmpty()) {
                int len = filterViewList.size();
                for (int i = 0; i < len; i++) {
                    View filterView = filterViewList.get(i);
                    if (isTouchInside(filterView, event)) {
                        return;
                    }
                }
            }
            View focusView = activity.getCurrentFocus();
            // isOutsideEditText returns false for a null focus, so focusView is non-null whenever
            // its window token is read below.
            if (isOutsideEditText(focusView, event)) {
                InputMethodManager imm = (InputMethodManager)
                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * 点击的位置是不是某个view
     * @param view
     * @param event
     * @return 是则返回true
     */
    public static final boolean isTouchInside(View view, MotionEvent event) {
        if (view != null && event != null) {
            int[] location = { 0, 0 };
            view.getLocationInWindow(location);

            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();

            // The comparisons are strict, so a touch exactly on an edge counts as outside. A null
            // view or event also gives false.
            if (event.getRawX() > left && event.getRawX() < right
                && event.getRawY() > top && event.getRawY() < bottom) {
                return true;
            }
        }
        return false;
    }

    /**
     * 点击的位置是不是EditText之外的区域
     * @param view
     * @param event
     * @return EditText之外返回true
     */
    public static final boolean isOutsideEditText(View view, MotionEvent event) {
        // A focused view that is not an EditText, or no focused view at all, gives false, so the
        // keyboard is left alone.
        if (view != null && (view instanceof EditText) && !isTouchInside(view, event)) {
            return true;
        }
        return false;
    }


}
