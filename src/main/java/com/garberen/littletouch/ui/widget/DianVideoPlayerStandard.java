/*
 * Video player that swaps the base player's cover image for a RoundImageView right after the base
 * init, and forwards the playing, pause and auto-complete states to an optional PlayCallback. A
 * static display size, shared by every instance, can override the video size on the shared texture
 * view whenever the size changes.
 */
package com.garberen.littletouch.ui.widget;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

/**
 * 应用的视频播放器：封面换成圆角图（id 仍为 thumb），播放开始/暂停/结束回调 PlayCallback
 */
public class DianVideoPlayerStandard extends JCVideoPlayerStandard {
    /**
     * Static, so one setting applies to every player.
     */
    private static Point curPoint;
    private PlayCallback playCallback;

    public interface PlayCallback {
        void start();

        void finish();

        void pause();
    }

    public DianVideoPlayerStandard(Context context) {
        super(context);
    }

    public DianVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        ImageView thumb = thumbImageView;
        ViewGroup parent = (ViewGroup) thumb.getParent();
        RoundImageView roundThumb = new RoundImageView(context);
        // Copying id, scale type, click listener, child index and layout params puts the new view
        // exactly in the old one's place, so layout rules and clicks aimed at the thumb still
        // work.
        roundThumb.setId(thumb.getId());
        roundThumb.setScaleType(thumb.getScaleType());
        roundThumb.setOnClickListener(this);
        int index = parent.indexOfChild(thumb);
        parent.removeView(thumb);
        parent.addView(roundThumb, index, thumb.getLayoutParams());
        // Later base-class code that uses this field now acts on the round view.
        thumbImageView = roundThumb;
    }

    public void setPlayCallback(PlayCallback playCallback) {
        this.playCallback = playCallback;
    }

    /** 视频画面显示尺寸（所有播放器共用）；null 时按视频本身尺寸 */
    public static void setCurPoint(Point point) {
        curPoint = point;
    }

    @Override
    public void onVideoSizeChanged() {
        super.onVideoSizeChanged();
        // Runs after super so it overrides the size just set; skipped when no size was given or no
        // texture view exists.
        if (curPoint != null && JCMediaManager.textureView != null) JCMediaManager.textureView.setVideoSize(curPoint);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (playCallback != null) playCallback.start();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        if (playCallback != null) playCallback.pause();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (playCallback != null) playCallback.finish();
    }
}
