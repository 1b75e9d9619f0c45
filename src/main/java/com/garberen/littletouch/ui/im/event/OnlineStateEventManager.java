/*
 * Keeps friends' online states current: init registers an observer that writes online-state events
 * into the cache and notifies the UI, and checkSubscribe asks the server for an account's events.
 * The static subscribed set and subscribeTimes map are shared: checkSubscribe fills both before
 * each request and clears both when it fails, so repeat calls within 24 hours return at once.
 */
package com.garberen.littletouch.ui.im.event;

import android.content.Context;

import com.garberen.littletouch.R;
import com.netease.nim.uikit.core.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.event.EventSubscribeService;
import com.netease.nimlib.sdk.event.EventSubscribeServiceObserver;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.event.model.EventSubscribeRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 订阅好友的云信在线状态事件，缓存后通知界面（在线状态监听 -> EventBus 94）
 */
public class OnlineStateEventManager {
    /** 云信在线状态事件类型及其"登录"取值 */
    private static final int EVENT_TYPE_ONLINE_STATE = 1;
    private static final int EVENT_VALUE_LOGIN = 1;
    /**
     * Lifetime in seconds, 24 * 60 * 60 = 86400, sent to the server and also used locally, times
     * 1000, to judge when a subscription has lapsed.
     */
    private static final long EXPIRY_SECONDS = 24 * 60 * 60;
    private static final Set<String> subscribed = new HashSet<>();
    private static final Map<String, Long> subscribeTimes = new HashMap<>();

    public static void init() {
        // The trailing true registers the observer rather than removing it; each callback gets a
        // batch of events of any type.
        NIMClient.getService(EventSubscribeServiceObserver.class).observeEventChanged(events -> {
            // Accounts changed in this batch, so the UI is told once per batch rather than once
            // per event.
            Set<String> changed = new HashSet<>();
            for (Event event : events) {
                if (event.getEventType() == EVENT_TYPE_ONLINE_STATE) {
                    // Any value other than login is stored as offline.
                    OnlineStateEventCache.putOnlineState(event.getPublisherAccount(),
                            event.getEventValue() == EVENT_VALUE_LOGIN ? OnlineState.ONLINE : OnlineState.OFFLINE);
                    changed.add(event.getPublisherAccount());
                }
            }
            if (!changed.isEmpty()) {
                NimUIKitImpl.getOnlineStateChangeObservable().notifyOnlineStateChange(changed);
            }
        }, true);
    }

    /** 尚未订阅的账号订阅其在线状态，并同步当前值 */
    public static void checkSubscribe(String account) {
        Long time = subscribeTimes.get(account);
        // Once 86400000 ms have passed since the last subscription, forget it so the add below
        // succeeds and a new request goes out; e.g. subscribed at 0, a call at 86400000
        // resubscribes.
        if (time != null && System.currentTimeMillis() - time >= EXPIRY_SECONDS * 1000) {
            subscribed.remove(account);
        }
        // Set.add returns false when the account is already present, which makes duplicate calls
        // no-ops.
        if (!subscribed.add(account)) {
            return;
        }
        subscribeTimes.put(account, System.currentTimeMillis());
        EventSubscribeRequest request = new EventSubscribeRequest();
        request.setEventType(EVENT_TYPE_ONLINE_STATE);
        request.setPublishers(Collections.singletonList(account));
        request.setExpiry(EXPIRY_SECONDS);
        // Have the server push the current state now, so the cache fills without waiting for a
        // change.
        request.setSyncCurrentValue(true);
        NIMClient.getService(EventSubscribeService.class).subscribeEvent(request).setCallback(new RequestCallbackWrapper<List<String>>() {
            @Override
            public void onResult(int code, List<String> result, Throwable exception) {
                // On a failed code, or when the returned list names this account, both records are
                // dropped so a later checkSubscribe tries again.
                if (code != ResponseCode.RES_SUCCESS || (result != null && result.contains(account))) {
                    subscribed.remove(account);
                    subscribeTimes.remove(account);
                }
            }
        });
    }

    /** 在线时含"在线"（ChatActivity 据此判断），否则"离线" */
    public static String getOnlineClientContent(Context context, OnlineState state, boolean simple) {
        return context.getString(state == OnlineState.ONLINE ? R.string.online_state_online : R.string.online_state_offline);
    }
}
