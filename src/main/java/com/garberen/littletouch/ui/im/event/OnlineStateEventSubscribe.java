/*
 * Returns true for the logged-in user's own account, which needs no online-state subscription.
 */
package com.garberen.littletouch.ui.im.event;

import com.netease.nim.uikit.NimUIKit;

/**
 * 不需要订阅在线状态的账号：自己（登录中即在线）
 */
public class OnlineStateEventSubscribe {

    public static boolean subscribeFilter(String account) {
        return account.equals(NimUIKit.getAccount());
    }
}
