/*
 * Plays the video named by the videoUrl extra with imageUrl as its cover, and starts playback at
 * once by simulating a tap on the start button. Back first goes to the player, and pausing the
 * activity releases every player.
 */
package com.garberen.littletouch.ui.im;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.garberen.littletouch.R;
import com.garberen.littletouch.imageloader.app.ImageLoaderApi;
import com.garberen.littletouch.ui.activity.BaseActivity;
import com.garberen.littletouch.ui.widget.DianVideoPlayerStandard;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

/**
 * 点点助理图片消息背后的视频：全屏播放 videoUrl，封面 imageUrl
 */
public class SystemHelperVideoActivity extends BaseActivity {

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_system_helper_video);
        setTitleBarVisibility(false);
        DianVideoPlayerStandard player = (DianVideoPlayerStandard) findViewById(R.id.videoPlayer);
        // Both urls come from intent extras and are null if the caller left them out. The title is
        // empty.
        player.setUp(getIntent().getStringExtra("videoUrl"), JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
        ImageLoaderApi.loadImage(getIntent().getStringExtra("imageUrl"), player.thumbImageView, this);
        // Must come after setUp so that the player already has its url when the simulated click
        // starts it.
        player.startButton.performClick();
    }

    @Override
    public void onBackPressed() {
        // When the player handles the press itself and returns true, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops playback when the user leaves the screen.
        JCVideoPlayer.releaseAllVideos();
    }
}
