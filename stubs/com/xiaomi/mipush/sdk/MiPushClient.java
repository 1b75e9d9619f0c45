// Stand-in for Xiaomi MiPush (com.xiaomi.mipush.sdk, not served): registration hands out a reg id
// kept per install; the user account is kept alongside it.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MiPushClient {
    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE);
    }

    public static void registerPush(Context ctx, String appId, String appKey) {
        if (getRegId(ctx) == null) {
            prefs(ctx).edit().putString("regId", UUID.randomUUID().toString().replace("-", "")).commit();
        }
    }

    public static String getRegId(Context ctx) { return prefs(ctx).getString("regId", null); }

    public static void setUserAccount(Context ctx, String account, String category) {
        prefs(ctx).edit().putString("account", account).apply();
    }

    public static void unregisterPush(Context ctx) { prefs(ctx).edit().clear().apply(); }
}
