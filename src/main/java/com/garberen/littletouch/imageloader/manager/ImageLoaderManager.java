/*
 * Process-wide singleton that owns the active image provider and the cache directory path. init()
 * must run first: it checks the context, builds a GlideImageLoaderProvider and stores the
 * directory. After that, loadImage forwards each request to that provider, and the Glide module
 * reads the directory through getCacheDirectory.
 */
package com.garberen.littletouch.imageloader.manager;

import android.content.Context;

import com.garberen.littletouch.imageloader.imgconfig.ImageLoader;
import com.garberen.littletouch.imageloader.provider.BaseImageLoaderProvider;
import com.garberen.littletouch.imageloader.provider.impl.GlideImageLoaderProvider;

public class ImageLoaderManager {
    private static final String TAG = ImageLoaderManager.class.getSimpleName();
    /**
     * Created lazily by getInstance and never cleared.
     */
    private static ImageLoaderManager instance;
    /**
     * Null until init runs; loadImage dereferences it directly, so calling loadImage before init
     * throws a NullPointerException.
     */
    private BaseImageLoaderProvider provider;
    private Context context;
    private String cacheDirectory = null;

    private ImageLoaderManager() {

    }

    /**
     * 单例模式 获取实例
     */
    public static ImageLoaderManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from creating two managers.
        if (instance == null) {
            synchronized (ImageLoaderManager.class) {
                if (instance == null) {
                    instance = new ImageLoaderManager();
                }
            }
        }
        return instance;
    }

    /**
     * 根据上下文context检查ApplicationContext是否为空
     */
    private void checkContext(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("applicationContext can not be null~    please run init~");
        }
    }

    /**
     * 加载图片
     */
    public void loadImage(Context context, ImageLoader loader) {
        provider.loadImage(context, loader);
    }


    /**
     * 初始化
     *
     * @param context 上下文
     * @param cacheDirectory 路径
     */
    public void init(Context context, String cacheDirectory) {
        // The check runs before any field is assigned, so a null context leaves the previous
        // provider and directory untouched.
        checkContext(context);
        this.context = context;
        // Each init call replaces the provider with a new Glide-backed one built from the given
        // context.
        provider = new GlideImageLoaderProvider(context);
        this.cacheDirectory = cacheDirectory;
    }

    public String getCacheDirectory() {
        return cacheDirectory;
    }
}
