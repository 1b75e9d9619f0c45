/*
 * Provider whose constructor passes a null context to the base and whose init and three-argument
 * loadImage have empty bodies, so a load through it leaves the ImageView unchanged.
 */
package com.garberen.littletouch.imageloader.provider.impl;

import android.content.Context;

import com.garberen.littletouch.imageloader.imgconfig.ImageLoader;
import com.garberen.littletouch.imageloader.listener.ImageLoaderListener;
import com.garberen.littletouch.imageloader.provider.BaseImageLoaderProvider;

public class FrescoImageLoaderProvider extends BaseImageLoaderProvider {

    protected FrescoImageLoaderProvider() {
        // The base constructor forwards this null to init, which ignores its argument.
        super(null);
    }

    @Override
    protected void init(Context context) {

    }

    @Override
    public void loadImage(Context context, ImageLoader loader, ImageLoaderListener listener) {
    }
}
