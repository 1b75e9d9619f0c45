/*
 * Static, process-wide map from account to the last reported online state, written by the event
 * observer in this package and read by UI code.
 */
package com.garberen.littletouch.ui.im.event;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号 -> 最近收到的在线状态；未收到过为 null
 */
public class OnlineStateEventCache {
    private static final Map<String, OnlineState> states = new HashMap<>();

    public static OnlineState getOnlineState(String account) {
        return states.get(account);
    }

    /**
     * Package-private, so only code in this package can write states.
     */
    static void putOnlineState(String account, OnlineState state) {
        states.put(account, state);
    }
}
