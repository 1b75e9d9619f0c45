// Stand-in for the NetEase IM UI kit (not served): FileUtil.
package com.netease.nim.uikit.common.util.file;

/** File name helpers. */
public class FileUtil {
    public static String getExtensionName(String filename) {
        if (filename == null) {
            return "";
        }
        int dot = filename.lastIndexOf('.');
        return dot >= 0 && dot < filename.length() - 1 ? filename.substring(dot + 1) : "";
    }
}
