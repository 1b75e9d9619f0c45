/*
 * Shows the screen that follows a mutual like. The left half gets the logged-in user's nickname
 * and avatar, and the right half gets the matched user's from the SetLikeResultBean extra. Both
 * halves slide in from opposite screen edges while the like icons grow, and each half shakes once
 * the slide ends. A background request records in isBindDevice whether the current user has bound
 * devices, which later picks the dialog shown when playing together is not possible. The
 * play-together button checks the peer's online state and fetches their IM profile into userInfo,
 * and a type-60 event-bus event then uses that profile to open OnlineActivity.
 */
package com.garberen.littletouch.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.device.DeviceOrder;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.imageloader.app.ImageLoaderApi;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.ConnectContentBean;
import com.garberen.littletouch.model.entity.ConnectOrderBean;
import com.garberen.littletouch.model.entity.DeviceBinding;
import com.garberen.littletouch.model.entity.EventBusBean;
import com.garberen.littletouch.model.entity.SetLikeResultBean;
import com.garberen.littletouch.model.impl.DeviceInteractor;
import com.garberen.littletouch.ui.im.ChatActivity;
import com.garberen.littletouch.ui.widget.CircleImageView;
import com.garberen.littletouch.util.CommonDialogUtil;
import com.garberen.littletouch.util.ConnectCmdorder;
import com.garberen.littletouch.util.ConnectToastUtil;
import com.garberen.littletouch.util.EventBusUtils;
import com.garberen.littletouch.util.ScreenUtils;
import com.garberen.littletouch.util.ToastUtils;
import com.google.gson.Gson;
import com.netease.nim.uikit.core.NimUIKitImpl;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MatchSuccessActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Duration in milliseconds applied to the whole AnimatorSet, so all eight animators in
     * showAnimation start and end together.
     */
    private static final int ANIM_TIME = 500;
    private LinearLayout mLeftContainer;
    private LinearLayout mRightContainer;
    private ImageView mBigLike;
    private ImageView mSmallLike;
    private Button mBeginBtn;
    private Button mTogetherConnect;
    private CircleImageView mLeftHead;
    private CircleImageView mRightHead;
    private TextView mLeftName;
    private TextView mRightName;
    /**
     * Key under which actionStart stores the bean; initView and the chat button both read it back
     * with getSerializableExtra.
     */
    private static final String INTENT_TAG_BEAN = "SetLikeResultBean";
    private SetLikeResultBean bean;

    /**
     * Set only in the fetchUserInfo success callback; onEvent needs it non-null, so an accept
     * event that arrives before a successful fetch opens nothing.
     */
    private NimUserInfo userInfo;//需要同时玩耍的用户
    /**
     * Updated asynchronously by getDeviceBindings and read by showConnectDialog; it stays false
     * until a non-empty list comes back and is left unchanged on error.
     */
    private boolean isBindDevice=false;//当前用户是否绑定了设备

    /**
     * The bean must not be null, because initView reads its nickname and image URL right away.
     */
    public static void actionStart(Context context, SetLikeResultBean bean) {
        Intent intent = new Intent(context, MatchSuccessActivity.class);
        intent.putExtra(INTENT_TAG_BEAN,bean);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_match_success);
        initView();
    }

    private void initView() {

        // Registered before the views are set up so onEvent can receive events for the whole life
        // of the screen; onDestroy unregisters it.
        EventBusUtils.register(this);

        setTitleBarVisibility(true);
        setTitleBarTitle("");
        mLeftContainer = (LinearLayout) findViewById(R.id.ll_left_container);
        mRightContainer = (LinearLayout) findViewById(R.id.ll_right_container);
        mBeginBtn = (Button) findViewById(R.id.btn_begin_msm);
        mTogetherConnect = (Button) findViewById(R.id.btn_together_connect);
        mBigLike = (ImageView) findViewById(R.id.iv_match_bottom_like_big);
        mSmallLike = (ImageView) findViewById(R.id.iv_match_bottom_like_small);
        mLeftHead = (CircleImageView) findViewById(R.id.civ_left_img);
        mRightHead = (CircleImageView) findViewById(R.id.civ_right_img);
        mLeftName = (TextView) findViewById(R.id.tv_left_name);
        mRightName = (TextView) findViewById(R.id.tv_right_name);
        mLeftHead.setBorderColor(getResources().getColor(R.color.white));
        mRightHead.setBorderColor(getResources().getColor(R.color.white));
        mBeginBtn.setOnClickListener(this);
        mTogetherConnect.setOnClickListener(this);

        bean = (SetLikeResultBean) getIntent().getSerializableExtra(INTENT_TAG_BEAN);

        mLeftName.setText(TokenManager.getInstance().getLoginObject().getNickname());
        mRightName.setText(bean.getNickname());

        ImageLoaderApi.loadImage(TokenManager.getInstance().getLoginObject().getImageURL(), R.mipmap.head_portrait_default_icon,
                R.mipmap.head_portrait_default_icon, mLeftHead, this);
        ImageLoaderApi.loadImage(bean.getImageURL(), R.mipmap.head_portrait_default_icon,
                R.mipmap.head_portrait_default_icon, mRightHead, this);
        // A null or empty binding list sets the flag to false and one or more bindings set it to
        // true; an error leaves the previous value.
        new DeviceInteractor().getDeviceBindings(TokenManager.getInstance().getUid(), TokenManager.getInstance().getToken(), new RxSubscribe<List<DeviceBinding>>(MainApplication.getContext(), false) {
            @Override
            protected void _onNext(List<DeviceBinding> deviceBindings) {
                if (deviceBindings!=null&&deviceBindings.size()>0){
                    isBindDevice=true;
                }else {
                    isBindDevice=false;
                }
            }

            @Override
            protected void _onError(String message) {

            }
        });

        // Runs only when a device binding is already held in DeviceOrder. It sends one command
        // with action 21 and JSON content point 2, time 10, strong 66; this local bean hides the
        // field only inside the block.
        if(DeviceOrder.deviceBinding!=null){
            ConnectOrderBean bean=new ConnectOrderBean();
            bean.setAction(21);
            ConnectContentBean bean1=new ConnectContentBean();
            bean1.setPoint(2);
            bean1.setTime(10);
            bean1.setStrong(66);
            bean.setData(new Gson().toJson(bean1));
            ConnectCmdorder.handleCmdOrder(bean);
        }


        // Before the first draw, the left half is moved one full screen width to the left and made
        // transparent, so the slide starts off-screen. The listener removes itself so this runs
        // once, and returning false skips that frame so the view is never drawn at its layout
        // position.
        mLeftContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                mLeftContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                mLeftContainer.setTranslationX(-ScreenUtils.getScreenWidth(MatchSuccessActivity.this));
                mLeftContainer.setAlpha(0);
                return false;
            }
        });

        // Mirror of the left side: a positive screen width puts the right half just past the right
        // edge.
        mRightContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                mRightContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                mRightContainer.setTranslationX(ScreenUtils.getScreenWidth(MatchSuccessActivity.this));
                mRightContainer.setAlpha(0);
                return false;
            }
        });

        mLeftHead.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });

        // Starts the animation 50 ms later through the handler, giving the pre-draw listeners time
        // to set the off-screen start values that the translation animators run back from.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showAnimation();
            }
        }, 50);
    }


    /**
     * Each translation animator is given only the end value 0, so it runs from the value set in
     * pre-draw (for example -1080 to 0 on a 1080-px-wide screen). Alpha goes from 0 to 1 and both
     * like icons scale from 0 to 1. The property names are resolved to the matching View setters.
     */
    private void showAnimation() {

        AnimatorSet set = new AnimatorSet();
        set.setDuration(ANIM_TIME);
        ObjectAnimator leftTransX = ObjectAnimator.ofFloat(mLeftContainer, "TranslationX", 0);
        ObjectAnimator rightTransX = ObjectAnimator.ofFloat(mRightContainer, "TranslationX", 0);
        ObjectAnimator rightAlpha = ObjectAnimator.ofFloat(mRightContainer, "Alpha", 0, 1);
        ObjectAnimator leftAlpha = ObjectAnimator.ofFloat(mLeftContainer, "Alpha", 0, 1);
        ObjectAnimator bigLikeScaleX = ObjectAnimator.ofFloat(mBigLike, "ScaleX", 0, 1);
        ObjectAnimator bigLikeScaleY = ObjectAnimator.ofFloat(mBigLike, "ScaleY", 0, 1);
        ObjectAnimator smallLikeScaleX = ObjectAnimator.ofFloat(mSmallLike, "ScaleX", 0, 1);
        ObjectAnimator smallLikeScaleY = ObjectAnimator.ofFloat(mSmallLike, "ScaleY", 0, 1);
        set.playTogether(leftTransX, rightTransX, rightAlpha, leftAlpha, bigLikeScaleX, bigLikeScaleY,
                smallLikeScaleX, smallLikeScaleY);
        // Only leftTransX carries a listener; since every animator shares ANIM_TIME, its end marks
        // the end of the slide, and it then starts the XML shake animations on both halves.
        leftTransX.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Animation shake = AnimationUtils.loadAnimation(MatchSuccessActivity.this, R.anim
                        .match_shake);
                mLeftContainer.startAnimation(shake);
                Animation shake2 = AnimationUtils.loadAnimation(MatchSuccessActivity.this, R.anim
                        .match_shake2);
                mRightContainer.startAnimation(shake2);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });


        set.start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_together_connect) {//一起联机
            // The button is disabled while the online and profile checks run so a second tap
            // cannot start another request; every exit path below enables it again.
            v.setEnabled(false);

            if (NimUIKitImpl.enableOnlineState()) {
                // An invitation goes out only when the peer's online-state display text contains
                // "在线"; otherwise a tip dialog is shown.
                if (NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(bean.getLikeaUID()).contains("在线")) {//对方在线的情况下才会发送邀请
                    List<String> accounts = new ArrayList<>();
                    accounts.add(bean.getLikeaUID());
                    NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallback<List<NimUserInfo>>() {
                        @Override
                        public void onSuccess(List<NimUserInfo> param) {
                            if (param != null && param.size() > 0) {
                                userInfo = param.get(0);
                                // Inviting is allowed when the peer's profile extension is "2" or
                                // this device holds a binding; a null extension always leads to
                                // the connect dialog. On success, notification type 11 is sent to
                                // the peer and the invite dialog opens.
                                if (userInfo!=null&&userInfo.getExtension()!=null&&
                                        ("2".equals(userInfo.getExtension())||DeviceOrder.deviceBinding!=null)) {
                                    ConnectCmdorder.sendNotification(bean.getLikeaUID(), 11, null);
                                    ConnectCmdorder.showInviteDialog(userInfo);

                                } else {//该用户未连接智能设备，也不能联机

                                    showConnectDialog("需要连接设备才能联机哦！");
                                }
                            }
                            v.setEnabled(true);

                        }

                        @Override
                        public void onFailed(int code) {
                            ToastUtils.show(MatchSuccessActivity.this, "查询失败");

                            v.setEnabled(true);
                        }

                        @Override
                        public void onException(Throwable exception) {
                            ToastUtils.show(MatchSuccessActivity.this, "查询失败");

                            v.setEnabled(true);
                        }
                    });
                } else {//用户不在线就不能联机
                    v.setEnabled(true);
                    CommonDialogUtil.createTipDialog(MatchSuccessActivity.this, null, "知道了","对方不在线请稍后再试！").show();
                }


            }else{
                v.setEnabled(true);
            }

        } else if (v.getId() == R.id.btn_begin_msm) {//开始聊天
            // Opens a chat with the matched user with stickers enabled, then closes this screen so
            // Back does not return to the match animation.
            SessionCustomization sessionCustomization = new SessionCustomization();
            sessionCustomization.withSticker = true;
            ChatActivity.start(MatchSuccessActivity.this,((SetLikeResultBean) getIntent().getSerializableExtra(INTENT_TAG_BEAN)).getLikeaUID()
                    ,sessionCustomization,null);
            finish();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistered after super.onDestroy to balance the register call in initView.
        EventBusUtils.unregister(this);
    }

    /**
     * Delivered on the main thread. Type 60 opens OnlineActivity with the peer's account and
     * gender code 1 for male or 2 for anything else, then closes this screen; type 63 shows the
     * connecting-failed toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(EventBusBean eventbean) {
        if(60==eventbean.operationType){//别人同意邀请
            if (userInfo!=null){
                OnlineActivity.actionStart(this,userInfo.getAccount(),userInfo.getGenderEnum() == GenderEnum.MALE?1:2);

                finish();
            }
        }else if(61==eventbean.operationType){

        }else if(63==eventbean.operationType){
            ConnectToastUtil.showConnectingFailToast(this);
        }
    }


    /**
     * 已绑定设备时引导去连设备，否则引导了解产品
     */
    private void showConnectDialog(String content){
        // Both dialogs use "知道了" with a null listener as the dismissing button. The other button
        // opens DeviceListActivity when a binding was found, or the product web page when none
        // was.
        if(isBindDevice){
            CommonDialogUtil.createConfirmDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getApplicationContext(), DeviceListActivity.class));
                }
            }, null, "知道了", "去连设备",content).show();

        }else{
            CommonDialogUtil.createConfirmDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonWebViewActivity.actionStart(MatchSuccessActivity.this, "https://share.app.example/h5/product.html");

                }
            }, null, "知道了", "了解产品",content).show();
        }

    }

}
