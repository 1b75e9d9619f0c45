/*
 * Stores two int values, MasterBlacklist and SlaveBlacklist, behind plain getters and setters;
 * both start at 0 and any int is accepted.
 */
package com.garberen.littletouch.model.entity;

public class BlacklistStatus {

  private int MasterBlacklist;
  private int SlaveBlacklist;

  public int getMasterBlacklist() {
    return MasterBlacklist;
  }

  public int getSlaveBlacklist() {
    return SlaveBlacklist;
  }

  public void setMasterBlacklist(int MasterBlacklist) {
    this.MasterBlacklist = MasterBlacklist;
  }

  public void setSlaveBlacklist(int SlaveBlacklist) {
    this.SlaveBlacklist = SlaveBlacklist;
  }
}
