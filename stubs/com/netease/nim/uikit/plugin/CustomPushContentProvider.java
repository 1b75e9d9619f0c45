// Stand-in for the NetEase IM UI kit (not served): CustomPushContentProvider.
package com.netease.nim.uikit.plugin;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Map;

/** The app's push text and payload for a sent message. */
public interface CustomPushContentProvider {
    String getPushContent(IMMessage message);

    Map<String, Object> getPushPayload(IMMessage message);
}
