/*
 * Single-method contract through which an implementer is handed an ActivityCallback for calling
 * back into its Activity.
 */
package com.garberen.littletouch.listener;

/**
 * 空管页面回调activity
 */

public interface FragmentActivityCallback {
    void setActivityCallback(ActivityCallback activityCallback);
}
