package com.netease.nimlib.sdk;

/** Stand-in for the NetEase IM SDK (not served): observer of SDK events. */
public interface Observer<T> {
    void onEvent(T t);
}
