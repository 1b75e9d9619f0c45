/*
 * One string helper that returns the tail starting at the last separator.
 */
package com.garberen.littletouch.util;

public class StringUtils {

    /** 最后一个 separator 起的部分（含 separator），如文件扩展名 ".mp4" */
    public static String substringFromLast(String text, String separator) {
        int index = text.lastIndexOf(separator);
        if (index < 0) {
            return "";
        }
        // For example, "clip.v1.mp4" with "." gives ".mp4", and text without the separator gives
        // "".
        return text.substring(index);
    }
}
