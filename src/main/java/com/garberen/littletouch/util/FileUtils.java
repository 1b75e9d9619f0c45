/*
 * File helpers: an existence check, a depth-first delete of a file or folder tree, and a streaming
 * MD5 as lowercase hex.
 */
package com.garberen.littletouch.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    /** 删除文件或整个目录 */
    public static void deleteRecursively(String path) {
        File file = new File(path);
        // listFiles returns null for a plain file or a missing path, so those go straight to
        // delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child.getPath());
            }
        }
        // Children are deleted first because a folder must be empty before it can be deleted.
        file.delete();
    }

    /** 文件的 MD5，小写十六进制 */
    public static String md5(File file) throws NoSuchAlgorithmException, IOException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            // Two hex digits per byte keep leading zeros, so 16 digest bytes always give 32
            // characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
