package com.netease.nimlib.sdk.msg.constant;

/** Stand-in for the NetEase IM SDK (not served): message types. */
public enum MsgTypeEnum {
    text, image, audio, video, tip, custom
}
