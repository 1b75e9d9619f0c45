// Stand-in for the NetEase IM SDK (not served): Friend.
package com.netease.nimlib.sdk.friend.model;

/** A friend and the alias given to them. */
public class Friend {
    private final String account;
    private String alias = "";

    public Friend(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
