/*
 * Holds one friend entry. Most fields pass through plain accessors, but Distance and Spacing are
 * floats that their getters truncate to long. setSpacing reduces its input through getSecond
 * before storing it, so getSpacing does not return what was set. The all-field constructor stores
 * Spacing as given and skips that reduction.
 */
package com.garberen.littletouch.db.entity;

public class FriendInfo
{
    private Long id;

    private String UID;

    private String NickName;
    private int Gender;
    private String ImageURL;

    private float Distance;

    private boolean DeviceN;
    private int OnLineStat;
    /**
     * Starts as the string "0" when the empty constructor is used; the all-field constructor
     * overwrites it. It is kept apart from the int OnLineStat.
     */
    private String OnLineState="0";

    private float Spacing;

    private String Alias;
    private String FirstLetter;
    public FriendInfo(Long id, String UID, String NickName, int Gender,
            String ImageURL, float Distance, boolean DeviceN, int OnLineStat,
            String OnLineState, float Spacing, String Alias, String FirstLetter) {
        this.id = id;
        this.UID = UID;
        this.NickName = NickName;
        this.Gender = Gender;
        this.ImageURL = ImageURL;
        this.Distance = Distance;
        this.DeviceN = DeviceN;
        this.OnLineStat = OnLineStat;
        this.OnLineState = OnLineState;
        this.Spacing = Spacing;
        this.Alias = Alias;
        this.FirstLetter = FirstLetter;
    }
    public FriendInfo() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getUID() {
        return this.UID;
    }
    public void setUID(String UID) {
        this.UID = UID;
    }
    public String getNickName() {
        return this.NickName;
    }
    public void setNickName(String NickName) {
        this.NickName = NickName;
    }
    public int getGender() {
        return this.Gender;
    }
    public void setGender(int Gender) {
        this.Gender = Gender;
    }
    public String getImageURL() {
        return this.ImageURL;
    }
    public void setImageURL(String ImageURL) {
        this.ImageURL = ImageURL;
    }


    public String getOnLineState() {
        return this.OnLineState;
    }
    public void setOnLineState(String OnLineState) {
        this.OnLineState = OnLineState;
    }
    public String getAlias() {
        return this.Alias;
    }
    public void setAlias(String Alias) {
        this.Alias = Alias;
    }
    public String getFirstLetter() {
        return this.FirstLetter;
    }
    public void setFirstLetter(String FirstLetter) {
        this.FirstLetter = FirstLetter;
    }



    public int getOnLineStat() {
        return this.OnLineStat;
    }

    public void setOnLineStat(int OnLineStat) {
        this.OnLineStat = OnLineStat;
    }

    public void setDistance(float Distance) {
        this.Distance = Distance;
    }
    /**
     * Casting truncates toward zero: a Distance of 12.9 returns 12, and -0.5 returns 0.
     */
    public long getDistance() {
        return (long)Distance;
    }
    public void setDeviceN(boolean DeviceN) {
        this.DeviceN = DeviceN;
    }
    public boolean getDeviceN() {
        return this.DeviceN;
    }



    public void setSpacing(float Spacing) {
        // The float is truncated to long before reduction, so setSpacing(7200.5f) passes 7200 to
        // getSecond and stores 120.
        this.Spacing = getSecond((long)Spacing);
    }
    public long getSpacing() {
        return (long)Spacing;
    }

    /**
     * Treats the input as seconds and returns minutes, rounded down to a coarser unit as the input
     * grows. Below 300, negatives included, it gives 0. Below 3600 it gives whole minutes, so 3599
     * gives 59. Below a day it gives whole hours times 60, so 7200 gives 120. Below 365 days it
     * gives whole days times 1440, so 90000 gives 1440. Beyond that it gives whole 365-day years
     * times 525600.
     */
    private long getSecond(long time) {
        if (time < 5*60) {
            time = 0;
        } else if (time < 60*60) {
            time = time / 60;
        } else if (time < 1*24*60*60) {
            time = (time / (60*60)) * 60;
        } else if (time < 1*365*24*60*60) {
            time = (time / (1*24*60*60)) * (24*60);
        } else {
            time = (time / (1*365*24*60*60)) * (365*24*60);
        }
        return time;
    }
}
