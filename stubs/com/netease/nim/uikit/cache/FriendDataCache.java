// Stand-in for the NetEase IM UI kit (not served): FriendDataCache.
package com.netease.nim.uikit.cache;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;

import java.util.ArrayList;
import java.util.List;

/** Tells its observers (on the main thread) which friends the SDK added, updated or deleted. */
public class FriendDataCache {
    public interface FriendDataChangedObserver {
        void onAddedOrUpdatedFriends(List<String> accounts);

        void onDeletedFriends(List<String> accounts);

        void onAddUserToBlackList(List<String> accounts);

        void onRemoveUserFromBlackList(List<String> accounts);
    }

    private static FriendDataCache instance;
    private final List<FriendDataChangedObserver> observers = new ArrayList<>();

    public static synchronized FriendDataCache getInstance() {
        if (instance == null) {
            instance = new FriendDataCache();
        }
        return instance;
    }

    private FriendDataCache() {
        // Only friend changes are observed, so the blacklist callbacks never fire and no friend
        // list is kept; the kit's cache also watches blacklist changes and stores friend accounts.
        NIMClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(new Observer<FriendChangedNotify>() {
            @Override
            public void onEvent(FriendChangedNotify notify) {
                List<String> added = new ArrayList<>();
                for (Friend f : notify.getAddedOrUpdatedFriends()) {
                    added.add(f.getAccount());
                }
                for (FriendDataChangedObserver o : new ArrayList<>(observers)) {
                    if (!added.isEmpty()) {
                        o.onAddedOrUpdatedFriends(added);
                    }
                    if (!notify.getDeletedFriends().isEmpty()) {
                        o.onDeletedFriends(notify.getDeletedFriends());
                    }
                }
            }
        }, true);
    }

    public void registerFriendDataChangedObserver(FriendDataChangedObserver observer, boolean register) {
        observers.remove(observer);
        if (register && observer != null) {
            observers.add(observer);
        }
    }
}
