package com.netease.nimlib.sdk.msg.constant;

/** Stand-in for the NetEase IM SDK (not served): message status. */
public enum MsgStatusEnum {
    sending, success, fail, read, unread
}
