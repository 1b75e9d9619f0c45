// Stand-in for the NetEase IM SDK (not served): MsgAttachment.
package com.netease.nimlib.sdk.msg.attachment;

/** A message attachment, stored as its JSON. */
public interface MsgAttachment {
    String toJson(boolean send);
}
