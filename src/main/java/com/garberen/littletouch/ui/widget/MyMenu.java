/*
 * A call-screen menu built from an inflated layout: a call button with a Chronometer, plus
 * hang-up, hands-free and mute buttons that fan out from the call button and fold back into it.
 * Shortly after construction the view records each button's laid-out X and stacks the three side
 * buttons on the call button. showMenu animates their translationX back to 0, and hideMenu moves
 * them onto the call button again and hides them. setCallTimer starts the timer and shows the
 * menu, and resetCallState stops it and hides the menu. Clicks toggle mute or speaker through
 * AVChatManager, notify a MyMenuListener, and are always passed to an analytics aspect.
 */
package com.garberen.littletouch.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garberen.littletouch.R;
import com.garberen.littletouch.util.NoFastClickUtils;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 音视频聊天界面自定义菜单
 */

public class MyMenu extends RelativeLayout implements View.OnClickListener {

    private View rootView;
    private LinearLayout breakCallLayout;
    private LinearLayout handsFreeLayout;
    private LinearLayout muteLayout;
    private RelativeLayout callLayout;
    private ImageView callIcon;
    private ImageView breakCallIcon;
    private MyMenuListener menuListener;
    /**
     * breakCallX, callX, muteX and handsFreeX hold the laid-out X of each button, read once in
     * initViews; hideMenu uses their differences as translation targets.
     */
    private float breakCallX;
    private float callX;
    private float muteX;
    private float handsFreeX;
    /**
     * Set as soon as showMenu or hideMenu starts its animation, not when the animation ends;
     * resetCallState reads it.
     */
    boolean menuShown = false;
    private Chronometer callTimer;
    private ImageView handsFreeIcon;
    private ImageView muteIcon;
    private LinearLayout contentLayout;

    public MyMenu(Context context) {
        this(context, null);
    }

