/*
 * Holds one version record as ten private fields with plain getters and setters; no value is
 * parsed, checked or derived.
 */
package com.garberen.littletouch.model.entity;

public class AppVersionBean {

  /**
   * Dates are kept as raw Strings; nothing here parses or compares them.
   */
  private String CreateDate;
  private String Describe;
  private int ID;
  /**
   * IfForce is an int, not a boolean, and this class gives its values no meaning.
   */
  private int IfForce;
  private String MDNumber;
  private String OS;
  private String UpdateDate;
  private int VsCode;
  private String VsNumber;
  /**
   * VsURL is stored as given, with no format check.
   */
  private String VsURL;

  public String getCreateDate() {
    return CreateDate;
  }

  public String getDescribe() {
    return Describe;
  }

  public int getID() {
    return ID;
  }

  public int getIfForce() {
    return IfForce;
  }

  public String getMDNumber() {
    return MDNumber;
  }

  public String getOS() {
    return OS;
  }

  public String getUpdateDate() {
    return UpdateDate;
  }

  /**
   * Returns long while the field and setVsCode use int, so the value is widened and always lies
   * within int range.
   */
  public long getVsCode() {
    return VsCode;
  }

  public String getVsNumber() {
    return VsNumber;
  }

  public String getVsURL() {
    return VsURL;
  }

  public void setCreateDate(String CreateDate) {
    this.CreateDate = CreateDate;
  }

  public void setDescribe(String Describe) {
    this.Describe = Describe;
  }

  public void setID(int ID) {
    this.ID = ID;
  }

  public void setIfForce(int IfForce) {
    this.IfForce = IfForce;
  }

  public void setMDNumber(String MDNumber) {
    this.MDNumber = MDNumber;
  }

  public void setOS(String OS) {
    this.OS = OS;
  }

  public void setUpdateDate(String UpdateDate) {
    this.UpdateDate = UpdateDate;
  }

  public void setVsCode(int VsCode) {
    this.VsCode = VsCode;
  }

  public void setVsNumber(String VsNumber) {
    this.VsNumber = VsNumber;
  }

  public void setVsURL(String VsURL) {
    this.VsURL = VsURL;
  }
}
