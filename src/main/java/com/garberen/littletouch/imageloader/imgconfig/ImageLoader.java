/*
 * Bundle of image-load parameters with getters only, built through a fluent Builder. load() starts
 * a Builder for a String source, the setters fill in resource ids and the target view, and build()
 * copies all five Builder fields into a new ImageLoader. Providers then read the source,
 * placeholder, view and gif flag through the getters.
 */
package com.garberen.littletouch.imageloader.imgconfig;

import android.widget.ImageView;

/**
 * 图片加载参数的封装
 */

public class ImageLoader<SourceType> {

    /**
     * Generic type of the source; load() only ever produces loaders with String sources.
     */
    private SourceType source;
    private int placeholderResId;
    private int errorResId;
    private ImageView imageView;
    private boolean gif;

    /**
     * Private, so instances come only from Builder.build(). Values are copied here, so later
     * setter calls on the Builder do not change loaders already built from it.
     */
    private ImageLoader(Builder<SourceType> builder) {
        source = builder.source;
        placeholderResId = builder.placeholderResId;
        errorResId = builder.errorResId;
        imageView = builder.imageView;
        gif = builder.gif;
    }

    /**
     * Fixes SourceType to String; outside code cannot make a Builder for another type because the
     * Builder constructor is private.
     */
    public static Builder<String> load(String source) {
        return new Builder<String>(source);
    }

    public SourceType getSource() {
        return source;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public boolean isGif() {
        return gif;
    }

    public static class Builder<SourceType> {
        private SourceType source;
        private int placeholderResId;
        private int errorResId;
        private ImageView imageView;
        private boolean gif;

        private Builder(SourceType source) {
            this.source = source;
            // A new Builder starts with gif false and with the placeholder and error ids at the
            // int default 0 until their setters run.
            this.gif = false;
        }

        /**
         * 图片加载中的显示的占位图
         */
        public Builder<SourceType> setPlaceholderResId(int placeholderResId) {
            this.placeholderResId = placeholderResId;
            return this;
        }

        /**
         * 当图片加载失败时显示的图片
         */
        public Builder<SourceType> setErrorResId(int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        public Builder<SourceType> setImageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        /**
         * Can be called more than once; each call returns a separate ImageLoader holding the
         * Builder's state at that moment.
         */
        public ImageLoader<SourceType> build() {
            return new ImageLoader<>(this);
        }
    }
}
