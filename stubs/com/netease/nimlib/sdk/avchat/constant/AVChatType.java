// Stand-in for the NetEase IM SDK (not served): AVChatType.
package com.netease.nimlib.sdk.avchat.constant;

/** Call types. */
public enum AVChatType {
    AUDIO, VIDEO
}
