// Stand-in for the NetEase IM UI kit (not served): UserInfoHelper.
package com.netease.nim.uikit.uinfo;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

/** Display names, and profile-change observers fed from the SDK's user-info updates (main thread). */
public class UserInfoHelper {
    private static UserInfoObservable observable;

    private static synchronized UserInfoObservable observable() {
        if (observable == null) {
            observable = new UserInfoObservable();
            NIMClient.getService(UserServiceObserve.class).observeUserInfoUpdate(new Observer<List<NimUserInfo>>() {
                @Override
                public void onEvent(List<NimUserInfo> users) {
                    List<String> accounts = new ArrayList<>();
                    for (NimUserInfo u : users) {
                        accounts.add(u.getAccount());
                    }
                    observable.notifyUserInfoChanged(accounts);
                }
            }, true);
        }
        return observable;
    }

    public static void registerObserver(UserInfoObservable.UserInfoObserver observer) {
        observable().registerObserver(observer);
    }

    public static void unregisterObserver(UserInfoObservable.UserInfoObserver observer) {
        observable().unregisterObserver(observer);
    }

    /** The friend alias if set, else the profile name, else the account. */
    public static String getUserTitleName(String account, SessionTypeEnum sessionType) {
        Friend friend = NIMClient.getService(FriendService.class).getFriendByAccount(account);
        if (friend != null && friend.getAlias() != null && !friend.getAlias().isEmpty()) {
            return friend.getAlias();
        }
        NimUserInfo info = NIMClient.getService(UserService.class).getUserInfo(account);
        return info != null && info.getName() != null ? info.getName() : account;
    }
}
