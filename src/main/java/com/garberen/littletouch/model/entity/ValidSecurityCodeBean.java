/*
 * Holds the reply to a security-code check: an SMS token, a timeout number and a boolean result.
 * Each accessor reads or writes its field directly.
 */
package com.garberen.littletouch.model.entity;

//{"SMSToken":"...","Timeout":3600,"Result":true}
public class ValidSecurityCodeBean {
    private String SMSToken;
    /**
     * Timeout is an int, for example 3600 in the sample above. It reads 0 when the value was never
     * set.
     */
    private int Timeout;
    private boolean Result;

    public String getSMSToken() {
        return SMSToken;
    }

    public int getTimeout() {
        return Timeout;
    }

    public boolean isResult() {
        return Result;
    }

    public void setSMSToken(String SMSToken) {
        this.SMSToken = SMSToken;
    }

    public void setTimeout(int Timeout) {
        this.Timeout = Timeout;
    }

    public void setResult(boolean Result) {
        this.Result = Result;
    }
}
