// Stand-in for the NetEase IM SDK (not served): MuteListChangedNotify.
package com.netease.nimlib.sdk.friend.model;

/** A change of the mute list (nothing mutes locally). */
public class MuteListChangedNotify {
}
