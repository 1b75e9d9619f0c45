/*
 * Describes one music track: server-style fields such as ID, UID, name, type, score, singer, URL,
 * length, dates and deletion and binding flags, plus localUrl, status and isPlaying values. Dates
 * are kept as strings and returned unparsed. The setters do no checks.
 */
package com.garberen.littletouch.model.entity;

public class MusicBean {
    private int ID;
    private String UID;
    private String Name;
    private int Type;
    private String Opern;
    private String Singer;
    private String URL;
    private String localUrl;
    /**
     * Starts at 2 for every new instance, from either constructor, until setStatus changes it.
     */
    private int status = 2;
    private int Lg;
    /**
     * CreateDate, UpdateDate and DeletedDate are plain strings, stored and returned without
     * parsing.
     */
    private String CreateDate;
    private String UpdateDate;
    /**
     * Exposed as isPlaying() and setPlaying(boolean), the boolean property form, rather than
     * accessors named after the field.
     */
    private boolean isPlaying;
    private String DeletedDate;
    /**
     * IfDeleted and IfBinding are int flags kept exactly as given; nothing here checks their
     * values.
     */
    private int IfDeleted;
    private int IfBinding;

    public MusicBean() {

    }

    /**
     * Stores only the name and URL; every other field keeps its default, with status at 2.
     */
    public MusicBean(String name, long videoID, String url) {
        Name = name;
        URL = url;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public String getDeletedDate() {
        return DeletedDate;
    }

    public int getID() {
        return ID;
    }

    public int getIfBinding() {
        return IfBinding;
    }

    public int getIfDeleted() {
        return IfDeleted;
    }

    public int getLg() {
        return Lg;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getName() {
        return Name;
    }

    public String getOpern() {
        return Opern;
    }

    public String getSinger() {
        return Singer;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return Type;
    }

    public String getUID() {
        return UID;
    }

    public String getURL() {
        return URL;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public void setDeletedDate(String deletedDate) {
        DeletedDate = deletedDate;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setIfBinding(int ifBinding) {
        IfBinding = ifBinding;
    }

    public void setIfDeleted(int ifDeleted) {
        IfDeleted = ifDeleted;
    }

    public void setLg(int lg) {
        Lg = lg;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOpern(String opern) {
        Opern = opern;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public void setSinger(String singer) {
        Singer = singer;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }
}
