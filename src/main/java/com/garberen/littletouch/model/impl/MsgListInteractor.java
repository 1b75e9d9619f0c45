/*
 * Fetches the recent-conversation list from the NetEase IM SDK's MsgService and hands it to an
 * app-level callback. The SDK answers asynchronously through a RequestCallbackWrapper, whose
 * single onResult receives the result code, the list and any exception.
 */
package com.garberen.littletouch.model.impl;

import com.garberen.littletouch.listener.IMRequestCallback;
import com.garberen.littletouch.model.IMsgListInteractor;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.List;

public class MsgListInteractor implements IMsgListInteractor {

    @Override
    public void queryRecentContacts2(final IMRequestCallback<List<RecentContact>> requestCallback) {
        // 获取会话列表
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(
                new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        // All three values are forwarded unchanged, so the caller must check the
                        // code itself.
                        requestCallback.onResult(code, recents, e);
                    }
                });
    }
}
