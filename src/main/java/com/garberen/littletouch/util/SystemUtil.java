/*
 * Finds this process's name by matching its pid against the running app processes that
 * ActivityManager reports.
 */
package com.garberen.littletouch.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class SystemUtil {

    /** 当前进程名，找不到时为 null */
    public static String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            // Matching by pid tells this process apart from other processes of the same app, which
            // have different pids.
            if (info.pid == Process.myPid()) {
                return info.processName;
            }
        }
        return null;
    }
}
