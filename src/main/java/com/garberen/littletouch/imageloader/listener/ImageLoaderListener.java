package com.garberen.littletouch.imageloader.listener;

/**
 * Desc   :  加载回调
 */

public interface ImageLoaderListener {
}
