/*
 * Empty class with no members; it is separate from the SDK AVChatCallback that CallManager uses.
 */
package com.garberen.littletouch.listener;

public class AVChatCallback {
}
