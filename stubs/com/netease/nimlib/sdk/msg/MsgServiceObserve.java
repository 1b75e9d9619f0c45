// Stand-in for the NetEase IM SDK (not served): MsgServiceObserve.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.ArrayList;
import java.util.List;

/** Message events, fired by the MsgService stand-in on the main thread. */
public class MsgServiceObserve {
    static final List<Observer<List<IMMessage>>> receive = new ArrayList<>();
    static final List<Observer<CustomNotification>> notifications = new ArrayList<>();
    static final List<Observer<List<RecentContact>>> recents = new ArrayList<>();
    static final List<Observer<RevokeMsgNotification>> revokes = new ArrayList<>();
    static final List<Observer<BroadcastMessage>> broadcasts = new ArrayList<>();

    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        NimCore.observe(receive, observer, register);
    }

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        NimCore.observe(notifications, observer, register);
    }

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        NimCore.observe(recents, observer, register);
    }

    public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
        NimCore.observe(revokes, observer, register);
    }

    public void observeBroadcastMessage(Observer<BroadcastMessage> observer, boolean register) {
        NimCore.observe(broadcasts, observer, register);
    }
}
