package com.garberen.littletouch.model.entity;

/**
 * 聊天消息: type is the row kind (0 对方文字, 1 自己文字, 2/3 图片, 4/5 语音), time "yyyy-MM-dd HH:mm:ss".
 */
public class ChatMessageBean {
    private int type;
    private String time;
    private String userContent;

    public int getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public String getUserContent() {
        return userContent;
    }
}
