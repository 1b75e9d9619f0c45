/*
 * Plays the video whose path arrives in the "vedioPath" intent extra on a SurfaceView, and closes
 * the screen when playback ends. initView creates the MediaPlayer, registers this activity for the
 * player and surface callbacks, and sets the data source. surfaceCreated then attaches the surface
 * and starts asynchronous preparation, onPrepared starts playback, and onCompletion finishes the
 * activity. Preparation waits for surfaceCreated so that the display is attached before playback
 * begins, and onDestroy releases the player.
 */
package com.garberen.littletouch.ui.activity;

import android.media.MediaPlayer;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.garberen.littletouch.R;
import com.garberen.littletouch.contract.IPlayVedioContract;
import com.garberen.littletouch.presenter.impl.PlayVedioPresenterImpl;

import java.io.IOException;

/**
 * 描述：播放视频界面
 */
public class PlayVedioActivity extends BasePresenterActivity<IPlayVedioContract.Presenter,IPlayVedioContract.View> implements SurfaceHolder.Callback, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, View.OnClickListener,IPlayVedioContract.View {
    private MediaPlayer player;
    private SurfaceView surfaceView;
    private SurfaceHolder holder;
    private int vWidth, vHeight;
    private String vedioPath;
    private Display currDisplay;
    /**
     * True only after setDataSource succeeded and before preparation has started, so prepareAsync
     * runs at most once.
     */
    private boolean needPrepare;

    @Override
    protected IPlayVedioContract.Presenter createPresenter() {
        return new PlayVedioPresenterImpl();
    }

    @Override
    protected void initVariables() {
        // Read before initView, which passes the path straight to setDataSource.
        vedioPath = getIntent().getStringExtra("vedioPath");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_play_vedio);

        surfaceView = (SurfaceView) findViewById(R.id.sv);
        holder = surfaceView.getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        //实例化播放器
        player = new MediaPlayer();
        //设定监听
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnInfoListener(this);
        player.setOnPreparedListener(this);
        player.setOnSeekCompleteListener(this);
        player.setOnVideoSizeChangedListener(this);
        //设定播放数据源
        try {
            // Failures are only printed. The activity stays open, and preparation is only
            // attempted when the data source was set.
            player.setDataSource(vedioPath);
            needPrepare = true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        currDisplay = getWindowManager().getDefaultDisplay();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onDestroy() {
        // Frees the player's native resources when the screen closes; the player is not used after
        // this.
        player.release();
        super.onDestroy();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        //将播放器和SurfaceView关联起来
        player.setDisplay(holder);
        //异步准备，准备完毕后在onPrepared中开始播放
        if (needPrepare) {
            // Cleared before prepareAsync, so a later surfaceCreated, for example after the
            // surface is recreated, does not prepare again. MediaPlayer would reject a second
            // prepare with IllegalStateException.
            needPrepare = false;
            player.prepareAsync();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
        // Every info code is ignored, and returning false reports that the event was not handled.
        switch (i) {
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                break;
            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                break;
            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                break;
            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                break;
            
        }
        return false;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i1) {
        
    }

    @Override
    public void onSeekComplete(MediaPlayer mediaPlayer) {
        
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
         //MediaPlayer准备完毕 直接开始播放
        player.start();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        // No error code gets its own handling. Returning false makes MediaPlayer call onCompletion
        // next, which finishes the activity.
        switch (i) {
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                break;
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        //播放完毕以后的处理 这儿是直接关闭了这个Activity
        finish();
    }

    @Override
    public void showLoading(String msg, boolean cancelable) {

    }

    public void showLoading(int msgRes, boolean cancelable) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(String content) {

    }
}
