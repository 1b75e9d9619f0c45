/*
 * Row of six checkboxes numbered 1 to 6, where checked means the point is on, so a number starts
 * checked unless it appears in disabledPoints.
 */
package com.garberen.littletouch.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 六个触点的开关；传入与返回的都是关闭的触点号 "1".."6"，逗号分隔
 */
public class SettingDialogView extends LinearLayout {
    private final CheckBox[] points = new CheckBox[6];

    public SettingDialogView(Context context, AttributeSet attrs, String[] disabledPoints) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // A null array leaves all six on.
        List<String> disabled = disabledPoints == null ? new ArrayList<>() : Arrays.asList(disabledPoints);
        for (int i = 0; i < points.length; i++) {
            String number = String.valueOf(i + 1);
            points[i] = new CheckBox(context);
            points[i].setText(number);
            // Matched as exact strings, so "1" matches but " 1" does not.
            points[i].setChecked(!disabled.contains(number));
            addView(points[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public String getSelected() {
        List<String> off = new ArrayList<>();
        for (int i = 0; i < points.length; i++) {
            if (!points[i].isChecked()) {
                off.add(String.valueOf(i + 1));
            }
        }
        // E.g. boxes 2 and 5 unchecked give "2,5"; all checked gives an empty string.
        return TextUtils.join(",", off);
    }
}
