// Stand-in for the NetEase IM SDK (not served): IMMessageFilter.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

/** Drops incoming messages the app ignores. */
public interface IMMessageFilter {
    boolean shouldIgnore(IMMessage message);
}
