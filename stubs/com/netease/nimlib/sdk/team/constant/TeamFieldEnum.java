package com.netease.nimlib.sdk.team.constant;

/** Stand-in for the NetEase IM SDK (not served): team fields. */
public enum TeamFieldEnum {
    ICON
}
