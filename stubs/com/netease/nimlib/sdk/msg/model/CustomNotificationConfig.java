package com.netease.nimlib.sdk.msg.model;

/** Stand-in for the NetEase IM SDK (not served): switches of a custom notification. */
public class CustomNotificationConfig {
    public boolean enablePush = true;
    public boolean enableUnreadCount = true;
}
