// Stand-in for the NetEase IM SDK (not served): SystemMessageType.
package com.netease.nimlib.sdk.msg.constant;

/** System message types. */
public enum SystemMessageType {
    AddFriend
}
