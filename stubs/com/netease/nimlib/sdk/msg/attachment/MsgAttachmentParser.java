// Stand-in for the NetEase IM SDK (not served): MsgAttachmentParser.
package com.netease.nimlib.sdk.msg.attachment;

/** Rebuilds a custom attachment from its JSON. */
public interface MsgAttachmentParser {
    MsgAttachment parse(String json);
}
