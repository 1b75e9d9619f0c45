// Stand-in for the NetEase IM UI kit (not served): LoginSyncDataStatusObserver.
package com.netease.nim.uikit.plugin;

/** Whether the data sync after sign-in has finished (it is immediate here: data is local). */
public class LoginSyncDataStatusObserver {
    private static final LoginSyncDataStatusObserver instance = new LoginSyncDataStatusObserver();
    private boolean synced;

    public static LoginSyncDataStatusObserver getInstance() {
        return instance;
    }

    public void reset() {
        synced = false;
    }
}
