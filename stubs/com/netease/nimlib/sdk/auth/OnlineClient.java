// Stand-in for the NetEase IM SDK (not served): OnlineClient.
package com.netease.nimlib.sdk.auth;

/** Another signed-in client of the same account. */
public interface OnlineClient {
    int getClientType();
}
