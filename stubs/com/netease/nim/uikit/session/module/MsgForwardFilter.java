package com.netease.nim.uikit.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/** Stand-in for the NetEase IM UI kit (not served): messages that can't be forwarded. */
public interface MsgForwardFilter {
    boolean shouldIgnore(IMMessage message);
}
