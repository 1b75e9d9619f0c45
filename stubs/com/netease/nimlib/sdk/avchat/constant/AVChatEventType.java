// Stand-in for the NetEase IM SDK (not served): AVChatEventType.
package com.netease.nimlib.sdk.avchat.constant;

/** Callee answers. */
public enum AVChatEventType {
    CALLEE_ACK_AGREE, CALLEE_ACK_REJECT, CALLEE_ACK_BUSY
}
