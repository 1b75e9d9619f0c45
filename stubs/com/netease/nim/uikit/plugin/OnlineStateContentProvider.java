// Stand-in for the NetEase IM UI kit (not served): OnlineStateContentProvider.
package com.netease.nim.uikit.plugin;

/** The app's online-state texts. */
public interface OnlineStateContentProvider {
    String getSimpleDisplay(String account);

    String getDetailDisplay(String account);
}
