/*
 * Holds one entry in an online chat list: a head image URL, a message string and an int type code.
 */
package com.garberen.littletouch.model.entity;

/**
 * 在线互动对聊列表
 */

public class OnlineMsgBean {
    private String headUrl;
    private String msg;
    private int type;//1是头像，2是字符，3是一个gif图标

    /**
     * Constants for the three type codes described beside the type field.
     */
    public static final int HEAD_TYPE = 1;
    public static final int TEXT_TYPE = 2;
    public static final int EMOJI_TYPE = 3;
    public OnlineMsgBean() {
    }

    /**
     * Leaves type at 0, which matches none of the three constants until setType is called.
     */
    public OnlineMsgBean(String headUrl, String msg) {
        this.headUrl = headUrl;
        this.msg = msg;
    }

    public OnlineMsgBean(String headUrl, String msg, int type) {
        this.headUrl = headUrl;
        this.msg = msg;
        this.type = type;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setType(int type) {
        this.type = type;
    }
}
