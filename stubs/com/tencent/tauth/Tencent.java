// Stand-in for the Tencent QQ open SDK (com.tencent.tauth, not served): a QQ sign-in completes for one
// stand-in QQ account of this device (the same openid every time, with a new access token); sharing
// needs the QQ app and Tencent's servers, so a share reports an error through the listener.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

public class Tencent {
    private static final int REQUEST_LOGIN = 11101, REQUEST_QQ_SHARE = 10103, REQUEST_QZONE_SHARE = 10104;
    private final String appId;

    private Tencent(String appId) { this.appId = appId; }

    public static Tencent createInstance(String appId, Context context) { return new Tencent(appId); }

    /** The stand-in keeps no session, so each QQ button press signs in again. */
    public boolean isSessionValid() { return false; }

    /** Completes with the JSON QQ answers: this device's openid and an access token. */
    public void login(Activity activity, String scope, IUiListener listener) {
        String device = appId + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        JSONObject response = new JSONObject(Map.of("ret", 0, "openid", hex(UUID.nameUUIDFromBytes(device.getBytes())),
                "access_token", hex(UUID.randomUUID()), "expires_in", 7776000));
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(response));
    }

    private static String hex(UUID uuid) { return uuid.toString().replace("-", "").toUpperCase(); }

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
