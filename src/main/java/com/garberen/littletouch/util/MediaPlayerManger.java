/*
 * Singleton that plays one audio URL at a time through a single MediaPlayer reused across calls.
 * play first checks for a network connection. It then either creates the player, with an error
 * listener that resets it, or resets the existing one so a new source can be set. It then prepares
 * synchronously and starts playback. isPlaying and pause work on that same player.
 */
package com.garberen.littletouch.util;

import android.media.AudioManager;
import android.media.MediaPlayer;

import com.garberen.littletouch.application.MainApplication;
import com.sina.weibo.sdk.net.NetStateManager;

import java.io.IOException;

public class MediaPlayerManger {

    private static MediaPlayerManger instance;
    private MediaPlayer mediaPlayer;
    private boolean paused;

    private MediaPlayerManger() {
    }

    public static MediaPlayerManger getInstance() {
        if (instance == null) {
            synchronized (MediaPlayerManger.class) {
                if (instance == null) {
                    instance = new MediaPlayerManger();
                }
            }
        }
        return instance;
    }

    public void play(String url, MediaPlayer.OnCompletionListener completionListener) {
        // With no connection, a toast is shown and returns early, before the reset, so any current
        // playback goes on.
        if (!NetStateManager.isNetworkConnected(MainApplication.getInstance())) {
            ToastUtils.showToast(MainApplication.getInstance(),"网络连接异常,请稍后重试!");
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Reset returns the player to its idle state after an error; returning false
                    // lets the platform also call the completion listener.
                    mediaPlayer.reset();
                    return false;
                }
            });
        } else
            mediaPlayer.reset();
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Each call replaces the completion listener that an earlier call set.
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setDataSource(url);
            // prepare blocks the calling thread until the source is ready. An IOException is
            // printed and then reported to the completion listener.
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            if (completionListener != null) {
                completionListener.onCompletion(mediaPlayer);
            }
        }
    }

    public boolean isPlaying() {
        return (mediaPlayer != null && mediaPlayer.isPlaying());
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            paused = true;
        }
    }

}
