/*
 * Glide bitmap transformation that draws the source into a pooled bitmap of the same size, through
 * a colour filter and at alpha 75. setSaturation(1f) gives the identity colour matrix, so the
 * visible result is a translucent copy of the image. key() feeds the disk cache key, so cached
 * results can be reused across instances.
 */
package com.netease.nim.uikit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import jp.wasabeef.glide.transformations.GrayscaleTransformation;

public class MyGrayscaleTransformation extends GrayscaleTransformation{

    @Override
    public void updateDiskCacheKey(@NonNull java.security.MessageDigest messageDigest) {
        // Every instance writes the same fixed bytes, so Glide's disk cache treats results from
        // any instance as interchangeable.
        messageDigest.update(key().getBytes(CHARSET));
    }

    public String key() {
        return "GrayscaleTransformation()";
    }

    @Override
    protected Bitmap transform(@NonNull Context context, @NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored, and a null source config falls back to ARGB_8888.
        // Alpha 75 of 255 leaves about 29% opacity over the pooled bitmap's cleared pixels.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(),
                source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        ColorMatrix saturation = new ColorMatrix();
        saturation.setSaturation(1f);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(saturation));
        paint.setAlpha(75);
        canvas.drawBitmap(source, 0, 0, paint);

        return result;
    }

}
