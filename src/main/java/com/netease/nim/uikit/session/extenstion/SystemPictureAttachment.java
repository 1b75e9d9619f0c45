/*
 * System answer body holding a title, content, image URL, video URL and an int type code. packData
 * writes all five under their own keys, and parseData reads the same keys back.
 */
package com.netease.nim.uikit.session.extenstion;

import com.alibaba.fastjson.JSONObject;

/**
 * 系统回答图片
 */
public class SystemPictureAttachment extends CustomAttachment {
    private final String KEY_TITLE = "title";
    private final String KEY_CONTENT = "content";
    private final String KEY_IMAGEURL = "imageUrl";
    private final String KEY_TYPE = "type";
    private final String KEY_VIDEO_URL = "videoUrl";

    private String videoUrl;
    private String title ;
    private String content ;
    private String imageUrl ;
    /**
     * Hides the base class's type field. toJson still reads the base field, so the envelope says
     * SystemAnswerPicture, while the overridden getType returns this inner value instead.
     */
    private int type;

    public SystemPictureAttachment() {
        super(CustomAttachmentType.SystemAnswerPicture);
    }

    public SystemPictureAttachment(String title, String content,String imageUrl,int type,String videoUrl) {
        this();
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.type = type;
        this.videoUrl = videoUrl;
    }


    public String getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getType() {
        return type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_TITLE, title);
        data.put(KEY_CONTENT, content);
        data.put(KEY_IMAGEURL, imageUrl);
        data.put(KEY_TYPE, type);
        data.put(KEY_VIDEO_URL, videoUrl);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        title = data.getString(KEY_TITLE);
        content = data.getString(KEY_CONTENT);
        imageUrl = data.getString(KEY_IMAGEURL);
        // getIntValue turns a missing key into 0 instead of null, so an absent "type" does not
        // throw the way a getInteger unboxing would.
        type = data.getIntValue(KEY_TYPE);
        videoUrl = data.getString(KEY_VIDEO_URL);
    }
}
