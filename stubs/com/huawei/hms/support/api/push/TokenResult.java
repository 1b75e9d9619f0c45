// Stand-in for Huawei HMS Agent 2.x (com.huawei.hms, not served): the answer to getToken.
package com.huawei.hms.support.api.push;

public class TokenResult {
    public static class TokenRes {
        private final String token;

        TokenRes(String token) { this.token = token; }

        public String getToken() { return token; }
    }

    private final TokenRes tokenRes;

    TokenResult(String token) { tokenRes = new TokenRes(token); }

    /** 0 = success, as the HMS status code. */
    public int getStatus() { return 0; }

    public TokenRes getTokenRes() { return tokenRes; }
}
