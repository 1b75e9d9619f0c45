/*
 * Carries an int Ptype and a boolean Result with plain accessors; Result stays false until it is
 * set.
 */
package com.garberen.littletouch.model.entity;

public class ChangePhoneResBean {

  private int Ptype;
  private boolean Result;

  public int getPtype() {
    return Ptype;
  }

  public boolean isResult() {
    return Result;
  }

  public void setPtype(int Ptype) {
    this.Ptype = Ptype;
  }

  public void setResult(boolean Result) {
    this.Result = Result;
  }
}
