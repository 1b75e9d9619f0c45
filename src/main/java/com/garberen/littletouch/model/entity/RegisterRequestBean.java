/*
 * Holds the user data for a registration request as mutable fields with plain accessors. The class
 * is Serializable, so an instance can be written and read back through Java object streams.
 * getNickname is the only getter that does not return its field directly; it passes the stored
 * nickname through FormatUtil.removeWhitespace on every read, while the field itself stays as it
 * was set. toString reads the fields directly, so it shows the nickname as stored rather than as
 * the getter returns it.
 */
package com.garberen.littletouch.model.entity;

import com.garberen.littletouch.util.FormatUtil;

import java.io.Serializable;
import java.util.List;

public class RegisterRequestBean implements Serializable {
    /**
     * A fixed serialVersionUID lets instances that were serialized earlier be read back after
     * compatible changes to the class. Changing the number makes Java deserialization reject any
     * stream written with the old one.
     */
    private static final long serialVersionUID = 3654115103293227200L;

    /**
     * Token
     * UID
     * ImToken
     * Nickname
     * Birthday
     * Gender
     * Profession
     * Purlieu
     * ImageURL
     * VoiceURL
     * City
     * Phone
     * VoiceLg
     * Labels
     * LikeCount
     * OnLineStat
     * QRCode
     * Personality
     * Age
     * MediaList
     * Seqid
     * UserStatus
     */

    private String Token;
    private String UID;
    private String ImToken;
    private String Nickname;
    /**
     * Birthday is a boxed Long that stays null until set, so code that unboxes it must check for
     * null first.
     */
    private Long Birthday;
    private int Gender;
    private String Profession;
    private String Purlieu;
    private String ImageURL;
    private String VoiceURL;
    private String City;
    private String Phone;
    private int VoiceLg;
    private String Labels;
    private int LikeCount;
    private int OnLineStat;
    private String QRCode;
    private String Personality;
    private int Age;
    /**
     * The field is spelled Seqid here, so its accessors are getSeqid and setSeqid, unlike getSeqID
     * in ProfileBean.
     */
    private int Seqid;
    private int UserStatus;
    /**
     * MediaList is typed as List<Object>, so its elements carry no static type, and readers must
     * cast or check each one.
     */
    private List<Object> MediaList;

    public String getToken() {
        return Token;
    }

    /**
     * Token is a String in this bean but a boolean in ProfileBean and UserInfoBean.
     */
    public void setToken(String Token) {
        this.Token = Token;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getImToken() {
        return ImToken;
    }

    public void setImToken(String ImToken) {
        this.ImToken = ImToken;
    }

    /**
     * The cleanup happens on each read, so repeated calls repeat the work. What comes back for a
     * null nickname depends on FormatUtil.removeWhitespace.
     */
    public String getNickname() {
        return FormatUtil.removeWhitespace(Nickname);
    }

    public void setNickname(String Nickname) {
        this.Nickname = Nickname;
    }

    public Long getBirthday() {
        return Birthday;
    }

    public void setBirthday(Long Birthday) {
        this.Birthday = Birthday;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int Gender) {
        this.Gender = Gender;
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

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String ImageURL) {
        this.ImageURL = ImageURL;
    }

    public String getVoiceURL() {
        return VoiceURL;
    }

    public void setVoiceURL(String VoiceURL) {
        this.VoiceURL = VoiceURL;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public int getVoiceLg() {
        return VoiceLg;
    }

    public void setVoiceLg(int VoiceLg) {
        this.VoiceLg = VoiceLg;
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

    public int getOnLineStat() {
        return OnLineStat;
    }

    public void setOnLineStat(int OnLineStat) {
        this.OnLineStat = OnLineStat;
    }

    public String getQRCode() {
        return QRCode;
    }

    public void setQRCode(String QRCode) {
        this.QRCode = QRCode;
    }

    public String getPersonality() {
        return Personality;
    }

    public void setPersonality(String Personality) {
        this.Personality = Personality;
    }

    public int getAge() {
        return Age;
    }

    public void setAge(int Age) {
        this.Age = Age;
    }

    public int getSeqid() {
        return Seqid;
    }

    public void setSeqid(int Seqid) {
        this.Seqid = Seqid;
    }

    public int getUserStatus() {
        return UserStatus;
    }

    public void setUserStatus(int userStatus) {
        UserStatus = userStatus;
    }

    public List<Object> getMediaList() {
        return MediaList;
    }

    public void setMediaList(List<Object> MediaList) {
        this.MediaList = MediaList;
    }

    @Override
    public String toString() {
        // The output lists fields in a fixed order, with String values wrapped in single quotes
        // and numbers and the list printed bare. A null String field prints as 'null' inside the
        // quotes.
        return "RegisterRequestBean{" +
                "Token='" + Token + '\'' +
                ", UID='" + UID + '\'' +
                ", ImToken='" + ImToken + '\'' +
                ", Nickname='" + Nickname + '\'' +
                ", Birthday=" + Birthday +
                ", Gender=" + Gender +
                ", Profession='" + Profession + '\'' +
                ", Purlieu='" + Purlieu + '\'' +
                ", ImageURL='" + ImageURL + '\'' +
                ", VoiceURL='" + VoiceURL + '\'' +
                ", City='" + City + '\'' +
                ", Phone='" + Phone + '\'' +
                ", VoiceLg=" + VoiceLg +
                ", Labels='" + Labels + '\'' +
                ", LikeCount=" + LikeCount +
                ", OnLineStat=" + OnLineStat +
                ", QRCode='" + QRCode + '\'' +
                ", Personality='" + Personality + '\'' +
                ", Age=" + Age +
                ", MediaList=" + MediaList +
                ", Seqid=" + Seqid +
                '}';
    }
}
