// Stand-in for the NetEase IM SDK (not served): RequestCallback.
package com.netease.nimlib.sdk;

/** Result callback of a service call. */
public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
