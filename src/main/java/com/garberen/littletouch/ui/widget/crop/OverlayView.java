/*
 * uCrop overlay view configured from the attributes of uCrop's UCropView styleable, with its own
 * method for switching the dimmed area to an oval.
 */
package com.garberen.littletouch.ui.widget.crop;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.yalantis.ucrop.R;

/**
 * 裁剪框遮罩（uCrop OverlayView，默认样式）
 */
public class OverlayView extends com.yalantis.ucrop.view.OverlayView {

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ucrop_UCropView);
        processStyledAttributes(a);
        a.recycle();
    }

    /** 椭圆（圆形）遮罩 */
    public void setOvalDimmedLayer(boolean oval) {
        setCircleDimmedLayer(oval);
    }
}
