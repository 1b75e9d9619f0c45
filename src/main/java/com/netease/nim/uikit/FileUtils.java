/*
 * Copies a file byte for byte and builds paths inside app folders on external storage. copyFile
 * reports success as a boolean instead of throwing. The two path helpers create their folder when
 * it is missing, but never the file itself. ImageUtils.download uses getDisplayPath to pick the
 * copy's destination and copyFile to write it.
 */
package com.netease.nim.uikit;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Returns true only when the source is an existing, readable regular file and every chunk was
     * written. A missing source returns false without touching dest. Any I/O exception is printed
     * and also yields false.
     */
    public static boolean copyFile(String source, String dest) {
        try {
            File file = new File(source);
            InputStream is = null;
            OutputStream os = null;
            boolean ret = (file.exists() && file.isFile() && file.canRead());
            if (ret) {
                if (file.exists()) {
                    try {
                        is = new FileInputStream(source);
                        // Opening the output creates dest or truncates an existing one, so a copy
                        // that fails midway can leave a partial file.
                        os = new FileOutputStream(dest);
                        byte[] buffer = new byte[1444];
                        int read;
                        int offset = 0;
                        while ((read = is.read(buffer)) != -1) {
                            offset += read;
                            os.write(buffer, 0, read);
                        }
                    } finally {
                        // The nested finally blocks still close the output stream when closing the
                        // input throws.
                        try {
                            if (is != null) {
                                is.close();
                            }
                        } finally {
                            if (os != null) {
                                os.close();
                            }
                        }
                    }
                }
            }
            return ret;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public static String getDisplayPath(String docName) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/pixbox";
        File appDir = new File(path);
        if (!appDir.exists()) {
            // The result of mkdirs is not checked, so the folder may still be missing afterwards.
            appDir.mkdirs();
        }

        String fileName = docName;
        File file = new File(path + docName);
        String filepath = path + "/" + fileName;
        String state = Environment.getExternalStorageState();
        // When external storage is not mounted the empty string is returned, so callers must treat
        // "" as no path. Otherwise the result is the folder + "/" + docName.
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            filepath = "";
        }
        return filepath;
    }

    public static File getFile(String name) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.pixbox";
        File appDir = new File(path);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        String fileName = name;
        // name is appended with no separator, so it must start with "/" to land inside the
        // dot-prefixed folder. For example, "/a.jpg" ends up inside that folder, while "a.jpg"
        // yields a sibling path next to it.
        File file = new File(path + name);
        return file;
    }
}
