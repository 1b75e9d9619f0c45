/*
 * Describes one banner, an int ID, a name and four URL strings, and is passed between Android
 * components as a Parcelable. writeToParcel writes the six fields in a fixed order. The Parcel
 * constructor reads them back in that same order, and CREATOR calls it to rebuild instances.
 */
package com.garberen.littletouch.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Banner
 */

public class MeBannerBean implements Parcelable {

    /**
     * Android looks up this public static field by name to unparcel the class; newArray supplies a
     * typed array of the requested size.
     */
    public static final Creator<MeBannerBean> CREATOR = new Creator<MeBannerBean>() {
        @Override
        public MeBannerBean createFromParcel(Parcel in) {
            return new MeBannerBean(in);
        }

        @Override
        public MeBannerBean[] newArray(int size) {
            return new MeBannerBean[size];
        }
    };

    private int ID;
    private String Name;
    private String Url;
    private String DetailsUrl;
    private String ShareUrl;
    private String QRcodeUrl;

    public MeBannerBean() {
    }

    /**
     * Reads must match writeToParcel one for one: ID as an int, then Name, Url, DetailsUrl,
     * ShareUrl and QRcodeUrl; reordering either side without the other shifts every later field.
     */
    protected MeBannerBean(Parcel in) {
        ID = in.readInt();
        Name = in.readString();
        Url = in.readString();
        DetailsUrl = in.readString();
        ShareUrl = in.readString();
        QRcodeUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDetailsUrl() {
        return DetailsUrl;
    }

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getQRcodeUrl() {
        return QRcodeUrl;
    }

    public String getShareUrl() {
        return ShareUrl;
    }

    public String getUrl() {
        return Url;
    }

    public void setDetailsUrl(String detailsUrl) {
        DetailsUrl = detailsUrl;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setQRcodeUrl(String QRcodeUrl) {
        this.QRcodeUrl = QRcodeUrl;
    }

    public void setShareUrl(String shareUrl) {
        ShareUrl = shareUrl;
    }

    public void setUrl(String url) {
        Url = url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeString(Name);
        dest.writeString(Url);
        dest.writeString(DetailsUrl);
        dest.writeString(ShareUrl);
        dest.writeString(QRcodeUrl);
    }
}
