// Stand-in for the NetEase IM UI kit (not served): DropManager.
package com.netease.nim.uikit.common.ui.drop;

/** The drag-to-dismiss unread badge manager; the app only tears it down. */
public class DropManager {
    private static DropManager instance;

    public static synchronized DropManager getInstance() {
        if (instance == null) {
            instance = new DropManager();
        }
        return instance;
    }

    public void destroy() {
        instance = null;
    }
}
