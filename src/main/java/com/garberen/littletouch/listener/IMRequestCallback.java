/*
 * Abstract callback that delivers a request's code, typed result and any exception in one call.
 */
package com.garberen.littletouch.listener;

/**
 * 网易云信网络请求回调
 */

public abstract class IMRequestCallback<T> {
    public abstract void onResult(int code, T result, Throwable exception);
}
