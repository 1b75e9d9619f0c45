// Stand-in for the NetEase IM UI kit (not served): MsgForwardFilter.
package com.netease.nim.uikit.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/** Messages that can't be forwarded. */
public interface MsgForwardFilter {
    boolean shouldIgnore(IMMessage message);
}
