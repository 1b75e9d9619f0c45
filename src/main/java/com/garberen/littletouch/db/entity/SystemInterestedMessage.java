/*
 * Data holder for a system message from another account: sender account, name, avatar and sex,
 * plus an int type, an agreement flag, the text, a long time, and unread and isDead kept as ints.
 */
package com.garberen.littletouch.db.entity;

public class SystemInterestedMessage {
    private Long messageId;
    private int type;
    private String fromAccount;
    private String fromName;
    private String avatar;
    /**
     * sex starts at 2 and unread at 1 only through these field initializers, which the empty
     * constructor keeps. The all-field constructor replaces both with whatever is passed.
     */
    private int sex=2;
    private boolean isAgree;
    private String msg;
    private long time;
    private int unread=1;
    /**
     * Defaults to 0 on the empty constructor.
     */
    private int isDead;

    /**
     * Sets every field from its argument, so the defaults of 2 for sex and 1 for unread do not
     * apply here.
     */
    public SystemInterestedMessage(Long messageId, int type, String fromAccount,
            String fromName, String avatar, int sex, boolean isAgree, String msg,
            long time, int unread, int isDead) {
        this.messageId = messageId;
        this.type = type;
        this.fromAccount = fromAccount;
        this.fromName = fromName;
        this.avatar = avatar;
        this.sex = sex;
        this.isAgree = isAgree;
        this.msg = msg;
        this.time = time;
        this.unread = unread;
        this.isDead = isDead;
    }

    public SystemInterestedMessage() {
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getFromAccount() {
        return this.fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public String getFromName() {
        return this.fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public boolean getIsAgree() {
        return this.isAgree;
    }

    public void setIsAgree(boolean isAgree) {
        this.isAgree = isAgree;
    }

    public Long getMessageId() {
        return this.messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getSex() {
        return this.sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUnread() {
        return this.unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public int getIsDead() {
        return this.isDead;
    }

    public void setIsDead(int isDead) {
        this.isDead = isDead;
    }
}
