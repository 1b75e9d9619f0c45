/*
 * Holds an int time and strong with a String point, set through the full constructor or the
 * setters; the point text is stored unparsed.
 */
package com.garberen.littletouch.model.entity;

public class ConnectMorePointBean {

  private int time;
  private String point;
  private int strong;

  /**
   * The no-arg constructor leaves point null and both ints at 0.
   */
  public ConnectMorePointBean() {
  }

  public ConnectMorePointBean(int time, String point, int strong) {
    this.time = time;
    this.point = point;
    this.strong = strong;
  }

  public String getPoint() {
    return point;
  }

  public int getStrong() {
    return strong;
  }

  public int getTime() {
    return time;
  }

  public void setPoint(String point) {
    this.point = point;
  }

  public void setStrong(int strong) {
    this.strong = strong;
  }

  public void setTime(int time) {
    this.time = time;
  }
}
