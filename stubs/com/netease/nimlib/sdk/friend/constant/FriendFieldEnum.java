// Stand-in for the NetEase IM SDK (not served): FriendFieldEnum.
package com.netease.nimlib.sdk.friend.constant;

/** Friend fields. */
public enum FriendFieldEnum {
    ALIAS
}
