/*
 * Implements a press-and-hold voice recorder bar. A long press on the center image starts the
 * AudioManager. Its onRecordStarted callback then starts a background timer thread, which adds 0.1
 * s to recodeTime every 100 ms. The touch listener on the same image follows the gesture and swaps
 * the tip text between the recording and cancel states as the finger leaves or re-enters the
 * bounds. On release it either rejects a take shorter than MIN_TIME, discards it, or stops it and
 * hands the path and length to AudioFinishRecorderListener. Handlers carry the timer's messages
 * and the cancel command back to the constructing thread, and the flags isPressed, recordStarted
 * and isRecording gate each step.
 */
package com.garberen.littletouch.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.util.AudioManager;
import com.garberen.littletouch.util.CacheDirectoryManager;
import com.garberen.littletouch.util.FileUtils;

import java.io.File;
import java.math.BigDecimal;

public class ChatBottomAudioView extends LinearLayout implements AudioManager.AudioStageListener {
    private ImageView leftImage, rightImage, centerImage;
    private View rootView;
    
    /**
     * Slack in pixels: the finger may go this far above the top or below the bottom before the
     * drag counts as a cancel.
     */
    private static final int DISTANCE_Y_CANCEL = 50;
    /**
     * Written on both the main thread and the timer thread; volatile lets the loop in
     * timerRunnable see a reset made on the main thread. It is true only from the 0x110 start
     * message until recording ends.
     */
    private volatile boolean isRecording = false;
    /**
     * Set on ACTION_DOWN and cleared on UP or CANCEL, so 0x110 can tell that the finger lifted
     * before the recorder reported its start.
     */
    private boolean isPressed = false;
    /**
     * True only after the long press fired and startRecording was called; UP and CANCEL use it to
     * tell a plain tap from a recording.
     */
    private boolean recordStarted;
    /**
     * Elapsed seconds, grown by the timer thread in 0.1f steps, so it can drift slightly from
     * exact tenths.
     */
    private volatile float recodeTime = 0.0f;
    /**
     * Limits in seconds: at 60 the timer forces a stop, and a release below 1 is rejected as too
     * short.
     */
    private float MAX_TIME = 60.0f;
    private float MIN_TIME = 1.0f;
    
    private TextView tipsText;
    private int state = STATE_NORMAL;// ----最初的状态，为正常状态
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_CANCLE_SENT = 3;
    private static final int STATE_TOO_TIME = 4;
    
    private String audioPath;
    private AudioManager audioManager;
    private AnimationDrawable rightAnim;
    private AnimationDrawable leftAnim;
    private AudioFinishRecorderListener recorderListener;
    
    /**
     * Message -4 cancels the current recording. It is posted when the output file is missing after
     * a stop, and this handler is also given to AudioManager.
     */
    private Handler cancelHandler = new Handler() {
        public void handleMessage(Message message) {
            switch (message.what) {
                case -4:
                    audioManager.cancelRecording();
                    break;
                default:
                    break;
            }
        }
    };
    
    public ChatBottomAudioView(Context context) {
        super(context);
        audioPath = CacheDirectoryManager.getInstance().getAudioDir();
        audioManager = AudioManager.getInstance(audioPath);
        audioManager.setStageListener(this);
        audioManager.setHandler(cancelHandler);
        initViews();
        initListeners();
    }
    
