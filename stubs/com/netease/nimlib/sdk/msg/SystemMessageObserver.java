// Stand-in for the NetEase IM SDK (not served): SystemMessageObserver.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.util.ArrayList;
import java.util.List;

/** Incoming system messages (friend requests). */
public class SystemMessageObserver {
    static final List<Observer<SystemMessage>> observers = new ArrayList<>();

    public void observeReceiveSystemMsg(Observer<SystemMessage> observer, boolean register) {
        NimCore.observe(observers, observer, register);
    }
}
