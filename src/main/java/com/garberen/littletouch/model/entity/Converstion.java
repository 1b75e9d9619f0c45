/*
 * Holds one row of conversation data as plain fields with accessors. The fields are a contact id,
 * sender account, avatar and nickname, the last message text, its time, an unread count and two
 * int state codes.
 */
package com.garberen.littletouch.model.entity;

public class Converstion {
  private String contactId;
  private int onLineDeviceState;
  /**
   * sessionTypeEnum is a plain int, not an enum, so any int value is accepted.
   */
  private int sessionTypeEnum;
  private String fromAccount;
  private String fromAvatar;
  private String fromNick;
  /**
   * msgTime is a long with no unit fixed here; the class stores whatever the caller sets.
   */
  private long msgTime;
  private String lastMsg;
  /**
   * unReadNum has no lower bound, and setUnReadNum stores negative values as given.
   */
  private int unReadNum;

  public String getContactId() {
    return contactId;
  }

  public String getFromAccount() {
    return fromAccount;
  }

  public String getFromAvatar() {
    return fromAvatar;
  }

  public String getFromNick() {
    return fromNick;
  }

  public String getLastMsg() {
    return lastMsg;
  }

  public long getMsgTime() {
    return msgTime;
  }

  public int getOnLineDeviceState() {
    return onLineDeviceState;
  }

  public int getSessionTypeEnum() {
    return sessionTypeEnum;
  }

  public int getUnReadNum() {
    return unReadNum;
  }

  public void setContactId(String contactId) {
    this.contactId = contactId;
  }

  public void setFromAccount(String fromAccount) {
    this.fromAccount = fromAccount;
  }

  public void setFromAvatar(String fromAvatar) {
    this.fromAvatar = fromAvatar;
  }

  public void setFromNick(String fromNick) {
    this.fromNick = fromNick;
  }

  public void setLastMsg(String lastMsg) {
    this.lastMsg = lastMsg;
  }

  public void setMsgTime(long msgTime) {
    this.msgTime = msgTime;
  }

  public void setOnLineDeviceState(int onLineDeviceState) {
    this.onLineDeviceState = onLineDeviceState;
  }

  public void setSessionTypeEnum(int sessionTypeEnum) {
    this.sessionTypeEnum = sessionTypeEnum;
  }

  public void setUnReadNum(int unReadNum) {
    this.unReadNum = unReadNum;
  }
}
