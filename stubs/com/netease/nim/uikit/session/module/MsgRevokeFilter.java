// Stand-in for the NetEase IM UI kit (not served): MsgRevokeFilter.
package com.netease.nim.uikit.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/** Messages that can't be revoked. */
public interface MsgRevokeFilter {
    boolean shouldIgnore(IMMessage message);
}
