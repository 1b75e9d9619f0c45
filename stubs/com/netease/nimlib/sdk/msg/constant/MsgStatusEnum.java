// Stand-in for the NetEase IM SDK (not served): MsgStatusEnum.
package com.netease.nimlib.sdk.msg.constant;

/** Message status. */
public enum MsgStatusEnum {
    sending, success, fail, read, unread
}
