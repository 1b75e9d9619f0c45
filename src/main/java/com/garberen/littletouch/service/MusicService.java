/*
 * Runs a background audio player driven by broadcasts with the MUSICSERVICE_ACTION action. Each
 * broadcast carries an int "control" code: 291 plays, 292 pauses, 293 stops, and 294 and 295 only
 * change state. A single static MediaPlayer is prepared asynchronously. Once it is ready, a
 * Visualizer and an Equalizer are attached and playback starts. Code 296 is broadcast with the
 * duration, then 297 once a second with the position while playing, and 304 when the track ends.
 * FFT magnitudes from the Visualizer are passed to DecomThread at most once every 500 ms.
 */
package com.garberen.littletouch.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;
import android.os.IBinder;

import com.garberen.littletouch.util.AppUtils;
import com.garberen.littletouch.util.DecomThread;
import com.garberen.littletouch.util.LogUtil;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class MusicService extends Service {
    private static final String TAG = MusicService.class.getSimpleName();
    private MusicSercieReceiver receiver = null;
    /**
     * Bound to the current player's audio session; replaced for every prepared track.
     */
    private Visualizer visualizer;
    /**
     * One timer per prepared track. It is cancelled in play, on completion and in releasePlayer,
     * but only when timerStarted is true.
     */
    Timer timer;
    TimerTask timerTask;
     Equalizer equalizer;
    /**
     * Static so that isPlaying can be called without a service instance. Replaced on every play
     * and set to null after completion or release.
     */
    static MediaPlayer mediaPlayer;
    //playState控件状态
    int playState = 290;
    /**
     * Set to true from inside the timer task's first run rather than when the timer is scheduled.
     */
    boolean timerStarted = false;
    /**
     * Echoed back in every broadcast so the UI can tell which track an update belongs to.
     */
    private int currentIndex = 0;
    private boolean receiverRegistered=false;
    /**
     * Time of the last value sent to DecomThread; it limits sends to one per 500 ms.
     */
    private long lastCaptureTime = 0L;


    //释放采集器和均衡器
    private void releaseEffects() {
        if (visualizer != null) {
            visualizer.release();
        }
        if (equalizer != null) {
            equalizer.release();
        }
    }

    /**
     * Releases the previous track's effects, then attaches new ones to this player's session. The
     * Visualizer is disabled before its capture size is changed, because a Visualizer only accepts
     * a new size while disabled. The volume call needs a top activity to exist.
     */
    private void setupVisualizer(MediaPlayer mediaPlayer) {
        //上一首的采集器和均衡器先释放
        releaseEffects();
        visualizer = new Visualizer(mediaPlayer.getAudioSessionId());
        //音频会话流我们必须指向其正在作用的音量
        AppUtils.getTopActivity2().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        visualizer.setEnabled(false);
        //将captureSize设置为最小值
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
        LogUtil.logError(TAG, Visualizer.getCaptureSizeRange()[0] + "");
        // 安装每个开启声音采集的监听器
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
                LogUtil.logError("onWaveFormDataCapture", "调用了！");
                for (int i=0;i< bytes.length;i++){
                    LogUtil.logError(TAG, bytes[i] + "++++++");
                }

            }
            @Override
            public void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate) {
                LogUtil.logError("onFftDataCapture", samplingRate + "");
                byte[] model = new byte[fft.length / 2 + 1];
                model[0] = (byte) Math.abs(fft[1]);
                int j = 1;
                for (int i = 2; i < 18; ) {
                    model[j] = (byte) Math.hypot(fft[i], fft[i + 1]);
                    i += 2;

                    LogUtil.logError(TAG, model[j] + "====");
                    //控制频率太快
                    if (System.currentTimeMillis()-lastCaptureTime>500){
                        lastCaptureTime= System.currentTimeMillis();
                        DecomThread.sendFftCommand(Math.abs(model[j]));
                    }
                    j++;
                }
            }
        }, Visualizer.getMaxCaptureRate() / 2, false, true);
        LogUtil.logError("采样频率", (Visualizer.getMaxCaptureRate() / 2) + "");
        //开启采集
        visualizer.setEnabled(true);
         // Equalizer with priority 0 on the same audio session, enabled alongside the Visualizer.
         equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
        equalizer.setEnabled(true);
    }

    public static boolean isPlaying(){
        return mediaPlayer!=null&&mediaPlayer.isPlaying();
    }

    //播放音频
    private void play(String path) {
        //播放了一次则新开一次循环的时候
        if (timerStarted) {
            timer.cancel();
            timerStarted = false;
        }
        //播放其他歌曲前应该释放MediaPlayer
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer = setDataSourceAndPrepare(path);

        if (mediaPlayer != null) {
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                /*
         * 获取音频文件时长,并将其广播出去
         */
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Uses the static field, not the callback argument; both refer to the player
                    // prepared in play.
                    setupVisualizer(MusicService.mediaPlayer);
                    MusicService.mediaPlayer.start();
                    //回送该变量为了用于界面设置进度条，借助单向广播来实现
                    Intent intent = new Intent();
                    // 296：开始播放
                    intent.putExtra("control", 296);
                    intent.putExtra("maxProcess", MusicService.mediaPlayer.getDuration());
                    intent.putExtra("currentIndex", currentIndex);
                    intent.setAction("com.garberen.littletouch.MUSICBOX_ACTION");
                    sendBroadcast(intent);

                    //每隔1s向UI活动传来一个进度值更新进度条
                    timer = new Timer();
                    timerTask = new TimerTask() {
                        @Override
                        public void run() {
                            //已经开启了结束时必须关闭
                            timerStarted = true;
                            Intent intent = new Intent();
                            // 297：播放进度
                            intent.putExtra("control", 297);
                            intent.putExtra("process", MusicService.mediaPlayer.getCurrentPosition());
                            intent.putExtra("maxProcess", MusicService.mediaPlayer.getDuration());
                            intent.putExtra("currentIndex", currentIndex);
                            intent.setAction("com.garberen.littletouch.MUSICBOX_ACTION");
                            if (playState == 291) {
                                sendBroadcast(intent);
                            }
                        }
                    };
                    timer.schedule(timerTask, 0, 1000);

                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    if (timerStarted) {
                        timer.cancel();
                        timerStarted = false;
                    }
                    if (visualizer != null) {
                        visualizer.setEnabled(false);
                    }
                    mediaPlayer.release();
                    MusicService.mediaPlayer = null;
                    playState = 293;

                    Intent intent = new Intent();
                    // 304：播放完成
                    intent.putExtra("control", 304);
                    intent.putExtra("currentIndex", currentIndex);
                    intent.setAction("com.garberen.littletouch.MUSICBOX_ACTION");
                    sendBroadcast(intent);
                }
            });
        }
    }

    /*
     * 释放资源
     */
    private void releasePlayer() {
        if (timerStarted) {
            timer.cancel();
            timerStarted = false;
        }
        if (visualizer != null) {
            visualizer.setEnabled(false);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        MusicService.mediaPlayer = null;
    }

    /*
     * 路径播放method
     */
    public  MediaPlayer setDataSourceAndPrepare(String path) {

        try {
            mediaPlayer.setDataSource(path);
            //准备音频文件播放环境
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return mediaPlayer;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (!receiverRegistered){
            receiverRegistered=true;
            receiver = new MusicSercieReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.garberen.littletouch.MUSICSERVICE_ACTION");
            registerReceiver(receiver, filter);
        }
        mediaPlayer = new MediaPlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (receiver!=null&& receiverRegistered){
            unregisterReceiver(receiver);
        }
        releasePlayer();
        releaseEffects();

    }




    /**
     * Changes playState according to each incoming control code. A command that is not allowed in
     * the current state is ignored.
     */
    class MusicSercieReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //已播放，暂停了，上一曲，下一曲
            switch (intent.getIntExtra("control", -1)) {
                case 293:
                    //停止
                    if (playState == 291 || playState == 292) {
                        //改变控件状态
                        playState = 293;
                        if (mediaPlayer != null) {
                            //关闭音频流
                            mediaPlayer.stop();
                        }
                        releasePlayer();
                    }
                    break;

                case 291:
                    //播放
                    if (playState == 292) {
                        if (mediaPlayer != null) {
                            //继续播放音频流
                            mediaPlayer.start();
                        } else {
                            //改变播放位置
                            currentIndex = intent.getIntExtra("currentIndex", -1);
                            //播放音频
                            play(intent.getStringExtra("path"));

                        }
                    } else if (playState != 291) {
                        //改变播放位置
                        currentIndex = intent.getIntExtra("currentIndex", -1);
                        //播放音频
                        play(intent.getStringExtra("path"));
                    }
                    //改变控件状态
                    playState = 291;
                    break;

                case 292:
                    //暂停
                    if (playState == 291) {
                        if (mediaPlayer != null) {
                            //暂停音频流
                            mediaPlayer.pause();
                            Intent broadcastIntent=new Intent("ReactNative");
                            broadcastIntent.putExtra("method", "deviceConnected");
                            broadcastIntent.putExtra("value", "YN");
                            sendBroadcast(broadcastIntent);


                        }
                        //改变控件状态
                        playState = 292;
                    }
                    break;

                case 294:
                    //上一首
                    //改变控件状态
                    playState = 291;
                    break;

                case 295:
                    //下一首
                    //改变控件状态
                    playState = 291;
                    break;
            }
        }
    }
}
