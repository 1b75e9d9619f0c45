/*
 * Abstract base for image-loading back ends. The constructor hands the context to the subclass's
 * init, and the two-argument loadImage forwards to the abstract three-argument form with a null
 * listener.
 */
package com.garberen.littletouch.imageloader.provider;

import android.content.Context;

import com.garberen.littletouch.imageloader.imgconfig.ImageLoader;
import com.garberen.littletouch.imageloader.listener.ImageLoaderListener;

/**
 * Desc   :   图片加载处理 相关
 */

public abstract class BaseImageLoaderProvider {

    public BaseImageLoaderProvider(Context context) {
        // The subclass override runs before the subclass's field initialisers and constructor
        // body, so init must not rely on subclass fields.
        init(context);
    }

    /**
     * 初始化各种框架
     * @param context
     */
    protected abstract void init(Context context);

    /**
     * 加载图片
     *
     * @param context
     * @param loader
     * @param listener
     */
    public abstract void loadImage(Context context, ImageLoader loader, ImageLoaderListener listener);

    /**
     * Implementations of the three-argument form must accept a null listener, since this overload
     * always passes one.
     */
    public void loadImage(Context context, ImageLoader loader){
        loadImage(context, loader, null);
    }
}
