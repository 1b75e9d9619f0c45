package com.garberen.littletouch.model.entity;

/**
 * Chat message record. sendState and isRead are ints rather than booleans, and msgTime stays text.
 */
public class QuestionHelperBean {
    /**
     * Codes for msgType. A fresh bean holds 0, which matches none of them.
     */
    public static final int MSG_TYPE_SYSTEM = -1;//系统消息
    public static final int MSG_TYPE_TEXT = 1;//文本
    public static final int MSG_TYPE_PIC = 2;//图文
    public static final int MSG_TYPE_VIDEO = 3;//视频
    /**
     * 消息类型
     * -1系统消息
     * 1文本
     * 2图文
     * 3视频
     */
    private int msgType;
    /**
     * 消息ID
     */
    private long msgId;
    /**
     * 消息时间
     */
    private String msgTime;
    /**
     * 消息内容
     */
    private String msgContent;
    /**
     * 消息图片
     */
    private String imageUrl;

    /**
     * 发送者id
     */
    private String sendId;
    /**
     * 接收者id
     */
    private String receiveId;

    private String sendHeadUrl;
    private String recriveHeadurl;

    private String ext;

    /**
     * 消息发送状态
     */
    private int sendState;

    /**
     * 消息是否已读
     */
    private int isRead;
}
