// Stand-in for the VideoTrimmer module (com.iknow.android, not served): plays the clip with
// cancel/finish buttons. The host has no video codecs to cut with, so finish hands on the clip as
// it is when it fits the maximum duration, and reports a failure when it is longer.
package com.iknow.android.view;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.iknow.android.interfaces.OnTrimVideoListener;

public class VideoTrimmerView extends FrameLayout {
    private final VideoView videoView;
    private final Button finish;
    private OnTrimVideoListener listener;
    private Uri uri;
    private int maxDuration;

    public VideoTrimmerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout bar = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> listener.onCancel());
        finish = new Button(context);
        finish.setText("完成");
        finish.setOnClickListener(v -> finishTrim());
        bar.addView(cancel);
        bar.addView(finish);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** In seconds. */
    public void setMaxDuration(int seconds) { maxDuration = seconds; }

    public void setOnTrimVideoListener(OnTrimVideoListener l) { listener = l; }

    public void setVideoURI(Uri uri) {
        this.uri = uri;
        videoView.setVideoURI(uri);
        videoView.start();
    }

    public void setFinishBtnEnable(boolean enable) { finish.setEnabled(enable); }

    private void finishTrim() {
        setFinishBtnEnable(false);
        listener.onStartTrim();
        long ms = -1;
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            r.setDataSource(uri.getPath());
            ms = Long.parseLong(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException ignored) {
        } finally {
            try { r.release(); } catch (Exception ignored) { }
        }
        // Nothing is cut here. With a 15-second maximum, clips up to 15500 ms pass on unchanged,
        // while longer clips or ones whose duration can't be read (ms stays -1) fail; the library
        // instead trims the clip to the chosen range.
        if (ms >= 0 && ms <= maxDuration * 1000L + 500) {
            listener.onFinishTrim(uri.getPath());
        } else {
            listener.onFail();
        }
    }

    public void destroy() { videoView.stopPlayback(); }
}
