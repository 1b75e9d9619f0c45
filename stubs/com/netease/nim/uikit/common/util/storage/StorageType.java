// Stand-in for the NetEase IM UI kit (not served): StorageType.
package com.netease.nim.uikit.common.util.storage;

/** Kinds of stored files and their folder. */
public enum StorageType {
    TYPE_VIDEO("video/");

    final String dir;

    StorageType(String dir) {
        this.dir = dir;
    }
}
