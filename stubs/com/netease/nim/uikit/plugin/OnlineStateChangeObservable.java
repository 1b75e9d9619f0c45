// Stand-in for the NetEase IM UI kit (not served): OnlineStateChangeObservable.
package com.netease.nim.uikit.plugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The listeners told of online-state changes. */
public class OnlineStateChangeObservable {
    private final List<OnlineStateChangeListener> listeners = new ArrayList<>();

    public synchronized void registerObserver(OnlineStateChangeListener listener, boolean register) {
        listeners.remove(listener);
        if (register && listener != null) {
            listeners.add(listener);
        }
    }

    public void notifyOnlineStateChange(Set<String> accounts) {
        List<OnlineStateChangeListener> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (OnlineStateChangeListener l : copy) {
            l.onlineStateChange(accounts);
        }
    }
}
