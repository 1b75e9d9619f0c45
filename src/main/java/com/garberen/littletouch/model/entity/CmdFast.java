/*
 * Models quick-mode steps, each with a time, a power and a motor index. The static getCmdFast
 * packs an array of steps into one frame: a header followed by three bytes per step.
 */
package com.garberen.littletouch.model.entity;

import com.garberen.littletouch.device.DeviceOrder;

public class CmdFast {
  
  private int time;
  
  private int power;
  
  private int motorIndex;

  /**
   * 快速
   * @param time 触摸时间
   * @param power 力度
   * @param motorIndex 电机序号
   */
  public CmdFast(int time, int power, int motorIndex) {
    this.time = time;
    this.power = power;
    this.motorIndex = motorIndex;
  }

  public int getTime() {
    return time;
  }

  public void setTime(int time) {
    this.time = time;
  }

  public int getPower() {
    return power;
  }

  public void setPower(int power) {
    this.power = power;
  }

  public int getMotorIndex() {
    return motorIndex;
  }

  public void setMotorIndex(int motorIndex) {
    this.motorIndex = motorIndex;
  }

  /**
   * 转命令
   * @param cmdFasts 快速触感集合
   * @return 命令字节
   */
  public static byte[] getCmdFast(CmdFast[] cmdFasts) {
    byte[] motorOneTo4 = new byte[0];
    for (int i = 0; i < cmdFasts.length; i++) {
      CmdFast cmdFast = cmdFasts[i];
      byte[] pointOne = new byte[3];

      pointOne[0] = (byte) cmdFast.getTime();//时间
      // The shift is ((8 - motorIndex) % 4) * 2, which gives 6, 4, 2 and 0 for motors 1-4 and
      // again for motors 5-8. Power 3 on motor 2 therefore gives 0x30, and only powers 0-3 fit the
      // two-bit slot.
      byte joint = (byte) (cmdFast.getPower() << (8 - cmdFast.getMotorIndex()) % 4 * 2);
      Byte close = 0;
      // Motors 1-4 put their bits in the first power byte and the other motors use the second; the
      // unused byte stays 0.
      if (cmdFast.getMotorIndex() <= 4) {
        pointOne[1] = joint;
        pointOne[2] = close;
      } else {
        pointOne[1] = close;
        pointOne[2] = joint;
      }
      motorOneTo4 = DeviceOrder.concat(motorOneTo4, pointOne);
    }
    // The header is 0x04 followed by the step count cast to a byte. A null array or a null element
    // throws NullPointerException earlier.
    return DeviceOrder.concat(new byte[] { 0x04, (byte) cmdFasts.length }, motorOneTo4);
  }
}
