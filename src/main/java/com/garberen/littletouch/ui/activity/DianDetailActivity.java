/*
 * Shows one profile item, passed in the launching intent, as a detail screen. The screen has a
 * swipeable pager of its cover image plus any media entries, one page dot per entry, labels,
 * profile text fields, a voice clip button, and like and dislike buttons that move and scale as a
 * bottom sheet is dragged. actionStart packs the bean into the intent; initView reads it, binds
 * views and gives the pager adapter the shared images list; initData, which relies on those
 * fields, fills that list and builds the dots. Like and dislike post an EventBus event carrying
 * the item's UID and close the screen. An incoming event with operation type 95 pauses the voice
 * clip.
 */
package com.garberen.littletouch.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.contract.IDianDetailContract;
import com.garberen.littletouch.model.entity.DianListBean;
import com.garberen.littletouch.model.entity.EventBusBean;
import com.garberen.littletouch.model.entity.MediaBean;
import com.garberen.littletouch.presenter.impl.DianDetailPresenterImpl;
import com.garberen.littletouch.ui.adapter.DetailPageAdapter;
import com.garberen.littletouch.ui.widget.ActionSheet;
import com.garberen.littletouch.ui.widget.LabelsView;
import com.garberen.littletouch.util.ConstellationUtil;
import com.garberen.littletouch.util.DateFormatUtils;
import com.garberen.littletouch.util.EasyTransition;
import com.garberen.littletouch.util.EasyTransitionOptions;
import com.garberen.littletouch.util.EventBusUtils;
import com.garberen.littletouch.util.LogUtil;
import com.garberen.littletouch.util.MediaPlayerManger;
import com.garberen.littletouch.util.ScreenUtils;
import com.garberen.littletouch.util.SensorsDataAPIUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sina.weibo.sdk.net.NetStateManager;

import com.garberen.littletouch.ui.widget.DianVideoPlayerStandard;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own click listener for all five buttons and its own ActionSheet listener for
 * the report menu.
 */
