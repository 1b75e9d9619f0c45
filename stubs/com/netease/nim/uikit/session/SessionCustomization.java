// Stand-in for the NetEase IM UI kit (not served): SessionCustomization.
package com.netease.nim.uikit.session;

import android.app.Activity;
import android.content.Intent;

import java.io.Serializable;

/** Per-session options of the chat screen. */
public class SessionCustomization implements Serializable {
    public boolean withSticker;

    /** Hook for results of activities a customization starts; this app adds none. */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
