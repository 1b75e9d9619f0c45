// Stand-in for the NetEase IM SDK (not served): EventSubscribeServiceObserver.
package com.netease.nimlib.sdk.event;

import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.event.model.Event;

import java.util.ArrayList;
import java.util.List;

/** Subscribed events, fired by the EventSubscribeService stand-in. */
public class EventSubscribeServiceObserver {
    static final List<Observer<List<Event>>> observers = new ArrayList<>();

    public void observeEventChanged(Observer<List<Event>> observer, boolean register) {
        NimCore.observe(observers, observer, register);
    }
}
