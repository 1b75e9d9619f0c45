package com.netease.nimlib.sdk.msg.model;

/** Stand-in for the NetEase IM SDK (not served): a broadcast to all users (none arrive locally). */
public class BroadcastMessage {
}
