/*
 * Stores battery readings as given, with voltage as a String and current and chargeStatic as ints;
 * nothing is parsed or range-checked.
 */
package com.garberen.littletouch.model.entity;

public class DeviceBattery {

  /**
   * Voltage stays text, so any numeric use needs parsing by the caller.
   */
  private String voltage;
  private int current;
  private int chargeStatic;

  public int getChargeStatic() {
    return chargeStatic;
  }

  public int getCurrent() {
    return current;
  }

  public String getVoltage() {
    return voltage;
  }

  public void setChargeStatic(int chargeStatic) {
    this.chargeStatic = chargeStatic;
  }

  public void setCurrent(int current) {
    this.current = current;
  }

  public void setVoltage(String voltage) {
    this.voltage = voltage;
  }
}