    public MyMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        setClickListeners();

    }

    private void initViews() {
        // Inflating with this as root attaches the layout and returns this view, so
        // rootView.findViewById and findViewById search the same tree.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.my_menu, this);

        muteLayout = rootView.findViewById(R.id.ll_online_mute);
        handsFreeLayout = rootView.findViewById(R.id.ll_online_hands_free);
        breakCallLayout = rootView.findViewById(R.id.ll_online_break_call);
        callLayout = rootView.findViewById(R.id.ll_online_calling);
        callIcon = rootView.findViewById(R.id.iv_calling);
        muteIcon = rootView.findViewById(R.id.iv_online_mute_icon);
        handsFreeIcon = rootView.findViewById(R.id.iv_online_handsfree_icon);
        contentLayout = rootView.findViewById(R.id.ll_online_content);
        breakCallIcon = rootView.findViewById(R.id.iv_online_break_call);
        //计时器
        callTimer = (Chronometer) findViewById(R.id.c_connect_time);

        // The wait runs on a separate thread so the constructor does not block the main thread,
        // and the coordinates are read later through post.
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    //延时 300ms，等布局完成后再读取坐标
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Views are read and moved on the main thread, 300 ms after construction, so the
                // values are positions after layout only if layout has finished by then.
                post(() -> {
                    breakCallX = breakCallLayout.getX();
                    callX = callLayout.getX();
                    muteX = muteLayout.getX();
                    handsFreeX = handsFreeLayout.getX();

                    Log.e("fs:confirmX", breakCallX + "");
                    Log.e("fs:plusX", callX + "");
                    Log.e("fs:sendX", muteX + "");
                    Log.e("fs:editX", handsFreeX + "");

                    //把三个按钮移到通话按钮的位置
                    breakCallLayout.setX(callX);
                    // setX sets translationX to callX minus the button's left, so each side button
                    // starts stacked on the call button, and showMenu's target of 0 brings it back
                    // to its layout spot.
                    muteLayout.setX(callX);
                    handsFreeLayout.setX(callX);
                    Log.e("qqq", breakCallLayout.getTranslationX() + "");
                });
            }
        }.start();

    }

    private void setClickListeners() {

        // This view handles all four buttons in onClick and tells them apart by view id.
        breakCallLayout.setOnClickListener(this);
        callLayout.setOnClickListener(this);
        handsFreeLayout.setOnClickListener(this);
        muteLayout.setOnClickListener(this);
    }

    /**
     * 初始化 onClick 的 AspectJ 连接点
     */
    private static void initJoinPoints() {
        // Builds a static join point describing the execution of MyMenu.onClick(View). The static
        // block below runs it at class load, so onClick always has it.
        Factory factory = new Factory("MyMenu.java", MyMenu.class);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.garberen.littletouch.ui.widget.MyMenu", "android.view.View", "v", "", "void"), 179);
    }

    /**
     * 重置通话状态：停止计时并收起菜单
     */
    public void resetCallState() {
        // Returns the call button to its idle image; the timer is stopped and hidden so it no
        // longer counts.
        callIcon.setImageResource(R.mipmap.online_call);
        callTimer.stop();
        callTimer.setVisibility(GONE);
        // Hides only when the menu is shown, so a reset without an open menu starts no hide
        // animation.
        if (menuShown) hideMenu();

    }

    public void showMenu() {
        // The buttons are made visible before animating because hideMenu leaves them GONE.
        breakCallLayout.setVisibility(VISIBLE);
        handsFreeLayout.setVisibility(VISIBLE);
        muteLayout.setVisibility(VISIBLE);

        Log.e("qqq", breakCallLayout.getTranslationX() + "");
        // Each animator runs from the current translationX to 0, that is, from the stacked
        // position (or partway through a hide) back to the button's layout position.
        ObjectAnimator oa = ObjectAnimator.ofFloat(breakCallLayout, "translationX", 0f
        );
        ObjectAnimator ob = ObjectAnimator.ofFloat(handsFreeLayout, "translationX", 0f
        );
        ObjectAnimator oc = ObjectAnimator.ofFloat(muteLayout, "translationX", 0f
        );



        contentLayout.setBackgroundResource(R.drawable.calling_bg);
        AnimatorSet os = new AnimatorSet();
        os.setDuration(200);
        os.setInterpolator(new AccelerateDecelerateInterpolator());
        os.playTogether(oa, ob, oc);

        os.start();
        menuShown = true;
    }

    public void hideMenu() {
        // The target is the distance from the button's layout X to the call button: callX 300 and
        // breakCallX 100 give translationX 200, which places the button over the call button. Mute
        // gets an extra x10 dimension offset.
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(breakCallLayout, "translationX", (float) (callX - breakCallX));
        ObjectAnimator ob2 = ObjectAnimator.ofFloat(handsFreeLayout, "translationX", (float) (callX - handsFreeX));
        ObjectAnimator oc2 = ObjectAnimator.ofFloat(muteLayout, "translationX", (float) ((callX - muteX) + getResources().getDimensionPixelSize(R.dimen.x10)));

        contentLayout.setBackgroundResource(0);

        AnimatorSet os2 = new AnimatorSet();
        os2.setDuration(200);
        os2.setInterpolator(new AccelerateDecelerateInterpolator());
        os2.playTogether(oa2, ob2, oc2);

        os2.start();
        // The listener is added after start but still gets the end callback, because the set
        // finishes on later frames. Only then are the buttons set GONE, so they stay visible while
        // they slide.
        os2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                breakCallLayout.setVisibility(GONE);
                handsFreeLayout.setVisibility(GONE);
                muteLayout.setVisibility(GONE);
            }
        });
        menuShown = false;
    }


    public View getCallView() {
        return callLayout;
    }

    private static JoinPoint.StaticPart onClickJoinPoint;//定义一个静态的连接点

    static {
        initJoinPoints();
    }

    @Override
    public void onClick(View v) {
        // The join point is built before the click logic so the finally block can pass it to the
        // analytics aspect whichever branch ran, even if the logic throws.
        JoinPoint point= Factory.makeJP(onClickJoinPoint,this,this,v);
        try {
            // A click that NoFastClickUtils reports as too fast does nothing except the analytics
            // call in finally.
            if (NoFastClickUtils.isFastClick()) {//防重复点击
            }
            else
            {
                switch (v.getId()) {
                    //静音开关
                    case R.id.ll_online_mute:
                    Toast.makeText(getContext(), "静音", Toast.LENGTH_SHORT).show();
                    // The listener is told before the state flips, so it sees the mute state as it
                    // was before this click.
                    if (menuListener != null) {
                        menuListener.mute(muteIcon);
                    }
                    // The icon is picked from the state before toggling: if audio is muted now,
                    // this click unmutes and shows the default icon; otherwise it shows the muted
                    // icon. Then the state is inverted.
                    if (AVChatManager.getInstance().isLocalAudioMuted()) {
                        muteIcon.setImageResource(R.mipmap.online_mute_default);
                    } else {
                        muteIcon.setImageResource(R.mipmap.online_mute);
                    }
                    AVChatManager.getInstance().muteLocalAudio(!AVChatManager.getInstance().isLocalAudioMuted());
                    break;
                    //免提开关
                    case R.id.ll_online_hands_free:
                    Toast.makeText(getContext(), "免提", Toast.LENGTH_SHORT).show();
                    if (menuListener != null) {
                        menuListener.setSpeaker(handsFreeIcon);
                    }
                    // Same pattern as mute: the icon is chosen from the speaker state before that
                    // state is inverted.
                    if (AVChatManager.getInstance().speakerEnabled()) {
                        handsFreeIcon.setImageResource(R.mipmap.online_hands_free_default);
                    } else {
                        handsFreeIcon.setImageResource(R.mipmap.online_hands_free);
                    }
                    AVChatManager.getInstance().setSpeaker(!AVChatManager.getInstance().speakerEnabled());
                    break;
                    // Hang-up only shows a toast and notifies the listener; ending the call is
                    // left to the listener.
                    case R.id.ll_online_break_call:
                    Toast.makeText(getContext(), "挂断", Toast.LENGTH_SHORT).show();
                    if (menuListener != null) {
                        menuListener.breakCall(breakCallIcon);
                    }
                    break;
                    case R.id.ll_online_calling:
                    if (menuListener != null) {
                        menuListener.callBtnClick();
                    }
                    break;
                }
            }
        }finally {
            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(point);//点击埋点切面

        }
    }

    /**
     * 从已通话时长开始计时并显示菜单
     *
     * @param base
     */
    public void setCallTimer(long base) {
        // base is the time already spent in the call, in ms. Subtracting it from elapsedRealtime
        // makes the Chronometer start there, so base 65000 shows 01:05 at once.
        callIcon.setImageResource(R.mipmap.online_call_time);
        callTimer.setVisibility(View.VISIBLE);
        callTimer.setBase(SystemClock.elapsedRealtime() - base);
        callTimer.start();
        //显示菜单
        showMenu();
    }

    /**
     * Null is allowed, since every listener call in onClick checks for it.
     */
    public void setMenuListener(MyMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    public interface MyMenuListener {
        void callBtnClick();

        void setSpeaker(ImageView handsFreeIcon);

        void mute(ImageView muteIcon);

        void breakCall(ImageView breakCallIcon);

    }
}
