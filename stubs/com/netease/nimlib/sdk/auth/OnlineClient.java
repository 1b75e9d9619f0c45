package com.netease.nimlib.sdk.auth;

/** Stand-in for the NetEase IM SDK (not served): another signed-in client of the same account. */
public interface OnlineClient {
    int getClientType();
}
