// Stand-in for the NetEase IM SDK (not served): AVChatAttachment.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/** The record of a call in a session. */
public abstract class AVChatAttachment implements MsgAttachment {
}
