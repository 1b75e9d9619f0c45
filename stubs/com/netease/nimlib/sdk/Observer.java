// Stand-in for the NetEase IM SDK (not served): Observer.
package com.netease.nimlib.sdk;

/** Observer of SDK events. */
public interface Observer<T> {
    void onEvent(T t);
}
