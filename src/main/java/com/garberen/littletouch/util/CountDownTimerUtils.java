/*
 * Counts down on one TextView, making it unclickable and relabelling it on each tick, then
 * restoring it when the timer finishes.
 */
package com.garberen.littletouch.util;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时中显示剩余秒数且不可点击，结束后恢复原文字。
 */
public class CountDownTimerUtils extends CountDownTimer {

    private final TextView button;
    private final CharSequence text;

    public CountDownTimerUtils(TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        // Taken at construction, so the restored label is whatever the view showed when the timer
        // was created.
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        // Integer division floors, so 59500 ms remaining shows 59.
        button.setText(millisUntilFinished / 1000 + "秒后重新获取");
    }

    @Override
    public void onFinish() {
        button.setText(text);
        button.setClickable(true);
    }
}
