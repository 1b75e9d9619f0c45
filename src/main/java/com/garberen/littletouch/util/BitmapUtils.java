/*
 * Blocking helpers that decode an image from a URL stream and write a bitmap to a file path as
 * PNG. They return null or false on I/O failure.
 */
package com.garberen.littletouch.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {

    /** 下载网络图片（阻塞，须在子线程调用）；失败时为 null */
    public static Bitmap getBitmapFromUrl(String url) {
        try (InputStream in = new URL(url).openStream()) {
            // decodeStream can also return null, without throwing, for data it cannot decode.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 以 PNG 保存到 path；失败时返回 false */
    public static boolean saveBitmap(String path, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
