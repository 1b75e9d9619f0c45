/*
 * Contract an Activity offers to the content it hosts: loading-dialog control, access to its
 * toolbar and battery view, visibility of the title bar and device area, and back navigation.
 * EMPTY is a no-op implementation for callers that need a non-null callback.
 */
package com.garberen.littletouch.listener;

import android.widget.ImageView;

import com.garberen.littletouch.ui.widget.CenterTitleToolbar;

/**
 * activity回调
 */

public interface ActivityCallback {
    /**
     * Its getters return null, so code holding EMPTY must null-check the results of getToolbar and
     * getDeviceBattery.
     */
    ActivityCallback EMPTY = new ActivityCallback() {
        @Override
        public void dismissLoadingDialog() {

        }

        @Override
        public void showLoadingDialog(int resId, boolean backCallbackable) {

        }

        @Override
        public void showLoadingDialog(String text, boolean backCallbackable) {

        }

        @Override
        public CenterTitleToolbar getToolbar() {
            return null;
        }

        @Override
        public ImageView getDeviceBattery() {
            return null;
        }

        @Override
        public void setTitleBarVisibility(boolean isShow) {

        }

        @Override
        public void setDeviceVisibility(boolean isShow) {

        }

        @Override
        public void goBack() {

        }
    };

    void dismissLoadingDialog();

    /**
     * The two overloads differ only in whether the dialog text arrives as an int resource id or as
     * a String.
     */
    void showLoadingDialog(int resId, boolean backCallbackable);

    void showLoadingDialog(String text, boolean backCallbackable);

    CenterTitleToolbar getToolbar();

    ImageView getDeviceBattery();

    void setTitleBarVisibility(boolean isShow);

    void setDeviceVisibility(boolean isShow);

    void goBack();
}
