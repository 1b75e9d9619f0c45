package com.netease.nimlib.sdk.friend.model;

/** Stand-in for the NetEase IM SDK (not served): a change of the mute list (nothing mutes locally). */
public class MuteListChangedNotify {
}
