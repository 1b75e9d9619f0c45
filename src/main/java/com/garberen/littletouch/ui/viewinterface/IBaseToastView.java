/*
 * View contract for showing a short text message to the user.
 */
package com.garberen.littletouch.ui.viewinterface;

public interface IBaseToastView {
    void showToast(String msg);
}
