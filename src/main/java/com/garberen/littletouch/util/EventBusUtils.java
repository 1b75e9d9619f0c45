/*
 * Wraps the default EventBus so that register and unregister check isRegistered first.
 */
package com.garberen.littletouch.util;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus 注册；同一对象重复注册或注销时不抛异常。
 */
public class EventBusUtils {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            // EventBus throws when the same subscriber registers twice; this check skips the
            // second call.
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
