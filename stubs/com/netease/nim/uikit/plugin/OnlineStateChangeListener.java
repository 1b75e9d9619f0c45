// Stand-in for the NetEase IM UI kit (not served): OnlineStateChangeListener.
package com.netease.nim.uikit.plugin;

import java.util.Set;

/** Told which accounts changed online state. */
public interface OnlineStateChangeListener {
    void onlineStateChange(Set<String> accounts);
}
