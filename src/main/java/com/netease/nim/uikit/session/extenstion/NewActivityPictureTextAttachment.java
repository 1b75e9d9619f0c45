/*
 * Picture-and-text message body holding a title, content, image URL and web URL. packData writes
 * all four under the keys title, content, imageUrl and webUrl, and parseData reads the same keys
 * back. A key missing from incoming data leaves its field null. CustomAttachParser uses the no-arg
 * constructor and fills the fields through fromJson.
 */
package com.netease.nim.uikit.session.extenstion;

import com.alibaba.fastjson.JSONObject;

/**
 * 图文消息
 */
public class NewActivityPictureTextAttachment extends CustomAttachment {
    private final String KEY_TITLE = "title";
    private final String KEY_CONTENT = "content";
    private final String KEY_IMAGEURL = "imageUrl";
    private final String KEY_WEB_URL = "webUrl";
    private String title ;
    private String content ;
    private String imageUrl ;
    private String webUrl;

    public NewActivityPictureTextAttachment() {
        super(CustomAttachmentType.PictureText);
    }

    public NewActivityPictureTextAttachment(String title, String content,String imageUrl ,String webUrl) {
        this();
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
        this.webUrl = webUrl;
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

    public String getWebUrl() {
        return webUrl;
    }

    @Override
    protected JSONObject packData() {
        // Null fields are still put into the map. However, fastjson's default toJSONString leaves
        // null values out, so they come back null on parse.
        JSONObject data = new JSONObject();
        data.put(KEY_TITLE, title);
        data.put(KEY_CONTENT, content);
        data.put(KEY_IMAGEURL, imageUrl);
        data.put(KEY_WEB_URL, webUrl);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        title = data.getString(KEY_TITLE);
        content = data.getString(KEY_CONTENT);
        imageUrl = data.getString(KEY_IMAGEURL);
        webUrl = data.getString(KEY_WEB_URL);
    }
}
