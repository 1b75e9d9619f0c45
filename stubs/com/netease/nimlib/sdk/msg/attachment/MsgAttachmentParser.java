package com.netease.nimlib.sdk.msg.attachment;

/** Stand-in for the NetEase IM SDK (not served): rebuilds a custom attachment from its JSON. */
public interface MsgAttachmentParser {
    MsgAttachment parse(String json);
}
