/*
 * Encodes text into a QR BitMatrix with ZXing and paints it into an ARGB bitmap. A logo, if given,
 * is drawn in the centre, and the result is saved through BitmapUtils.saveBitmap. The boolean
 * result is whether the file exists afterwards.
 */
package com.garberen.littletouch.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 生成带中心 logo 的二维码图片
 */
public class QRCodeUtil {

    /** 生成二维码并以 PNG 写到 filePath，成功返回 true */
    public static boolean saveQrCode(String content, int width, int height, Bitmap logo, String filePath) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        // Level H tolerates the most damaged modules, which leaves room for a logo covering the
        // centre.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // A quiet zone of one module, narrower than ZXing's default border.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            // An encoding failure returns false before any bitmap or file is made.
            return false;
        }
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index: for width 300, pixel (x=5, y=2) lands at 2*300+5 = 605. Set
                // modules are opaque black and the rest opaque white.
                pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        if (logo != null) {
            // The logo box is a fifth of the shorter side. For 300x300 that is 60, so the whole
            // logo is scaled into (120,120)-(180,180).
            int size = Math.min(width, height) / 5;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect((width - size) / 2, (height - size) / 2,
                    (width + size) / 2, (height + size) / 2), null);
        }
        BitmapUtils.saveBitmap(filePath, bitmap);
        // Success is judged only by a file existing at filePath after the save.
        return new File(filePath).exists();
    }
}
