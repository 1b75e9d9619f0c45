/*
 * Holds one push message: its id, how it is received, its category, title, body, content type and
 * cover image location. Each accessor reads or writes its field directly, with no checks.
 */
package com.garberen.littletouch.model.entity;

public class PushInfo {
    /**
         "ID":58, 信息id
        "MsgType": 1, 信息接收方式1 个人 2 系统中心
        "MsgCategory": 1,
        "Title": , 标题Title
        "Content": , 内容
        "ContentType": 0, 内容类型 0文字(未绑定)1图文  3 视频
        "CoverUrl":
     */
    private int ID;
    /**
     * On an instance where this was never set, MsgType reads as 0, which is neither of the values
     * listed in the comment above.
     */
    private int MsgType;
    private int MsgCategory;
    private String Title;
    private String Content;
    /**
     * ContentType also defaults to 0 when unset, so a message built without setContentType counts
     * as the first kind in the list above.
     */
    private int ContentType;
    private String CoverUrl;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getMsgType() {
        return MsgType;
    }

    public void setMsgType(int msgType) {
        MsgType = msgType;
    }

    public int getMsgCategory() {
        return MsgCategory;
    }

    public void setMsgCategory(int msgCategory) {
        MsgCategory = msgCategory;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public int getContentType() {
        return ContentType;
    }

    public void setContentType(int contentType) {
        ContentType = contentType;
    }

    public String getCoverUrl() {
        return CoverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        CoverUrl = coverUrl;
    }
}
