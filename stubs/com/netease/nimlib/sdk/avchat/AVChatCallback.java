// Stand-in for the NetEase IM SDK (not served): AVChatCallback.
package com.netease.nimlib.sdk.avchat;

/** Result callback of a voice-call operation. */
public interface AVChatCallback<T> {
    void onSuccess(T t);

    void onFailed(int code);

    void onException(Throwable exception);
}
