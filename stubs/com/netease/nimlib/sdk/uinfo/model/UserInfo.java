package com.netease.nimlib.sdk.uinfo.model;

/** Stand-in for the NetEase IM SDK (not served): a user's display data. */
public interface UserInfo {
    String getAccount();

    String getName();

    String getAvatar();
}
