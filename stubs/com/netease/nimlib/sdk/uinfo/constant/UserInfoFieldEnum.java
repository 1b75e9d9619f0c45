// Stand-in for the NetEase IM SDK (not served): UserInfoFieldEnum.
package com.netease.nimlib.sdk.uinfo.constant;

/** Profile fields. */
public enum UserInfoFieldEnum {
    Name, AVATAR, BIRTHDAY, GENDER, MOBILE, EXTEND
}
