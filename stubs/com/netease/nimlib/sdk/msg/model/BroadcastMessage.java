// Stand-in for the NetEase IM SDK (not served): BroadcastMessage.
package com.netease.nimlib.sdk.msg.model;

/** A broadcast to all users (none arrive locally). */
public class BroadcastMessage {
}
