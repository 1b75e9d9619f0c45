/*
 * Singleton that builds paths under the application cache directory. The image loader folder sits
 * directly in it; cache, photo, video, download and audio sit in a subfolder named by the current
 * uid. Each getter creates its folder on demand. createCacheDirectory switches the uid, so paths
 * taken before and after that call point to different folders.
 */
package com.garberen.littletouch.util;

import android.content.Context;

import com.garberen.littletouch.application.MainApplication;

import java.io.File;

/**
 * 应用缓存目录：图片加载缓存为全局目录，其余按登录用户 uid 分目录，取用时创建。
 */
public class CacheDirectoryManager {

    public enum AppType { PHONE }

    private static final CacheDirectoryManager instance = new CacheDirectoryManager();
    private Context context = MainApplication.getContext();
    private String uid = "";

    public static CacheDirectoryManager getInstance() {
        return instance;
    }

    public void init(Context context, AppType type) {
        // Stores the application context, so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    /** 登录后切换到该用户的目录并创建 */
    public void createCacheDirectory(String uid) {
        this.uid = uid;
        dir("");
    }

    private File dir(String name) {
        File dir = new File(new File(context.getCacheDir(), uid), name);
        // The folder is created on every request, so one deleted in the meantime comes back on the
        // next call.
        dir.mkdirs();
        return dir;
    }

    public String getImageCacheDirectory() {
        File dir = new File(context.getCacheDir(), "image");
        dir.mkdirs();
        return dir.getPath() + File.separator;
    }

    public String getCachePath() {
        return dir("cache").getPath() + File.separator;
    }

    public String getImageCacheDir() {
        return getCachePath();
    }

    public String getImagePath() {
        return dir("photo").getPath() + File.separator;
    }

    public String getVideoPath() {
        return dir("video").getPath() + File.separator;
    }

    public String getDownloadDir() {
        return dir("download").getPath() + File.separator;
    }

    /** 录音目录，不带结尾分隔符 */
    public String getAudioDir() {
        return dir("audio").getPath();
    }
}
