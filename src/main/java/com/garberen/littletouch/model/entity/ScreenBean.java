/*
 * Holds the filter settings for a search: distance, gender, an age range, a media flag and
 * DeviceSun, each as an int with plain accessors. The class is Serializable, so the settings can
 * be written and read back through Java object streams.
 */
package com.garberen.littletouch.model.entity;

import java.io.Serializable;

public class ScreenBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable. Changing it makes old
     * streams fail to deserialize.
     */
    private static final long serialVersionUID = -945557683270314777L;
    /**
     * Distance : -1
     * Gender : 1
     * MaxAge : -1
     * MinAge : 0
     * IncludeMedia
     */

    private int Distance;
    private int Gender;
    /**
     * A new instance starts with every field at 0, not at the -1 shown above for Distance and
     * MaxAge. A caller that wants those values must set them explicitly. Nothing here checks that
     * MinAge is not greater than MaxAge.
     */
    private int MaxAge;
    private int MinAge;
    private int IncludeMedia;
    private int DeviceSun;

    public int getDeviceSun() {
        return DeviceSun;
    }

    public void setDeviceSun(int deviceSun) {
        DeviceSun = deviceSun;
    }

    public int getDistance() {
        return Distance;
    }

    public void setDistance(int Distance) {
        this.Distance = Distance;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int Gender) {
        this.Gender = Gender;
    }

    public int getMaxAge() {
        return MaxAge;
    }

    public void setMaxAge(int MaxAge) {
        this.MaxAge = MaxAge;
    }

    public int getMinAge() {
        return MinAge;
    }

    public void setMinAge(int MinAge) {
        this.MinAge = MinAge;
    }

    public int getIncludeMedia() {
        return IncludeMedia;
    }

    public void setIncludeMedia(int includeMedia) {
        IncludeMedia = includeMedia;
    }
}
