/*
 * Glide-backed provider. loadImage gets a RequestManager from Glide.with(context) and sets the
 * loader's placeholder and RESOURCE disk caching as that manager's default options. It then picks
 * GIF or bitmap decoding from the loader's gif flag and loads the source into the loader's
 * ImageView.
 */
package com.garberen.littletouch.imageloader.provider.impl;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.garberen.littletouch.imageloader.imgconfig.ImageLoader;
import com.garberen.littletouch.imageloader.listener.ImageLoaderListener;
import com.garberen.littletouch.imageloader.provider.BaseImageLoaderProvider;

public class GlideImageLoaderProvider extends BaseImageLoaderProvider {

    public GlideImageLoaderProvider(Context context) {
        super(context);
    }

    /**
     * No setup happens here; Glide is reached through Glide.with on each load.
     */
    @Override
    protected void init(Context context) {

    }

    @Override
    public void loadImage(Context context, ImageLoader loader, ImageLoaderListener listener) {
        // Glide.with ties the request to the lifecycle of the given context, so with an Activity
        // context Glide stops the load when that Activity is destroyed.
        loadWithRequestManager(Glide.with(context), loader, listener);

    }

    private void loadWithRequestManager(RequestManager requestManager, ImageLoader loader, ImageLoaderListener listener) {
        // Loaders built through ImageLoader.Builder carry gif false, so they take the bitmap
        // branch.
        if (loader.isGif()) {

            // applyDefaultRequestOptions changes the default options of this RequestManager.
            // RESOURCE caches only the decoded, transformed image on disk, not the original
            // download.
            RequestBuilder request1 = requestManager.applyDefaultRequestOptions(new RequestOptions()
                    .placeholder(loader.getPlaceholderResId())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .asGif();
            request1 .load(loader.getSource()).into(loader.getImageView());
        } else {
            // Uses the same options as the GIF branch; asBitmap decodes even an animated source as
            // a single still bitmap.
            RequestBuilder request2= requestManager.applyDefaultRequestOptions(new RequestOptions()
                    .placeholder(loader.getPlaceholderResId())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                    .asBitmap();
            request2 .load(loader.getSource()).into(loader.getImageView());
        }

    }
}
