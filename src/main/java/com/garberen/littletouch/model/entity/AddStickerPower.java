/*
 * Keeps a position and a state. The getters read them from the two-character power string when it
 * is present and fall back to the int fields otherwise.
 */
package com.garberen.littletouch.model.entity;

import android.text.TextUtils;

public class AddStickerPower {
  /**
   * 两位拼接的值：第一位为位置，第二位为状态
   */
  public String power;
  public int position;
  public int state;
  public boolean isSelect;

  public AddStickerPower(int position, int state, String power) {
    this.position = position;
    this.state = state;
    this.power = power;
  }

  public int getPosition() {
    // For power "31" this returns 3. A null, empty or non-two-character power returns the position
    // field, and a non-digit character makes parseInt throw.
    if (!TextUtils.isEmpty(power) && power.length() == 2) {
      return Integer.parseInt(power.substring(0, 1));
    } else {
      return position;
    }
  }

  public int getState() {
    if (!TextUtils.isEmpty(power) && power.length() == 2) {
      return Integer.parseInt(power.substring(1, 2));
    } else {
      return state;
    }
  }

  /**
   * Setters change only the int fields, so a two-character power still overrides them.
   */
  public void setPosition(int position) {
    this.position = position;
  }

  public void setState(int state) {
    this.state = state;
  }

  @Override public String toString() {
    return power;
  }
}
