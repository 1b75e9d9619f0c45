/*
 * Two fixed-text toasts for the link flow, shown through ToastUtils: one when the other side is
 * already linked, one during a call.
 */
package com.garberen.littletouch.util;

import android.content.Context;

/**
 * 联机流程的提示
 */
public class ConnectToastUtil {

    /** 对方正在联机中，无法发起联机 */
    public static void showConnectingFailToast(Context context) {
        ToastUtils.showToast(context, "对方正在联机中，请稍后再试");
    }

    /** 正在通话中 */
    public static void showInCall(Context context) {
        ToastUtils.showToast(context, "正在通话中，请稍后再试");
    }
}
