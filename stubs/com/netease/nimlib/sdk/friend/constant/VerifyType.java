// Stand-in for the NetEase IM SDK (not served): VerifyType.
package com.netease.nimlib.sdk.friend.constant;

/** How a friend is added. */
public enum VerifyType {
    DIRECT_ADD, VERIFY_REQUEST
}
