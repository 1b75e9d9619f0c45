/*
 * Holds a name, two pinyin strings, an avatar, a user id and beizhu as plain fields with getters
 * and setters and no logic.
 */
package com.garberen.littletouch.model.entity;

public class DianDianFriendsBean {
    /**
     * beizhu starts as an empty string rather than null, so reading it before any set never gives
     * null; setBeizhu can still store null.
     */
    private String beizhu = "";
    private String name;
    private String pinYin;
    /**
     * firstPinYin is not derived from pinYin here, so callers must set both.
     */
    private String firstPinYin;
    private String avatar;
    private String userId;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBeizhu() {
        return beizhu;
    }

    public void setBeizhu(String beizhu) {
        this.beizhu = beizhu;
    }

    public String getFirstPinYin() {
        return firstPinYin;
    }

    public void setFirstPinYin(String firstPinYin) {
        this.firstPinYin = firstPinYin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
