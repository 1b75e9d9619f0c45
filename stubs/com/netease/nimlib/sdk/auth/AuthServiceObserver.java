// Stand-in for the NetEase IM SDK (not served): AuthServiceObserver.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;
import java.util.List;

/** Online status events; notifyStatus lets a run simulate a kick. */
public class AuthServiceObserver {
    private static final List<Observer<StatusCode>> observers = new ArrayList<>();

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        NimCore.observe(observers, observer, register);
    }

    public static void notifyStatus(StatusCode code) {
        NimCore.fire(observers, code);
    }
}
