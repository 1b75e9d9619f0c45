// Stand-in for the Getui push SDK (com.igexin.sdk, not served). It hands out a client id kept per
// install to the registered GTIntentService; deliverPayload lets a run or test send it a message.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private Class<?> intentService;

    public static PushManager getInstance() { return INSTANCE; }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE);
    }

    public boolean isPushTurnedOn(Context ctx) { return prefs(ctx).getBoolean("on", false); }

    public void turnOnPush(Context ctx) { prefs(ctx).edit().putBoolean("on", true).apply(); }

    public void turnOffPush(Context ctx) { prefs(ctx).edit().putBoolean("on", false).apply(); }

    public void initialize(Context ctx, Class<?> pushService) {
        ctx.startService(new Intent(ctx, pushService));
    }

    public void stopService(Context ctx) {
        if (intentService != null) ctx.stopService(new Intent(ctx, intentService));
    }

    public void registerPushIntentService(Context ctx, Class<?> service) {
        intentService = service;
        String cid = prefs(ctx).getString("cid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            prefs(ctx).edit().putString("cid", cid).apply();
        }
        ctx.startService(new Intent(ctx, service).putExtra(GTIntentService.EXTRA_CLIENT_ID, cid));
    }

    /** Delivers a transmitted message to the registered GTIntentService, as a push would. */
    public void deliverPayload(Context ctx, String messageId, byte[] payload) {
        if (!isPushTurnedOn(ctx) || intentService == null) return;
        ctx.startService(new Intent(ctx, intentService)
                .putExtra(GTIntentService.EXTRA_MESSAGE_ID, messageId)
                .putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
    }
}
