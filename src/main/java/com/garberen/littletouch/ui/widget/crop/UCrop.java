/*
 * Builds an explicit intent for a crop activity carrying the source and output Uris, currentIndex
 * and an optional aspect ratio, and starts it for a result with request code 69. getOutput reads
 * the output Uri back from the result intent.
 */
package com.garberen.littletouch.ui.widget.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * 应用自己的裁剪入口：把源图、输出位置、currentIndex 和宽高比交给裁剪页（CropPhotoActivity），
 * 以请求码 69 等待结果
 */
public class UCrop {
    public static final int REQUEST_CROP = 69;
    /**
     * Extra keys are this prefix plus a name, and the crop activity must read the same keys.
     */
    private static final String EXTRA_PREFIX = "android.support.compat.";
    private final Intent intent = new Intent();
    private Class<?> activityClass;

    private UCrop(Uri source, Uri destination, int currentIndex) {
        intent.putExtra(EXTRA_PREFIX + "InputUri", source);
        intent.putExtra(EXTRA_PREFIX + "OutputUri", destination);
        intent.putExtra("currentIndex", currentIndex);
    }

    public static UCrop of(Uri source, Uri destination, int currentIndex) {
        return new UCrop(source, destination, currentIndex);
    }

    /**
     * Must be called before start, since setClass needs the target activity class.
     */
    public UCrop withActivityClass(Class<?> activityClass) {
        this.activityClass = activityClass;
        return this;
    }

    public UCrop withAspectRatio(float x, float y) {
        // A flag extra is set alongside the two ratio values.
        intent.putExtra(EXTRA_PREFIX + "AspectRatioSet", true);
        intent.putExtra(EXTRA_PREFIX + "AspectRatioX", x);
        intent.putExtra(EXTRA_PREFIX + "AspectRatioY", y);
        return this;
    }

    public void start(Activity activity) {
        intent.setClass(activity, activityClass);
        // The result returns to the activity's onActivityResult with REQUEST_CROP.
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent result) {
        return result.getParcelableExtra(EXTRA_PREFIX + "OutputUri");
    }
}
