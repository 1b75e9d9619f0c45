// Stand-in for the Sina Weibo SDK 4.x (com.sina.weibo.sdk, not served): authorize succeeds for one
// stand-in Weibo account of this device (the same uid every time, with a new access token).
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;

import java.util.UUID;

public class SsoHandler {
    private final Activity activity;
    private WbAuthListener listener;

    public SsoHandler(Activity activity) { this.activity = activity; }

    public void authorize(WbAuthListener listener) {
        this.listener = listener;
        String device = "weibo" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String uid = String.valueOf(1000000000L + Math.floorMod(UUID.nameUUIDFromBytes(device.getBytes()).getMostSignificantBits(), 9000000000L));
        Oauth2AccessToken token = new Oauth2AccessToken(uid, UUID.randomUUID().toString().replace("-", ""),
                System.currentTimeMillis() + 30L * 24 * 3600 * 1000);
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(token));
    }

    /** The stand-in starts no activity, so a result that reaches here is a cancelled sign-in. */
    public void authorizeCallBack(int requestCode, int resultCode, android.content.Intent data) {
        if (listener != null && requestCode == 32973 && resultCode == Activity.RESULT_CANCELED) {
            listener.cancel();
        }
    }
}
