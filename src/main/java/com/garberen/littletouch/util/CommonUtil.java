/*
 * Static helpers: checking for an active network, reading a channel name from an entry name inside
 * the installed APK, and reading a media duration in whole seconds.
 */
package com.garberen.littletouch.util;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class CommonUtil {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, and that counts as
        // unavailable.
        return info != null && info.isConnected();
    }

    /** 渠道名：APK 中 META-INF/{key}_渠道名 文件的后缀，没有时为空串 */
    public static String getApkChannel(Context context, String key) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // Entries are scanned in archive order and the first match wins. With key
                // "channel", an entry "META-INF/channel_abc" yields "abc".
                if (name.startsWith("META-INF/" + key + "_")) {
                    return name.substring(("META-INF/" + key + "_").length());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /** 音视频时长（整秒）；文件不存在或无法读取时为 0 */
    public static int getAudioDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The metadata is in milliseconds and integer division truncates, so "61999" gives 61.
            return duration == null ? 0 : Integer.parseInt(duration) / 1000;
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
