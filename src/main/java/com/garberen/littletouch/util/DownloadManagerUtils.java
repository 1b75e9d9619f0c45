/*
 * Process-wide holder of one mutable apkPath field, read and written through getInstance().
 */
package com.garberen.littletouch.util;

/**
 * 启动时记下已下载的安装包路径
 */
public class DownloadManagerUtils {

    private static final DownloadManagerUtils instance = new DownloadManagerUtils();
    public String apkPath;

    public static DownloadManagerUtils getInstance() {
        return instance;
    }
}
