// Stand-in for the NetEase IM SDK (not served): NIMPushClient.
package com.netease.nimlib.sdk.mixpush;

/** Vendor push registration (no vendor push reaches this host). */
public class NIMPushClient {
    private static MixPushMessageHandler handler;

    public static void registerMixPushMessageHandler(MixPushMessageHandler messageHandler) {
        handler = messageHandler;
    }
}
