package com.netease.nimlib.sdk.msg.constant;

/** Stand-in for the NetEase IM SDK (not served): system message types. */
public enum SystemMessageType {
    AddFriend
}
