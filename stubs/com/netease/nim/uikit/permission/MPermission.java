// Stand-in for the NetEase IM UI kit (not served): MPermission.
package com.netease.nim.uikit.permission;

import android.app.Activity;

/** Permission results. The kit calls an activity's annotated result methods; this app declares none, so there is nothing to call. */
public class MPermission {
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
