/*
 * Records a voice clip while the round progress bar is held, lets the user play it back, and
 * uploads it when the confirm button is tapped. Recording and playback share one file path built
 * from the audio cache directory and the user's id, so a new recording overwrites the previous
 * one, and startRecord stops playback first. A 61-second CountDownTimer drives the progress bar
 * and ends a recording by itself if the finger is not lifted. Confirming uploads the file to OSS
 * under a random key and then passes that key and the duration to the presenter, whose reply
 * through uploadVoiceRes decides whether a "newAudioTime" result goes back to the caller.
 */
package com.garberen.littletouch.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.garberen.littletouch.R;
import com.garberen.littletouch.contract.IRecordAudioContract;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.oss.Oss;
import com.garberen.littletouch.oss.OssUpLoadCallback;
import com.garberen.littletouch.presenter.impl.RecordAudioPresenterImpl;
import com.garberen.littletouch.ui.widget.RoundProgressBar;
import com.garberen.littletouch.util.CacheDirectoryManager;
import com.garberen.littletouch.util.CommonUtil;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.UUID;

/**
 * Title: 录音界面
 */
public class RecordAudioActivity extends BasePresenterActivity<IRecordAudioContract.Presenter
        , IRecordAudioContract.View> implements View.OnClickListener, IRecordAudioContract.View {
    private String TAG = RecordAudioActivity.class.getSimpleName();

    private TextView img_help;
    private TextView tv_voice;//语音时间

    private RelativeLayout noAudio_rl;
    private RelativeLayout voice;
    private ImageView audio_iv;
    private TextView audio_tv_countdown;

    private RoundProgressBar rb;
    private MediaPlayer mp;
    private AnimationDrawable mAnimation;
    private CountDownTimer countDownTimer;
    private MediaRecorder recorder;
    private String voiceURL;
    private String voiceLg;
    /**
     * Computed once at construction from both singletons, so they must be ready before this
     * activity is created; the name is the uid plus ".m4a", e.g. uid 42 gives "42.m4a".
     */
    private String path = CacheDirectoryManager.getInstance().getAudioDir() + File.separator + TokenManager.getInstance().getUid() + ".m4a";//文件保存到的地址

    /**
     * Set only by a successful uploadVoiceRes; back() returns a result to the caller only while
     * this is true.
     */
    private boolean uploadVoiceRes = false; //语音是否提交成功

    @Override
    protected IRecordAudioContract.Presenter createPresenter() {
        return new RecordAudioPresenterImpl();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_record_audio);

        Intent intent = getIntent();
        // voiceLg is the label of an existing clip's length; an empty or missing value switches
        // the layout below to the no-audio state.
        voiceLg = intent.getStringExtra("voiceLg");
        voiceURL = intent.getStringExtra("voiceURL");

        File voiceFlie = new File(path);
        //本地语音文件不存在，需要从服务器下载
        if (!voiceFlie.exists() && !TextUtils.isEmpty(voiceURL)) {
            FileDownloader.getImpl().create(voiceURL)
                    .setPath(path)
                    .start();
        }

        findViewById(R.id.img_back).setOnClickListener(this);
        img_help = findViewById(R.id.img_help);
        img_help.setOnClickListener(this);
        noAudio_rl = findViewById(R.id.noAudio_rl);
        audio_tv_countdown = findViewById(R.id.audio_tv_countdown);
        voice = findViewById(R.id.voice);
        tv_voice = findViewById(R.id.tv_voice_right);
        audio_iv = findViewById(R.id.audio_iv);
        rb = findViewById(R.id.rb);

        rb.setOnTouchListener(roundProBarOnTouchListener());

        voice.setOnClickListener(this);

        if (TextUtils.isEmpty(voiceLg)) {
            noAudio_rl.setVisibility(View.VISIBLE);
            voice.setVisibility(View.GONE);
        } else {
            noAudio_rl.setVisibility(View.GONE);
            voice.setVisibility(View.VISIBLE);
            tv_voice.setText(voiceLg);
        }

    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back://录音界面返回
                // back() runs before finish() so that any result it sets is delivered with this
                // finish.
                back();
                finish();
                break;
            case R.id.img_help://点击“确定”选择当前录音
                // Stays disabled until the upload fails or the duration check rejects the clip, so
                // repeated taps do not start a second upload.
                img_help.setEnabled(false);
                use();
                break;
            case R.id.voice://播放/暂停音频

                playOrStopAudio();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // Same order as the back button: playback is stopped and any result is set before the
        // default handling finishes the activity.
        this.back();
        super.onBackPressed();
    }

    private void recordingUI() {
        noAudio_rl.setVisibility(View.GONE);
        audio_iv.setVisibility(View.VISIBLE);
        voice.setVisibility(View.GONE);
        this.startAnimation();

    }

    private void coutDowning(long time) {
        // Progress counts up as the seconds left count down; e.g. if the bar's max is 60 and 57
        // seconds remain, progress becomes 3. When time exceeds the max the result is negative and
        // nothing is updated.
        int position = (int) (rb.getMax() - time);
        if (position >= 0) {
            rb.setProgress(position);
            // In the last five seconds the animation icon is replaced by the remaining whole
            // seconds as text.
            if (time <= 5) {
                audio_tv_countdown.setVisibility(View.VISIBLE);
                audio_iv.setVisibility(View.GONE);
                audio_tv_countdown.setText("" + time);
            }
        }
    }

    private void recordEndUI() {
        noAudio_rl.setVisibility(View.GONE);
        audio_tv_countdown.setVisibility(View.GONE);
        voice.setVisibility(View.VISIBLE);
        rb.setProgress(0);
        // The duration is read back from the written file, so the label shows what was actually
        // recorded; 12 seconds shows as 12''.
        int audioDuration = CommonUtil.getAudioDuration(path);
        tv_voice.setText(audioDuration + "'" + "'");
        stopAnimation();

    }

    private void startAnimation() {
        audio_iv.setVisibility(View.VISIBLE);
        audio_iv.setImageResource(R.drawable.audio_recording_animation);
        mAnimation = (AnimationDrawable) audio_iv.getDrawable();
        mAnimation.start();
    }

    private void stopAnimation() {
        if (mAnimation != null) {
            audio_iv.setVisibility(View.GONE);
            mAnimation.selectDrawable(0);
            mAnimation.stop();
        }
    }

    private void startTimeout() {

        // 61 seconds in one-second ticks; millisUntilFinished is cut to whole seconds by integer
        // division, e.g. 4999 ms becomes 4.
        countDownTimer = new CountDownTimer(61000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (isFinishing()) {
                    cancel();
                    return;
                }
                coutDowning(millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                if (isFinishing()) {
                    cancel();
                    return;
                }
                // Reaching the end of the countdown ends the recording as if the finger had been
                // lifted.
                stopRecord();
                recordEndUI();

            }
        };
        countDownTimer.start();
    }

    private void stopTimeout() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * currentTime marks the start of the current recording; lastTime and stopTime are written on a
     * long enough clip but not read here.
     */
    private long lastTime = 0;
    private long currentTime = 0;
    private long stopTime = 0;


    @NonNull
    private View.OnTouchListener roundProBarOnTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The timer, recording UI and start time are set only when the recorder
                        // actually started, so a failed start leaves the screen unchanged.
                        if (startRecord()) {
                            startTimeout();
                            recordingUI();
                            currentTime = System.currentTimeMillis();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // If the timer has already stopped the recorder, or it never started,
                        // stopRecord's stop call throws and the exception is caught there.
                        stopRecord();
                        recordEndUI();
                        stopTimeout();
                        //本次录音时长不足2秒时提示录音时间太短
                        if (System.currentTimeMillis() - currentTime >= 2000) {
                            lastTime = currentTime;
                            stopTime = System.currentTimeMillis();
                        } else {
                            Toast.makeText(RecordAudioActivity.this, "录音时间太短", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled gesture stops the recording and the timer but leaves the
                        // recording UI as it is.
                        stopRecord();
                        stopTimeout();
                        break;
                }
                // Returning true consumes every event, which keeps ACTION_UP and ACTION_CANCEL
                // coming to this listener after ACTION_DOWN.
                return true;
            }
        };
    }

    private void stopRecord() {
        try {
            // reset() after stop() returns the reused recorder to its initial state, so
            // startRecord can configure it again; stop() throws when there is no valid recording,
            // which is why both calls sit in the try.
            this.recorder.stop();
            this.recorder.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean startRecord() {
        boolean result = true;
        // Playback reads the same file that the recorder is about to overwrite, so it is stopped
        // first.
        if (mp != null && mp.isPlaying()) {
            playOrStopAudio();
        }
        if (this.recorder == null) {
            this.recorder = new MediaRecorder();
            recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what,
                                   int extra) {

                }
            });
        }
        try {
            // Source, format, encoder, rate and output file are set in this order before prepare()
            // and start(); the output is AAC in an MPEG-4 container at 8000 Hz.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(8000);
            recorder.setOutputFile(path);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure discards the recorder so the next press builds a new one, and false
            // tells the touch handler to skip the recording UI.
            if (recorder != null) {
                this.recorder.release();
                this.recorder = null;
            }
            result = false;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        stopTimeout();
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (mp != null) {
            mp.release();
            mp = null;
        }
        super.onDestroy();
    }
    //以下为MVP模式打印加载动画

    @Override
    public void showLoading(String title, boolean show) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void uploadVoiceRes(boolean boo) {
        // The flag is set before back() so that back() sets the result with the new duration.
        if (boo) {//上传语音成功
            uploadVoiceRes = true;
            back();
            finish();
        } else {//上传语音失败
            img_help.setEnabled(true);
        }
    }

    public void showLoading(int code, boolean show) {

    }
    //以下为MVP模式打印加载动画 END

    /**
     * 播放或者暂停录音
     */
    private void playOrStopAudio() {
        try {
            if (mp == null) {
                mp = new MediaPlayer();
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer arg0) {
                        // reset() returns the player to its idle state so the next play can set
                        // the data source again.
                        mp.reset();// 播放完毕后恢复到未初始化状态
                    }
                });
            }
            // Acts as a toggle: a playing clip is stopped through reset(), otherwise the file is
            // loaded and played, so the next play always starts from the beginning.
            if (mp.isPlaying()) {
                mp.reset();
            } else {
                mp.setDataSource(path);
                mp.prepare();
                mp.start();
            }

        } catch (Exception e) {
            if (mp != null) {
                mp.reset();
            }

            e.printStackTrace();
        }
    }

    //返回录音界面，播放语音做一些处理
    private void back() {
        if (mp != null && mp.isPlaying()) {
            playOrStopAudio();
        }
        // A result is set only after a successful upload; otherwise back() sets no result.
        if (uploadVoiceRes) {
            Intent data = new Intent();
            data.putExtra("newAudioTime", "" + CommonUtil.getAudioDuration(path));
            setResult(Activity.RESULT_OK, data);
        }
    }


    //使用当前录音的目标文件
    private void use() {
        // A zero duration blocks the upload and re-enables confirm so the user can record again.
        final int videoDuration = CommonUtil.getAudioDuration(path);
        if (videoDuration == 0) {
            Toast.makeText(this, "语音时长为0，请重新录制语音后点击“确定”", Toast.LENGTH_SHORT).show();
            img_help.setEnabled(true);
            return;
        }
        // A random UUID gives each upload its own object key under "ddq-audio/".
        final String tmp = "ddq-audio/" + UUID.randomUUID() + "voice.m4a";

        Oss.upload(tmp, path, new OssUpLoadCallback() {
            @Override
            public void onProgress(double percent) {

            }

            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                // The presenter gets the stored key and the duration; its answer comes back
                // through uploadVoiceRes.
                getPresenter().uploadVoice(tmp, videoDuration);
            }

            @Override
            public void onFailure(String info) {
                // Posted to the UI thread because the toast and the button change must run there.
                RecordAudioActivity.this.runOnUiThread(() -> {
                    Toast.makeText(RecordAudioActivity.this, "上传语音失败", Toast.LENGTH_SHORT).show();
                    Log.d(TAG, "上传语音到阿里云失败");
                    img_help.setEnabled(true);
                });
            }
        });
    }
}
