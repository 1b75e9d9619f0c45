// Stand-in for the NetEase IM SDK (not served): StatusBarNotificationConfig.
package com.netease.nimlib.sdk;

import android.app.Activity;

/** Status-bar notification settings. */
public class StatusBarNotificationConfig {
    public Class<? extends Activity> notificationEntrance;
    public int notificationSmallIconId;
    public int ledARGB;
    public int ledOnMs;
    public int ledOffMs;
    public String notificationSound;
    public boolean notificationFolded = true;
    public boolean showBadge = true;
    public boolean vibrate = true;
    public boolean ring = true;
}
