// Stand-in for the NetEase IM SDK (not served): FriendServiceObserve.
package com.netease.nimlib.sdk.friend;

import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.friend.model.MuteListChangedNotify;

import java.util.ArrayList;
import java.util.List;

/** Friend-list changes, fired by the FriendService stand-in. */
public class FriendServiceObserve {
    static final List<Observer<FriendChangedNotify>> friends = new ArrayList<>();
    /**
     * Nothing in the stub fires this list, so mute-list observers never get an event, unlike the
     * SDK.
     */
    static final List<Observer<MuteListChangedNotify>> mutes = new ArrayList<>();

    public void observeFriendChangedNotify(Observer<FriendChangedNotify> observer, boolean register) {
        NimCore.observe(friends, observer, register);
    }

    public void observeMuteListChangedNotify(Observer<MuteListChangedNotify> observer, boolean register) {
        NimCore.observe(mutes, observer, register);
    }
}
