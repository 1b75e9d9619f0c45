// Stand-in for the NetEase IM SDK's sign-in (not served): AuthService.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.StatusCode;

/** Any account with a token signs in locally. */
public class AuthService {
    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || isEmpty(info.getAccount()) || isEmpty(info.getToken())) {
            return new InvocationFuture<>(302, null);
        }
        NimCore.setAccount(info.getAccount());
        AuthServiceObserver.notifyStatus(StatusCode.LOGINED);
        return InvocationFuture.success(info);
    }

    public void logout() {
        NimCore.setAccount(null);
    }

    public boolean openLocalCache(String account) {
        return account != null && account.equalsIgnoreCase(NimCore.getAccount());
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
