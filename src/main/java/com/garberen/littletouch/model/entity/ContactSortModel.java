/*
 * Holds a display name, its sort key, an id and an avatar string for one entry, with plain
 * accessors.
 */
package com.garberen.littletouch.model.entity;

public class ContactSortModel {
  // 显示的数据
  private String name;
  // 显示数据拼音的首字母
  private String sortLetters = "#";
  private String uid;
  private String avatar;

  /**
   * This constructor keeps sortLetters at "#", while the four-argument one overwrites it, even
   * with null.
   */
  public ContactSortModel() {
  }

  public ContactSortModel(String name, String sortLetters, String uid, String avatar) {
    this.name = name;
    this.sortLetters = sortLetters;
    this.uid = uid;
    this.avatar = avatar;
  }

  public String getAvatar() {
    return avatar;
  }

  public void setAvatar(String avatar) {
    this.avatar = avatar;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getSortLetters() {
    return sortLetters;
  }

  /**
   * The key is not checked: a null, empty or multi-character value is stored as given.
   */
  public void setSortLetters(String sortLetters) {
    this.sortLetters = sortLetters;
  }

  public String getUid() {
    return uid;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }
}
