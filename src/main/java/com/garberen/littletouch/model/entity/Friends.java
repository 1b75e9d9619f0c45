/*
 * Holds one friend's UID, chat token, nickname, gender, avatar URL and online status as plain
 * fields with getters and setters.
 */
package com.garberen.littletouch.model.entity;

public class Friends {
    private String UID;
    private String ImToken;
    private String NickName;
    /**
     * Unlike DianListBean, this has no default, so an unset gender reads 0.
     */
    private int Gender;
    private String ImageURL;
    /**
     * An int kept exactly as given; no values are checked or mapped here.
     */
    private int OnLineStat;
    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public String getImToken() {
        return ImToken;
    }

    public void setImToken(String imToken) {
        ImToken = imToken;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public int getOnLineStat() {
        return OnLineStat;
    }

    public void setOnLineStat(int onLineStat) {
        OnLineStat = onLineStat;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }
}
