// Stand-in for the Tencent QQ open SDK (com.tencent.tauth, not served): QQ sign-in and sharing need
// the QQ app and Tencent's servers, so each request reports an error through the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {
    private static final int REQUEST_LOGIN = 11101, REQUEST_QQ_SHARE = 10103, REQUEST_QZONE_SHARE = 10104;
    private final String appId;

    private Tencent(String appId) { this.appId = appId; }

    public static Tencent createInstance(String appId, Context context) { return new Tencent(appId); }

    /** No QQ sign-in ever completes here. */
    public boolean isSessionValid() { return false; }

    public void login(Activity activity, String scope, IUiListener listener) { fail(listener, "QQ登录不可用"); }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) { fail(listener, "QQ分享不可用"); }

    public void publishToQzone(Activity activity, Bundle params, IUiListener listener) { fail(listener, "QQ空间分享不可用"); }

    private void fail(IUiListener listener, String message) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new UiError(-6, message, "appId " + appId)));
    }

    /** The stand-in starts no QQ activity, so a QQ request result reaching here is a cancel. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN && requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        listener.onCancel();
        return true;
    }
}
