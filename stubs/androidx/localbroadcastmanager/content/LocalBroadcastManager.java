// Stand-in for AndroidX LocalBroadcastManager (androidx.localbroadcastmanager, not served), which
// Nordic DFU calls: hands each call to the served support library's LocalBroadcastManager.
package androidx.localbroadcastmanager.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public final class LocalBroadcastManager {
    private static LocalBroadcastManager instance;
    private final android.support.v4.content.LocalBroadcastManager support;

    private LocalBroadcastManager(Context context) {
        // The real AndroidX class keeps its own receiver table; here calls go to the support
        // library's singleton, so receivers registered through either class get broadcasts sent
        // through both.
        support = android.support.v4.content.LocalBroadcastManager.getInstance(context);
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (instance == null) instance = new LocalBroadcastManager(context.getApplicationContext());
        return instance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        support.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        support.unregisterReceiver(receiver);
    }

    public boolean sendBroadcast(Intent intent) {
        return support.sendBroadcast(intent);
    }
}
