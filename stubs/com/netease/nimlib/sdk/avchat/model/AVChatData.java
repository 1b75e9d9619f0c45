// Stand-in for the NetEase IM SDK (not served): AVChatData.
package com.netease.nimlib.sdk.avchat.model;

/** A call: peer account, id and extra data. */
public class AVChatData {
    private final String account;
    private final long chatId;
    private final String extra;

    public AVChatData(String account, long chatId, String extra) {
        this.account = account;
        this.chatId = chatId;
        this.extra = extra;
    }

    public String getAccount() {
        return account;
    }

    public long getChatId() {
        return chatId;
    }

    public String getExtra() {
        return extra;
    }
}
