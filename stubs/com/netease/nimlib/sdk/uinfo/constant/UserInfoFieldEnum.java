package com.netease.nimlib.sdk.uinfo.constant;

/** Stand-in for the NetEase IM SDK (not served): profile fields. */
public enum UserInfoFieldEnum {
    Name, AVATAR, BIRTHDAY, GENDER, MOBILE, EXTEND
}