    public ChatBottomAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        audioPath = CacheDirectoryManager.getInstance().getAudioDir();
        audioManager = AudioManager.getInstance(audioPath);
        audioManager.setStageListener(this);
        audioManager.setHandler(cancelHandler);
        initViews();
        initListeners();
    }
    
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
    
    private void initViews() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_chat_audio_bottom, this);
        tipsText = (TextView) rootView.findViewById(R.id.tv_chat_audio_tips);
        centerImage = (ImageView) rootView.findViewById(R.id.iv_audio_center);
        leftImage = (ImageView) rootView.findViewById(R.id.iv_audio_left);
        rightImage = (ImageView) rootView.findViewById(R.id.iv_audio_right);
    }
    
    /**
     * x and y come from the center image's touch events, while the bounds are this layout's size,
     * widened vertically by DISTANCE_Y_CANCEL; e.g. with height 200, y = -60 or y = 251 is
     * outside, y = -50 is not.
     */
    private boolean isOutside(int x, int y){
        return x < 0 || x > getWidth() || y < -DISTANCE_Y_CANCEL || y > getHeight()+DISTANCE_Y_CANCEL;
    }
    
    /**
     * Created without a Looper, so it runs on the thread that built the view, and updates posted
     * from the timer thread are applied there.
     */
    private Handler timerHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x110: // start timer
                    // If the finger lifted before the recorder reported its start, no timer
                    // starts; ACTION_UP has already handled that take as too short.
                    if (isPressed) {
                        recodeTime = 0.0f;
                        isRecording = true;
                        new Thread(timerRunnable).start();
                    }
                    break;
                case 0x111: // update view
                    // Counts down only in the last 10 s; e.g. at about 52 s elapsed it shows about
                    // 8 s left, printed as a raw float.
                    if (recodeTime >= 50.0f) {
                        tipsText.setText("您还可以录制" + (MAX_TIME - recodeTime) + "s");
                    }
                    break;
                case 0x112: // reset
                    // Clears the flags and the animations but leaves state and the tip text
                    // unchanged.
                    isRecording = false;
                    recordStarted = false;
                    recodeTime = 0.0f;
                    hideAnimation();
                    break;
                case 0x113://when time out stop audio record
                    // Queued before stopping, so the flags and animations are cleared one second
                    // after the timeout.
                    timerHandler.sendEmptyMessageDelayed(0x112, 1000);
                    audioManager.stopRecording();
                    if (recorderListener != null) {
                        if (FileUtils.fileExists(new File(audioManager.getOutputPath()).getPath())) {
                            recorderListener.onRecordFinish(recodeTime, audioManager.getOutputPath());
                        } else {
                            cancelHandler.sendEmptyMessage(-4);
                        }
                    }
                    isRecording = false;
                    resetState();
                    break;
            }
        }
    };
    
    // 录音计时
    private Runnable timerRunnable = new Runnable() {
        public void run() {
            // Ends when a release, a reset or the timeout below clears isRecording; the flag is
            // checked once per 100 ms tick.
            while (isRecording) {
                try {
                    Thread.sleep(100);
                    recodeTime += 0.1f;
                    timerHandler.sendEmptyMessage(0x111);
                    // Clamps an overshoot such as 60.000004 to exactly 60, so onRecordFinish in
                    // 0x113 gets MAX_TIME. The thread then stops itself and leaves the finishing
                    // work to the handler.
                    if (recodeTime >= MAX_TIME) {
                        recodeTime = MAX_TIME;
                        timerHandler.sendEmptyMessage(0x113);
                        isRecording = false;
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    
    private void initListeners() {
        // Recording starts only on a long press, not on touch down; returning false reports the
        // long click as not consumed.
        centerImage.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showAnimation();
                audioManager.setRecordDir(audioPath);
                if (recorderListener != null) {
                    recorderListener.onRecordStart();
                }
                recordStarted = true;
                audioManager.startRecording();
                return false;
            }
        });
        
        centerImage.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                int x = (int) event.getX();
                int y = (int) event.getY();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        isPressed = true;
                        // Only changes the tip text; the recorder itself waits for the long press.
                        setState(STATE_RECORDING);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Drag feedback applies only while the timer is running.
                        if (isRecording) {
                            if (isOutside(x, y)) {
                                setState(STATE_CANCLE_SENT);
                            } else {
                                setState(STATE_RECORDING);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        isPressed = false;
                        // A cancelled gesture discards a recording that has started, then returns
                        // to normal.
                        if (recordStarted) {
                            audioManager.cancelRecording();
                        }
                        resetState();
                        break;
                    case MotionEvent.ACTION_UP:
                        isPressed = false;
                        // No long press happened, so this was a tap and nothing was recorded.
                        if(!recordStarted) {
                            resetState();
                            return ChatBottomAudioView.super.onTouchEvent(event);
                        }
                        
                        // !isRecording means the recorder has not yet reported its start; a
                        // release at recodeTime 0.7 also lands here. The flags are cleared by
                        // 0x112 after 1.3 s, so the too-short tip stays up meanwhile.
                        if (!isRecording || recodeTime < MIN_TIME) {
                            tipsText.setText(R.string.chat_audio_time_short);
                            audioManager.cancelRecording();
                            setState(STATE_TOO_TIME);
                            timerHandler.sendEmptyMessageDelayed(0x112, 1300);// 延迟执行重置命令
                            return ChatBottomAudioView.super.onTouchEvent(event);
                        }
                        // A release inside the bounds sends the take; a release in
                        // STATE_CANCLE_SENT discards it.
                        if (state == STATE_RECORDING) {
                            audioManager.stopRecording();
                            if (recorderListener != null) {
                                BigDecimal bigDecimal = new BigDecimal(recodeTime);
                                // BigDecimal takes the float's exact binary value and rounds it
                                // half-up to tenths; e.g. 3.2999999 becomes 3.3.
                                float time = bigDecimal.setScale(1,BigDecimal.ROUND_HALF_UP).floatValue();//精确一位小数
                                // The take is sent only if a file exists at the manager's output
                                // path; otherwise it is dropped and canceled through -4.
                                if (FileUtils.fileExists(new File(audioManager.getOutputPath()).getPath())) {
                                    recorderListener.onRecordFinish(time, audioManager.getOutputPath());
                                } else {
                                    cancelHandler.sendEmptyMessage(-4);
                                }
                            }
                        } else if (state == STATE_CANCLE_SENT) { // 手指移动到存留字符串以上,取消录音  
                            audioManager.cancelRecording();
                        }
                        isRecording = false;
                        resetState();
                        break;
                }
                // The image reports whatever this layout's own onTouchEvent returns for the same
                // event.
                return ChatBottomAudioView.super.onTouchEvent(event);
            }
        });
    }
    
    /**
     * Casting getDrawable to AnimationDrawable requires both drawables to be animation lists. The
     * references are kept so hideAnimation can stop them later.
     */
    private void showAnimation() {
        leftImage.setVisibility(View.VISIBLE);
        leftImage.setImageResource(R.drawable.audio_left_animation);
        leftAnim = (AnimationDrawable) leftImage.getDrawable();
        leftAnim.start();
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageResource(R.drawable.audio_right_animation);
        rightAnim = (AnimationDrawable) rightImage.getDrawable();
        rightAnim.start();
        setState(STATE_RECORDING);
    }
    
    private void setState(int state) {
        // Skipping an unchanged state keeps repeated ACTION_MOVE events from rewriting the tip;
        // STATE_NORMAL also hides the animations.
        if (this.state != state) {
            this.state = state;
            switch (this.state) {
                case STATE_NORMAL:
                    tipsText.setText(R.string.chat_audio_press_normal);
                    hideAnimation();
                    break;
                case STATE_RECORDING:
                    tipsText.setText(R.string.chat_audio_press);
                    break;
                case STATE_CANCLE_SENT:
                    tipsText.setText(R.string.chat_audio_press_move);
                    break;
                case STATE_TOO_TIME:
                    tipsText.setText(R.string.chat_audio_time_short);
                    break;
            }
        }
    }
    
    /**
     * The null checks cover a reset before any long press created the animations. Each animation
     * is rewound to its first frame, stopped and hidden.
     */
    private void hideAnimation() {
        if (leftAnim != null) {
            leftImage.setVisibility(View.GONE);
            leftAnim.selectDrawable(0);
            leftAnim.stop();
        }
        if (rightAnim != null) {
            rightImage.setVisibility(View.GONE);
            rightAnim.selectDrawable(0);
            rightAnim.stop();
        }
    }
    
    /**
     * Clearing isRecording also ends the timer thread's loop, and the return to STATE_NORMAL hides
     * the animations.
     */
    private void resetState() {
        isRecording = false;
        setState(STATE_NORMAL);
        recordStarted = false;
        recodeTime = 0.0f;
    }
    
    /**
     * Called by AudioManager once recording has started; posting 0x110 moves the timer start onto
     * the handler's thread.
     */
    @Override
    public void onRecordStarted() {
        timerHandler.sendEmptyMessage(0x110);
    }
    
    public void setAudioFinishRecorderListener(AudioFinishRecorderListener audioFinishRecorderListener) {
        recorderListener = audioFinishRecorderListener;
    }
    
    /**
     * onRecordStart fires on the long press, just before startRecording. onRecordFinish fires only
     * when the output file exists: after a valid release with seconds rounded to tenths, or at the
     * 60 s timeout with MAX_TIME.
     */
    public interface AudioFinishRecorderListener {
        /**
         * 开始录音前
         */
        void onRecordStart();
        
        /**
         * 结束录音后，发送时回调
         *
         * @param seconds -- 录音时间
         * @param filePath -- 录音的路径
         */
        void onRecordFinish(float seconds, String filePath);
    }
}
