package com.netease.nimlib.sdk.avchat;

/** Stand-in for the NetEase IM SDK (not served): result callback of a voice-call operation. */
public interface AVChatCallback<T> {
    void onSuccess(T t);

    void onFailed(int code);

    void onException(Throwable exception);
}
