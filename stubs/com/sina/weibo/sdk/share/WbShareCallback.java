// Stand-in for the Sina Weibo SDK 4.x (com.sina.weibo.sdk, not served): share callbacks.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
