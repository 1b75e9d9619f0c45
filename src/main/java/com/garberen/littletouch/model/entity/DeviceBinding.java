/*
 * Holds one binding record with plain accessors. It has a numeric id, device name and device id
 * strings, an int state code, and version, ime and product type strings.
 */
package com.garberen.littletouch.model.entity;

public class DeviceBinding {

  private int ID;
  private String DeviceName;
  private String DeviceID;
  /**
   * State is an int code with no range check in this class.
   */
  private int State;
  private String version;
  private String ime;
  private String ProductType;

  public DeviceBinding() {
  }

  /**
   * Sets only the numeric id; every other field stays null or 0.
   */
  public DeviceBinding(int ID) {
    this.ID = ID;
  }

  public int getID() {
    return ID;
  }

  public String getDeviceName() {
    return DeviceName;
  }

  public String getDeviceID() {
    return DeviceID;
  }

  public int getState() {
    return State;
  }

  public void setID(int ID) {
    this.ID = ID;
  }

  public void setDeviceName(String DeviceName) {
    this.DeviceName = DeviceName;
  }

  public void setDeviceID(String DeviceID) {
    this.DeviceID = DeviceID;
  }

  public void setState(int State) {
    this.State = State;
  }

  public String getIme() {
    return ime;
  }

  public void setIme(String ime) {
    this.ime = ime;
  }

  public String getProductType() {
    return ProductType;
  }

  /**
   * Assigns without this. because the parameter name differs in case from the capitalised field.
   */
  public void setProductType(String productType) {
    ProductType = productType;
  }

  public String getVersion() {
    return version;
  }

  public void setVersion(String version) {
    this.version = version;
  }
}
