// Stand-in for the NetEase IM SDK's user service (not served): UserService.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Profiles live in this process, as the IM server keeps them (they outlive a start of the SDK):
 * the app's backend creates and updates each account's (updateAccount), the own one is also what
 * updateUserInfo wrote; fetching an unknown account makes a blank profile for it.
 */
public class UserService {
    private static final Map<String, NimUserInfo> users = new ConcurrentHashMap<>();

    /** The app's backend creating or updating an IM account with the user's profile fields. */
    public static void updateAccount(String account, Map<UserInfoFieldEnum, Object> fields) {
        getOrCreate(account).update(fields);
    }

    public synchronized NimUserInfo getUserInfo(String account) {
        return account == null ? null : users.get(account.toLowerCase());
    }

    public synchronized List<NimUserInfo> getUserInfoList(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        for (String a : accounts) {
            NimUserInfo u = getUserInfo(a);
            if (u != null) {
                list.add(u);
            }
        }
        return list;
    }

    public synchronized List<NimUserInfo> getAllUserInfo() {
        return new ArrayList<>(users.values());
    }

    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> list = new ArrayList<>();
        synchronized (this) {
            for (String a : accounts) {
                list.add(getOrCreate(a));
            }
        }
        NimCore.fire(UserServiceObserve.observers, list);
        return InvocationFuture.success(list);
    }

    public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        String self = NimCore.getAccount();
        if (self == null || self.isEmpty()) {
            return new InvocationFuture<>(403, null);
        }
        NimUserInfo info;
        synchronized (this) {
            info = getOrCreate(self);
            info.update(fields);
        }
        NimCore.fire(UserServiceObserve.observers, Collections.singletonList(info));
        return InvocationFuture.success(null);
    }

    private static NimUserInfo getOrCreate(String account) {
        return users.computeIfAbsent(account.toLowerCase(), a -> new NimUserInfo(account));
    }
}
