package com.garberen.littletouch.listener;

/**
 * 处理与activity绑定过的异步任务
 */

public interface WeakHandlerCallback {
}
