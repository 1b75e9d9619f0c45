/*
 * Drives the home card-swipe screen: onCreateView inflates the layout, initViews wires the views
 * and restores saved filters, then either shows a first-run highlight guide or calls loadDianList.
 * loadDianList needs a network and a location fix; without a fix it arms locationTimeoutRunnable
 * and asks for location permission, and the fix comes back as EventBus event 97, which retries the
 * load. Presenter results arrive through the IDianContract.View callbacks, are appended to
 * dianList and rendered by the CardSlidePanel adapter through MyViewHolder. Swipes report like or
 * dislike to the presenter and page in more cards, and event 71 replaces the filters and reloads
 * the list from scratch.
 */
package com.garberen.littletouch.ui.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IDianContract;
import com.garberen.littletouch.imageloader.app.ImageLoaderApi;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.DianListBean;
import com.garberen.littletouch.model.entity.EventBusBean;
import com.garberen.littletouch.model.entity.MediaBean;
import com.garberen.littletouch.model.entity.ScreenBean;
import com.garberen.littletouch.model.entity.SetLikeResultBean;
import com.garberen.littletouch.presenter.IBasePresenter;
import com.garberen.littletouch.presenter.impl.DianPresenterImpl;
import com.garberen.littletouch.ui.activity.CommonWebViewActivity;
import com.garberen.littletouch.ui.activity.DianDetailActivity;
import com.garberen.littletouch.ui.activity.MatchSuccessActivity;
import com.garberen.littletouch.ui.activity.ReportTypeListActivity;
import com.garberen.littletouch.ui.activity.ScreenActivity;
import com.garberen.littletouch.ui.adapter.DianFriendAdapter;
import com.garberen.littletouch.ui.adapter.HomePageAdapter;
import com.garberen.littletouch.ui.widget.LabelsView;
import com.garberen.littletouch.ui.widget.RoundImageView;
import com.garberen.littletouch.ui.widget.SpaceItemDecoration;
import com.garberen.littletouch.ui.widget.VerticalViewPager;
import com.garberen.littletouch.ui.widget.cardslidepanel.CardAdapter;
import com.garberen.littletouch.ui.widget.cardslidepanel.CardSlidePanel;
import com.garberen.littletouch.util.AppUtils;
import com.garberen.littletouch.util.CommonDialogUtil;
import com.garberen.littletouch.util.CommonUtil;
import com.garberen.littletouch.util.ConstellationUtil;
import com.garberen.littletouch.util.DateFormatUtils;
import com.garberen.littletouch.util.DianAnimationUtil;
import com.garberen.littletouch.util.EventBusUtils;
import com.garberen.littletouch.util.LocationUtil;
import com.garberen.littletouch.util.LogUtil;
import com.garberen.littletouch.util.MediaPlayerManger;
import com.garberen.littletouch.util.CheckPermissionUtils;
import com.garberen.littletouch.util.PreferencesUtils;
import com.garberen.littletouch.util.ScreenUtils;
import com.garberen.littletouch.util.SensorsDataAPIUtils;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.sina.weibo.sdk.net.NetStateManager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import com.garberen.littletouch.ui.widget.DianVideoPlayerStandard;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.aspectj.lang.JoinPoint;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBottomPosCallback;
import zhy.com.highlight.position.OnTopPosCallback;
import zhy.com.highlight.shape.CircleLightShape;
import zhy.com.highlight.view.HightLightView;

/**
 * des:首页点点界面
 */
public class DianFragment extends BasePresenterFragment implements View.OnClickListener, IDianContract.View {

    private static final String TAG = DianFragment.class.getSimpleName();

    private CardSlidePanel cardSlidePanel;

    private ImageView ivDianBottomFriend;

    private ImageView ivDianBottomFriendDown;

    private ImageView ivDislike;

    private ImageView ivLike;

    private RecyclerView friendRecyclerView;

    private ImageView ivDianLeftTop;

    private ImageView ivDianRightTop;

    private LinearLayout linearHidden;

    private LinearLayout recyclerViewContain;

    private LinearLayout llFirstDisplayContainer;

    private LinearLayout llLoadingFirstDisplayContainer;

    private LinearLayout llDianLocationContainer;

    private LinearLayout llDianNetContainer;

    private LinearLayout llDianLoadingContainer;

    /** 点点首页加载动画容器下子容器 */
    private LinearLayout llDianLoadingContainerSon;

    private ImageView ivDianLoading;

    private Button btnToSetting;

    private TextView tvReload;

    private LinearLayout llBottomFriendContain;

    /**
     * Receives switch, vanish and slide callbacks from cardSlidePanel; built in setupCardPanel
     * before any data arrives.
     */
    private CardSlidePanel.CardSwitchListener cardSwitchListener;

    /**
     * Shared by both the first-run card guide and the friend-list guide; each guide overwrites it,
     * and its click handlers remove whichever guide is current.
     */
    private HighLight highLight;

    /**
     * Backing list of the card adapter: processDianListSuccess appends pages, while a filter
     * change or a network error clears it. loadDianList does nothing while it holds any card, so
     * it must be cleared to force a reload.
     */
    private List<DianListBean> dianList = new ArrayList<>();

    /**
     * Initial coordinates sent to the presenter until a location fix overwrites this value and
     * latitude in loadDianList.
     */
    private double longitude = 113.954162;

    private double latitude = 22.559942;

    /**
     * Page counter sent with each query; it starts at 0, grows by one after each successful page,
     * and is set to 1 on a filter change or when the last non-ad card is the user's own.
     */
    private int pageIndex = 0;

    /**
     * Cards whose profile image has already been put at the front of their media list.
     */
    private final Set<DianListBean> mediaPreparedDians = Collections.newSetFromMap(new IdentityHashMap<DianListBean, Boolean>());

    private int pageSize = 20;

    /**
     * Filled only when the friend bar is expanded, from the IM friend accounts, and sorted by
     * extension in descending order.
     */
    private List<NimUserInfo> friendList;

    private DianFriendAdapter friendAdapter;

    protected boolean guideEnabled = true;

    /**
     * Current filter criteria: restored from preferences or given defaults in initViews, replaced
     * by event 71, and read by every queryDianList call.
     */
    private ScreenBean screenBean;

    /**
     * Pixel height the friend list opens to; collapseHeight is the height the small bar returns
     * to.
     */
    private int expandHeight;

    private int collapseHeight;

    /**
     * Captured from the first layout pass that reports a nonzero size; revealCards and hideCards
     * animate relative to it, so before that they animate from 0.
     */
    private int cardPanelHeight;

    private int cardPanelWidth;

    /**
     * Touch coordinates of the last down and up events on the friend bar, read only by
     * friendTouchListener.
     */
    private float downX;

    private float upX;

    private float downY;

    private float upY;

    /**
     * True for one second after a filter change so onResume does not start a second location
     * request while the reload is running.
     */
    private boolean isReloading = false;

    private MediaPlayerManger mediaPlayerManager = MediaPlayerManger.getInstance();

    private View rootView;

    /**
     * Animated icon of the card whose voice is playing, or null when none; stopVoicePlayback
     * resets it to frame 0 and clears it, so the next tap picks up the tapped card's icon.
     */
    private AnimationDrawable voiceDrawable;

    private float screenWidth = 0;

    /**
     * Half of screenWidth, used as the limit for how far the like and dislike icons travel inward.
     */
    private float halfScreenWidth;

    /**
     * ID of the last ad the user clicked, -1 until one is clicked; cards carrying this ad ID are
     * removed from the current list and from every later page.
     */
    private int adId = -1;

    /**
     * Set once a like or dislike icon has slid fully off screen, which stops onCardSliding from
     * repositioning it; cleared when the card vanishes or the drag returns to rate 0.
     */
    private boolean isSwipeAnimating=false;

    /**
     * Last settled bottom-sheet state, shared by every card holder; the sheet callback uses it to
     * choose between fading the cover in or out while dragging.
     */
    private int bottomSheetState;

