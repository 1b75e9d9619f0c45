/*
 * Holds one recommendation entry: a creation time kept as text, a nickname, a sequence number and
 * a user id. Each accessor reads or writes its field directly, with no checks.
 */
package com.garberen.littletouch.model.entity;

public class RecommendBean {
    /**
     * "CreateDate", "NickName", "SeqID", "UID"
     */
    private String CreateDate;
    /**
     * NickName has a capital N, unlike Nickname in the other beans, so its accessors are
     * getNickName and setNickName.
     */
    private String NickName;
    private int SeqID;
    private String UID;

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public int getSeqID() {
        return SeqID;
    }

    public void setSeqID(int seqID) {
        SeqID = seqID;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }
}
