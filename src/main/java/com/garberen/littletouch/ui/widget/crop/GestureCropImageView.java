/*
 * Extends uCrop's gesture crop view so it can also produce the crop synchronously. The overridden
 * setters record the crop rectangle and the maximum result size while passing them on to uCrop.
 * getCroppedBitmap maps that rectangle back through the inverse of the current image matrix onto
 * the view's bitmap, cuts the area out and scales it down to fit the maximum.
 */
package com.garberen.littletouch.ui.widget.crop;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;

import com.yalantis.ucrop.R;

import java.io.File;

/**
 * 可缩放的裁剪图（uCrop GestureCropImageView），另外同步返回裁剪结果
 */
public class GestureCropImageView extends com.yalantis.ucrop.view.GestureCropImageView {
    private final RectF cropRect = new RectF();
    private int maxResultX, maxResultY;

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Applies the attributes of uCrop's UCropView styleable to this view.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ucrop_UCropView);
        processStyledAttributes(a);
        a.recycle();
    }

    public void setImageUri(Uri imageUri) throws Exception {
        // uCrop first copies a content Uri that is not a readable file to this one
        setImageUri(imageUri, Uri.fromFile(new File(getContext().getCacheDir(), "ucrop_input")));
    }

    @Override
    public void setCropRect(RectF cropRect) {
        this.cropRect.set(cropRect);
        super.setCropRect(cropRect);
    }

    @Override
    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        maxResultX = maxResultImageSizeX;
        super.setMaxResultImageSizeX(maxResultImageSizeX);
    }

    @Override
    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        maxResultY = maxResultImageSizeY;
        super.setMaxResultImageSizeY(maxResultImageSizeY);
    }

    /**
     * 把裁剪框映射回原图取出对应区域，超过最大尺寸时等比缩小；没有图片时返回 null
     */
    public Bitmap getCroppedBitmap() {
        Bitmap source = getViewBitmap();
        if (source == null || cropRect.isEmpty()) {
            return null;
        }
        Matrix inverse = new Matrix();
        // The inverse matrix maps the crop rectangle from view coordinates into bitmap pixels.
        mCurrentImageMatrix.invert(inverse);
        RectF area = new RectF(cropRect);
        inverse.mapRect(area);
        Rect bounds = new Rect();
        // Rounded to whole pixels and clipped to the bitmap; a rectangle lying wholly outside it
        // gives null.
        area.round(bounds);
        if (!bounds.intersect(0, 0, source.getWidth(), source.getHeight())) {
            return null;
        }
        Bitmap cropped = Bitmap.createBitmap(source, bounds.left, bounds.top, bounds.width(), bounds.height());
        float scale = 1f;
        // Only applies when both maxima are positive; the scale is the tighter of the two ratios
        // and never above 1. A 2000x1000 crop with a 1000x1000 maximum gives 0.5 and a 1000x500
        // result.
        if (maxResultX > 0 && maxResultY > 0) {
            scale = Math.min(1f, Math.min((float) maxResultX / cropped.getWidth(), (float) maxResultY / cropped.getHeight()));
        }
        if (scale < 1f) {
            cropped = Bitmap.createScaledBitmap(cropped, Math.round(cropped.getWidth() * scale), Math.round(cropped.getHeight() * scale), true);
        }
        return cropped;
    }
}
