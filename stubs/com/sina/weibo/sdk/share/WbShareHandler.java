// Stand-in for the Sina Weibo SDK 4.x (com.sina.weibo.sdk, not served): sharing needs the Weibo
// app; the stand-in checks whether it is installed and reports a failed share to the activity
// (when it is a WbShareCallback), since it can't hand the message over.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {
    private final Activity activity;

    public WbShareHandler(Activity activity) { this.activity = activity; }

    public boolean registerApp() { return isWbAppInstalled(); }

    public boolean isWbAppInstalled() {
        try {
            activity.getPackageManager().getPackageInfo("com.sina.weibo", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void shareMessage(WeiboMultiMessage message, boolean onlyClient) {
        if (activity instanceof WbShareCallback) ((WbShareCallback) activity).onWbShareFail();
    }
}
