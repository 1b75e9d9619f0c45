// Stand-in for the NetEase IM SDK's friend service (not served): FriendService.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request goes to the peer, so it
 * changes nothing here; accepting one (ackAddFriendRequest) makes the friendship.
 */
public class FriendService {
    private final Map<String, Map<String, Friend>> friendsByAccount = new HashMap<>();

    /** The signed-in account's friends. */
    private Map<String, Friend> friends() {
        String account = NimCore.getAccount() == null ? "" : NimCore.getAccount().toLowerCase();
        Map<String, Friend> map = friendsByAccount.get(account);
        if (map == null) {
            friendsByAccount.put(account, map = new LinkedHashMap<>());
        }
        return map;
    }

    public synchronized List<String> getFriendAccounts() {
        List<String> list = new ArrayList<>();
        for (Friend f : friends().values()) {
            list.add(f.getAccount());
        }
        return list;
    }

    public synchronized Friend getFriendByAccount(String account) {
        return account == null ? null : friends().get(account.toLowerCase());
    }

    public boolean isMyFriend(String account) {
        return getFriendByAccount(account) != null;
    }

    /**
     * The data is ignored, so even VerifyType.DIRECT_ADD makes no friend here, whereas the SDK
     * adds the friend at once for a direct add.
     */
    public InvocationFuture<Void> addFriend(AddFriendData data) {
        return InvocationFuture.success(null);
    }

    public InvocationFuture<Void> ackAddFriendRequest(String account, boolean agree) {
        if (agree) {
            Friend f;
            synchronized (this) {
                f = getFriendByAccount(account);
                if (f == null) {
                    friends().put(account.toLowerCase(), f = new Friend(account));
                }
            }
            changed(f, null);
        }
        return InvocationFuture.success(null);
    }

    public InvocationFuture<Void> deleteFriend(String account) {
        synchronized (this) {
            friends().remove(account.toLowerCase());
        }
        changed(null, account);
        return InvocationFuture.success(null);
    }

    public InvocationFuture<Void> updateFriendFields(String account, Map<FriendFieldEnum, Object> fields) {
        Friend f = getFriendByAccount(account);
        if (f != null && fields.containsKey(FriendFieldEnum.ALIAS)) {
            f.setAlias((String) fields.get(FriendFieldEnum.ALIAS));
            changed(f, null);
        }
        return InvocationFuture.success(null);
    }

    private void changed(Friend added, String deleted) {
        List<Friend> a = added == null ? Collections.<Friend>emptyList() : Collections.singletonList(added);
        List<String> d = deleted == null ? Collections.<String>emptyList() : Collections.singletonList(deleted);
        NimCore.fire(FriendServiceObserve.friends, new FriendChangedNotify(a, d));
    }
}
