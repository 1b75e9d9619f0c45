// Stand-in for the NetEase IM SDK (not served): FileAttachment.
package com.netease.nimlib.sdk.msg.attachment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/** The local file of an image, audio or video message. */
public class FileAttachment implements MsgAttachment {
    private String path;
    private String displayName;
    private long duration;
    private int width;
    private int height;

    public FileAttachment(String path, String displayName, long duration, int width, int height) {
        this.path = path;
        this.displayName = displayName;
        this.duration = duration;
        this.width = width;
        this.height = height;
    }

    public static FileAttachment fromJson(String json) {
        JSONObject o = JSON.parseObject(json);
        return new FileAttachment(o.getString("path"), o.getString("name"), o.getLongValue("dur"), o.getIntValue("w"), o.getIntValue("h"));
    }

    @Override
    public String toJson(boolean send) {
        JSONObject o = new JSONObject();
        o.put("path", path);
        o.put("name", displayName);
        o.put("dur", duration);
        o.put("w", width);
        o.put("h", height);
        return o.toJSONString();
    }

    public String getPath() {
        return path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getDuration() {
        return duration;
    }
}
