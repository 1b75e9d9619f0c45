// Stand-in for the NetEase IM SDK (not served): MsgDirectionEnum.
package com.netease.nimlib.sdk.msg.constant;

/** Message direction. */
public enum MsgDirectionEnum {
    Out, In
}
