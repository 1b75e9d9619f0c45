// Stand-in for the NetEase IM SDK (not served): CustomNotificationConfig.
package com.netease.nimlib.sdk.msg.model;

/** Switches of a custom notification. */
public class CustomNotificationConfig {
    public boolean enablePush = true;
    public boolean enableUnreadCount = true;
}
