/*
 * Holds a verification reply in which both Result and Code are Strings, not boolean or int, with
 * plain accessors.
 */
package com.garberen.littletouch.model.entity;

public class VerifyBean {

    /**
     * Result : success
     * Code : 0
     */

    private String Result;
    private String Code;

    /**
     * Code is text, so a check against the sample value must use "0".equals(getCode()). Comparing
     * with == tests identity, and comparing with the number 0 does not compile.
     */
    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }

}
