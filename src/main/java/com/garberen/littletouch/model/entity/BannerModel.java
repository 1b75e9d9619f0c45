package com.garberen.littletouch.model.entity;

/**
 * 引导页条目: the page text and the drawable it shows (type).
 */
public class BannerModel {
    private String title;
    private String url;
    private int type;
    private String link;

    public BannerModel(String title, String url, int type, String link) {
        this.title = title;
        this.url = url;
        this.type = type;
        this.link = link;
    }

    public int getType() {
        return type;
    }
}
