package com.netease.nimlib.sdk.msg.constant;

/** Stand-in for the NetEase IM SDK (not served): system message status. */
public enum SystemMessageStatus {
    init, passed, declined, ignored
}
