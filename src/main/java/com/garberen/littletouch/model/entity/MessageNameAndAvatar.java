package com.garberen.littletouch.model.entity;

/**
 * 消息的名字和 头像
 */

public class MessageNameAndAvatar {
    /**
     * The fields are public as well as having setters, so both routes change the same state.
     */
    public String fromName;
    public String fromAvatar;
    /**
     * The only constructor overwrites this default, so 0 is seen only when 0 is passed in.
     */
    public int sex = 0;

    public MessageNameAndAvatar(String fromName, String fromAvatar, int sex) {
        this.fromName = fromName;
        this.fromAvatar = fromAvatar;
        this.sex = sex;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public String getFromName() {
        return fromName;
    }

    public int getSex() {
        return sex;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
