// Stand-in for the NetEase IM SDK's event subscription (not served): EventSubscribeService.
package com.netease.nimlib.sdk.event;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.event.model.EventSubscribeRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps each account's latest
 * event per type; injectEvent publishes one as if from that account, reaching its subscribers.
 */
public class EventSubscribeService {
    private final Map<String, Event> latest = new HashMap<>();
    private final Set<String> subscriptions = new HashSet<>();

    private static String key(int type, String account) {
        return type + "/" + account;
    }

    public InvocationFuture<List<String>> subscribeEvent(EventSubscribeRequest request) {
        List<Event> current = new ArrayList<>();
        synchronized (this) {
            for (String account : request.getPublishers()) {
                String k = key(request.getEventType(), account);
                subscriptions.add(k);
                if (request.isSyncCurrentValue() && latest.containsKey(k)) {
                    current.add(latest.get(k));
                }
            }
        }
        if (!current.isEmpty()) {
            NimCore.fire(EventSubscribeServiceObserver.observers, current);
        }
        return InvocationFuture.success(Collections.<String>emptyList());
    }

    /** Stand-in entry: an account publishes an event (e.g. type 1, value 1 = it signed in). */
    public void injectEvent(Event event) {
        String k = key(event.getEventType(), event.getPublisherAccount());
        boolean subscribed;
        synchronized (this) {
            latest.put(k, event);
            subscribed = subscriptions.contains(k);
        }
        if (subscribed) {
            NimCore.fire(EventSubscribeServiceObserver.observers, Collections.singletonList(event));
        }
    }
}
