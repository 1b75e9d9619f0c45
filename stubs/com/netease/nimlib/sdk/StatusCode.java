// Stand-in for the NetEase IM SDK (not served): StatusCode.
package com.netease.nimlib.sdk;

/** Online status; the last three end auto-login. */
public enum StatusCode {
    LOGINED, KICKOUT, FORBIDDEN, PWD_ERROR;

    public boolean wontAutoLogin() {
        return this != LOGINED;
    }
}
