/*
 * Receives a clicked button's index and expand and collapse notifications.
 */
package com.garberen.littletouch.ui.widget.rance;

/**
 * Callbacks
 */

public interface ButtonEventListener {
    void onButtonClicked(int index);
    void onExpand();
    void onCollapse();
}
