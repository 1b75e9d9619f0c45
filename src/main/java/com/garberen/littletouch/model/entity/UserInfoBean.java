/*
 * Holds a user's own profile as mutable fields with plain accessors, much like ProfileBean but
 * with a Clothing value and without the like, friend and blacklist fields. getNickname is the only
 * getter that does not return its field directly; it passes the stored nickname through
 * FormatUtil.removeWhitespace on each read and leaves the field itself unchanged. Every other
 * accessor reads or writes its field directly, so unset ints read 0, the boolean reads false, and
 * the Long and reference fields read null.
 */
package com.garberen.littletouch.model.entity;

import com.garberen.littletouch.util.FormatUtil;

import java.util.List;

public class UserInfoBean {
    private int Age;
    /**
     * Birthday is a boxed Long that is null until set; unboxing it into a long without a check
     * throws NullPointerException.
     */
    private Long Birthday;
    private String City;
    private int Gender;
    private String ImToken;
    private String ImageURL;
    private String Labels;
    private int LikeCount;
    private String Nickname;
    private int OnLineStat;
    private String Personality;
    private String Phone;
    private String Profession;
    private String Purlieu;
    private String QRCode;
    /**
     * The field is spelled Seqid here, matching RegisterRequestBean but not ProfileBean's SeqID.
     */
    private int Seqid;
    private String UID;
    private String VoiceURL;
    /**
     * Token is a boolean in this bean, while RegisterRequestBean stores Token as a String, so
     * copying between them needs a conversion.
     */
    private boolean Token;
    private List<MediaBean> MediaList;
    private int VoiceLg;
    /**
     * Clothing is an int with no range checks, and it reads 0 until set.
     */
    private int Clothing;

    public int getAge() {
        return Age;
    }

    public void setAge(int Age) {
        this.Age = Age;
    }

    public Long getBirthday() {
        return Birthday;
    }

    public void setBirthday(Long Birthday) {
        this.Birthday = Birthday;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public int getClothing() {
        return Clothing;
    }

    public void setClothing(int Clothing) {
        this.Clothing = Clothing;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int Gender) {
        this.Gender = Gender;
    }

    public String getImToken() {
        return ImToken;
    }

    public void setImToken(String ImToken) {
        this.ImToken = ImToken;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String ImageURL) {
        this.ImageURL = ImageURL;
    }

    public String getLabels() {
        return Labels;
    }

    public void setLabels(String Labels) {
        this.Labels = Labels;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int LikeCount) {
        this.LikeCount = LikeCount;
    }

    /**
     * Because cleanup runs on every read, the stored Nickname and the returned value can differ.
     * What a null nickname yields is up to FormatUtil.removeWhitespace.
     */
    public String getNickname() {
        return FormatUtil.removeWhitespace(Nickname);
    }

    public void setNickname(String Nickname) {
        this.Nickname = Nickname;
    }

    public int getOnLineStat() {
        return OnLineStat;
    }

    public void setOnLineStat(int OnLineStat) {
        this.OnLineStat = OnLineStat;
    }

    public String getPersonality() {
        return Personality;
    }

    public void setPersonality(String Personality) {
        this.Personality = Personality;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getProfession() {
        return Profession;
    }

    public void setProfession(String Profession) {
        this.Profession = Profession;
    }

    public String getPurlieu() {
        return Purlieu;
    }

    public void setPurlieu(String Purlieu) {
        this.Purlieu = Purlieu;
    }

    public String getQRCode() {
        return QRCode;
    }

    public void setQRCode(String QRCode) {
        this.QRCode = QRCode;
    }

    public int getSeqid() {
        return Seqid;
    }

    public void setSeqid(int Seqid) {
        this.Seqid = Seqid;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getVoiceURL() {
        return VoiceURL;
    }

    public void setVoiceURL(String VoiceURL) {
        this.VoiceURL = VoiceURL;
    }

    public boolean isToken() {
        return Token;
    }

    public void setToken(boolean Token) {
        this.Token = Token;
    }

    /**
     * The getter returns the stored list reference, not a copy, so edits through it change this
     * bean. The list is null until setMediaList is called.
     */
    public List<MediaBean> getMediaList() {
        return MediaList;
    }

    public void setMediaList(List<MediaBean> MediaList) {
        this.MediaList = MediaList;
    }

    public int getVoiceLg() {
        return VoiceLg;
    }

    public void setVoiceLg(int VoiceLg) {
        this.VoiceLg = VoiceLg;
    }
}
