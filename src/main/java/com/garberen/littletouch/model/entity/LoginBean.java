/*
 * Holds an account and a password as plain strings, with no checks or transformation in the
 * setters.
 */
package com.garberen.littletouch.model.entity;

public class LoginBean {
    private String Account;
    private String Pwd;

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getPwd() {
        return Pwd;
    }

    public void setPwd(String pwd) {
        Pwd = pwd;
    }
}