    /**
     * Posted for 8 seconds by loadDianList when no location fix exists, and removed when a fix
     * arrives or permission is denied.
     */
    private Runnable locationTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            // Offline at timeout shows the network panel; online means location itself failed, so
            // after 2 more seconds the location prompt replaces the loading view.
            boolean isNetWorkConnected = CommonUtil.isNetworkAvailable(getActivity());
            if (!isNetWorkConnected) {
                LogUtil.logDebug(TAG, "initLocation==isNetWorkConnected");
                showNetError();
            } else {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llDianLocationContainer.setVisibility(View.VISIBLE);
                        llDianNetContainer.setVisibility(View.GONE);

                        if (llDianLoadingContainer.getVisibility() == View.VISIBLE) {
                            DianAnimationUtil.playHideAnimation(llDianLoadingContainer, false);
                            ivDianLoading.clearAnimation();
                            llDianLoadingContainer.setVisibility(View.GONE);
                        }

                    }
                }, 2000);
            }
        }
    };

    /**
     * 上滑展开、下滑收起在线好友列表
     */
    private View.OnTouchListener friendTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Remembers where the gesture started so the up event can measure its direction.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                upX = event.getX();
                upY = event.getY();
                // A vertical move over 20 px with under 20 px of sideways drift counts as a swipe:
                // down at y=300 and up at y=250 with 5 px drift is an upward swipe and opens the
                // list. Any other gesture returns false, so the bar's own click still fires.
                if (downY - upY > 20 && Math.abs(downX - upX) < 20) {
                    llBottomFriendContain.performClick();
                    return true;
                }
                // Downward swipe, for example y=250 to y=300, acts like tapping the collapse
                // arrow.
                if (upY - downY > 20 && Math.abs(downX - upX) < 20) {
                    ivDianBottomFriendDown.performClick();
                    return true;
                }
            }
            return false;
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Delegates to the static builder with no join point; DianFragment$AjcClosure1 calls the
        // same static method with its stored arguments.
        return createFragmentView(this, inflater, container, savedInstanceState, null);
    }

    /**
     * Static so the AspectJ closure can build the view for a given fragment instance; it inflates
     * with the application context and no parent, then wires the views through initViews.
     */
    static final View createFragmentView(DianFragment fragment, LayoutInflater inflater, ViewGroup container,
                                         Bundle savedInstanceState, JoinPoint joinPoint) {
        fragment.rootView=View.inflate(MainApplication.getContext(),R.layout.fragment_diandian,null);
        fragment.initViews(fragment.rootView);

        if (!PreferencesUtils.getBoolean2(fragment.getActivity(), "is_dian_tips", true)) {
        }
        fragment.setDeviceVisibility(true);
        return fragment.rootView;
    }

    private void initViews(View view) {
        // Screen width drives the resting and travel positions of the like and dislike icons in
        // onCardSliding and bind.
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        halfScreenWidth = screenWidth / 2;

        // The saved filter object is read twice, once as a null check and once for the value;
        // defaults apply until the filter screen sends event 71.
        if (PreferencesUtils.getObject(getActivity(), "dian_screen_obj", null) != null) {
            screenBean = (ScreenBean) PreferencesUtils.getObject(getActivity(), "dian_screen_obj", null);
        } else {
            //默认筛选条件
            screenBean = new ScreenBean();
            screenBean.setDistance(100000);
            screenBean.setGender(4);
            screenBean.setIncludeMedia(0);
            screenBean.setMinAge(18);
            screenBean.setMaxAge(35);
            screenBean.setDeviceSun(0);
        }


        //在线好友列表
        friendRecyclerView = (RecyclerView) view.findViewById(R.id.rv_friend_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Horizontal layout so online friends scroll sideways in the bottom strip.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        friendRecyclerView.setLayoutManager(layoutManager);
        friendList = new ArrayList<>();

        int friendListItemLeftRight = getResources().getDimensionPixelSize(R.dimen.x12);
        int friendListItemTopBottom = getResources().getDimensionPixelSize(R.dimen.x16);
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(friendListItemLeftRight, friendListItemTopBottom);
        friendRecyclerView.addItemDecoration(spaceItemDecoration);
        friendAdapter = new DianFriendAdapter(getActivity(), friendList);
        friendRecyclerView.setAdapter(friendAdapter);

        ivDianLeftTop = (ImageView) view.findViewById(R.id.iv_dian_left_top);
        ivDianRightTop = (ImageView) view.findViewById(R.id.iv_dian_right_top);

        ivDislike = (ImageView) view.findViewById(R.id.iv_dislike);
        ivLike = (ImageView) view.findViewById(R.id.iv_like);

        linearHidden = (LinearLayout) view.findViewById(R.id.linear_hidden);
        ivDianBottomFriend = (ImageView) view.findViewById(R.id.iv_dian_bottom_friend);

        llBottomFriendContain = (LinearLayout) view.findViewById(R.id.ll_dian_bottom_friend_contain);
        ivDianBottomFriendDown = (ImageView) view.findViewById(R.id.iv_dian_bottom_friend_down);

        llFirstDisplayContainer = (LinearLayout) view.findViewById(R.id.ll_first_display_container);
        llLoadingFirstDisplayContainer = (LinearLayout) view.findViewById(R.id.ll_loading_first_display_container);

        cardSlidePanel = (CardSlidePanel) view.findViewById(R.id.image_slide_panel);

        recyclerViewContain = (LinearLayout) view.findViewById(R.id.recyclerView_contain);

        llDianLocationContainer = (LinearLayout) view.findViewById(R.id.ll_dian_location_container);
        llDianNetContainer = (LinearLayout) view.findViewById(R.id.ll_dian_net_container);
        llDianLoadingContainer = (LinearLayout) view.findViewById(R.id.ll_dian_loading_container);
        llDianLoadingContainerSon = (LinearLayout) view.findViewById(R.id.ll_dian_loading_container_son);

        ivDianLoading = (ImageView) view.findViewById(R.id.iv_dian_loading);

        btnToSetting = (Button) view.findViewById(R.id.btn_to_setting);
        tvReload = (TextView) view.findViewById(R.id.tv_reload);

        expandHeight = getResources().getDimensionPixelSize(R.dimen.x96);
        collapseHeight = getResources().getDimensionPixelSize(R.dimen.x24);

        tvReload.setOnClickListener(this);
        ivDianBottomFriendDown.setOnClickListener(this);
        llBottomFriendContain.setOnClickListener(this);
        // The bar takes both listeners: the touch listener turns vertical swipes into clicks and
        // returns false for everything else, so ordinary taps still reach onClick.
        llBottomFriendContain.setOnTouchListener(friendTouchListener);
        btnToSetting.setOnClickListener(this);
        ivDianLeftTop.setOnClickListener(this);
        ivDianRightTop.setOnClickListener(this);

        //初始化界面
        setupCardPanel();

        showLoadingAnimation();

        // On first use the guide is shown and loading waits until its next button is tapped;
        // otherwise cards load at once.
        if (PreferencesUtils.getBoolean2(MainApplication.getContext(), "is_dian_tips", true)) {
            //初始化爱心滑动指引
            showGuideTips();
        } else {
            loadDianList();
        }

    }


    /**
     * 点击好友列表展开
     */
    private void expandView(View view, int expandHeight) {
        // Made visible before the height grows from 0, so the list is seen expanding; no duration
        // is set, so ValueAnimator's default applies.
        view.setVisibility(View.VISIBLE);
        ValueAnimator valueAnimator = animateHeight(view, 0, expandHeight);
        valueAnimator.start();
    }

    /**
     * Returns the animator unstarted so callers can attach listeners first, as collapseView does
     * to hide the view at the end.
     */
    private ValueAnimator animateHeight(final View view, final int startValue, final int endValue) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startValue, endValue);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animationValue) {
                int showValue = (Integer) animationValue.getAnimatedValue();    // 获取当前动画的进度值
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = showValue;
                view.setLayoutParams(layoutParams);
            }
        });
        return valueAnimator;
    }

    /**
     * Animates either height or width of the panel over 350 ms; the panel's params are cast to
     * LinearLayout.LayoutParams, so it must sit in a LinearLayout.
     */
    private ValueAnimator animateCardPanel(final CardSlidePanel view, int startValue, int endValue, final boolean isByHeight) {

        ValueAnimator valueAnimator = ValueAnimator.ofInt(startValue, endValue);
        valueAnimator.setDuration(350);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animationValue) {
                int showValue = (Integer) animationValue.getAnimatedValue();    // 获取当前动画的进度值
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                if (isByHeight) {
                    layoutParams.height = showValue;
                } else {
                    layoutParams.width = showValue;
                }
                view.setLayoutParams(layoutParams);
            }
        });

        // A fresh spring per call also scales the panel: with the current value starting at 0 and
        // the end at 1.25, scale = 1 - 0.1 × (1.25 - current), so it grows from 0.875 to 1.0 as
        // the spring settles.
        Spring spring = SpringSystem.create().createSpring();//创建一个spring
        // 设置Spring属性
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(688.0D, 49));
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                float val = (float) spring.getCurrentValue();
                float scale = 1 - 0.1f * ((float) spring.getEndValue() - (float) spring.getCurrentValue());
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });
        spring.setEndValue(1.25D);

        return valueAnimator;
    }

    /**
     * Records the button event and asks the presenter to like the card; a match result returns
     * through processSetLikeSuccess.
     */
    private void sendLike(final DianListBean dian) {
        SensorsDataAPIUtils.setButtonPropertiesNoView(getActivity(), "喜欢", "Level_one_page", "喜欢");
        ((IDianContract.Presenter) getPresenter()).likeDian(dian);
    }

    /**
     * Records the button event and asks the presenter to delete the card, which is the dislike
     * action.
     */
    private void sendDislike(final DianListBean dian) {
        SensorsDataAPIUtils.setButtonPropertiesNoView(getActivity(), "不喜欢", "Level_one_page", "不喜欢");
        ((IDianContract.Presenter) getPresenter()).deleteDian(dian);
    }

    /**
     * 播放语音
     */
    private void playVoice(String voiceUrl) {
        // When offline, the icon animation is reset, but playback is still attempted below.
        if (!NetStateManager.isNetworkConnected(MainApplication.getInstance()) && voiceDrawable != null) {
            voiceDrawable.selectDrawable(0);
            voiceDrawable.stop();
        }
        // 只有基础地址时不播放
        if (!mediaPlayerManager.isPlaying() && !"http://oss.example/".equals(voiceUrl)) {
            // Playback starts only when nothing is playing and the URL is more than the bare base
            // address; on completion the icon returns to frame 0.
            mediaPlayerManager.play(voiceUrl, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    LogUtil.logInfo(TAG, "voice play finished ");
                    if (voiceDrawable != null) {
                        voiceDrawable.selectDrawable(0);
                        voiceDrawable.stop();
                    }
                }
            });
        }
    }

    private void loadDianList() {
        // With no network the error panel is shown after a 2 second delay and nothing is
        // requested.
        if (!CommonUtil.isNetworkAvailable(getActivity())) {
            LogUtil.logDebug(TAG, "initLocation==isNetWorkConnected");
            showNetError();
            return;
        }
        // Loading is skipped while cards remain, so repeated triggers such as onResume, event 97
        // or reload taps cannot append duplicate pages.
        if (dianList != null && dianList.size() > 0) {
            return;
        }
        LogUtil.logDebug(TAG, "initLocation----------------");

        BDLocation bdLocation = LocationUtil.getInstance(getActivity()).getLocation();
        // A longitude equal to Double.MIN_VALUE is treated as no fix yet.
        if (bdLocation != null && bdLocation.getLongitude() != Double.MIN_VALUE) {
            LogUtil.logDebug(TAG, "initLocation----------------if_getdata");
            longitude = bdLocation.getLongitude();
            latitude = bdLocation.getLatitude();
            // A fix is present, so the pending timeout is cancelled before the location is
            // published and the first page is requested with the current filters.
            getHandler().removeCallbacks(locationTimeoutRunnable);
            ((IDianContract.Presenter) getPresenter()).publishDian(longitude, latitude, bdLocation.getCity());
            ((IDianContract.Presenter) getPresenter()).queryDianList(longitude, latitude, pageIndex, pageSize,
                    screenBean.getDistance(), screenBean.getGender(), screenBean.getMinAge(),
                    screenBean.getMaxAge(), screenBean.getIncludeMedia(), screenBean.getDeviceSun());
        } else {
            // No fix: the 8 second timeout is armed, then location permission is requested with
            // request code 16, which the permission callbacks below match.
            getHandler().postDelayed(locationTimeoutRunnable, 8000);
            LogUtil.logDebug(TAG, "initLocation----------------else_needPermission");
            checkAndRequestPermissions(16, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
        }
    }

    /**
     * 权限处理
     */
    @Override
    protected void onPermissionGranted(String permission, int requestCode) {
        super.onPermissionGranted(permission, requestCode);
        // Only the location request made by loadDianList, code 16, is handled here.
        if (16 == requestCode && permission.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
            LogUtil.logDebug(TAG, "permissionGranted----------------startMonitor");

            // Registering before starting location ensures the success event 97 reaches onEvent,
            // which then calls loadDianList again.
            EventBusUtils.register(this);
            LocationUtil.getInstance(getActivity()).startLocation();
        }
    }

    @Override
    protected void onPermissionDenied(String permission, int requestCode) {
        super.onPermissionDenied(permission, requestCode);
        if (16 == requestCode && permission.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
            LogUtil.logDebug(TAG, "permissionDenied----------------View.VISIBLE");
            // The timeout is cancelled so it cannot also switch panels; after 2 seconds the
            // location prompt replaces the loading view.
            getHandler().removeCallbacks(locationTimeoutRunnable);
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    llDianLocationContainer.setVisibility(View.VISIBLE);
                    llDianNetContainer.setVisibility(View.GONE);

                    if (llDianLoadingContainer.getVisibility() == View.VISIBLE) {
                        DianAnimationUtil.playHideAnimation(llDianLoadingContainer, false);
                        ivDianLoading.clearAnimation();
                        llDianLoadingContainer.setVisibility(View.GONE);
                    }

                }
            }, 2000);
        }
    }


    private void showNetError() {
        // After 2 seconds the network panel replaces both the location prompt and the loading
        // view, and any cards shown are cleared so the panel stays visible.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                llDianLocationContainer.setVisibility(View.GONE);
                llDianNetContainer.setVisibility(View.VISIBLE);

                if (llDianLoadingContainer.getVisibility() == View.VISIBLE) {
                    DianAnimationUtil.playHideAnimation(llDianLoadingContainer, false);
                    ivDianLoading.clearAnimation();
                    llDianLoadingContainer.setVisibility(View.GONE);
                }


                // Only a non-empty list is cleared and the adapter notified.
                if (!(dianList == null || dianList.size() <= 0)) {
                    dianList.clear();
                    cardSlidePanel.getAdapter().notifyDataSetChanged();
                }
            }
        }, 2000);
    }


    private void showLoadingAnimation() {
        // Hides both error panels before showing the loading view, so exactly one of the three is
        // visible.
        llDianLocationContainer.setVisibility(View.GONE);
        llDianNetContainer.setVisibility(View.GONE);
        llDianLoadingContainer.setVisibility(View.VISIBLE);
        if (!PreferencesUtils.getBoolean2(getActivity(), "is_dian_tips", true)) {
        }
        // The rotation uses a linear interpolator so its speed stays constant across turns.
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.dian_loading_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        ivDianLoading.startAnimation(animation);
    }

    /**
     * 播放完loading动画后，收起loading图片.
     */
    private void hideLoadingDelayed() {
        // Runs only while loading is shown, so pages that arrive after the first do not replay the
        // hide animation.
        if (llDianLoadingContainer.getVisibility() != View.VISIBLE) {
            return;
        }

        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 2 seconds the loading view is animated out and both error panels are
                // hidden, leaving only the cards.
                llDianLocationContainer.setVisibility(View.GONE);
                llDianNetContainer.setVisibility(View.GONE);

                DianAnimationUtil.playHideAnimation(llDianLoadingContainer, true);
                ivDianLoading.clearAnimation();
                llDianLoadingContainer.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * 点点第一次使用时的引导界面
     */
    private void showGuideTips() {
        ivDianLeftTop.setVisibility(View.VISIBLE);

        // autoRemove(false) and intercept(true) keep the guide on screen and swallowing touches
        // until its next button is tapped.
        highLight = new HighLight(getActivity())
                .autoRemove(false)
                .intercept(true)
                .anchor(getActivity().findViewById(R.id.rl_container));
        // The highlight is added in the layout callback because its target view needs a measured
        // position.
        highLight.setOnLayoutCallback(() -> {
            highLight.addHighLight(R.id.iv_dian_left_top, R.layout.dian_guide_tips,
                    new OnBottomPosCallback(), new CircleLightShape(0, 0, 0));
            highLight.show();

            highLight.getHightLightView().findViewById(R.id.iv_next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ivDianLeftTop.setVisibility(View.GONE);
                    // Clearing the flag makes later view creations skip the guide and load cards
                    // directly.
                    PreferencesUtils.putBoolean(MainApplication.getContext(), "is_dian_tips", false);
                    highLight.remove();
                    llLoadingFirstDisplayContainer.setVisibility(View.INVISIBLE);
                    // The loading rotation is restarted if the loading view is still up.
                    if (llDianLoadingContainer.getVisibility() == View.VISIBLE) {
                        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.dian_loading_rotate);
                        LinearInterpolator lin = new LinearInterpolator();
                        animation.setInterpolator(lin);
                        ivDianLoading.startAnimation(animation);
                    }
                    // Card loading starts only here on first use, after the guide is dismissed.
                    loadDianList();
                }
            });
        });
    }

    /**
     * 界面暂停，关闭视频和语音
     */
    private void pauseAllMedia() {
        // Releases every video player and pauses voice before the screen is left.
        JCVideoPlayer.releaseAllVideos();
        //关闭正在播放的语音
        stopVoicePlayback();
        //点点界面内容为展开，设置为初始状态
        for (int i = 0; i < cardSlidePanel.getViewList().size(); i++) {
            View view = cardSlidePanel.getViewList().get(i);
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(view.findViewById(R.id.bottom_sheet_container));
            // 5 is the value of BottomSheetBehavior.STATE_HIDDEN, the state video playback puts a
            // sheet in; such sheets get their bottom card back and return to collapsed.
            if (bottomSheetBehavior.getState() == 5) {
                view.findViewById(R.id.ll_bottom_card).setVisibility(View.VISIBLE);
                bottomSheetBehavior.setHideable(false);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    }

    /**
     * 初始化卡片界面
     */
    private void setupCardPanel() {
        //获取界面的高度
        cardSlidePanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The size is recorded once the panel reports a nonzero height; later layout
                // passes leave it alone, so reveal and hide animations always use the full size.
                if (cardPanelHeight == 0) {
                    cardPanelHeight = cardSlidePanel.getHeight();
                    cardPanelWidth = cardSlidePanel.getWidth();
                }
            }
        });

        //卡片监听
        cardSwitchListener = new CardSlidePanel.CardSwitchListener() {
            @Override
            public void onCardSwitched(int index, int command, final View view) {
                DianListBean dian = null;
                // The index is checked against the list because the card panel can report
                // positions past its end.
                if (dianList != null && dianList.size() > index) {
                    dian = dianList.get(index);
                }

                if (dian != null) {
                    //自己发的点点和广告点点暂不处理
                    String uid = dian.getUID();
                    // Ad cards (UID "gg") and the user's own cards send nothing, and nothing is
                    // sent while no user ID is known.
                    if (!"gg".equals(uid)
                            && TokenManager.getInstance().getUid() != null
                            && !TokenManager.getInstance().getUid().equals(uid)) {
                        int vl = dian.getVoiceLg();
                        // 右滑喜欢
                        if (command == 1 && !dian.getUID().equals(TokenManager.getInstance().getUid())) {
                            sendLike(dian);
                        } else if (command == 0) {
                            //不喜欢
                            sendDislike(dian);
                        }
                    }

                    // After 100 ms the switched card's view is reset, with the sheet collapsed and
                    // not hideable, text scrolled to top and voice and video stopped, so the view
                    // shows a fresh state when it is bound again.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            view.findViewById(R.id.ll_bottom_card).setVisibility(View.VISIBLE);
                            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(view.findViewById(R.id.bottom_sheet_container));
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            bottomSheetBehavior.setHideable(false);
                            ((NestedScrollView) view.findViewById(R.id.scrollView)).scrollTo(0,0);
                            stopVoicePlayback();
                            JCVideoPlayer.releaseAllVideos();
                        }
                    }, 100);
                }
            }

            @Override
            public void onCardVanished(int pastIndex, View pastView) {
                // A new card is on top, so the icons may be repositioned again.
                isSwipeAnimating = false;
                // Out-of-range indexes are ignored, including those from an empty list.
                if (dianList == null || dianList.size() <= 0 || pastIndex > dianList.size() - 1) {
                    return;
                }
                DianListBean currentDian = dianList.get(pastIndex);
                String curUid = TokenManager.getInstance().getUid();
                //自己发的点点和广告点点暂不处理
                if (currentDian != null && !TextUtils.isEmpty(currentDian.getUID())) {
                    // temp points at the last card that is not an ad; with 20 cards and an ad at
                    // index 19, temp is 18.
                    int temp = dianList.size() - 1;
                    if ("gg".equals(dianList.get(temp).getUID())) {
                        temp = temp - 1;
                    }
                    // Vanishing the user's own card always requests another page.
                    if (currentDian.getUID().equals(curUid)) {
                        if ((dianList.size() - 1 - pastIndex) < 10 || currentDian.getUID().equals(curUid)
                                ) {
                            if (dianList.get(temp).getUID().equals(curUid)) {
                                // When the last non-ad card is the user's own, paging restarts at
                                // page 1.
                                pageIndex = 1;
                            }
                            ((IDianContract.Presenter) getPresenter()).queryDianList(longitude, latitude, pageIndex, pageSize,
                                    screenBean.getDistance(), screenBean.getGender(), screenBean.getMinAge(),
                                    screenBean.getMaxAge(), screenBean.getIncludeMedia(), screenBean.getDeviceSun());
                        }
                    } else {
                        // For other cards a page is requested once fewer than 10 cards remain
                        // after this one: with 20 cards, vanishing index 10 leaves 9 and triggers
                        // a query.
                        if ((dianList.size() - 1 - pastIndex) < 10 || currentDian.getUID().equals(curUid)) {
                            //滑动合适时机就查找
                            if (dianList.get(temp).getUID().equals(curUid)) {
                                pageIndex = 1;
                            }
                            ((IDianContract.Presenter) getPresenter()).queryDianList(longitude, latitude, pageIndex, pageSize,
                                    screenBean.getDistance(), screenBean.getGender(), screenBean.getMinAge(),
                                    screenBean.getMaxAge(), screenBean.getIncludeMedia(), screenBean.getDeviceSun());
                        }
                    }
                }
            }

            @Override
            public void onCardSliding(int pastIndex, View pastView, float rate) {
                // Ads and the user's own cards show no like or dislike icon while dragged.
                if (dianList != null && pastIndex < dianList.size()) {
                    String uid = dianList.get(pastIndex).getUID();
                    if (!"gg".equals(uid) && (uid == null || !uid.equals(TokenManager.getInstance().getUid()))) {
                        // The voice icon animation stops during a drag; the player keeps playing.
                        if (voiceDrawable != null && voiceDrawable.isRunning()) {
                            voiceDrawable.stop();
                        }


                        // 根据滑动比例移动左右的不喜欢、喜欢图标
                        float absRate = Math.abs(rate);
                        // Icon travel grows with the drag ratio: rate -0.2 gives absRate 0.2 and
                        // animForward 120 px.
                        float animForward = absRate * 600;
                        // A negative rate drags left toward dislike, so the like icon is hidden.
                        if (rate < 0) {
                            ivLike.setAlpha(0);
                            // Drags up to 0.03 of the threshold leave the icon where it is.
                            if (absRate > 0.03) {
                                float x = ivDislike.getX();
                                float dimension = halfScreenWidth - ivDislike.getWidth();
                                // Under 0.75 and still inside the half screen, the icon follows
                                // animForward, for example x = 120 at alpha 0.2, unless it has
                                // already left the screen.
                                if (absRate < 0.75f && animForward <= dimension) {
                                    if(isSwipeAnimating==false){
                                        ivDislike.setX(animForward);
                                    }
                                    ivDislike.setAlpha(absRate);
                                } else if (absRate > 0.75f) {
                                    if (ivDislike.getAlpha() > 0) {
                                        ivDislike.setAlpha(ivDislike.getAlpha() - 0.03f);
                                    }

                                    ivDislike.setX(x - (absRate - 0.75f) * 100);
                                    // Once fully off the left edge the icon is frozen there until
                                    // the swipe ends.
                                    if (x <= -ivDislike.getWidth()) {
                                        isSwipeAnimating=true;
                                    }
                                } else if(isSwipeAnimating==false){
                                    ivDislike.setX(dimension);
                                    ivDislike.setAlpha(1);
                                }
                            }

                        } else if (rate > 0) {
                            ivDislike.setAlpha(0);
                            if (absRate > 0.03) {
                                float x = ivLike.getX();
                                if (absRate < 0.75f && animForward <= halfScreenWidth - ivLike.getWidth()) {
                                    if(isSwipeAnimating==false){
                                        // The icon is placed animForward px inward from its
                                        // right-edge resting spot.
                                        ivLike.setX(screenWidth - ivLike.getWidth() - animForward);
                                    }

                                    ivLike.setAlpha(absRate);
                                } else if (absRate > 0.75f) {
                                    if (ivLike.getAlpha() > 0) {
                                        ivLike.setAlpha(ivLike.getAlpha() - 0.03f);
                                    }
                                    // Past 0.75 the icon moves right by (absRate - 0.75) × 100 px
                                    // per callback.
                                    ivLike.setX((absRate - 0.75f) * 100 + x);

                                    // Once past the right edge the icon is frozen until the swipe
                                    // ends.
                                    if (x >= screenWidth) {
                                        isSwipeAnimating=true;
                                    }
                                }else if(isSwipeAnimating==false){
                                    ivLike.setX(halfScreenWidth);
                                    ivLike.setAlpha(1);
                                }
                            }
                        } else {
                            // Rate 0 means the card is back in the center: both icons go off
                            // screen and transparent, and the voice icon again follows whether the
                            // player is playing.
                            isSwipeAnimating = false;
                            ivDislike.setAlpha(0);
                            ivLike.setAlpha(0);
                            ivDislike.setX(-ivDislike.getWidth());
                            ivLike.setX(screenWidth);

                            if (voiceDrawable != null && mediaPlayerManager != null) {
                                if (mediaPlayerManager.isPlaying()) {
                                    if (!voiceDrawable.isRunning()) {
                                        voiceDrawable.start();
                                    }
                                } else {
                                    voiceDrawable.selectDrawable(0);
                                    voiceDrawable.stop();
                                }
                            }
                        }
                    }
                }
            }
        };

        cardSlidePanel.setCardSwitchListener(cardSwitchListener);


        cardSlidePanel.setAdapter(new CardAdapter() {
            @Override
            public int getLayoutId() {
                // Every card uses the same item layout; MyViewHolder switches between ad, own and
                // user sections.
                return R.layout.item;
            }

            @Override
            public Rect getItemRect(View view) {
                // The card's hit rectangle is the view bounds shrunk by the content child's
                // padding.
                View childAt = view.findViewById(R.id.card_item_content);
                //left paddingLeft right paddingRight top paddingTop bottom paddingBottom
                return new Rect(view.getLeft() + childAt.getPaddingLeft(), view.getTop() + childAt.getPaddingTop(),
                        view.getRight() - childAt.getPaddingRight(), view.getBottom() - childAt.getPaddingBottom() );
            }


            @Override
            public Object getItem(int position) {
                return dianList.get(position);
            }

            @Override
            public void bindView(View view, int index) {
                // A holder is cached in the view tag, so its views are looked up and its listeners
                // installed once per view and reused on rebinds.
                Object tag = view.getTag();
                MyViewHolder viewHolder;
                if (null != tag) {
                    viewHolder = (MyViewHolder) tag;
                } else {
                    viewHolder = new MyViewHolder(view);
                    view.setTag(viewHolder);
                }


                // Binding is skipped for indexes past the list end.
                if (dianList != null && index < dianList.size()) {
                    DianListBean dian = dianList.get(index);
                    viewHolder.bind(dian);
                }
            }

            @Override
            public int getCount() {
                // The count follows dianList directly, so every list change must be followed by
                // notifyDataSetChanged.
                return dianList.size();
            }
        });
    }


    private void stopVoicePlayback() {
        // Pauses rather than releases the shared player, then resets the icon and clears
        // voiceDrawable so the next play fetches the tapped card's icon.
        if (mediaPlayerManager != null && mediaPlayerManager.isPlaying()) {
            mediaPlayerManager.pause();
        }
        if (voiceDrawable != null) {
            voiceDrawable.selectDrawable(0);
            voiceDrawable.stop();
            voiceDrawable = null;
        }
    }


    private void revealCards() {
        // Shrinks the panel by x57 in height and x40 in width to make room for the friend list,
        // starting from the captured full size.
        ValueAnimator heightVA = animateCardPanel(cardSlidePanel, cardPanelHeight, cardPanelHeight - getResources().getDimensionPixelSize(R.dimen.x57), true);
        heightVA.start();

        ValueAnimator widthVA = animateCardPanel(cardSlidePanel, cardPanelWidth, cardPanelWidth - getResources().getDimensionPixelSize(R.dimen.x40), false);
        widthVA.start();

        // The friend guide appears only when the first sorted friend's extension is "1" and the
        // guide has not been dismissed before.
        if ((friendList != null && friendList.size() > 0) && ("1".equals(friendList.get(0).getExtension())) && PreferencesUtils.getBoolean2(getActivity(), "is_dian_tidevice_tips", true)) {
            // The 500 ms delay gives the friend list time to lay out its first item;
            // showFriendGuide does nothing if that item is still absent.
            getHandler().postDelayed(() -> showFriendGuide(), 500);
        }
    }

    /**
     * 在线好友引导
     */
    private void showFriendGuide() {
        // Highlights the top part of the first friend item and stays until its next button is
        // tapped, which also stops the guide from appearing again.
        if ((friendRecyclerView.getLayoutManager().findViewByPosition(0)) != null) {
            highLight = new HighLight(getActivity()).anchor(getActivity().findViewById(R.id.rl_container))
                    .addHighLight(friendRecyclerView.getLayoutManager().findViewByPosition(0).findViewById(R.id.ll_friend_item_top),
                            R.layout.dian_guide_tips2, new OnTopPosCallback(20.0f), new CircleLightShape(0, 0, 0))
                    .autoRemove(false)
                    .intercept(true);
            highLight.setOnShowCallback(new HighLightInterface.OnShowCallback() {
                @Override
                public void onShow(HightLightView hightLightView) {
                    highLight.getHightLightView().findViewById(R.id.iv_next).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PreferencesUtils.putBoolean(getActivity(), "is_dian_tidevice_tips", false);
                            highLight.remove();
                        }
                    });
                }
            });
            highLight.show();
        }
    }

    private void hideCards() {
        // Reverses revealCards, growing the panel back to the captured full size.
        ValueAnimator heightVA = animateCardPanel(cardSlidePanel, cardPanelHeight - getResources().getDimensionPixelSize(R.dimen.x57), cardPanelHeight, true);
        heightVA.start();
        ValueAnimator widthVA = animateCardPanel(cardSlidePanel, cardPanelWidth - getResources().getDimensionPixelSize(R.dimen.x40), cardPanelWidth, false);
        widthVA.start();
    }

    @Override
    public void showToast(String msg) {
    }

    @Override
    public void processDianListSuccess(List<DianListBean> dians) {
        // Drops ads whose ID matches the last clicked ad; i-- keeps the loop from skipping the
        // element that shifts into the removed slot, so two adjacent matching ads are both
        // removed. The caller's list is modified.
        for (int i = 0; i < dians.size(); i++) {
            if ("gg".equals(dians.get(i).getUID()) && adId == dians.get(i).getAdvertisement().getID()) {
                dians.remove(i);
                i--;
            }
        }
        dianList.addAll(dians);
        // The next request asks for the following page.
        pageIndex++; //页面递增

        // The adapter is refreshed through the fragment handler, where handleMessage case 1 calls
        // notifyDataSetChanged.
        getHandler().sendEmptyMessage(1);
        hideLoadingDelayed();
    }

    @Override
    public void processDianListFail() {
        LogUtil.logDebug(TAG, "processNotConnect=====");
        // A failed query is shown like a lost connection and clears any cards.
        showNetError();
    }

    @Override
    public void processSetLikeSuccess(SetLikeResultBean setLikeResultBean) {
        Activity topActivity = AppUtils.getTopActivity2();
        // The match screen is opened only if it is not already on top, so repeated results do not
        // stack it.
        if (!(topActivity instanceof MatchSuccessActivity)) {
            MatchSuccessActivity.actionStart(getActivity(), setLikeResultBean);
        } else {
            return;
        }
    }

    @Override
    public void showDianEmpty() {
        CommonDialogUtil.createTipDialog(getActivity(), null, "知道了", "你的头像不符合平台要求，请上传\n清晰真实的个人头像照，否则无法\n被其他用户刷到哦~")
                .show();
    }

    @Override
    public void showLoading(String msg, boolean cancelable) {
        showLoadingDialog(msg, cancelable);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    protected IDianContract.Presenter newPresenter() {
        // Protected so a subclass can supply another presenter; createPresenter just delegates
        // here.
        return new DianPresenterImpl();
    }


    @Override
    protected IBasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // Message 1 is sent by processDianListSuccess after a page is appended.
                cardSlidePanel.getAdapter().notifyDataSetChanged();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_to_setting:
                CheckPermissionUtils.gotoAppSettings(getActivity());
                break;
            case R.id.ll_dian_bottom_friend_contain:
                // Acts only when the list is fully collapsed, since collapseView marks it GONE
                // only after its animation ends.
                if (linearHidden.getVisibility() == View.GONE) {
                    // 好友列表：IM 好友，按 extension 降序
                    friendList.clear();
                    // Reloads the friend infos from the IM SDK on every expand, then sorts them by
                    // extension in descending order before notifying the adapter.
                    friendList.addAll(NIMClient.getService(UserService.class).getUserInfoList(NIMClient.getService(FriendService.class).getFriendAccounts()));
                    Collections.sort(friendList, new ExtensionDescendingComparator());
                    friendAdapter.notifyDataSetChanged();
                    //展开在线好友列表
                    expandView(linearHidden, expandHeight);
                    //关闭收拢按钮
                    collapseView(llBottomFriendContain);
                    revealCards();
                }

                SensorsDataAPIUtils.setButtonPropertiesNoView(getActivity(), "在线好友", "Level_one_page", "在线好友");
                break;
            case R.id.iv_dian_bottom_friend_down:
                // Collapsing the list also reopens the small bar at collapseHeight and restores
                // the card panel size.
                if (linearHidden.getVisibility() == View.VISIBLE) {
                    collapseView(linearHidden);
                    expandView(llBottomFriendContain, collapseHeight);
                    hideCards();
                }
                break;
            case R.id.iv_diandian_bottom_dislike:
                // Vanishes the top card with 0, the same argument used for the dislike event 82
                // below.
                cardSlidePanel.vanishCard(0);
                SensorsDataAPIUtils.setButtonPropertiesNoView(getActivity(), "不喜欢", "Level_one_page", "不喜欢");
                break;

            case R.id.iv_diandian_bottom_like:
                // Vanishes the top card with 1, the same argument used for the like event 81
                // below.
                cardSlidePanel.vanishCard(1);
                break;

            case R.id.tv_reload:
                // Shows the loading view first, because loadDianList's error paths hide it again.
                showLoadingAnimation();
                loadDianList();
                break;

            case R.id.iv_dian_right_top:
                // Registers before opening the filter screen so its result, event 71, reaches
                // onEvent.
                EventBusUtils.register(this);
                ScreenActivity.actionStart(getActivity(), screenBean);
                break;

            default:
                break;
        }
    }

    private void collapseView(final View view) {
        // Animates from the current height to 0 and marks the view GONE only when the animation
        // ends.
        ValueAnimator valueAnimator = animateHeight(view, view.getHeight(), 0);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        valueAnimator.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters on destroy, balancing the registrations made for permission, filter and
        // detail screens.
        EventBusUtils.unregister(DianFragment.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Media is stopped when the fragment pauses so nothing plays off screen.
        pauseAllMedia();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts location only when no cards are shown, loading is not already visible, no
        // filter reload is running and location permission is granted; the fix returns as event
        // 97.
        if ((dianList == null || dianList.size() == 0) && llDianLoadingContainer.getVisibility() != View.VISIBLE && !isReloading
                && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            showLoadingAnimation();
            EventBusUtils.register(this);
            LocationUtil.getInstance(getActivity()).startLocation();
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean eventBusBean) {
        // Event 71 carries new filters from the filter screen; nothing is reloaded if all six
        // fields equal the current ones.
        if (71 == eventBusBean.operationType) {
            LogUtil.logDebug(TAG, "openid" + eventBusBean.obj.toString());
            ScreenBean tempBean = (ScreenBean) eventBusBean.obj;
            if (!((tempBean.getIncludeMedia() == screenBean.getIncludeMedia())
                    && (tempBean.getGender() == screenBean.getGender())
                    && (tempBean.getDistance() == screenBean.getDistance())
                    && (tempBean.getMinAge() == screenBean.getMinAge())
                    && (tempBean.getMaxAge() == screenBean.getMaxAge())
                    && (tempBean.getDeviceSun() == screenBean.getDeviceSun()))
                    ) {
                screenBean = tempBean;
                isReloading = true;
                // Filter reloads restart at page 1, and the list is cleared first so loadDianList
                // does not return early.
                pageIndex = 1;
                dianList.clear();
                cardSlidePanel.getAdapter().notifyDataSetChanged();
                showLoadingAnimation();
                loadDianList();
                // isReloading is cleared after one second, blocking onResume from starting a
                // parallel load meanwhile.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isReloading = false;
                    }
                }, 1000);
            }
        } else if (82 == eventBusBean.operationType) {
            // 详情页里不喜欢/喜欢：详情打开的仍是最上面的卡片时，像滑动一样左/右滑出
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isTopCard(eventBusBean.obj)) {
                        cardSlidePanel.vanishCard(0);
                    }
                }
            }, 300);
        } else if (81 == eventBusBean.operationType) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isTopCard(eventBusBean.obj)) {
                        cardSlidePanel.vanishCard(1);
                    }
                }
            }, 300);
        } else if (97 == eventBusBean.operationType) {
            /** 获取定位成功*/
            LogUtil.logDebug(TAG, "eventBus----------------获取定位成功");
            // A location fix hides the location prompt and retries the load, which now finds the
            // fix.
            llDianLocationContainer.setVisibility(View.GONE);
            loadDianList();
        }
    }

    /** 最上面的卡片是否是这个 UID 的 */
    private boolean isTopCard(Object uid) {
        // Reads the holder of the panel's first view; false when that view has no holder yet.
        MyViewHolder holder = (MyViewHolder) cardSlidePanel.getViewList().get(0).getTag();
        return holder != null && holder.dian.getUID().equals(uid);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Hiding the fragment stops media the same way onPause does.
            pauseAllMedia();
        } else {
            setDeviceVisibility(true);
            // When shown again, the loading rotation is restarted if the loading view is still up.
            if (llDianLoadingContainer.getVisibility() == View.VISIBLE) {
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.dian_loading_rotate);
                LinearInterpolator lin = new LinearInterpolator();
                animation.setInterpolator(lin);
                ivDianLoading.startAnimation(animation);
            }
        }
    }

   /**
     * 卡片视图绑定
     */
    class MyViewHolder {
        View coverView;
        HomePageAdapter homePageAdapter;
        VerticalViewPager viewPager;
        ImageView microphoneIcon;
        TextView nameText;
        ImageView videoIcon;
        TextView distanceText;
        TextView ageText;
        TextView addressText;
        TextView industryText;
        TextView comeFromText;
        TextView signatureText;
        TextView defaultLabelsText;
        LabelsView labelsView;
        ImageView genderIcon;
        TextView likeCountText;
        LinearLayout voiceContainer;
        RelativeLayout voicePlayLayout;
        LinearLayout dotContainer;
        ImageView voiceIcon;
        TextView voiceText;
        TextView voiceLengthText;
        RelativeLayout ageContainer;
        FrameLayout contentFrame;
        ImageView deviceIcon;
        RelativeLayout bottomSheetLayout;
        NestedScrollView scrollView;
        Button informButton;
        RoundImageView adImage;
        TextView adTitleText;
        TextView adIntroText;
        RelativeLayout userContainer;
        FrameLayout adContainer;
        LinearLayout bottomCardLayout;
        RoundImageView avatarImage;
        FrameLayout selfContainer;
        /**
         * One dot per media item plus a trailing red dot, so its size is the media count plus one.
         */
        List<ImageView> imageIndicators = new ArrayList<>();
        BottomSheetBehavior bottomSheetBehavior;
        /**
         * Row of media icons; bind hides it and lowers the peek height when all three icons are
         * hidden.
         */
        private final LinearLayout bottomDeviceLayout;
        /**
         * True while the pager shows its last real media page; with isPageDragging it decides when
         * a drag expands the sheet.
         */
        boolean isLastPage = false;
        boolean isPageDragging = false;
        boolean canAutoHide = true;
        /** 卡片当前显示的数据 */
        DianListBean dian;

        public MyViewHolder(View view) {
            //实例化三种Item的样式
            coverView = view.findViewById(R.id.cover);//画面遮罩
            viewPager = (VerticalViewPager) view.findViewById(R.id.view_pager);//多媒体列表
            microphoneIcon = (ImageView) view.findViewById(R.id.iv_microphone);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            videoIcon = (ImageView) view.findViewById(R.id.iv_video);

            distanceText = (TextView) view.findViewById(R.id.tv_distance);
            ageText = (TextView) view.findViewById(R.id.tv_age);
            addressText = (TextView) view.findViewById(R.id.tv_detail_address);
            industryText = (TextView) view.findViewById(R.id.tv_industry);
            comeFromText = (TextView) view.findViewById(R.id.tv_comeform);
            signatureText = (TextView) view.findViewById(R.id.tv_signature);

            labelsView = (LabelsView) view.findViewById(R.id.lb_tags);
            //用于自定义标签显示
            defaultLabelsText = (TextView) view.findViewById(R.id.tv_labels_default);

            genderIcon = (ImageView) view.findViewById(R.id.iv_gender);
            likeCountText = (TextView) view.findViewById(R.id.tv_like_count);
            //语音
            voiceContainer = (LinearLayout) view.findViewById(R.id.ll_voice_container);
            voicePlayLayout = (RelativeLayout) view.findViewById(R.id.rl_voice_play);
            dotContainer = (LinearLayout) view.findViewById(R.id.ll_dot_container);
            voiceIcon = (ImageView) view.findViewById(R.id.iv_voice);
            voiceText = (TextView) view.findViewById(R.id.tv_voice);
            voiceLengthText = (TextView) view.findViewById(R.id.tv_voice_length);
            //年龄显示
            ageContainer = (RelativeLayout) view.findViewById(R.id.rl_age_container);
            //内容显示的多媒体类型
            contentFrame = (FrameLayout) view.findViewById(R.id.fl_content);
            //设备标示
            deviceIcon = (ImageView) view.findViewById(R.id.iv_device);

            //升起时的底部View和ID
            bottomSheetLayout = (RelativeLayout) view.findViewById(R.id.bottom_sheet_container);
            scrollView = (NestedScrollView) view.findViewById(R.id.scrollView);
            informButton = (Button) view.findViewById(R.id.btn_inform);

            //广告
            adImage = (RoundImageView) view.findViewById(R.id.ad_image);
            adTitleText = (TextView) view.findViewById(R.id.tv_ad_title);
            adIntroText = (TextView) view.findViewById(R.id.tv_ad_introduce);

            //用户容器
            userContainer = (RelativeLayout) view.findViewById(R.id.rl_user_container);
            //广告图容器
            adContainer = (FrameLayout) view.findViewById(R.id.rl_ad_container);
            //底部卡片
            bottomCardLayout = (LinearLayout) view.findViewById(R.id.ll_bottom_card);

            //自己的点点头像
            avatarImage = (RoundImageView) view.findViewById(R.id.avatar_image);
            //自己容器
            selfContainer = (FrameLayout) view.findViewById(R.id.rl_self_container);

            // The behavior is taken once; all sheet changes for this card go through it.
            bottomSheetBehavior = BottomSheetBehavior.from(bottomSheetLayout);

            LinearLayout container = (LinearLayout) view.findViewById(R.id.container);
            bottomDeviceLayout = (LinearLayout) view.findViewById(R.id.ll_bottom_device);
            // Tapping the card body expands a collapsed sheet; any other state collapses it.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    } else {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }
            });

            // Each holder owns its media adapter; bind replaces its list and click listener for
            // the current card.
            homePageAdapter = new HomePageAdapter(getContext());

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    isPageDragging = state == ViewPager.SCROLL_STATE_DRAGGING;
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    // A drag on the last page with zero offset, or any drag when only one media
                    // item exists (two dots including the red one), expands a collapsed sheet.
                    if (isLastPage && isPageDragging && positionOffsetPixels == 0
                            || (imageIndicators.size() == 2) && isPageDragging) {
                        if (canAutoHide && (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED)) {
                            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    // The last real page is size - 2, because the final dot is the red one: 3
                    // media items give 4 dots and last page 2.
                    isLastPage = position == (imageIndicators.size() - 2);
                    // Highlights the dot for the selected page among the real dots only; the red
                    // trailing dot is skipped.
                    for (int i = 0; i < imageIndicators.size() - 1; i++) {
                        ImageView imageView = imageIndicators.get(i);
                        if (i == (position % (imageIndicators.size() - 1))) {
                            imageView.setImageResource(R.drawable.viewpager_indicator_selected);
                            continue;
                        } else {
                            imageView.setImageResource(R.drawable.viewpager_indicator_normal);
                        }
                    }
                    // Changing pages stops any video and returns the sheet to collapsed with the
                    // bottom card shown.
                    JCVideoPlayer.releaseAllVideos();
                    bottomSheetBehavior.setHideable(false);
                    bottomCardLayout.setVisibility(View.VISIBLE);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                }
            });
            // The shared state field starts from this new holder's sheet state.
            bottomSheetState = bottomSheetBehavior.getState();

            bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    ImageView lastIndicator = null;
                    ImageView currentIndicator = null;
                    // Dots are looked up only when the pager's current item has one; the last dot
                    // is always the red trailing one.
                    if (imageIndicators.size() > (imageIndicators.size() - 1) && imageIndicators.size() > viewPager.getCurrentItem()) {
                        lastIndicator = imageIndicators.get(imageIndicators.size() - 1);
                        currentIndicator = imageIndicators.get(viewPager.getCurrentItem());
                    }
                    switch (newState) {
                        case BottomSheetBehavior.STATE_SETTLING:
                        case BottomSheetBehavior.STATE_DRAGGING:
                            // While dragging or settling, the fade direction follows the last
                            // settled state: from collapsed the cover fades in over 200 ms and the
                            // red dot is enlarged; from expanded it fades out. Nothing changes
                            // when the last state was hidden for video.
                            if (bottomSheetState != BottomSheetBehavior.STATE_HIDDEN) {
                                if ((coverView.getVisibility() == View.GONE) && bottomSheetState == BottomSheetBehavior.STATE_COLLAPSED) {
                                    coverView.setVisibility(View.VISIBLE);
                                    ObjectAnimator coverAnimator = ObjectAnimator.ofFloat(coverView, "alpha", 0.0f, 1f);
                                    coverAnimator.setDuration(200);
                                    coverAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            float value = (float) animation.getAnimatedValue();
                                            coverView.setAlpha(value);
                                        }
                                    });
                                    coverAnimator.start();
                                    if (lastIndicator != null) {
                                        lastIndicator.setImageResource(R.drawable.red_dot_big_shape);
                                    }
                                    if (currentIndicator != null) {
                                        currentIndicator.setImageResource(R.drawable.viewpager_indicator_normal);
                                    }
                                } else if ((coverView.getVisibility() == View.VISIBLE) && bottomSheetState == BottomSheetBehavior.STATE_EXPANDED) {
                                    ObjectAnimator coverAnimator = ObjectAnimator.ofFloat(coverView, "alpha", 1f, 0.0f);
                                    coverAnimator.setDuration(200);
                                    coverAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        @Override
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            float value = (float) animation.getAnimatedValue();
                                            coverView.setAlpha(value);
                                            // At alpha 0 the cover is removed from layout so it
                                            // stops catching touches.
                                            if (value == 0.0f) {
                                                coverView.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                    coverAnimator.start();
                                    if (currentIndicator != null) {
                                        currentIndicator.setImageResource(R.drawable.viewpager_indicator_selected);
                                    }
                                    if (lastIndicator != null) {
                                        lastIndicator.setImageResource(R.drawable.red_dot_shape);
                                    }
                                    // Scrolling is posted so it runs after the current layout
                                    // pass.
                                    scrollView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            scrollView.scrollTo(0, 0);
                                        }
                                    });
                                }
                            }
                            break;
                        case BottomSheetBehavior.STATE_EXPANDED: {
                            // Recording the settled state lets the next drag know to fade the
                            // cover out.
                            bottomSheetState = newState;
                            // While expanded, tapping the cover collapses the sheet.
                            coverView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                }
                            });
                            if (coverView.getVisibility() == View.GONE) {
                                coverView.setVisibility(View.VISIBLE);
                                coverView.setAlpha(1f);
                            }
                            if (lastIndicator != null) {
                                lastIndicator.setImageResource(R.drawable.red_dot_big_shape);
                            }
                            if (currentIndicator != null) {
                                currentIndicator.setImageResource(R.drawable.viewpager_indicator_normal);
                            }
                        }
                        break;
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            // Recording collapsed lets the next drag fade the cover in; collapsing
                            // also stops voice.
                            bottomSheetState = newState;
                            if (coverView.getVisibility() == View.VISIBLE) {
                                coverView.setVisibility(View.GONE);
                            }
                            if (lastIndicator != null) {
                                lastIndicator.setImageResource(R.drawable.red_dot_shape);
                            }
                            if (currentIndicator != null) {
                                currentIndicator.setImageResource(R.drawable.viewpager_indicator_selected);
                            }
                            stopVoicePlayback();
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                }
            });
            homePageAdapter.setPlayCallback(new DianVideoPlayerStandard.PlayCallback() {
                @Override
                public void start() {
                    stopVoicePlayback();
                    // The sheet must be hideable before it can be put in STATE_HIDDEN; the shared
                    // state is set to hidden first so the transitions that follow skip the cover
                    // animation.
                    bottomSheetBehavior.setHideable(true);
                    bottomCardLayout.setVisibility(View.GONE);
                    bottomSheetState = BottomSheetBehavior.STATE_HIDDEN;
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                }

                @Override
                public void finish() {
                    // After a video finishes the sheet becomes non-hideable again and returns to
                    // collapsed with the bottom card.
                    bottomSheetBehavior.setHideable(false);
                    bottomCardLayout.setVisibility(View.VISIBLE);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }

                @Override
                public void pause() {
                    // Pausing releases the video and collapses the sheet, leaving hideable as it
                    // was.
                    JCVideoPlayer.releaseAllVideos();
                    bottomCardLayout.setVisibility(View.VISIBLE);
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            });
        }

        private void bindMediaIndicators(List<MediaBean> mediaBeanList) {
            // Old dots are cleared first because holders are reused for other cards.
            if (dotContainer.getChildCount() > 0) {
                dotContainer.removeAllViews();
                imageIndicators.clear();
            }
            int margin = DianFragment.this.getResources().getDimensionPixelSize(R.dimen.x5);

            for (int i = 0; i < mediaBeanList.size(); i++) {
                ImageView imageView = new ImageView(DianFragment.this.getActivity());
                // The first dot starts selected, matching the pager's first page.
                if (i == 0) {
                    imageView.setImageResource(R.drawable.viewpager_indicator_selected);
                } else {
                    imageView.setImageResource(R.drawable.viewpager_indicator_normal);
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(margin, 0, margin, margin);
                dotContainer.addView(imageView, params);
                imageIndicators.add(imageView);
                // After the last item a red dot is appended with the same params object; 3 items
                // give 4 dots with the red one at index 3. An empty media list gives no dots at
                // all.
                if (i == (mediaBeanList.size() - 1)) {
                    ImageView lastImage = new ImageView(DianFragment.this.getActivity());
                    lastImage.setImageResource(R.drawable.red_dot_shape);
                    params.setMargins(margin, 0, margin, margin);
                    dotContainer.addView(lastImage, params);
                    imageIndicators.add(lastImage);
                }
            }
        }

        public void bind(final DianListBean dian) {
            // Stored so isTopCard can compare the top card's UID.
            this.dian = dian;
            //广告属性
            if ("gg".equals(dian.getUID())) {
                selfContainer.setVisibility(View.GONE);
                adContainer.setVisibility(View.VISIBLE);
                userContainer.setVisibility(View.GONE);
                ImageLoaderApi.loadImage(dian.getAdvertisement().getURL(),
                        R.mipmap.head_portrait_default_icon, R.mipmap.head_portrait_default_icon,
                        adImage, DianFragment.this.getContext());
                adTitleText.setText(dian.getAdvertisement().getTitle());
                adIntroText.setText(dian.getAdvertisement().getIntroduce());
                adContainer.setOnClickListener(v -> {
                    // Clicking an ad records its ID, opens its link, reports it to the presenter
                    // and removes every card with that ad ID; i-- keeps the loop from skipping the
                    // shifted element.
                    adId = dian.getAdvertisement().getID();
                    CommonWebViewActivity.actionStart(getContext(), dian.getAdvertisement().getClickUrl(), 2);
                    ((IDianContract.Presenter) getPresenter()).setDianLikeState(dian, adId);

                    for (int i = 0; i < dianList.size(); i++) {
                        if ("gg".equals(dianList.get(i).getUID()) && adId == dianList.get(i).getAdvertisement().getID()) {
                            dianList.remove(i);
                            cardSlidePanel.getAdapter().notifyDataSetChanged();
                            i--;
                        }
                    }
                });
            } else if (TokenManager.getInstance().getUid() != null && TokenManager.getInstance().getUid().equals(dian.getUID())) {
                ImageLoaderApi.loadImage(
                        dian.getImageURL(),
                        R.mipmap.head_portrait_default_icon, R.mipmap.head_portrait_default_icon,
                        avatarImage, DianFragment.this.getContext());
                selfContainer.setVisibility(View.VISIBLE);
                adContainer.setVisibility(View.GONE);
                bottomSheetLayout.setVisibility(View.GONE);
            } else {
                selfContainer.setVisibility(View.GONE);
                bottomSheetLayout.setVisibility(View.VISIBLE);
                adContainer.setVisibility(View.GONE);
                userContainer.setVisibility(View.VISIBLE);


                int genderCode = dian.getGender();
                // Gender 1 shows the male icon; any other value shows the female icon.
                if (genderCode == 1) {
                    genderIcon.setImageResource(R.mipmap.ic_gender_male);
                } else {
                    genderIcon.setImageResource(R.mipmap.ic_gender_female);
                }

                //实现ViewPager多媒体的显示
                MediaBean imageMediaBean = new MediaBean();
                imageMediaBean.setResourcesType(2);
                imageMediaBean.setResourcesUrl(dian.getImageURL());
                // The profile image is prepended at most once per bean instance: the identity set
                // rejects repeat binds of the same bean, while beans from a new page are new
                // instances and get it once.
                if (mediaPreparedDians.add(dian)) {
                    dian.getMediaList().add(0, imageMediaBean);
                }

                bindMediaIndicators(dian.getMediaList());
                // 点图片打开陌生人详情，图片作为转场的共享视图；详情里的喜欢/不喜欢以 81/82 回来
                homePageAdapter.setImageClickListener(v -> {
                    EventBusUtils.register(DianFragment.this);
                    DianDetailActivity.actionStart(getActivity(), v, dian);
                });
                homePageAdapter.setMediaList(dian.getMediaList());
                // Setting the adapter again makes the pager show the new card's media from the
                // first page.
                viewPager.setAdapter(homePageAdapter);
                homePageAdapter.notifyDataSetChanged();

                // The like and dislike icons start transparent at their resting spots: dislike at
                // x 0, like flush with the right edge.
                ivDislike.setAlpha(0);
                ivLike.setAlpha(0);
                ivDislike.setX(0);
                ivLike.setX(screenWidth - ivLike.getWidth());
                ivDislike.setVisibility(View.VISIBLE);
                ivLike.setVisibility(View.VISIBLE);
                nameText.setText(dian.getNickName());
                ageText.setText(dian.getAge() + "岁");
                likeCountText.setText(String.valueOf(dian.getLikeCount()));
                voiceLengthText.setText(String.valueOf(dian.getVoiceLg()) + "''");
                distanceText.setVisibility(View.VISIBLE);
                //显示距离或者城市
                String distanceInfo = "";
                // Distance is shown in km from a value divided by 1000: below 1000 it is clamped
                // to at least 10 and shown with two decimals (5 becomes 0.01km, 640 becomes
                // 0.64km); up to 99999 two decimals (12340 gives 12.34km); 100000 to 200000 a
                // whole number (150000 gives 150km); above 200000 the city, or no distance when
                // the city is empty.
                if (dian.getDistance() >= 1000) {
                    if (dian.getDistance() < 100000) {
                        distanceInfo = new DecimalFormat("0.00").format(dian.getDistance() / 1000)
                                + "km";
                    } else {
                        if (dian.getDistance() > 200000) {
                            if (!StringUtil.isEmpty(dian.getCity())) {
                                distanceInfo = dian.getCity();
                            } else {
                                distanceText.setVisibility(View.GONE);
                            }
                        } else {
                            distanceInfo = new DecimalFormat("#").format(dian.getDistance() / 1000)
                                    + "km";
                        }
                    }
                } else {
                    // 保留两位小数
                    if (dian.getDistance() < 10) {
                        // 10米
                        dian.setDistance(10.00);
                    }
                    distanceInfo = new DecimalFormat("0.00").format(dian.getDistance() / 1000) + "km";
                }
                distanceText.setText(" , " + distanceInfo);
                // Voice controls appear only for a positive voice length; a tap starts the icon
                // animation and playback when nothing is playing, otherwise it stops playback.
                if (dian.getVoiceLg() > 0) {
                    voiceText.setText(dian.getNickName() + "的语音");
                    microphoneIcon.setVisibility(View.VISIBLE);
                    voiceContainer.setVisibility(View.VISIBLE);
                    voicePlayLayout.setOnClickListener(v -> {
                        if (!mediaPlayerManager.isPlaying()) {
                            if (voiceDrawable == null) {
                                voiceDrawable = (AnimationDrawable) voiceIcon.getDrawable();
                            }
                            voiceDrawable.run();
                            playVoice(dian.getVoiceURL());
                        } else {
                            stopVoicePlayback();
                        }
                    });
                } else {
                    voiceContainer.setVisibility(View.GONE);
                    microphoneIcon.setVisibility(View.GONE);
                }


                // The device icon shows when getSu is positive.
                if (dian.getSu() > 0) {
                    deviceIcon.setVisibility(View.VISIBLE);
                } else {
                    deviceIcon.setVisibility(View.GONE);
                }
                // The video icon shows if any media item has type 1; with one item or fewer it is
                // hidden.
                if (dian.getMediaList() != null && dian.getMediaList().size() > 1) {
                    for (int i = 0; i < dian.getMediaList().size(); i++) {
                        if (dian.getMediaList().get(i).getResourcesType() == 1) {
                            videoIcon.setVisibility(View.VISIBLE);
                            break;
                        }
                        videoIcon.setVisibility(View.GONE);
                    }
                } else {
                    videoIcon.setVisibility(View.GONE);
                }

                // The peek height is y56 when all three icons are hidden and y88 when their row is
                // shown.
                if (deviceIcon.getVisibility() == View.GONE && videoIcon.getVisibility() == View.GONE && microphoneIcon.getVisibility() == View.GONE) {
                    bottomDeviceLayout.setVisibility(View.GONE);
                    bottomSheetBehavior.setPeekHeight(DianFragment.this.getResources().getDimensionPixelOffset(R.dimen.y56));
                } else {
                    bottomDeviceLayout.setVisibility(View.VISIBLE);
                    bottomSheetBehavior.setPeekHeight(DianFragment.this.getResources().getDimensionPixelOffset(R.dimen.y88));
                }

                // A bottom card left hidden by video playback is restored before the sheet is
                // forced back to collapsed.
                if ((bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED || bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_HIDDEN) && bottomCardLayout.getVisibility() == View.GONE) {
                    bottomCardLayout.setVisibility(View.VISIBLE);
                }
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

                // Empty profession, area and signature fall back to fixed texts; the second line
                // shows the constellation derived from the birthday formatted as yyyy-MM-dd.
                industryText.setText(dian.getProfession() == null
                        || "".equals(dian.getProfession()) ? "某神秘行业" : dian.getProfession());
                comeFromText.setText(ConstellationUtil.getConstellation(DateFormatUtils.formatDate(dian.getBirthdayLg(), "yyyy-MM-dd")));
                addressText.setText(dian.getPurlieu() == null
                        || "".equals(dian.getPurlieu()) ? "地球" : dian.getPurlieu());
                signatureText.setText(dian.getPersonality() == null
                        || "".equals(dian.getPersonality()) ? getResources().getString(R.string.personal_default_signature) : dian.getPersonality());
                String s = dian.getLabels();

                if (!dian.getLabels().isEmpty()) {
                    // ASCII commas in the labels are replaced with full-width commas before
                    // display.
                    if (s.contains(",")) {
                        s = s.replace(",", "，");
                    }
                    defaultLabelsText.setText(s);
                    defaultLabelsText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                } else {
                    defaultLabelsText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_7d7d7d));
                    defaultLabelsText.setText(getResources().getString(R.string.personal_default_labels));
                }
                informButton.setOnClickListener(v -> {
                    Intent intent = new Intent(DianFragment.this.getActivity(), ReportTypeListActivity.class);
                    // The report screen receives the card's UID under the reportId extra.
                    intent.putExtra("reportId", dian.getUID());
                    DianFragment.this.getActivity().startActivity(intent);
                });

            }
        }
    }
}
