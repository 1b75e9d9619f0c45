// Stand-in for the NetEase IM SDK (not served): AVChatNotifyOption.
package com.netease.nimlib.sdk.avchat.model;

/** Options of a call invitation. */
public class AVChatNotifyOption {
}
