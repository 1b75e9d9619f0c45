/*
 * Keeps NIM notification settings. A cached StatusBarNotificationConfig has its vibrate and ring
 * flags saved in SharedPreferences, and three separate toggles are read from and written to the
 * same file directly. getStatusConfig creates the config lazily through setStatusConfig. On its
 * first call setStatusConfig lays the saved flags over the config, and on every call it writes the
 * current flags back.
 */
package com.garberen.littletouch.ui.im;

import android.content.Context;
import android.content.SharedPreferences;

import com.garberen.littletouch.application.MainApplication;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 云信消息提醒设置（震动、响铃、通知开关、消息过滤），保存在 SharedPreferences
 */
public class UserPreferences {
    private static final String KEY_VIBRATE = "status_config_vibrate";
    private static final String KEY_RING = "status_config_ring";
    private static final String KEY_RING_TOGGLE = "ring_toggle";
    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private static final String KEY_MSG_IGNORE = "msg_ignore";

    /**
     * Process-wide cache, null until the first get or set.
     */
    private static StatusBarNotificationConfig statusConfig;

    private static SharedPreferences prefs() {
        return MainApplication.getContext().getSharedPreferences("nim_user_preferences", Context.MODE_PRIVATE);
    }

    public static StatusBarNotificationConfig getStatusConfig() {
        if (statusConfig == null) {
            setStatusConfig(new StatusBarNotificationConfig());
        }
        return statusConfig;
    }

    /**
     * 首次设置（启动时）先载入用户保存的震动、响铃选择，之后每次保存
     */
    public static void setStatusConfig(StatusBarNotificationConfig config) {
        SharedPreferences prefs = prefs();
        // Saved values replace the passed ones only on the first call and only if flags were saved
        // before. Later calls overwrite storage with whatever is passed. For example, with
        // vibrate=false saved, a first call passing vibrate=true ends with false.
        if (statusConfig == null && prefs.contains(KEY_VIBRATE)) {
            config.vibrate = prefs.getBoolean(KEY_VIBRATE, config.vibrate);
            config.ring = prefs.getBoolean(KEY_RING, config.ring);
        }
        statusConfig = config;
        // apply writes in the background, and the cache was set on the line above, so readers get
        // the new config at once.
        prefs.edit().putBoolean(KEY_VIBRATE, config.vibrate).putBoolean(KEY_RING, config.ring).apply();
    }

    public static boolean getRingToggle() {
        // Defaults are ring toggle on, notification toggle on and message ignore off.
        return prefs().getBoolean(KEY_RING_TOGGLE, true);
    }

    public static void setRingToggle(boolean on) {
        prefs().edit().putBoolean(KEY_RING_TOGGLE, on).apply();
    }

    public static boolean getNotificationToggle() {
        return prefs().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    public static void setNotificationToggle(boolean on) {
        prefs().edit().putBoolean(KEY_NOTIFICATION_TOGGLE, on).apply();
    }

    public static boolean getMsgIgnore() {
        return prefs().getBoolean(KEY_MSG_IGNORE, false);
    }

    public static void setMsgIgnore(boolean on) {
        prefs().edit().putBoolean(KEY_MSG_IGNORE, on).apply();
    }
}
