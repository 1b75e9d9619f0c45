// Stand-in for the NetEase IM UI kit (not served): StorageUtil.
package com.netease.nim.uikit.common.util.storage;

import com.netease.nim.uikit.NimUIKit;

import java.io.File;

/** Where the kit writes files: the app's external files folder, else its internal one. */
public class StorageUtil {
    public static String getWritePath(String fileName, StorageType type) {
        File root = NimUIKit.getContext().getExternalFilesDir(null);
        if (root == null) {
            root = NimUIKit.getContext().getFilesDir();
        }
        File dir = new File(root, type.dir);
        dir.mkdirs();
        return new File(dir, fileName).getPath();
    }
}
