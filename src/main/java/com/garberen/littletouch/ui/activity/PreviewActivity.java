/*
 * Shows a preview of a profile: a vertical pager of the avatar plus media sorted by index, with
 * indicator dots, and a bottom sheet of profile details over it. initData asks the presenter to
 * load, and showUserInfo (which needs the views found in initView) fills the text fields, builds
 * the page list, creates the dots and binds the adapter. The sheet callback, the pager listener
 * and the video play callbacks share mCurrentBottomState, the dots and the cover view: swiping
 * past the last page expands the sheet, selecting a page collapses it, and starting a video hides
 * it. Voice intro playback goes through the shared MediaPlayerManger, and its frame animation is
 * reset whenever playback stops.
 */
package com.garberen.littletouch.ui.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IPreviewContract;
import com.garberen.littletouch.device.DeviceOrder;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.MediaBean;
import com.garberen.littletouch.model.entity.UserInfoBean;
import com.garberen.littletouch.presenter.impl.PreviewPresenterImpl;
import com.garberen.littletouch.ui.adapter.HomePageAdapter;
import com.garberen.littletouch.ui.widget.LabelsView;
import com.garberen.littletouch.ui.widget.VerticalViewPager;
import com.garberen.littletouch.util.ConstellationUtil;
import com.garberen.littletouch.util.DateFormatUtils;
import com.garberen.littletouch.util.MediaPlayerManger;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.sina.weibo.sdk.net.NetStateManager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import com.garberen.littletouch.ui.widget.DianVideoPlayerStandard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Describe? 预览 页面.
 */
public class PreviewActivity extends BasePresenterActivity<IPreviewContract.Presenter, IPreviewContract.View> implements View.OnClickListener, IPreviewContract.View {

    /**
     * Pages for the pager: the avatar is always added first, then the sorted media entries;
     * initDots sizes the indicator row from this list.
     */
    private List<MediaBean> images = new ArrayList<>();
    /**
     * One grey dot per page plus one trailing red dot, so with 3 pages there are 4 dots and the
     * red one is at index 3; the handlers below treat the last entry as the red dot.
     */
    private List<ImageView> dots = new ArrayList<>();
    private TextView tv_name;
    private TextView tv_like_count;
    private TextView tv_distance;
    private TextView tv_haunt;
    private LabelsView lb_tags;
    private TextView tv_comeform;
    private TextView tv_address;
    private LinearLayout llBottomCard;
    private LinearLayout ll_dot;
    private VerticalViewPager view_pager;
    private TextView tv_age;
    private TextView tv_industry;
    private TextView tv_signature;
    private ImageView iv_gender;
    private ImageView iv_microphone;
    private ImageView iv_video;
    private ImageView iv_device;
    private View gender_rl;
    private RelativeLayout rlVoicePlay;
    private TextView tv_voice;
    private TextView tv_voice_length;
    private ImageView iv_voice;
    private LinearLayout llVoiceContainer;
    /**
     * Taken lazily from iv_voice's drawable on the first play click, so it stays null until then,
     * hence the null checks wherever it is stopped.
     */
    private AnimationDrawable mVoiceAnimation;
    private MediaPlayerManger mMediaPlayerManger = MediaPlayerManger.getInstance();
    private TextView tv_labels_default;
    /**
     * Overlay shown while the sheet is expanded; once the sheet has expanded, tapping it collapses
     * the sheet.
     */
    private View mCover;
    /**
     * True while the selected page is the last image; set in onPageSelected and read in
     * onPageScrolled.
     */
    private boolean isLastPage = false;
    private RelativeLayout mBottomSheetContainer;
    private NestedScrollView mScrollView;
    private BottomSheetBehavior mBottomSheetBehavior;

    /**
     * Last settled sheet state, recorded by the sheet callback for collapsed and expanded and by
     * the video start callback for hidden; the dragging branch compares against it to choose
     * whether the cover fades in or out.
     */
    private int mCurrentBottomState;

