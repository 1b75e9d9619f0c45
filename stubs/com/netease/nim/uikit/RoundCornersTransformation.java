// Stand-in for the NetEase IM UI kit (not served): RoundCornersTransformation.
package com.netease.nim.uikit;

import android.content.Context;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/** Rounds chosen corners of an image; the served glide-transformations does the drawing. */
public class RoundCornersTransformation extends RoundedCornersTransformation {
    public enum CornerType {
        ALL, TOP
    }

    public RoundCornersTransformation(Context context, int radius, CornerType type) {
        super(radius, 0, type == CornerType.TOP ? RoundedCornersTransformation.CornerType.TOP : RoundedCornersTransformation.CornerType.ALL);
    }
}
