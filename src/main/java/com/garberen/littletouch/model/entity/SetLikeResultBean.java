/*
 * Holds the reply to a like action: a type number, the other user's id, nickname and image, and a
 * boolean result. It is Serializable, and each accessor reads or writes its field directly.
 */
package com.garberen.littletouch.model.entity;

import java.io.Serializable;

public class SetLikeResultBean implements Serializable {
    /**
     * The fixed serialVersionUID keeps earlier serialized instances readable; changing it breaks
     * reading old streams.
     */
    private static final long serialVersionUID = -7061380576095389929L;
    /**
     * Ftype : 2
     * ImageURL :
     * LikeaUID
     * Nickname
     * Result : true
     */

    private int Ftype;
    private String ImageURL;
    /**
     * The field is spelled LikeaUID, so its accessors are getLikeaUID and setLikeaUID.
     */
    private String LikeaUID;
    private String Nickname;
    private boolean Result;

    public int getFtype() {
        return Ftype;
    }

    public void setFtype(int Ftype) {
        this.Ftype = Ftype;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String ImageURL) {
        this.ImageURL = ImageURL;
    }

    public String getLikeaUID() {
        return LikeaUID;
    }

    public void setLikeaUID(String LikeaUID) {
        this.LikeaUID = LikeaUID;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String Nickname) {
        this.Nickname = Nickname;
    }

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean Result) {
        this.Result = Result;
    }
}
