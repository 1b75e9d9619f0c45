// Stand-in for the NetEase IM SDK (not served): UserInfo.
package com.netease.nimlib.sdk.uinfo.model;

/** A user's display data. */
public interface UserInfo {
    String getAccount();

    String getName();

    String getAvatar();
}
