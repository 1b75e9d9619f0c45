/*
 * Frame that stacks a gesture crop image view under an overlay view; both fill the frame and are
 * built from the same XML attributes. The two are linked both ways: overlay crop-rectangle changes
 * go to the image view's setCropRect, and the image view's crop-bounds changes set the overlay's
 * target aspect ratio.
 */
package com.garberen.littletouch.ui.widget.crop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.garberen.littletouch.R;

/**
 * 裁剪区域：图片在下，遮罩在上；遮罩的裁剪框与图片的目标宽高比互相同步
 */
public class UCropView extends FrameLayout {
    private final GestureCropImageView cropImageView;
    private final OverlayView overlayView;

    public UCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cropImageView = new GestureCropImageView(context, attrs);
        cropImageView.setId(R.id.image_view_crop);
        overlayView = new OverlayView(context, attrs);
        overlayView.setId(R.id.view_overlay);
        addView(cropImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The overlay is added second so it draws above the image.
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        overlayView.setOverlayViewChangeListener(cropImageView::setCropRect);
        cropImageView.setCropBoundsChangeListener(overlayView::setTargetAspectRatio);
    }

    public GestureCropImageView getCropImageView() {
        return cropImageView;
    }

    public OverlayView getOverlayView() {
        return overlayView;
    }
}
