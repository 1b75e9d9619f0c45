/*
 * Pair of hooks called with a support-library Fragment when it is installed or uninstalled.
 */
package com.garberen.littletouch.listener;

import android.support.v4.app.Fragment;

/**
 * 具有安装和卸载 Fragment 的能力
 */
public interface FragmentInstallable {
    void onInstallFragment(Fragment fragment);

    void onUninstallFragment(Fragment fragment);
}
