package com.netease.nim.uikit.common.util.storage;

/** Stand-in for the NetEase IM UI kit (not served): kinds of stored files and their folder. */
public enum StorageType {
    TYPE_VIDEO("video/");

    final String dir;

    StorageType(String dir) {
        this.dir = dir;
    }
}
