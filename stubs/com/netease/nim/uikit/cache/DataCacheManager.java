// Stand-in for the NetEase IM UI kit (not served): DataCacheManager.
package com.netease.nim.uikit.cache;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.ArrayList;
import java.util.List;

/** After sign-in, loads the profiles of the signed-in user and the friends. */
public class DataCacheManager {
    public static void buildDataCacheAsync() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> accounts = new ArrayList<>(NIMClient.getService(FriendService.class).getFriendAccounts());
                if (NimCore.getAccount() != null) {
                    accounts.add(NimCore.getAccount());
                }
                if (!accounts.isEmpty()) {
                    NIMClient.getService(UserService.class).fetchUserInfo(accounts);
                }
            }
        }, "DataCacheManager").start();
    }
}
