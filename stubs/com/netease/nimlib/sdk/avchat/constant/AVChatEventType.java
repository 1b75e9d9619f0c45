package com.netease.nimlib.sdk.avchat.constant;

/** Stand-in for the NetEase IM SDK (not served): callee answers. */
public enum AVChatEventType {
    CALLEE_ACK_AGREE, CALLEE_ACK_REJECT, CALLEE_ACK_BUSY
}
