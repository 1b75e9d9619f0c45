/*
 * Bottom dialog with five NumberPicker wheels for year, month, day, hour and minute, limited to a
 * start and an end date. Any wheel change rebuilds the selected Calendar from all the wheel
 * values. refreshWheels then clamps that Calendar to the range and resets every wheel's bounds and
 * value from it. show parses the initial time and runs the same refresh, and the OK button passes
 * the selection, formatted as yyyy-MM-dd HH:mm, to the handler and dismisses.
 */
package com.garberen.littletouch.ui.widget.datapicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期（可选时分）滚轮选择对话框，范围 [startDate, endDate]，格式 "yyyy-MM-dd HH:mm"；
 * 点"确定"回调 ResultHandler
 */
public class CustomDatePicker {
    /**
     * Shared static SimpleDateFormat, which is not thread-safe, so every call must stay on one
     * thread.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
    private final Dialog dialog;
    /**
     * selected holds the chosen time, and the wheels are only ever redrawn from it.
     */
    private final Calendar start = Calendar.getInstance(), end = Calendar.getInstance(), selected = Calendar.getInstance();
    private final NumberPicker year, month, day, hour, minute;
    /**
     * Reapplied in setRange after every range change.
     */
    private boolean loop = true;

    public interface ResultHandler {
        void handle(String time);
    }

    public CustomDatePicker(Context context, ResultHandler handler, String startDate, String endDate, int styleRes) {
        // A value of 10 characters or fewer is read as a date at midnight, and a longer one must
        // include the time.
        start.setTime(parse(startDate));
        end.setTime(parse(endDate));
        dialog = new Dialog(context, styleRes);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        year = addWheel(wheels, context);
        month = addWheel(wheels, context);
        day = addWheel(wheels, context);
        hour = addWheel(wheels, context);
        minute = addWheel(wheels, context);
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            handler.handle(FORMAT.format(selected.getTime()));
            dialog.dismiss();
        });
        root.addView(wheels);
        root.addView(ok);
        dialog.setContentView(root);
        // The dialog window is anchored to the bottom of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    private NumberPicker addWheel(LinearLayout wheels, Context context) {
        NumberPicker picker = new NumberPicker(context);
        // Every wheel shares this listener, so any change rebuilds the whole selection.
        picker.setOnValueChangedListener((p, oldVal, newVal) -> onWheelChanged());
        wheels.addView(picker);
        return picker;
    }

    private static java.util.Date parse(String time) {
        try {
            // Length decides the format: a 10-character value parses as yyyy-MM-dd, and anything
            // longer must match yyyy-MM-dd HH:mm. A parse failure becomes an
            // IllegalArgumentException carrying the input.
            return time.length() > 10 ? FORMAT.parse(time) : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(time);
        } catch (ParseException e) {
            throw new IllegalArgumentException(time, e);
        }
    }

    private void onWheelChanged() {
        // The day is first set to 1 so getActualMaximum reflects the new year and month before the
        // real day is applied.
        selected.set(year.getValue(), month.getValue() - 1, 1, hour.getValue(), minute.getValue());
        // Clamps the wheel's day to that month's length, so day 31 with February chosen becomes 28
        // or 29.
        selected.set(Calendar.DAY_OF_MONTH, Math.min(day.getValue(), selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        refreshWheels();
    }

    /** 把选中时间限制在范围内，并按所在年/月更新各滚轮的取值范围 */
    private void refreshWheels() {
        // Clamping comes first so the wheel bounds below are computed for a date inside the range.
        if (selected.before(start)) selected.setTime(start.getTime());
        if (selected.after(end)) selected.setTime(end.getTime());
        int y = selected.get(Calendar.YEAR), m = selected.get(Calendar.MONTH);
        boolean startYear = y == start.get(Calendar.YEAR), endYear = y == end.get(Calendar.YEAR);
        // A month counts as a boundary month only inside its boundary year, so the day range is
        // narrowed only there.
        boolean startMonth = startYear && m == start.get(Calendar.MONTH), endMonth = endYear && m == end.get(Calendar.MONTH);
        setRange(year, start.get(Calendar.YEAR), end.get(Calendar.YEAR), y);
        // Calendar months are 0-based and the wheel is 1-based, hence the +1.
        setRange(month, startYear ? start.get(Calendar.MONTH) + 1 : 1, endYear ? end.get(Calendar.MONTH) + 1 : 12, m + 1);
        // Day bounds run from the start day in the start month and up to the end day in the end
        // month, otherwise from 1 to the month's length.
        setRange(day, startMonth ? start.get(Calendar.DAY_OF_MONTH) : 1,
                endMonth ? end.get(Calendar.DAY_OF_MONTH) : selected.getActualMaximum(Calendar.DAY_OF_MONTH), selected.get(Calendar.DAY_OF_MONTH));
        setRange(hour, 0, 23, selected.get(Calendar.HOUR_OF_DAY));
        setRange(minute, 0, 59, selected.get(Calendar.MINUTE));
    }

    private void setRange(NumberPicker picker, int min, int max, int value) {
        // Orders the calls so the minimum is never set above the current maximum: it is first
        // lowered to at most the old maximum, then the new maximum is set, then the real minimum.
        picker.setMinValue(Math.min(min, picker.getMaxValue()));
        picker.setMaxValue(max);
        picker.setMinValue(min);
        // The value is set after the bounds so it is checked against the new range, not the old
        // one.
        picker.setValue(value);
        picker.setWrapSelectorWheel(loop);
    }

    public void setCanShowAnimation(boolean show) {
        // An animation of 0 turns the window animation off.
        dialog.getWindow().setWindowAnimations(show ? android.R.style.Animation_InputMethod : 0);
    }

    /** 是否显示时、分 */
    public void setCanShowPreciseTime(boolean show) {
        // Hidden wheels still feed selected, so hour and minute keep the values set by show.
        hour.setVisibility(show ? NumberPicker.VISIBLE : NumberPicker.GONE);
        minute.setVisibility(show ? NumberPicker.VISIBLE : NumberPicker.GONE);
    }

    /** 滚轮是否循环滚动 */
    public void setIsLoop(boolean loop) {
        this.loop = loop;
        for (NumberPicker picker : new NumberPicker[]{year, month, day, hour, minute}) {
            picker.setWrapSelectorWheel(loop);
        }
    }

    /** 打开对话框并定位到 time（"yyyy-MM-dd" 或 "yyyy-MM-dd HH:mm"） */
    public void show(String time) {
        // A date-only value gives midnight, and the time is clamped to the range before it is
        // displayed.
        selected.setTime(parse(time));
        refreshWheels();
        dialog.show();
    }
}
