// Stand-in for Huawei HMS Agent 2.x (com.huawei.hms, not served): push API. getToken hands out a
// token kept per install and also delivers it to the app's PushReceiver (as HMS does).
package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

import java.util.UUID;

public class HuaweiPush {
    public static final Object PUSH_API = new Object();

    public static class HuaweiPushApi {
        public static PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            Context ctx = client.getContext();
            SharedPreferences sp = ctx.getSharedPreferences("hms_push_stand_in", Context.MODE_PRIVATE);
            String token = sp.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                sp.edit().putString("token", token).apply();
            }
            ctx.sendBroadcast(new Intent(PushReceiver.ACTION_TOKEN).setPackage(ctx.getPackageName())
                    .putExtra(PushReceiver.EXTRA_TOKEN, token));
            return new PendingResult<>(new TokenResult(token));
        }
    }
}
