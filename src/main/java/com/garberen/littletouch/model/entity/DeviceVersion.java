/*
 * Holds a version record with type, version and download URL strings plus an int id and file size.
 * It implements Serializable, so instances can go through Java serialization or into an Android
 * Intent or Bundle.
 */
package com.garberen.littletouch.model.entity;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, the JVM derives one from the class shape, so changing fields
 * can stop older serialized data from being read.
 */
public class DeviceVersion implements Serializable {

  private int ID;
  private String DeviceType;
  private String Version;
  private String DownloadUrl;
  /**
   * FileSize is an int, so it cannot exceed Integer.MAX_VALUE.
   */
  private int FileSize;

  public String getDeviceType() {
    return DeviceType;
  }

  public String getDownloadUrl() {
    return DownloadUrl;
  }

  public int getFileSize() {
    return FileSize;
  }

  public int getID() {
    return ID;
  }

  public String getVersion() {
    return Version;
  }

  public void setDeviceType(String DeviceType) {
    this.DeviceType = DeviceType;
  }

  public void setDownloadUrl(String DownloadUrl) {
    this.DownloadUrl = DownloadUrl;
  }

  public void setFileSize(int FileSize) {
    this.FileSize = FileSize;
  }

  public void setID(int ID) {
    this.ID = ID;
  }

  public void setVersion(String Version) {
    this.Version = Version;
  }
}
