// Stand-in for the NetEase IM SDK (not served): SystemMessageStatus.
package com.netease.nimlib.sdk.msg.constant;

/** System message status. */
public enum SystemMessageStatus {
    init, passed, declined, ignored
}
