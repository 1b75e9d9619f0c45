/*
 * Carries an int FID, a String Ftype and a boolean Result through plain getters and setters, with
 * no validation or other logic.
 */
package com.garberen.littletouch.model.entity;

public class AddFriendResultBean {

  /**
   * Unset fields keep Java defaults of 0, null and false.
   */
  private int FID;
  private String Ftype;
  private boolean Result;

  public int getFID() {
    return FID;
  }

  public String getFtype() {
    return Ftype;
  }

  public boolean isResult() {
    return Result;
  }

  public void setFID(int FID) {
    this.FID = FID;
  }

  public void setFtype(String Ftype) {
    this.Ftype = Ftype;
  }

  public void setResult(boolean Result) {
    this.Result = Result;
  }
}
