package com.netease.nimlib.sdk.avchat.constant;

/** Stand-in for the NetEase IM SDK (not served): call types. */
public enum AVChatType {
    AUDIO, VIDEO
}
