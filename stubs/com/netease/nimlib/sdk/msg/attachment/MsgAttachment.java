package com.netease.nimlib.sdk.msg.attachment;

/** Stand-in for the NetEase IM SDK (not served): a message attachment, stored as its JSON. */
public interface MsgAttachment {
    String toJson(boolean send);
}
