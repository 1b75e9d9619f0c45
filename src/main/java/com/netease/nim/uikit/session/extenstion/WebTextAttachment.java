/*
 * Web-text message body with content and a web URL, written and read under the keys "content" and
 * "webUrl". CustomAttachParser creates it with the no-arg constructor and fills it through
 * fromJson. If the incoming data lacks a key, that field stays null, and null fields are left out
 * of the string that fastjson writes by default.
 */
package com.netease.nim.uikit.session.extenstion;

import com.alibaba.fastjson.JSONObject;

/**
 * web文本消息
 */
public class WebTextAttachment extends CustomAttachment {
    private final String KEY_CONTENT = "content";
    private final String KEY_WEB_URL = "webUrl";
    private String content ;
    private String webUrl;

    public WebTextAttachment() {
        super(CustomAttachmentType.WebText);
    }

    public WebTextAttachment(String content ,String webUrl) {
        this();
        this.content = content;
        this.webUrl = webUrl;
    }

    public String getContent() {
        return content;
    }

    public String getWebUrl() {
        return webUrl;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_CONTENT, content);
        data.put(KEY_WEB_URL, webUrl);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.getString(KEY_CONTENT);
        webUrl = data.getString(KEY_WEB_URL);
    }
}
