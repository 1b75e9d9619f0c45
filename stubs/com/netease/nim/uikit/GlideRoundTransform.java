// Stand-in for the NetEase IM UI kit (not served): GlideRoundTransform.
package com.netease.nim.uikit;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.security.MessageDigest;

/** A Glide transformation rounding all corners by 4dp. */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.netease.nim.uikit.GlideRoundTransform";
    private final int radius;

    public GlideRoundTransform(Context context) {
        radius = ScreenUtil.dip2px(4);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return (ID + radius).hashCode();
    }
}
