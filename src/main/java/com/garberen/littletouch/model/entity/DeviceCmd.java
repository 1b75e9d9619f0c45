/*
 * Carries three String fields, serialnumber, type and vcode, with plain accessors; each stays null
 * until it is set, and none is validated.
 */
package com.garberen.littletouch.model.entity;

public class DeviceCmd {

  private String serialnumber;
  private String type;
  private String vcode;

  public String getSerialnumber() {
    return serialnumber;
  }

  public String getType() {
    return type;
  }

  public String getVcode() {
    return vcode;
  }

  public void setSerialnumber(String serialnumber) {
    this.serialnumber = serialnumber;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setVcode(String vcode) {
    this.vcode = vcode;
  }
}
