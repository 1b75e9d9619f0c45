// Stand-in for the NetEase IM SDK (not served): RevokeMsgNotification.
package com.netease.nimlib.sdk.msg.model;

/** A peer revoked a message. */
public class RevokeMsgNotification {
    private final IMMessage message;

    public RevokeMsgNotification(IMMessage message) {
        this.message = message;
    }

    public IMMessage getMessage() {
        return message;
    }
}
