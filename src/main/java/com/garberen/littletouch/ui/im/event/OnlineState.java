/*
 * Two-valued online state that the event handler stores per account.
 */
package com.garberen.littletouch.ui.im.event;

/**
 * 好友的云信在线状态
 */
public enum OnlineState {
    ONLINE, OFFLINE
}
