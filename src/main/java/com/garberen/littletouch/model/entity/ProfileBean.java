/*
 * Holds one user's profile as plain mutable fields, each with a getter and setter pair. No
 * accessor here validates, converts or derives anything; each one reads or writes its own field
 * directly, so a value comes back exactly as it was stored. On a fresh instance the int fields
 * read as 0, the booleans as false, and the Long, String and List fields as null. Callers must
 * therefore tell an unset value from a real zero or false themselves.
 */
package com.garberen.littletouch.model.entity;

import java.util.List;

public class ProfileBean {
    /**
     * Age is kept apart from Birthday and BirthdayLg, and nothing here derives one from another,
     * so they can disagree if only one of them is set.
     */
    private int Age;
    /**
     * Because the accessors for IsLike are isLike and setLike, the JavaBean property name is
     * "like", not "isLike". Anything that maps by accessor name sees it that way.
     */
    private boolean IsLike;
    private String Alias;
    /**
     * Birthday and BirthdayLg are boxed Long values and stay null until set. Unboxing a null into
     * a long throws NullPointerException.
     */
    private Long Birthday;
    private Long BirthdayLg;
    private String City;
    private int Gender;
    /**
     * ISFriends keeps its capital "IS" in both accessor names, getISFriends and setISFriends,
     * unlike the IsLike pair.
     */
    private int ISFriends;
    private String ImToken;
    private String ImageURL;
    /**
     * IsBlacklist, MasterBlacklist and SlaveBlacklist are three separate ints. Setting one of them
     * leaves the other two unchanged.
     */
    private int IsBlacklist;
    private String Labels;
    private int LikeCount;
    private int MasterBlacklist;
    private String Nickname;
    private int OnLineStat;
    private String Personality;
    private String Phone;
    private String Profession;
    private String Purlieu;
    private String QRCode;
    private int RelationsType;
    private int SeqID;
    private int SlaveBlacklist;
    /**
     * Token is a boolean here, while RegisterRequestBean holds Token as a String, so a value
     * cannot move between the two beans without a conversion.
     */
    private boolean Token;
    private String VoiceURL;
    private String UID;
    private int VoiceLg;

    /**
     * The getter returns the stored list reference itself, not a copy, so changes made through it
     * change this bean's list. The list is null until setMediaList is called.
     */
    public List<MediaBean> getMediaList() {
        return MediaList;
    }

    public void setMediaList(List<MediaBean> mediaList) {
        MediaList = mediaList;
    }

    /**
     * MediaList is declared below its accessors; in Java, field position does not affect access,
     * so it behaves like the fields above.
     */
    private List<MediaBean> MediaList;

    public int getAge() {
        return Age;
    }

    public void setAge(int age) {
        Age = age;
    }

    public String getAlias() {
        return Alias;
    }

    public void setAlias(String alias) {
        Alias = alias;
    }

    public Long getBirthday() {
        return Birthday;
    }

    public void setBirthday(Long birthday) {
        Birthday = birthday;
    }

    public Long getBirthdayLg() {
        return BirthdayLg;
    }

    public void setBirthdayLg(Long birthdayLg) {
        BirthdayLg = birthdayLg;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public int getISFriends() {
        return ISFriends;
    }

    public void setISFriends(int ISFriends) {
        this.ISFriends = ISFriends;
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

    public int getIsBlacklist() {
        return IsBlacklist;
    }

    public void setIsBlacklist(int isBlacklist) {
        IsBlacklist = isBlacklist;
    }

    public String getLabels() {
        return Labels;
    }

    public void setLabels(String labels) {
        Labels = labels;
    }

    public boolean isLike() {
        return IsLike;
    }

    public void setLike(boolean like) {
        IsLike = like;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int likeCount) {
        LikeCount = likeCount;
    }

    public int getMasterBlacklist() {
        return MasterBlacklist;
    }

    public void setMasterBlacklist(int masterBlacklist) {
        MasterBlacklist = masterBlacklist;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public int getOnLineStat() {
        return OnLineStat;
    }

    public void setOnLineStat(int onLineStat) {
        OnLineStat = onLineStat;
    }

    public String getPersonality() {
        return Personality;
    }

    public void setPersonality(String personality) {
        Personality = personality;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getProfession() {
        return Profession;
    }

    public void setProfession(String profession) {
        Profession = profession;
    }

    public String getPurlieu() {
        return Purlieu;
    }

    public void setPurlieu(String purlieu) {
        Purlieu = purlieu;
    }

    public String getQRCode() {
        return QRCode;
    }

    public void setQRCode(String QRCode) {
        this.QRCode = QRCode;
    }

    public int getRelationsType() {
        return RelationsType;
    }

    public void setRelationsType(int relationsType) {
        RelationsType = relationsType;
    }

    public int getSeqID() {
        return SeqID;
    }

    public void setSeqID(int seqID) {
        SeqID = seqID;
    }

    public int getSlaveBlacklist() {
        return SlaveBlacklist;
    }

    public void setSlaveBlacklist(int slaveBlacklist) {
        SlaveBlacklist = slaveBlacklist;
    }

    public boolean isToken() {
        return Token;
    }

    public void setToken(boolean token) {
        Token = token;
    }

    public String getVoiceURL() {
        return VoiceURL;
    }

    public void setVoiceURL(String voiceURL) {
        VoiceURL = voiceURL;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public int getVoiceLg() {
        return VoiceLg;
    }

    public void setVoiceLg(int voiceLg) {
        VoiceLg = voiceLg;
    }
}
