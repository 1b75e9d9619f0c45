/*
 * Static entry points that pack an image source, optional placeholder and error resource ids and a
 * target ImageView into an ImageLoader. They then hand it, with the context, to the
 * ImageLoaderManager singleton, which must already have been initialised.
 */
package com.garberen.littletouch.imageloader.app;

import android.content.Context;
import android.widget.ImageView;

import com.garberen.littletouch.imageloader.imgconfig.ImageLoader;
import com.garberen.littletouch.imageloader.manager.ImageLoaderManager;

public class ImageLoaderApi {

    /**
     * The context is not stored in the loader, so it is passed to the manager alongside the built
     * request.
     */
    public static void loadImage(String source, int placeholderResId, int errorResId,
                                 ImageView imageView, Context context) {
        ImageLoader<String> build = ImageLoader.load(source)
                .setPlaceholderResId(placeholderResId)
                .setErrorResId(errorResId)
                .setImageView(imageView)
                .build();
        ImageLoaderManager.getInstance().loadImage(context, build);
    }

    /**
     * Passes -1 for both the placeholder and the error id, rather than the 0 that an unset Builder
     * field would hold.
     */
    public static void loadImage(String source, ImageView imageView, Context context) {
        ImageLoader<String> build = ImageLoader.load(source)
                .setPlaceholderResId(-1)
                .setErrorResId(-1)
                .setImageView(imageView)
                .build();
        ImageLoaderManager.getInstance().loadImage(context, build);
    }
}
