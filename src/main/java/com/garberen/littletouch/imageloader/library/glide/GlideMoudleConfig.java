/*
 * Glide module that sets global Glide options: decoding prefers ARGB_8888 bitmaps, and the disk
 * cache is an LRU cache in the directory held by ImageLoaderManager, capped at 100 * 1024 * 1024 =
 * 104,857,600 bytes.
 */
package com.garberen.littletouch.imageloader.library.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.garberen.littletouch.imageloader.manager.ImageLoaderManager;

/**
 * Desc   : 配置第三方图片框架--Glide 的配置
 */

public class GlideMoudleConfig implements GlideModule{
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // The cache directory is read from ImageLoaderManager when Glide applies these options, so
        // ImageLoaderManager.init must have stored it before Glide is first used.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);

        // 配置 图片缓存 磁盘缓存 100MB
        builder.setDiskCache(new DiskLruCacheFactory(
                ImageLoaderManager.getInstance().getCacheDirectory(),
                100 * 1024 * 1024));

    }

    /**
     * Registers no extra components, so Glide's default loaders and decoders stay in place.
     */
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

    }
}
