/*
 * Describes one share option as an int resource value, a display name and a type number.
 */
package com.garberen.littletouch.model.entity;

/**
 * 分享的bean
 */

public class ShareBean {
    //图片
    private int res;
    //名称
    private String name;

    //type 为1时 特殊处理一下 分享二维码海报
    private int type;

    /**
     * This two-argument form leaves type at its default of 0, so the option never gets the type 1
     * handling unless setType is called later.
     */
    public ShareBean(int res, String name) {
        this.res = res;
        this.name = name;
    }

    public ShareBean(int res, String name, int type) {
        this.res = res;
        this.name = name;
        this.type = type;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
