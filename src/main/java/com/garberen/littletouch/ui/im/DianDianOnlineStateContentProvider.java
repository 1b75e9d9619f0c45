/*
 * Turns an account into online-status text for the NIM UI kit. A null account yields an empty
 * string, and an account that passes the subscription filter reads as "在线". Any other account
 * first gets a subscription check, and then its cached OnlineState is converted to text. The
 * simple form wraps any non-empty result in square brackets.
 */
package com.garberen.littletouch.ui.im;

import android.text.TextUtils;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.ui.im.event.OnlineState;
import com.garberen.littletouch.ui.im.event.OnlineStateEventCache;
import com.garberen.littletouch.ui.im.event.OnlineStateEventManager;
import com.garberen.littletouch.ui.im.event.OnlineStateEventSubscribe;
import com.netease.nim.uikit.plugin.OnlineStateContentProvider;

public class DianDianOnlineStateContentProvider implements OnlineStateContentProvider {
    private String getDisplayContent(String account, boolean simple) {
        String content = "";

        if(account == null || account.equals(MainApplication.getInstance())){
            return content;
        }
        // Accounts that match the filter skip the cache lookup entirely and always show the fixed
        // online text.
        if (OnlineStateEventSubscribe.subscribeFilter(account)) {
            content = "在线";
        } else {
            OnlineStateEventManager.checkSubscribe(account);
            OnlineState state = OnlineStateEventCache.getOnlineState(account);
            content = OnlineStateEventManager.getOnlineClientContent(MainApplication.getInstance(), state, simple);
        }

        return content;
    }

    /**
     * 获取详细的展现内容
     */
    @Override
    public String getDetailDisplay(String account) {
        return getDisplayContent(account, false);
    }

    /**
     * 获取简化的展现内容，非空时用方括号括起
     */
    @Override
    public String getSimpleDisplay(String account) {
        String string = getDisplayContent(account, true);
        // Empty content, such as for a null account, stays empty instead of becoming "[]"; "在线"
        // becomes "[在线]".
        if (!TextUtils.isEmpty(string)) {
            string = "[" + string + "]";
        }
        return string;
    }
}
