// Stand-in for the NetEase IM SDK (not served): MsgTypeEnum.
package com.netease.nimlib.sdk.msg.constant;

/** Message types. */
public enum MsgTypeEnum {
    text, image, audio, video, tip, custom
}
