package com.netease.nimlib.sdk.msg.constant;

/** Stand-in for the NetEase IM SDK (not served): attachment transfer status. */
public enum AttachStatusEnum {
    def, transferring, transferred, fail
}
