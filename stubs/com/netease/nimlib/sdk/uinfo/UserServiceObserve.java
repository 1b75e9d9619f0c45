// Stand-in for the NetEase IM SDK (not served): UserServiceObserve.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

/** Profile changes, fired by the UserService stand-in. */
public class UserServiceObserve {
    static final List<Observer<List<NimUserInfo>>> observers = new ArrayList<>();

    public void observeUserInfoUpdate(Observer<List<NimUserInfo>> observer, boolean register) {
        NimCore.observe(observers, observer, register);
    }
}
