/*
 * Describes one media resource: owner UID, type, length, URL, index, stream URL and purpose. It is
 * Serializable so it can be written inside DianListBean's MediaList. Each of the four constructors
 * fills a different subset of fields, and anything a constructor skips stays null or 0 until a
 * setter is called.
 */
package com.garberen.littletouch.model.entity;

import java.io.Serializable;

public class MediaBean implements Serializable {
    /**
     * Fixed so that serialized forms keep matching even if the computed default would change.
     */
    private static final long serialVersionUID = 4415044035874306168L;
    private int ID;
    private String UID;
    private int ResourcesType;
    private int ResourcesLg;
    private String ResourcesUrl;
    private int Index;
    private String StreamURL;
    /**
     * No constructor sets this, so only setResourcesPurpose moves it from 0.
     */
    private int ResourcesPurpose;

    public MediaBean(){}
    /**
     * Sets type, URL and index only; UID, length, stream URL and ID stay unset.
     */
    public MediaBean(int ResourcesType, String ResourcesUrl, int Index) {
        this.ResourcesType = ResourcesType;
        this.ResourcesUrl = ResourcesUrl;
        this.Index = Index;
    }
    /**
     * The URL comes before the type here, while the (int, String, int) constructor takes the type
     * first, so swapping constructors means reordering arguments.
     */
    public MediaBean(String UID, String ResourcesUrl, int ResourcesType, String StreamURL) {
        this.UID = UID;
        this.ResourcesType = ResourcesType;
        this.ResourcesUrl = ResourcesUrl;
        this.StreamURL = StreamURL;
    }
    /**
     * The only constructor that sets ResourcesLg; it also sets Index but not UID.
     */
    public MediaBean(int ResourcesType, String ResourcesUrl, int ResourcesLg, String StreamURL, int Index) {
        this.ResourcesType = ResourcesType;
        this.ResourcesUrl = ResourcesUrl;
        this.ResourcesLg = ResourcesLg;
        this.StreamURL = StreamURL;
        this.Index = Index;
    }
    /**
     * Same as the four-argument UID constructor without the stream URL, which stays null.
     */
    public MediaBean(String UID, String ResourcesUrl, int ResourcesType) {
        this.UID = UID;
        this.ResourcesType = ResourcesType;
        this.ResourcesUrl = ResourcesUrl;
    }
    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public int getResourcesType() {
        return ResourcesType;
    }

    public void setResourcesType(int resourcesType) {
        ResourcesType = resourcesType;
    }

    public int getResourcesLg() {
        return ResourcesLg;
    }

    public void setResourcesLg(int resourcesLg) {
        ResourcesLg = resourcesLg;
    }

    public String getResourcesUrl() {
        return ResourcesUrl;
    }

    public void setResourcesUrl(String resourcesUrl) {
        ResourcesUrl = resourcesUrl;
    }

    public int getIndex() {
        return Index;
    }

    public void setIndex(int index) {
        Index = index;
    }

    public String getStreamURL() {
        return StreamURL;
    }

    public void setStreamURL(String streamURL) {
        StreamURL = streamURL;
    }

    public int getResourcesPurpose() {
        return ResourcesPurpose;
    }

    public void setResourcesPurpose(int resourcesPurpose) {
        ResourcesPurpose = resourcesPurpose;
    }


}
