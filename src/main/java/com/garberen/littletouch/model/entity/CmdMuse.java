/*
 * Pairs an int time with a byte model and defines five byte constants; it has no encoding logic of
 * its own.
 */
package com.garberen.littletouch.model.entity;

public class CmdMuse {
  
  public static final byte A = 0x0a;
  public static final byte B = 0x0b;
  public static final byte C = 0x0c;
  public static final byte D = 0x0d;
  public static final byte E = 0x0e;
  
  private int time;
  /**
   * model is a raw byte, and the setter does not restrict it to the constants above.
   */
  private byte model;

  public CmdMuse(int time, byte model) {
    this.time = time;
    this.model = model;
  }

  public int getTime() {
    return time;
  }

  public void setTime(int time) {
    this.time = time;
  }

  public byte getModel() {
    return model;
  }

  public void setModel(byte model) {
    this.model = model;
  }
}
