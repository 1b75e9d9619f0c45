package com.netease.nimlib.sdk.avchat.model;

/** Stand-in for the NetEase IM SDK (not served): options of a call invitation. */
public class AVChatNotifyOption {
}
