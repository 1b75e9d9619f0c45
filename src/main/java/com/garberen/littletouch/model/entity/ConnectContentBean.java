/*
 * Holds an int time, point and strength, set either through the all-fields constructor or through
 * the setters.
 */
package com.garberen.littletouch.model.entity;

public class ConnectContentBean {

  private int time;
  private int point;
  private int strong;

  /**
   * The no-arg constructor leaves all three fields at 0 until the setters fill them.
   */
  public ConnectContentBean() {
  }

  public ConnectContentBean(int time, int point, int strong) {
    this.time = time;
    this.point = point;
    this.strong = strong;
  }

  public int getPoint() {
    return point;
  }

  public int getStrong() {
    return strong;
  }

  public int getTime() {
    return time;
  }

  public void setPoint(int point) {
    this.point = point;
  }

  public void setStrong(int strong) {
    this.strong = strong;
  }

  public void setTime(int time) {
    this.time = time;
  }
}
