/*
 * Describes one user entry in a list: identity and chat token, nickname, gender, a birthday kept
 * both as a string and as a long, profession, area, city, image and voice URLs with a voice
 * length, a media list, distance, labels, like count, personality, age, an int Su and an
 * Advertisement object. The class is Serializable, so serializing it also writes MediaList and
 * Advertisement, whose element and field types are Serializable too. Most accessors pass values
 * straight through. getNickName is the exception and filters the stored name through
 * FormatUtil.removeWhitespace.
 */
package com.garberen.littletouch.model.entity;

import com.garberen.littletouch.util.FormatUtil;

import java.io.Serializable;
import java.util.List;

/**
 * 点点列表类
 */

public class DianListBean implements Serializable {
    /**
     * Fixed so that serialized instances stay readable after the class is recompiled with changes
     * that would alter the computed default.
     */
    private static final long serialVersionUID = 2043959372661671789L;
    private String UID;
    private String ImToken;
    private String NickName;
    /**
     * Starts at 1 rather than 0, so a bean whose gender is never set still reports 1.
     */
    private int Gender = 1;
    private String Birthday;
    /**
     * Kept separately from the string Birthday; nothing here derives one from the other, so the
     * two can disagree.
     */
    private long BirthdayLg;
    private String Profession;
    private String Purlieu;
    private String City;
    private String ImageURL;
    private String VoiceURL;
    private int VoiceLg;
    /**
     * Elements are Serializable MediaBean objects, but the list instance itself must also be
     * serializable for the whole bean to serialize while this field is non-null.
     */
    private List<MediaBean> MediaList;
    private double Distance;
    private String Labels;
    private int LikeCount;
    private String Personality;
    /**
     * Starts at 18 and is stored on its own; it is never computed from Birthday or BirthdayLg.
     */
    private int Age = 18;
    private int Su;
    /**
     * Field and type share the name Advertisement; Java resolves it by context, as the type in
     * declarations and as the field in expressions.
     */
    private Advertisement Advertisement;

    public Advertisement getAdvertisement() {
        return Advertisement;
    }

    public void setAdvertisement(Advertisement advertisement) {
        Advertisement = advertisement;
    }

    public int getAge() {
        return Age;
    }

    public void setAge(int age) {
        Age = age;
    }

    public String getBirthday() {
        return Birthday;
    }

    public void setBirthday(String birthday) {
        Birthday = birthday;
    }

    public long getBirthdayLg() {
        return BirthdayLg;
    }

    public void setBirthdayLg(long birthdayLg) {
        BirthdayLg = birthdayLg;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public double getDistance() {
        return Distance;
    }

    public void setDistance(double distance) {
        Distance = distance;
    }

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

    public String getLabels() {
        return Labels;
    }

    public void setLabels(String labels) {
        Labels = labels;
    }

    public int getLikeCount() {
        return LikeCount;
    }

    public void setLikeCount(int likeCount) {
        LikeCount = likeCount;
    }

    public List<MediaBean> getMediaList() {
        return MediaList;
    }

    public void setMediaList(List<MediaBean> mediaList) {
        MediaList = mediaList;
    }

    public String getNickName() {
        // Returns the stored name after FormatUtil.removeWhitespace, so the value read here can
        // differ from what setNickName stored and from the raw value toString prints.
        return FormatUtil.removeWhitespace(NickName);
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getPersonality() {
        return Personality;
    }

    public void setPersonality(String personality) {
        Personality = personality;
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

    public int getSu() {
        return Su;
    }

    public void setSu(int su) {
        Su = su;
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

    public String getVoiceURL() {
        return VoiceURL;
    }

    public void setVoiceURL(String voiceURL) {
        VoiceURL = voiceURL;
    }

    @Override
    public String toString() {
        // Prints the raw NickName field rather than getNickName and leaves out Advertisement;
        // MediaList is printed through the list's own toString.
        return "DianListBean{" +
                "UID='" + UID + '\'' +
                ", ImToken='" + ImToken + '\'' +
                ", NickName='" + NickName + '\'' +
                ", Gender=" + Gender +
                ", Birthday='" + Birthday + '\'' +
                ", BirthdayLg=" + BirthdayLg +
                ", Profession='" + Profession + '\'' +
                ", Purlieu='" + Purlieu + '\'' +
                ", City='" + City + '\'' +
                ", ImageURL='" + ImageURL + '\'' +
                ", VoiceURL='" + VoiceURL + '\'' +
                ", VoiceLg=" + VoiceLg +
                ", Labels='" + Labels + '\'' +
                ", LikeCount=" + LikeCount +
                ", Personality='" + Personality + '\'' +
                ", Age=" + Age +
                ", Distance=" + Distance +
                ", Su=" + Su +
                ", MediaList=" + MediaList +
                '}';
    }

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing DianListBean and
     * must be created through one; serializing it also writes that enclosing bean.
     */
    public class Advertisement implements Serializable {
        private String URL;

        private String AdType;

        private String Title;

        private String Introduce;

        private int ID;

        /**
         * A String here, unlike the int Index in MediaBean.
         */
        private String Index;

        private String ClickUrl;

        public String getAdType() {
            return AdType;
        }

        public String getClickUrl() {
            return ClickUrl;
        }

        public int getID() {
            return ID;
        }

        public String getIndex() {
            return Index;
        }

        public String getIntroduce() {
            return Introduce;
        }

        public String getTitle() {
            return Title;
        }

        public String getURL() {
            return URL;
        }

        public void setAdType(String adType) {
            AdType = adType;
        }

        public void setClickUrl(String clickUrl) {
            ClickUrl = clickUrl;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public void setIndex(String index) {
            Index = index;
        }

        public void setIntroduce(String introduce) {
            Introduce = introduce;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }
    }

}
