// Stand-in for the NetEase IM SDK (not served): AVChatCalleeAckEvent.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

/** The callee's answer to a call. */
public class AVChatCalleeAckEvent {
    private final AVChatEventType event;
    private final long chatId;

    public AVChatCalleeAckEvent(AVChatEventType event, long chatId) {
        this.event = event;
        this.chatId = chatId;
    }

    public AVChatEventType getEvent() {
        return event;
    }

    public long getChatId() {
        return chatId;
    }
}