public class DianDetailActivity extends BasePresenterActivity<IDianDetailContract.Presenter, IDianDetailContract
        .View>
        implements View.OnClickListener, IDianDetailContract.View, ActionSheet.MenuItemClickListener {
    private ViewPager view_pager;
    private ImageView mVoiceBtn;
    private ImageView mBackBtn;
    private ImageView mMoreBtn;
    /**
     * Handed by reference to the DetailPageAdapter in initView while still empty, and filled in
     * initData. Entry 0 is always the cover image built from the bean.
     */
    private List<MediaBean> images = new ArrayList<>();
    private DianListBean curDetailBean;
    private static final String INTENT_TAG_BEAN = "bean";
    private static final String TAG = DianDetailActivity.class.getSimpleName();
    /**
     * Holds one indicator per entry of images, in the same order, so onPageSelected can map a page
     * index straight to a dot.
     */
    List<ImageView> dots = new ArrayList<>();
    private LinearLayout mViewDotContain;
    MediaPlayerManger mediaPlayerManger = MediaPlayerManger.getInstance();
    private AnimationDrawable animationDrawable;
    private TextView mLabelsDefault;
    private TextView mNickName;
    private TextView mLikeCount;
    private LabelsView mLabelsView;
    private TextView mAge;
    private TextView mDetailAddress;
    private TextView mIndustry;
    private TextView mComeform;
    private TextView mHaunt;
    private TextView mSignature;
    private ImageView mLikeBtn;
    private ImageView mDontLikeBtn;
    private RelativeLayout mBottomContainer;
    private BottomSheetBehavior behavior;
    /**
     * Becomes true only when the enter transition's animation ends.
     */
    private boolean finishEnter;
    /**
     * Right edge of the dislike button from the first layout that reports a non-zero value. 0
     * means it has not been measured yet.
     */
    private int btnDontLikeRight;
    /**
     * Screen width minus twice the x80 dimension. For a 1080 px wide screen with x80 at 80 px this
     * is 920.
     */
    private int btnDistance;
    private RelativeLayout mGenderContainer;
    private ImageView mGenderIcon;
    private ActionSheet menuView;

    /**
     * Puts the bean under the "bean" extra. On Lollipop and later, EasyTransition starts the
     * screen with contentView as the view the transition animates from; older versions start it
     * plainly.
     */
    public static void actionStart(Activity context, View contentView, DianListBean bean) {
        Intent intent = new Intent(context, DianDetailActivity.class);
        intent.putExtra(INTENT_TAG_BEAN, bean);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            EasyTransition.start(intent, EasyTransitionOptions.of(context, contentView));
        } else {
            context.startActivity(intent);
        }
    }


    @Override
    protected IDianDetailContract.Presenter createPresenter() {
        return new DianDetailPresenterImpl();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_dian_detail);
        EventBusUtils.register(DianDetailActivity.this);
        // The bean is read back with getSerializableExtra. The next line dereferences it directly,
        // so launching without the extra fails here.
        curDetailBean = (DianListBean) getIntent().getSerializableExtra(INTENT_TAG_BEAN);
        SensorsDataAPI.sharedInstance().trackViewScreen(DianDetailActivity.this);
        // Picks the media type reported: voice when voiceLg is positive, otherwise short video
        // when the media list is non-empty, otherwise image.
        SensorsDataAPIUtils.trackNewsSlip(DianDetailActivity.this, curDetailBean.getVoiceLg() > 0 ? "语音" : (curDetailBean.getMediaList() != null && curDetailBean.getMediaList().size() > 0) ? "短视频" : "图片", curDetailBean.getAge(), "" + curDetailBean.getNickName(), false, false, true);
        setTitleBarVisibility(false);


        view_pager = (ViewPager) findViewById(R.id.iv_avatar);
        mVoiceBtn = (ImageView) findViewById(R.id.iv_detail_voice);
        mBackBtn = (ImageView) findViewById(R.id.iv_detail_back);
        mMoreBtn = (ImageView) findViewById(R.id.iv_detail_more);
        mViewDotContain = (LinearLayout) findViewById(R.id.ll_dot);
        mLabelsDefault = (TextView) findViewById(R.id.tv_labels_default);
        mBottomContainer = (RelativeLayout) findViewById(R.id.ll_detail_bottom_contain);
        behavior = BottomSheetBehavior.from(mBottomContainer);
        mLikeBtn = (ImageView) findViewById(R.id.iv_detail_like);
        mDontLikeBtn = (ImageView) findViewById(R.id.iv_detail_dont_like);
        mLabelsView = (LabelsView) findViewById(R.id.lb_tags);
        mNickName = (TextView) findViewById(R.id.tv_name);
        mLikeCount = (TextView) findViewById(R.id.iv_like_count);
        mAge = (TextView) findViewById(R.id.tv_age);
        mDetailAddress = (TextView) findViewById(R.id.tv_detail_address);
        mIndustry = (TextView) findViewById(R.id.tv_industry);
        mComeform = (TextView) findViewById(R.id.tv_comeform);
        mHaunt = (TextView) findViewById(R.id.tv_haunt);
        mSignature = (TextView) findViewById(R.id.tv_signature);
        mGenderContainer = (RelativeLayout) findViewById(R.id.rl_gender_container);
        mGenderIcon = (ImageView) findViewById(R.id.iv_gender);

        // The adapter receives the images list itself, so the entries added in initData appear
        // once notifyDataSetChanged is called there.
        view_pager.setAdapter(new DetailPageAdapter(DianDetailActivity.this, images));
        mVoiceBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        mDontLikeBtn.setOnClickListener(this);
        mLikeBtn.setOnClickListener(this);
        mMoreBtn.setOnClickListener(this);

        view_pager.setCurrentItem(0);
        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Highlights the dot at position modulo the dot count and resets all others. For 3
                // dots and position 4, dot 1 is lit. With no dots the loop does nothing, so the
                // modulo is never evaluated.
                for (int i = 0; i < dots.size(); i++) {
                    ImageView imageView = dots.get(i);
                    if (i == (position % dots.size())) {
                        imageView.setImageResource(R.mipmap.dian_detail_dot);
                    } else {
                        imageView.setImageResource(R.mipmap.dian_detail_dot_normal);
                    }
                }
                // Releases any video when the page changes, so a clip started on the previous page
                // does not keep playing.
                JCVideoPlayer.releaseAllVideos();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        btnDistance = ScreenUtils.getScreenWidth(DianDetailActivity.this) - getResources().getDimensionPixelSize(R.dimen.x80) * 2;
        mDontLikeBtn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Only the first non-zero right edge is kept. Later layouts, including the ones
                // onSlide forces, cannot overwrite the baseline that onSlide measures from.
                if (btnDontLikeRight == 0)
                    btnDontLikeRight = mDontLikeBtn.getRight();

            }
        });

        // Registers the bottom sheet callback only after behavior and both buttons have been bound
        // above, because the callback uses them.
        setBehaviorListener();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initData() {
        if (curDetailBean != null) {
            if (curDetailBean != null) {
                // Gender 1 is reported as male and any other value as female; the same rule picks
                // the gender icon below.
                SensorsDataAPIUtils.trackNewsPersonalInfo(this, curDetailBean.getUID(), curDetailBean.getNickName(), curDetailBean.getAge(), curDetailBean.getGender() == 1 ? "男" : "女", curDetailBean.getLabels(), "点点详情", curDetailBean.getVoiceLg() > 0 ? "语音" : (curDetailBean.getMediaList() != null && curDetailBean.getMediaList().size() > 0) ? "短视频" : "图片");
            }
            initLabels(curDetailBean.getLabels());
            // The cover URL is wrapped as a MediaBean of resource type 2 and added first, and the
            // bean's own media list is appended after it.
            MediaBean bean = new MediaBean();
            bean.setResourcesType(2);
            bean.setResourcesUrl(curDetailBean.getImageURL());
            images.add(bean);
            if (curDetailBean.getMediaList() != null && curDetailBean.getMediaList().size() > 0)
                images.addAll(curDetailBean.getMediaList());

            view_pager.getAdapter().notifyDataSetChanged();
            // Runs after images is filled, so one dot is created per pager page.
            initdot();
            mNickName.setText(curDetailBean.getNickName());
            mLikeCount.setText(String.valueOf(curDetailBean.getLikeCount()));
            if (curDetailBean.getVoiceLg() > 0) {
                mVoiceBtn.setVisibility(View.VISIBLE);
            } else {
                mVoiceBtn.setVisibility(View.GONE);
            }
            mAge.setText(String.valueOf(curDetailBean.getAge()));
            String str = "";
            // Distances of 1000 or more up to 200000 show whole thousands with "km", truncated by
            // integer division: 2500 gives "2km". Values above 200000 show nothing, and values
            // under 1000 show "<1km".
            if (curDetailBean.getDistance() >= 1000) {
                if (curDetailBean.getDistance() > 200000) {
                    str = "";
                } else {
                    str = String.valueOf((int) curDetailBean.getDistance() / 1000 + "km");
                }

            } else {
                str = "<1km";
            }
            mDetailAddress.setText(str);
            // A null or empty profession falls back to a fixed text. Purlieu and personality below
            // use the same null-or-empty fallback.
            mIndustry.setText(curDetailBean.getProfession() == null || "".equals(curDetailBean.getProfession()) ? "某神秘行业" : curDetailBean.getProfession());
            // The birthday value is formatted as yyyy-MM-dd and that string is passed to
            // ConstellationUtil to get the displayed text.
            mComeform.setText(ConstellationUtil.getConstellation(DateFormatUtils.formatDate(curDetailBean.getBirthdayLg(), "yyyy-MM-dd")));
            mHaunt.setText(curDetailBean.getPurlieu() == null || "".equals(curDetailBean.getPurlieu()) ? "地球" : curDetailBean.getPurlieu());
            mSignature.setText(curDetailBean.getPersonality() == null || "".equals(curDetailBean.getPersonality()) ? getResources().getString(R.string.personal_default_signature) : curDetailBean.getPersonality());
            if (curDetailBean.getGender() == 1) {
                mGenderContainer.setBackgroundResource(R.drawable.shape_boy_age);
                mGenderIcon.setImageResource(R.drawable.diandian_gender_men_icon);
            } else {
                mGenderContainer.setBackgroundResource(R.drawable.shape_girl_age);
                mGenderIcon.setImageResource(R.drawable.diandian_gender_women_icon);
            }
        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_detail_like:
                // Like posts operation type 81 with the item's UID, and dislike posts 82. Both
                // close the screen right after posting.
                EventBus.getDefault().post(new EventBusBean(81, curDetailBean.getUID()));
                finish();
                break;
            case R.id.iv_detail_dont_like:
                EventBus.getDefault().post(new EventBusBean(82, curDetailBean.getUID()));
                finish();
                break;
            case R.id.iv_detail_voice:
                // Without a network connection the tap is ignored and nothing starts.
                if (!NetStateManager.isNetworkConnected(DianDetailActivity.this)) {
                    return;
                }
                // Playback starts only when nothing is playing, so a tap during playback neither
                // restarts nor stops the clip.
                if (!mediaPlayerManger.isPlaying()) {
                    SensorsDataAPI.sharedInstance().trackViewScreen(DianDetailActivity.this);
                    SensorsDataAPIUtils.trackNewsAudioListener(DianDetailActivity.this, Long.parseLong("" + curDetailBean.getVoiceLg()), curDetailBean.getUID(), curDetailBean.getNickName(), curDetailBean.getAge(), curDetailBean.getGender() == 1 ? "男" : "女", curDetailBean.getLabels(), "点点详情");
                    ((ImageView) v).setImageResource(R.drawable.voice_play_animation);
                    // The running animation is kept in a field so the completion listener, onPause
                    // and onEvent can all stop it.
                    animationDrawable = (AnimationDrawable) ((ImageView) v).getDrawable();
                    animationDrawable.start();
                    // Videos are released before the voice clip starts, so the two never play at
                    // once.
                    JCVideoPlayer.releaseAllVideos();
                    mediaPlayerManger.play(curDetailBean.getVoiceURL(), new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            animationDrawable.stop();
                        }
                    });
                }
                break;
            case R.id.iv_detail_back:
                onBackPressed();
                break;
            case R.id.iv_detail_more:
                showActionSheet();

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus, pairing with the registration at the start of initView.
        EventBusUtils.unregister(this);
        // The players' shared display size is cleared when this screen is destroyed.
        DianVideoPlayerStandard.setCurPoint(null);
    }

    @Override
    public void onBackPressed() {
        // If the video player consumes the back press, the screen stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, the exit animation runs instead of calling finish directly.
            startBackAnim();
        } else {
            finish();
        }
    }

    /**
     * labels must be non-null. A blank string shows the default text view instead of the label
     * view. Comma-separated text is split into separate labels: "a,b" gives ["a","b"], and
     * String.split drops trailing empty pieces, so "a," gives ["a"].
     */
    private void initLabels(String labels) {
        if (labels.trim().length() > 0) {
            mLabelsDefault.setVisibility(View.GONE);
            mLabelsView.setVisibility(View.VISIBLE);
            ArrayList<String> tempArr = new ArrayList<>();
            if (labels.indexOf(",") == -1) {
                tempArr.add(labels);
            } else {
                String[] titles = labels.split(",");
                for (int i = 0; i < titles.length; i++) {
                    tempArr.add(titles[i]);
                }
            }
            mLabelsView.setLabels(tempArr);
            mLabelsView.setSelectType(LabelsView.SelectType.NONE);
        } else {
            mLabelsDefault.setVisibility(View.VISIBLE);
            mLabelsView.setVisibility(View.GONE);
        }

    }

    /**
     * Duration in milliseconds shared by the enter animations. The back animation derives 200 and
     * 400 from it.
     */
    long transitionDuration = 500;

    /**
     * Runs the EasyTransition enter animation with a decelerating curve and sets finishEnter when
     * it ends.
     */
    private void initTransition(Bundle savedInstanceState) {
        EasyTransition.animateInWithListener(this, transitionDuration, new DecelerateInterpolator(), new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finishEnter = true;
            }
        });
    }

    /**
     * Starts the bottom container and both buttons 400 px below their laid-out position and slides
     * them to 0 over transitionDuration.
     */
    private void initViewAnim() {
        mBottomContainer.setTranslationY(400F);
        mBottomContainer.animate().setDuration(transitionDuration).translationY(0);

        mLikeBtn.setTranslationY(400F);
        mLikeBtn.animate().setDuration(transitionDuration).translationY(0);
        mDontLikeBtn.setTranslationY(400F);
        mDontLikeBtn.animate().setDuration(transitionDuration).translationY(0);
    }

    /**
     * Each dot is a square of the x8 dimension with x5 margins on the left, right and bottom. Only
     * the first dot is highlighted, matching the pager's initial page 0.
     */
    private void initdot() {
        int padding = getResources().getDimensionPixelSize(R.dimen.x5);
        int labelHeight = getResources().getDimensionPixelSize(R.dimen.x8);
        for (int i = 0; i < images.size(); i++) {
            ImageView imageView = new ImageView(DianDetailActivity.this);
            if (i == 0) {
                imageView.setImageResource(R.mipmap.dian_detail_dot);
            } else {
                imageView.setImageResource(R.mipmap.dian_detail_dot_normal);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(labelHeight, labelHeight);
            params.setMargins(padding, 0, padding, padding);
            mViewDotContain.addView(imageView, params);
            dots.add(imageView);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        return super.handleMessage(msg);
    }

    /**
     * Starts the enter transition and the slide-in animations once the presenter exists, then
     * records the screen view.
     */
    @Override
    protected void onPresenterCreate(@Nullable Bundle savedInstanceState) {
        super.onPresenterCreate(savedInstanceState);
        initTransition(savedInstanceState);
        initViewAnim();
        SensorsDataAPI.sharedInstance().trackViewScreen(DianDetailActivity.this);
        SensorsDataAPIUtils.trackNewsDetail(DianDetailActivity.this, "Level_two_page", "陌生人详情");
    }

    /**
     * Stops videos, pauses the voice clip and stops its animation, so nothing keeps playing while
     * the screen is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
        mediaPlayerManger.pause();
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void showLoading(String msg, boolean canCancel) {

    }

    public void showLoading(int key, boolean keepRequest) {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * The state callback only logs the name of the new state; any state not listed is logged as
     * null. onSlide drives the button geometry.
     */
    private void setBehaviorListener() {
        behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                String text = null;
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        text = "STATE_COLLAPSED";
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        text = "STATE_DRAGGING";
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        text = "STATE_EXPANDED";
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        text = "STATE_HIDDEN";
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        text = "STATE_SETTLING";
                        break;
                }

                LogUtil.logDebug(TAG, "newState:" + text);
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Sets the dislike button's right edge to btnDistance minus 2·btnDistance·(0.5 −
                // slideOffset) plus btnDontLikeRight. With btnDistance 920 and btnDontLikeRight
                // 200, offset 0 gives 200 and offset 0.5 gives 1120.
                float outPercent = (0.5f - slideOffset);
                // move the dislike button's right edge along with the sheet's slide offset
                mDontLikeBtn.layout(mDontLikeBtn.getLeft(), mDontLikeBtn.getTop(), (int) (btnDistance - outPercent * (btnDistance * 2) + (float) btnDontLikeRight), mDontLikeBtn.getBottom());
                // Both buttons shrink linearly from scale 1 at offset 0 to 0.9 at offset 1.
                mDontLikeBtn.setScaleX(1F - slideOffset * 0.1F);
                mDontLikeBtn.setScaleY(1F - slideOffset * 0.1F);

                mLikeBtn.setScaleX(1F - slideOffset * 0.1F);
                mLikeBtn.setScaleY(1F - slideOffset * 0.1F);
            }
        });
    }

    /**
     * Plays the transition for 200 ms and slides the container and both buttons 300 px down over
     * 400 ms, resetting the buttons' rotation to 0.
     */
    private void startBackAnim() {
        EasyTransition.animateIn(this, transitionDuration - 300, new DecelerateInterpolator());
        mBottomContainer.animate().setDuration(transitionDuration - 100).translationY(300);
        mDontLikeBtn.animate().setDuration(transitionDuration - 100).translationY(300).rotation(0);
        mLikeBtn.animate().setDuration(transitionDuration - 100).translationY(300).rotation(0);

    }

    /**
     * Delivered on the main thread. Only operation type 95 is handled, and it pauses the voice
     * clip and stops its animation when something is playing.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean eventBusBean) {
        if (95 == eventBusBean.operationType) {
            if (mediaPlayerManger.isPlaying()) {
                mediaPlayerManger.pause();
                if (animationDrawable != null && animationDrawable.isRunning()) {
                    animationDrawable.stop();
                }
            }
        }

    }

    /**
     * Builds a new sheet on every call, with "取消" as the title and one item, "举报". Index 1 is
     * given a separate text color.
     */
    public void showActionSheet() {
        menuView = new ActionSheet(DianDetailActivity.this);
        menuView.setTitle("取消");
        menuView.setItems(new String[]{"举报"});
        menuView.setItemClickListener(this);
        menuView.setMaskCancelable(true);
        menuView.setItemTextColor(1, R.color.color_ff605e);
        menuView.showSheet();
    }

    /**
     * Position 0, the only item, is mapped to case 1; it records the tap and opens the report
     * screen with the item's UID under "reportId". Any other position is recorded as a cancel.
     */
    @Override
    public void onItemClick(int position) {
        switch (position + 1) {
            case 1:
                SensorsDataAPIUtils.setButtonPropertiesNoView(DianDetailActivity.this, "举报", "Level_two_page", "举报");
                Intent intent = new Intent(this, ReportTypeListActivity.class);
                intent.putExtra("reportId", curDetailBean.getUID());
                startActivity(intent);
                break;
            default:
                SensorsDataAPIUtils.setButtonPropertiesNoView(DianDetailActivity.this, "取消举报", "Level_two_page", "取消举报");
                break;
        }
    }
}