    @Override
    protected IPreviewContract.Presenter createPresenter() {
        return new PreviewPresenterImpl();
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initData() {
        // Only starts the load; the content is rendered when showUserInfo is later called on this
        // view.
        getPresenter().loadUserInfo();
    }

    /**
     * 初始化指示点
     */
    private void initDots() {
        //点的间距
        int x5 = getResources().getDimensionPixelSize(R.dimen.x5);
        // Builds the indicator row with the first dot selected; each call appends to ll_dot and
        // dots rather than replacing them.
        for (int i = 0; i < images.size(); i++) {
            ImageView imageView = new ImageView(this);
            //将第一个点设为选中状态
            if (i == 0) {
                imageView.setImageResource(R.drawable.viewpager_indicator_selected);
            } else {
                //把其余的点都设为未选中状态
                imageView.setImageResource(R.drawable.viewpager_indicator_normal);
            }
            //设置点距离左右的距离
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Left, right and bottom margins of x5, no top margin.
            layoutParams.setMargins(x5, 0, x5, x5);
            //将新点添加到线性布局中
            ll_dot.addView(imageView, layoutParams);
            //把新点放到自己创建的集合里面
            dots.add(imageView);
            // After the last page's dot, a red dot is appended; it reuses the same LayoutParams
            // object, so it gets identical margins.
            if (i == images.size() - 1) {
                ImageView redImageView = new ImageView(this);
                redImageView.setImageResource(R.drawable.red_dot_shape);
                layoutParams.setMargins(x5, 0, x5, x5);
                //将新点添加到线性布局中
                ll_dot.addView(redImageView, layoutParams);
                dots.add(redImageView);
            }

        }
    }

    @Override
    protected void initView() {
        // Finds every view used later; showUserInfo and the listeners depend on these fields being
        // set here.
        setContentView(R.layout.activity_preview);
        setTitleBarVisibility(true);
        setTitleBarLineVisibility(false);
        setTitleBarTitle("预览");
        findViewById(R.id.btn_inform).setVisibility(View.GONE);
        ll_dot = (LinearLayout) findViewById(R.id.ll_dot_container); //图片轮播光点容器
        tv_name = (TextView) findViewById(R.id.tv_name); //名称 昵称
        tv_like_count = (TextView) findViewById(R.id.tv_like_count); //喜欢人数
        tv_distance = (TextView) findViewById(R.id.iv_like_count); //距离
        iv_gender = (ImageView) findViewById(R.id.iv_gender); //性别图标
        iv_microphone = (ImageView) findViewById(R.id.iv_microphone); //麦克风
        iv_video = (ImageView) findViewById(R.id.iv_video); //摄像机图标
        iv_device = (ImageView) findViewById(R.id.iv_device); //手环图标
        tv_address = (TextView) findViewById(R.id.tv_detail_address); //详细的称呼地址
        llVoiceContainer = (LinearLayout) findViewById(R.id.ll_voice_container);
        rlVoicePlay = (RelativeLayout) findViewById(R.id.rl_voice_play); //语音播放区
        tv_voice = (TextView) findViewById(R.id.tv_voice); //谁的语音昵称
        tv_voice_length = (TextView) findViewById(R.id.tv_voice_length); //语音时长
        iv_voice = (ImageView) findViewById(R.id.iv_voice); //播放语音
        tv_age = (TextView) findViewById(R.id.tv_age); //年龄
        tv_industry = (TextView) findViewById(R.id.tv_industry); //职业
        tv_comeform = (TextView) findViewById(R.id.tv_comeform); //星座
        tv_signature = (TextView) findViewById(R.id.tv_signature); //个性签名
        lb_tags = (LabelsView) findViewById(R.id.lb_tags); //个性标签
        view_pager = (VerticalViewPager) findViewById(R.id.view_pager); //图片
        mCover = findViewById(R.id.cover);
        mScrollView = (NestedScrollView) findViewById(R.id.scrollView);
        gender_rl = findViewById(R.id.rl_gender_container); //性别年龄布局
        tv_labels_default = (TextView) findViewById(R.id.tv_labels_default); //输入的标签
        mBottomSheetContainer = (RelativeLayout) findViewById(R.id.bottom_sheet_container);
        llBottomCard = (LinearLayout) findViewById(R.id.ll_bottom_card);
        // BottomSheetBehavior.from throws if the container has no bottom sheet behavior in the
        // layout, so the layout must declare one.
        mBottomSheetBehavior = BottomSheetBehavior.from(mBottomSheetContainer);

        LinearLayout container = (LinearLayout) findViewById(R.id.container);

        mHomePageAdapter = new HomePageAdapter(this);
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the container expands a collapsed sheet and collapses it from any other
                // state, including expanded or hidden.
                if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });

