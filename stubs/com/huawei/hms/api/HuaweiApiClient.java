// Stand-in for Huawei HMS Agent 2.x (com.huawei.hms, not served): the API client. connect()
// reports onConnected on the main thread; push tokens come from support.api.push.HuaweiPush.
package com.huawei.hms.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class HuaweiApiClient {
    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final List<ConnectionCallbacks> callbacks;

    private HuaweiApiClient(Context context, List<ConnectionCallbacks> callbacks) {
        this.context = context.getApplicationContext();
        this.callbacks = callbacks;
    }

    public Context getContext() { return context; }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (ConnectionCallbacks cb : callbacks) cb.onConnected();
        });
    }

    /** The stand-in holds no connection, so there is nothing to close. */
    public void disconnect() { }

    public static class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) { this.context = context; }

        /** Push is the only API the stand-in offers. */
        public Builder addApi(Object api) { return this; }

        public Builder addConnectionCallbacks(ConnectionCallbacks cb) { callbacks.add(cb); return this; }

        /** The stand-in always connects, so this listener is not called. */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener l) { return this; }

        public HuaweiApiClient build() { return new HuaweiApiClient(context, callbacks); }
    }
}
