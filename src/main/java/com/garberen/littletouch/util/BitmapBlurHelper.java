/*
 * Blurs a bitmap by shrinking it to a quarter of each side, with at least one pixel, and running a
 * row box blur twice. The second pass works on transposed pixels, so it blurs the other direction
 * and restores the original orientation.
 */
package com.garberen.littletouch.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 背景模糊：缩小后做两遍方框模糊
 */
public class BitmapBlurHelper {

    private static final int RADIUS = 4;

    public static Bitmap blurBitmap(Bitmap source, Context context) {
        int w = Math.max(1, source.getWidth() / 4);
        int h = Math.max(1, source.getHeight() / 4);
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // The first pass reads w x h and writes h x w; the second reads that as rows of length h
        // and writes w x h back.
        pixels = blur(blur(pixels, w, h), h, w);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** 每行做方框模糊，结果转置输出（w x h -> h x w） */
    private static int[] blur(int[] in, int w, int h) {
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clamped at the edges, so n is 9 inside but 5 at x 0 with RADIUS 4.
                // Channel sums are averaged by integer division.
                for (int i = Math.max(0, x - RADIUS); i <= Math.min(w - 1, x + RADIUS); i++, n++) {
                    int p = in[y * w + i];
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                }
                out[x * h + y] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
        return out;
    }
}
