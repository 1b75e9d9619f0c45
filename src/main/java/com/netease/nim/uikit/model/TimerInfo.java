/*
 * Pairs a started CountDownTimer with its message uuid so that TimerService can find and cancel
 * it.
 */
package com.netease.nim.uikit.model;

import android.os.CountDownTimer;

public class TimerInfo {
    public CountDownTimer timer;
    public String msgId;

    public TimerInfo(CountDownTimer timer, String msgId) {
        this.timer = timer;
        this.msgId = msgId;
    }
}
