/*
 * Plain data holder for one contact-list entry: a Phone and its PhoneName, alongside a UID,
 * ImToken, NickName, ImageURL and an int RelationsType.
 */
package com.garberen.littletouch.db.entity;

public class MailList {
    private String Phone;
    private String UID;
    private String ImToken;
    private String NickName;
    private String ImageURL;
    private String PhoneName;
    /**
     * Its values are not defined here; it is 0 on the empty constructor.
     */
    private int RelationsType;
    /**
     * Assigns all seven fields as given with no null or range checks; the empty constructor
     * instead leaves every string null.
     */
    public MailList(String Phone, String UID, String ImToken, String NickName,
            String ImageURL, String PhoneName, int RelationsType) {
        this.Phone = Phone;
        this.UID = UID;
        this.ImToken = ImToken;
        this.NickName = NickName;
        this.ImageURL = ImageURL;
        this.PhoneName = PhoneName;
        this.RelationsType = RelationsType;
    }
    public MailList() {
    }
    public String getPhone() {
        return this.Phone;
    }
    public void setPhone(String Phone) {
        this.Phone = Phone;
    }
    public String getUID() {
        return this.UID;
    }
    public void setUID(String UID) {
        this.UID = UID;
    }
    public String getImToken() {
        return this.ImToken;
    }
    public void setImToken(String ImToken) {
        this.ImToken = ImToken;
    }
    public String getNickName() {
        return this.NickName;
    }
    public void setNickName(String NickName) {
        this.NickName = NickName;
    }
    public String getImageURL() {
        return this.ImageURL;
    }
    public void setImageURL(String ImageURL) {
        this.ImageURL = ImageURL;
    }
    public String getPhoneName() {
        return this.PhoneName;
    }
    public void setPhoneName(String PhoneName) {
        this.PhoneName = PhoneName;
    }
    public int getRelationsType() {
        return this.RelationsType;
    }
    public void setRelationsType(int RelationsType) {
        this.RelationsType = RelationsType;
    }
    
    
}
