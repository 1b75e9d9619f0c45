package com.netease.nimlib.sdk.friend.constant;

/** Stand-in for the NetEase IM SDK (not served): friend fields. */
public enum FriendFieldEnum {
    ALIAS
}
