/*
 * Groups eight fields behind plain getters and setters with no logic or checks: strings for
 * identifiers, names and an image address, plus three int codes.
 */
package com.garberen.littletouch.model.entity;

public class BlackListBean {

    private String Alias;
    /**
     * Only this field starts with a lowercase letter, so anything that maps by field name sees it
     * as deviceStatus, unlike the capitalised rest.
     */
    private int deviceStatus;
    /**
     * Gender is a raw int; this class gives its values no meaning and accepts any int.
     */
    private int Gender;
    private String ImToken;
    private String ImageURL;
    private String NickName;
    private int RelationsType;
    /**
     * UID is held as a String, not a number.
     */
    private String UID;

    public String getAlias() {
        return Alias;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public int getGender() {
        return Gender;
    }

    public String getImToken() {
        return ImToken;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public String getNickName() {
        return NickName;
    }

    public int getRelationsType() {
        return RelationsType;
    }

    public String getUID() {
        return UID;
    }

    public void setAlias(String Alias) {
        this.Alias = Alias;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    /**
     * No range check: any int is stored as given.
     */
    public void setGender(int Gender) {
        this.Gender = Gender;
    }

    public void setImToken(String ImToken) {
        this.ImToken = ImToken;
    }

    public void setImageURL(String ImageURL) {
        this.ImageURL = ImageURL;
    }

    public void setNickName(String NickName) {
        this.NickName = NickName;
    }

    public void setRelationsType(int RelationsType) {
        this.RelationsType = RelationsType;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }
}
