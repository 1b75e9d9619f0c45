// Stand-in for the NetEase IM SDK's entry point (not served): NIMClient.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Services keep their data in this process; init with saved credentials counts as signed in.
 */
public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static SDKOptions options = new SDKOptions();
    private static NimStrings strings;
    private static boolean notificationOn = true;

    public static synchronized void init(Context context, LoginInfo info, SDKOptions sdkOptions) {
        // A new process: no services or observers of an earlier start (as under Robolectric's per-test apps)
        services.clear();
        NimCore.reset();
        if (sdkOptions != null) {
            options = sdkOptions;
        }
        if (info != null) {
            NimCore.setAccount(info.getAccount());
        }
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                service = clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(clazz.getName(), e);
            }
            services.put(clazz, service);
        }
        return (T) service;
    }

    public static void toggleNotification(boolean on) {
        notificationOn = on;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        options.statusBarNotificationConfig = config;
    }

    public static void updateStrings(NimStrings nimStrings) {
        strings = nimStrings;
    }
}
