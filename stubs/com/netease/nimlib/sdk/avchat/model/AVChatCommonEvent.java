// Stand-in for the NetEase IM SDK (not served): AVChatCommonEvent.
package com.netease.nimlib.sdk.avchat.model;

/** A call event (hang-up). */
public class AVChatCommonEvent {
    private final long chatId;

    public AVChatCommonEvent(long chatId) {
        this.chatId = chatId;
    }

    public long getChatId() {
        return chatId;
    }
}
