/*
 * Holder type exposing uCrop's image transform listener in this package; the interface adds no
 * methods.
 */
package com.garberen.littletouch.ui.widget.crop;

/**
 * 裁剪图加载、缩放、旋转的回调（uCrop 的 TransformImageListener）
 */
public final class TransformImageView {
    public interface TransformImageListener extends com.yalantis.ucrop.view.TransformImageView.TransformImageListener {
    }
}
