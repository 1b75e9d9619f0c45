/*
 * Holds one city's code, name and pinyin initial, all filled through setters. The code can be set
 * but has no getter, so only the name and the initial can be read back.
 */
package com.garberen.littletouch.model.entity;

/**
 * 城市: one line "cityCode,cityName,pinYinFirst" of the city list asset.
 */
public class CityBean {
    private String cityCode;
    private String cityName;
    private String pinYinFirst;

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getPinYinFirst() {
        return pinYinFirst;
    }

    public void setPinYinFirst(String pinYinFirst) {
        this.pinYinFirst = pinYinFirst;
    }
}
