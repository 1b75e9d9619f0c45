/*
 * Pairs an int action code with an untyped Object payload.
 */
package com.garberen.littletouch.model.entity;

public class ConnectOrderBean {
  private int NIMOneLineConnectKey;
  private Object data;

  /**
   * getAction and setAction read and write NIMOneLineConnectKey; there is no separate action
   * field.
   */
  public int getAction() {
    return NIMOneLineConnectKey;
  }

  public Object getData() {
    return data;
  }

  public void setAction(int action) {
    this.NIMOneLineConnectKey = action;
  }

  public void setData(Object data) {
    this.data = data;
  }
}
