// Stand-in for BluetoothKit (com.inuker.bluetooth:library, not served): broadcasts through the context the client was made with.
package com.inuker.bluetooth.library.utils;

import android.content.Context;
import android.content.Intent;

public class BluetoothUtils {
    static Context context;

    public static void setContext(Context c) {
        context = c;
    }

    public static void sendBroadcast(Intent intent) {
        context.sendBroadcast(intent);
    }
}
