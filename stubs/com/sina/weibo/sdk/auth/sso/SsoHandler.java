// Stand-in for the Sina Weibo SDK 4.x (com.sina.weibo.sdk, not served): Weibo sign-in can't happen
// here (no Weibo app, no Weibo server), so authorize reports a failure through the listener.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;

public class SsoHandler {
    private WbAuthListener listener;

    public SsoHandler(Activity activity) { }

    public void authorize(WbAuthListener listener) {
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(
                new WbConnectErrorMessage("21330", "微博授权不可用")));
    }

    /** The stand-in starts no activity, so a result that reaches here is a cancelled sign-in. */
    public void authorizeCallBack(int requestCode, int resultCode, android.content.Intent data) {
        if (listener != null && requestCode == 32973 && resultCode == Activity.RESULT_CANCELED) {
            listener.cancel();
        }
    }
}
