/*
 * Generic holder for an int Code, a String Message and a payload of type T, with no checks on any
 * of them.
 */
package com.garberen.littletouch.model.entity;

public class BaseBean<T> {

  private int Code;
  private String Message;
  private T Data;

  public int getCode() {
    return Code;
  }

  public String getMessage() {
    return Message;
  }

  public T getData() {
    return Data;
  }

  public void setCode(int Code) {
    this.Code = Code;
  }

  public void setMessage(String Message) {
    this.Message = Message;
  }

  public void setData(T Data) {
    this.Data = Data;
  }

  /**
   * String concatenation prints a null Message or Data as "null"; a non-null Data contributes its
   * own toString.
   */
  @Override public String toString() {
    return "BaseBean{" +
        "code=" + Code +
        ", message='" + Message + '\'' +
        ", data=" + Data +
        '}';
  }
}
