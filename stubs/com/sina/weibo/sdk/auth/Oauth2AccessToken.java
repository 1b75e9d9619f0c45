// Stand-in for the Sina Weibo SDK 4.x (com.sina.weibo.sdk, not served): an access token.
package com.sina.weibo.sdk.auth;

public class Oauth2AccessToken {
    private final String uid, token;
    private final long expiresAt;

    public Oauth2AccessToken(String uid, String token, long expiresAt) {
        this.uid = uid;
        this.token = token;
        this.expiresAt = expiresAt;
    }

    public String getUid() { return uid; }

    public String getToken() { return token; }

    public long getExpiresTime() { return expiresAt; }

    public boolean isSessionValid() { return token != null && System.currentTimeMillis() < expiresAt; }
}