        // Seeds the tracked state so the first drag can be compared with the real initial state.
        mCurrentBottomState = mBottomSheetBehavior.getState();
        mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                ImageView bottomDotView = null;
                ImageView topDotView = null;
                // Both dot views are fetched only when the pager's current index falls inside
                // dots; otherwise they stay null and the null checks below skip the recolouring.
                if (dots.size() > dots.size() - 1 && dots.size() > view_pager.getCurrentItem()) {
                    bottomDotView = (ImageView) dots.get(dots.size() - 1);
                    topDotView = (ImageView) dots.get(view_pager.getCurrentItem());
                }
                switch (newState) {
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        // Collapsed is a settled state, so it is recorded for the next drag
                        // comparison.
                        mCurrentBottomState = newState;
                        // The scroll back to the top is posted to run later on the UI thread
                        // rather than immediately, so the details reopen at the start next time.
                        mScrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                mScrollView.smoothScrollTo(0, 0);
                            }
                        });
                        if (mCover.getVisibility() == View.VISIBLE) {
                            mCover.setVisibility(View.GONE);
                        }
                        if (bottomDotView != null) {
                            bottomDotView.setImageResource(R.drawable.red_dot_shape);
                        }
                        if (topDotView != null) {
                            topDotView.setImageResource(R.drawable.viewpager_indicator_selected);
                        }
                        // Collapsing also stops any voice intro that was playing in the expanded
                        // sheet.
                        stopVoice();
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                    case BottomSheetBehavior.STATE_SETTLING:
                        // While a video has hidden the sheet, the tracked state is HIDDEN and
                        // drags change neither the cover nor the dots.
                        if (mCurrentBottomState != BottomSheetBehavior.STATE_HIDDEN) { //隐藏状态下不处理
                            // Dragging up from collapsed: the cover fades in from 0 to 1 over 200
                            // ms, the red dot grows and the page dot turns grey.
                            if (mCover.getVisibility() == View.GONE && mCurrentBottomState == BottomSheetBehavior.STATE_COLLAPSED) {
                                mCover.setVisibility(View.VISIBLE);
                                ObjectAnimator coverAlpha = ObjectAnimator.ofFloat(mCover, "alpha", new float[]{0, 1.0f});
                                coverAlpha.setDuration(200);
                                coverAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        float currentValue = (float) animation.getAnimatedValue();
                                        mCover.setAlpha(currentValue);
                                    }
                                });
                                coverAlpha.start();
                                if (bottomDotView != null) {
                                    bottomDotView.setImageResource(R.drawable.red_dot_big_shape);
                                }
                                if (topDotView != null) {
                                    topDotView.setImageResource(R.drawable.viewpager_indicator_normal);
                                }

                            } else if (mCover.getVisibility() == View.VISIBLE && mCurrentBottomState == BottomSheetBehavior.STATE_EXPANDED) {
                                // Dragging down from expanded: the cover fades out from 1 to 0
                                // over 200 ms and the dots return to the collapsed look.
                                ObjectAnimator coverAlpha = ObjectAnimator.ofFloat(mCover, "alpha", new float[]{1.0f, 0});
                                coverAlpha.setDuration(200);
                                coverAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        float currentValue = (float) animation.getAnimatedValue();
                                        mCover.setAlpha(currentValue);
                                        // The animation ends on exactly 0, so the cover is removed
                                        // from layout on the final frame and does not keep
                                        // catching taps.
                                        if (currentValue == 0) {
                                            mCover.setVisibility(View.GONE);
                                        }
                                    }
                                });
                                coverAlpha.start();
                                if (topDotView != null) {
                                    topDotView.setImageResource(R.drawable.viewpager_indicator_selected);
                                }
                                if (bottomDotView != null) {
                                    bottomDotView.setImageResource(R.drawable.red_dot_shape);
                                }
                            }
                        }
                        break;
                    // HIDDEN is not recorded here; the video start callback records it before it
                    // hides the sheet.
                    case BottomSheetBehavior.STATE_HIDDEN:
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        // Expanded is recorded, the cover becomes a tap target that collapses the
                        // sheet, and the cover is shown fully opaque if the expansion happened
                        // without a drag.
                        mCurrentBottomState = newState;
                        mCover.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            }
                        });
                        if (mCover.getVisibility() == View.GONE) {
                            mCover.setVisibility(View.VISIBLE);
                            mCover.setAlpha(1.0f);
                        }
                        if (bottomDotView != null) {
                            bottomDotView.setImageResource(R.drawable.red_dot_big_shape);
                        }
                        if (topDotView != null) {
                            topDotView.setImageResource(R.drawable.viewpager_indicator_normal);
                        }
                        break;
                }

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

        view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Expands the collapsed sheet when the user drags on the last page with no pixel
                // offset, which means pulling past the end, or drags at all when dots has 2
                // entries, meaning only the avatar page exists; for example with 3 pages this
                // fires only on page index 2.
                if ((isLastPage && isDragPage && i1 == 0) || (dots.size() == 2 && isDragPage)) {
                    if (showBottomSheet && mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                        mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
            }

            @Override
            public void onPageSelected(int index) {
                JCVideoPlayer.releaseAllVideos();
                // dots holds one extra red dot, so the last page index is size minus 2; with 4
                // dots that is page 2.
                isLastPage = index == dots.size() - 2;
                for (int i = 0; i < dots.size() - 1; i++) {
                    ImageView imageView = (ImageView) dots.get(i);
                    // Only the grey dots are recoloured; the modulo by the page count keeps the
                    // selected dot index in range.
                    if (i == index % (dots.size() - 1)) {
                        //将选中的点设为深色
                        imageView.setImageResource(R.drawable.viewpager_indicator_selected);
                    } else {
                        //其余的点设为浅色
                        imageView.setImageResource(R.drawable.viewpager_indicator_normal);
                    }
                }
                // A page change undoes any hiding done by the video start callback: the sheet
                // becomes non-hideable, the card reappears and the sheet collapses.
                mBottomSheetBehavior.setHideable(false);
                llBottomCard.setVisibility(View.VISIBLE);
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // A value of 1 is ViewPager's dragging state, so this flag is true only while the
                // finger is moving the pager.
                isDragPage = i == 1;
            }
        });

        // Video playback events from the adapter's players drive the sheet: start hides it, finish
        // brings it back collapsed, pause releases every player.
        mHomePageAdapter.setPlayCallback(new DianVideoPlayerStandard.PlayCallback() {
            @Override
            public void start() {
                stopVoice();
                // HIDDEN is recorded before setHideable and setState, so the drag and settle
                // callbacks fired while hiding skip the cover logic.
                mCurrentBottomState = BottomSheetBehavior.STATE_HIDDEN;
                mBottomSheetBehavior.setHideable(true);
                llBottomCard.setVisibility(View.GONE);
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }

            @Override
            public void pause() {
                JCVideoPlayer.releaseAllVideos();
            }

            @Override
            public void finish() {
                // A sheet that is not hideable cannot be dragged away, so hideable is turned off
                // again before collapsing.
                mBottomSheetBehavior.setHideable(false);
                llBottomCard.setVisibility(View.VISIBLE);
                mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });
    }

    /**
     * Set only by onPageScrollStateChanged and read by onPageScrolled.
     */
    private boolean isDragPage = false;
    private HomePageAdapter mHomePageAdapter;
    /**
     * Gate checked before onPageScrolled expands the sheet.
     */
    private boolean showBottomSheet = true;

    @Override
    public void onClick(View v) {
        // Only the back image finishes the screen; other ids are ignored.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }

    public void showLoading(int resId, boolean cancelable) {

    }

    /**
     * The loading and toast callbacks are empty, so presenter requests to show them have no
     * visible effect here.
     */
    @Override
    public void showLoading(String text, boolean cancelable) {

    }

    @Override
    public void showToast(String toast) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showUserInfo(final UserInfoBean userInfoBean) {
        // A null bean leaves the screen unchanged, with no pages and no dots.
        if (userInfoBean != null) {
            tv_name.setText(userInfoBean.getNickname());
            tv_like_count.setText(userInfoBean.getLikeCount() + "");
            int gender = userInfoBean.getGender();
            // 1 shows the male icon and 2 the female icon; any other value leaves the layout's
            // icon in place.
            if (gender == 1) {
                iv_gender.setImageResource(R.mipmap.ic_gender_male);
            } else if (gender == 2) {
                iv_gender.setImageResource(R.mipmap.ic_gender_female);
            }
            tv_age.setText(userInfoBean.getAge() + "岁");
            // The voice section and the microphone icon appear only for a positive voice length;
            // the length is shown followed by two single quotes.
            if(userInfoBean.getVoiceLg()>0){
                //本人语音
                tv_voice.setText(userInfoBean.getNickname()+"的语音");
                tv_voice_length.setText(userInfoBean.getVoiceLg()+"''");
                iv_microphone.setVisibility(View.VISIBLE);
                llVoiceContainer.setVisibility(View.VISIBLE);
                rlVoicePlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The row toggles: a click while the player is idle starts the animation
                        // and playback, a click while it is playing stops both.
                        if (!mMediaPlayerManger.isPlaying()) {
                            //播放声音
                            if (mVoiceAnimation == null) {
                                mVoiceAnimation = (AnimationDrawable) iv_voice.getDrawable();
                            }
                            mVoiceAnimation.start();
                            playVoice(userInfoBean.getVoiceURL());

                        } else {
                            //停止播放
                            stopVoice();
                        }
                    }
                });
            }else{
                llVoiceContainer.setVisibility(View.GONE);
                iv_microphone.setVisibility(View.GONE);
            }

            // The device icon shows when DeviceOrder holds a binding, otherwise when the current
            // user's NIM profile has a non-null extension other than "0".
            if (DeviceOrder.deviceBinding != null) {
                iv_device.setVisibility(View.VISIBLE);
            } else {
                NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(TokenManager.getInstance().getUid());
                if (userInfo != null && userInfo.getExtension() != null && !userInfo.getExtension().equals("0")) {
                    iv_device.setVisibility(View.VISIBLE);
                } else {
                    iv_device.setVisibility(View.GONE);
                }
            }

            // The video icon is made visible when any media entry has type 1; if the list is
            // non-empty but has no video, its visibility is left as the layout set it.
            if (userInfoBean.getMediaList() != null && userInfoBean.getMediaList().size() > 0) {
                for (int i = 0; i <userInfoBean.getMediaList().size(); i++) {
                    if(userInfoBean.getMediaList().get(i).getResourcesType() ==1){
                        iv_video.setVisibility(View.VISIBLE);
                        break;
                    }
                }

            } else {
                iv_video.setVisibility(View.GONE);
            }
            // With none of the three icons showing, the sheet peeks at the shorter y53 height;
            // otherwise at y87, which leaves room for the icon row.
            if (iv_device.getVisibility() == View.GONE && iv_video.getVisibility() == View.GONE && iv_microphone.getVisibility() == View.GONE) {
                mBottomSheetBehavior.setPeekHeight(getResources().getDimensionPixelOffset(R.dimen.y53));
            } else {
                mBottomSheetBehavior.setPeekHeight(getResources().getDimensionPixelOffset(R.dimen.y87));
            }
            String profession = userInfoBean.getProfession();
            // An empty or null profession or signature falls back to a default string resource.
            tv_industry.setText(TextUtils.isEmpty(profession) ? getResources().getString(R.string.default_profession) : profession);
            // The birthday is formatted as yyyy-MM-dd and the constellation is derived from that
            // string.
            tv_comeform.setText(ConstellationUtil.getConstellation(DateFormatUtils.formatDate(userInfoBean.getBirthday(), "yyyy-MM-dd"))); //星座
            // A null or empty neighbourhood falls back to the literal text shown here.
            tv_address.setText((userInfoBean.getPurlieu() == null || "".equals(userInfoBean.getPurlieu())) ? "地球" : userInfoBean.getPurlieu()); //所在街道
            String personality = userInfoBean.getPersonality();
            tv_signature.setText(TextUtils.isEmpty(personality) ? getResources().getString(R.string.default_persionality) : personality); //个性签名
            // ASCII commas in the labels are swapped for full-width commas before display, and the
            // text turns black; empty labels keep the layout's default text.
            if (!StringUtil.isEmpty(userInfoBean.getLabels())) {
                String labels = userInfoBean.getLabels();
                if (labels.contains(",")) {
                    labels = labels.replace(",", "，");
                }
                tv_labels_default.setText(labels);
                tv_labels_default.setTextColor(ContextCompat.getColor(this, R.color.black));

            }

            // The avatar is always page 0, ahead of all other media.
            images.add(new MediaBean("sss",userInfoBean.getImageURL(),2));

            List<MediaBean> list = userInfoBean.getMediaList();
            // Sorts the bean's own media list in place, ascending by index; a null entry compares
            // as equal to anything and is then skipped in the loop.
            if (list != null) {
                //按照index大小进行排序
                Collections.sort(list, new Comparator<MediaBean>() {
                    @Override
                    public int compare(MediaBean mediaBean, MediaBean t1) {
                        if (mediaBean != null && t1 != null) {
                            return mediaBean.getIndex() > t1.getIndex() ? 1 : -1;
                        } else {
                            return 0;
                        }
                    }
                });
                for (int i = 0; i < list.size(); i++) {
                    MediaBean mediaBean = list.get(i);
                    if (mediaBean != null) {
                        String resourcesUrl = mediaBean.getResourcesUrl();
                        // Type 1 pages keep the stream URL for video playback; entries with other
                        // types are dropped.
                        int type = mediaBean.getResourcesType(); //1视频格式 2 图片格式
                        String streamURL = mediaBean.getStreamURL();
                        if (type == 1) {
                            images.add(new MediaBean("ssss", resourcesUrl, 1, streamURL));
                        } else if (type == 2) {
                            images.add(new MediaBean("ssss", resourcesUrl, 2));
                        }
                    }
                }
            }
            // Dots are built before the adapter is bound, so they match the page count when the
            // first page is shown.
            initDots();
            mHomePageAdapter.setMediaList(images);
            view_pager.setAdapter(mHomePageAdapter);
            mHomePageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 停止播放语音
     */
    private void stopVoice() {
        // Pauses rather than releases the shared player, and only if it is playing.
        if (mMediaPlayerManger != null && mMediaPlayerManger.isPlaying()) {
            mMediaPlayerManger.pause();

        }
        // Frame 0 is restored before stopping so the icon rests on its idle frame.
        if (mVoiceAnimation != null) {
            mVoiceAnimation.selectDrawable(0);
            mVoiceAnimation.stop();
        }
    }

    /**
     * 开始播放语音
     *
     * @param voiceURL
     */
    private void playVoice(String voiceURL) {
        //若播放动画 无网络 则设置默认图片
        if (!NetStateManager.isNetworkConnected(MainApplication.getInstance()) && mVoiceAnimation != null) {
            // The click handler has already started the animation, so without a connection it is
            // reset at once instead of running with no sound.
            mVoiceAnimation.selectDrawable(0);
            mVoiceAnimation.stop();
        }
        //判断播放网络录音
        if (!mMediaPlayerManger.isPlaying() && !"http://oss.media.example/".equals(voiceURL)) {
            // Playback starts only when the player is idle and the URL differs from the literal
            // compared here; completion resets the animation to its idle frame.
            mMediaPlayerManger.play(voiceURL, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mVoiceAnimation != null) {
                        mVoiceAnimation.selectDrawable(0);
                        mVoiceAnimation.stop();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the players' shared display size on destroy, then stops voice.
        DianVideoPlayerStandard.setCurPoint(null);
        stopVoice();
    }

    @Override
    protected void onPause() {
        // Leaving the screen releases every video player and stops the voice, so no sound keeps
        // playing in the background.
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
        stopVoice();
    }

}
