// Stand-in for the NetEase IM SDK (not served): GenderEnum.
package com.netease.nimlib.sdk.uinfo.constant;

/** Gender; the value is what updateUserInfo(GENDER) takes. */
public enum GenderEnum {
    UNKNOWN, MALE, FEMALE;

    public static GenderEnum typeOfValue(Integer value) {
        return value == null ? UNKNOWN : value == 1 ? MALE : value == 2 ? FEMALE : UNKNOWN;
    }
}
