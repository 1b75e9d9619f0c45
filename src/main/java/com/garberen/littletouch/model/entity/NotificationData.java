package com.garberen.littletouch.model.entity;

/**
 * 个推透传消息: type 1 系统消息, 2 活动消息; pid is the push id whose content getPushInfo loads.
 */
public class NotificationData {
    private int type;
    private String pid;
    private String title;
    private String content;

    public int getType() {
        return type;
    }

    public String getPid() {
        return pid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
