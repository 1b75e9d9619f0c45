// Stand-in for the NetEase IM SDK (not served): TeamFieldEnum.
package com.netease.nimlib.sdk.team.constant;

/** Team fields. */
public enum TeamFieldEnum {
    ICON
}
