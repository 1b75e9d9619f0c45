package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/** Stand-in for the NetEase IM SDK (not served): drops incoming messages the app ignores. */
public interface IMMessageFilter {
    boolean shouldIgnore(IMMessage message);
}
