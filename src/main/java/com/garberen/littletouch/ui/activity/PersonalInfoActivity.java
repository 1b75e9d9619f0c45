/*
 * Shows another user's profile page and lets the viewer message, connect with, befriend, accept,
 * refuse, block, report or delete that user. initView binds the views and click listeners,
 * registers for bus events and reads the target id and entry type from the intent. initData then
 * asks the presenter to load the profile, and processGetOtherInfoSuccess stores it in bean and
 * fills the screen. Click handlers and menu actions read bean, so onClick ignores every tap except
 * back until a load has succeeded. Presenter callbacks (the process methods) and IM SDK callbacks
 * update the same views and the shared fields userInfo, masterBlacklist and slaveBlacklist.
 */
package com.garberen.littletouch.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IPersonalInfoContract;
import com.garberen.littletouch.db.entity.FriendInfo;
import com.garberen.littletouch.db.entity.SystemInterestedMessage;
import com.garberen.littletouch.db.manager.FriendsListManager;
import com.garberen.littletouch.db.manager.SystemInterestedMessageManager;
import com.garberen.littletouch.device.DeviceOrder;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.BlacklistStatus;
import com.garberen.littletouch.model.entity.DeviceBinding;
import com.garberen.littletouch.model.entity.MediaBean;
import com.garberen.littletouch.model.entity.MessageNameAndAvatar;
import com.garberen.littletouch.model.entity.ProfileBean;
import com.garberen.littletouch.model.impl.DeviceInteractor;
import com.garberen.littletouch.model.impl.PersonalInfoInteractor;
import com.garberen.littletouch.presenter.impl.PersonalInfoPresenterImpl;
import com.garberen.littletouch.service.DownLoadGifServices;
import com.garberen.littletouch.ui.adapter.PersonalPhotoAdapter;
import com.garberen.littletouch.ui.im.ChatActivity;
import com.garberen.littletouch.ui.widget.ActionSheet;
import com.garberen.littletouch.ui.widget.CircleBtnDialog;
import com.garberen.littletouch.ui.widget.CustomDialog;
import com.garberen.littletouch.ui.widget.LabelsView;
import com.garberen.littletouch.ui.widget.SpaceItemDecoration;
import com.garberen.littletouch.util.CommonDialogUtil;
import com.garberen.littletouch.util.ConnectCmdorder;
import com.garberen.littletouch.util.ConnectToastUtil;
import com.garberen.littletouch.util.ConstellationUtil;
import com.garberen.littletouch.util.DateFormatUtils;
import com.garberen.littletouch.util.EventBusUtils;
import com.garberen.littletouch.util.FormatUtil;
import com.garberen.littletouch.util.LogUtil;
import com.garberen.littletouch.util.MediaPlayerManger;
import com.garberen.littletouch.util.NoFastClickUtils;
import com.garberen.littletouch.util.SensorsDataAPIUtils;
import com.garberen.littletouch.util.ToastUtils;
import com.google.gson.Gson;
import com.netease.nim.uikit.OssCircleImageView;
import com.netease.nim.uikit.core.NimUIKitImpl;
import com.netease.nim.uikit.event.EventBusBean;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.friend.constant.VerifyType;
import com.netease.nimlib.sdk.friend.model.AddFriendData;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sina.weibo.sdk.net.NetStateManager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人主页
 */
public class PersonalInfoActivity extends BasePresenterActivity<IPersonalInfoContract.Presenter, IPersonalInfoContract.View> implements View.OnClickListener, IPersonalInfoContract.View, ActionSheet.MenuItemClickListener {
    /**
     * Intent extra key for the target user id. Besides the userId field, initData, the connect
     * retry and the blacklist calls read the id straight from the intent under this key.
     */
    public static final String INTENT_TAG_TOUID = "toUID";
    /**
     * Request code for ChangeRemarkActivity; onActivityResult only applies a returned remark when
     * the result carries this code.
     */
    private static final int REQUEST_CODE_REMARK = 22;
    /**
     * Extra key for the entry type, read with a default of 0. For a stranger,
     * processGetOtherInfoSuccess picks the action layout from 1, 2 or 3, and any other value shows
     * the add-friend button.
     */
    private static final String INTENT_TAG_TYPE = "type";
    //来源
    private String fromSource;
    /**
     * Tag for the debug log lines written by the friend-request callbacks.
     */
    private static final String TAG = PersonalInfoActivity.class.getSimpleName();
    private ImageView mMore, mAudio, mBack;
    private TextView mNickName, mDianId, mDefaultLabels, mLikeCount, mHaunt, mComeform, mIndustry;

    /**
     * Starts the page with only a target id: type falls back to 0, so a stranger gets the
     * add-friend button, and fromSource stays null, so processGetOtherInfoSuccess sends no
     * personal-info analytics event.
     */
    public static void actionStart(Context context, String userID) {
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        intent.putExtra(INTENT_TAG_TOUID, userID);
        context.startActivity(intent);
    }

    /**
     * Starts the page with an entry type and a source label; the type chooses the stranger layout
     * and the source is forwarded to analytics.
     */
    public static void actionStart(Context context, String userID, int type, String fromSource) {
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        intent.putExtra(INTENT_TAG_TOUID, userID);
        intent.putExtra(INTENT_TAG_TYPE, type);
        intent.putExtra("fromSource", fromSource);
        context.startActivity(intent);
    }

    /**
     * Starts the page with a source label but no type, so the type still falls back to 0.
     */
    public static void actionStart(Context context, String userID, String fromSource) {
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        intent.putExtra(INTENT_TAG_TOUID, userID);
        intent.putExtra("fromSource", fromSource);
        context.startActivity(intent);
    }

    private OssCircleImageView mPic;
    private TextView mName, mSignature, mAge;
    private ImageView mGenderIcon;
    private RelativeLayout mGenderContainer;
    private LinearLayout mPicContainer;
    /**
     * mFriendContainer's visibility also works as the "is a friend" flag: displayUnlineState only
     * draws an online border while this container is not GONE.
     */
    private LinearLayout mSendMsgBtn, mConnectBtn, mAccptFriendContainer, mFriendContainer;
    private TextView mAddfriend;
    private RecyclerView mPhontoRecycler;
    private LabelsView mLabelsView;
    /**
     * mDatas is the list handed to mAdapter; processGetOtherInfoSuccess clears and refills it in
     * place and then notifies the adapter, so the adapter must keep this same instance.
     */
    private PersonalPhotoAdapter mAdapter;
    private List<MediaBean> mDatas;
    private Button mAccptBtn, btnRefused;
    private TextView tvHaveRefuse;
    private LinearLayout llAll;

    @Override
    protected void initVariables() {

    }

    @Override
    protected IPersonalInfoContract.Presenter createPresenter() {
        // Supplies the presenter that the base class returns from getPresenter, used for loading,
        // friend and blacklist requests.
        return new PersonalInfoPresenterImpl();
    }

    @Override
    protected void initData() {

        // The loading dialog cannot be cancelled and is closed in processGetOtherInfoSuccess. The
        // load is started with the target id.
        showLoadingDialog("", false);
        getPresenter().loadOtherProfile(getIntent().getStringExtra(INTENT_TAG_TOUID));
    }

    /**
     * Target id read in initView; only onResume uses it, to look up the current friend alias.
     */
    private String userId;
    /**
     * Entry type from the intent, 0 when absent; read by processGetOtherInfoSuccess when the
     * target is a stranger.
     */
    private int type;
    /**
     * IM SDK user info for the target, null until a fetchUserInfo call succeeds. Its extension
     * string decides the avatar border and whether connecting is allowed.
     */
    private NimUserInfo userInfo;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_personal_info);
        // Checks whether the logged-in user has any bound device. The result only sets
        // isBindDevice, which showConnectDialog reads to pick its action; on error the flag keeps
        // its initial false.
        new DeviceInteractor()
                .getDeviceBindings(TokenManager.getInstance().getUid(),
                        TokenManager.getInstance().getToken(),
                        new RxSubscribe<List<DeviceBinding>>(MainApplication.getContext(), false) {
                            @Override
                            protected void _onError(String message) {

                            }

                            @Override
                            protected void _onNext(List<DeviceBinding> deviceBindings) {
                                // A null or empty binding list counts as no device bound.
                                if (deviceBindings != null &&
                                        deviceBindings.size() > 0) {
                                    isBindDevice = true;
                                } else {
                                    isBindDevice = false;
                                }
                            }
                        });
        // Source label; processGetOtherInfoSuccess sends its analytics event only when this is
        // non-empty, and the audio analytics receive it as a string, so an absent source arrives
        // as "null".
        fromSource = getIntent().getStringExtra("fromSource");

        mConnectBtn = (LinearLayout) findViewById(R.id.ll_btn_connect);
        mSendMsgBtn = (LinearLayout) findViewById(R.id.ll_btn_send_message);
        mLabelsView = (LabelsView) findViewById(R.id.lb_tags);

        mPhontoRecycler = (RecyclerView) findViewById(R.id.rv_photo_recyclerView);
        llAll = (LinearLayout) findViewById(R.id.ll_all);
        // Horizontal strip holding the avatar followed by the profile's media items.
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(this);
        horizontalLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mPhontoRecycler.setLayoutManager(horizontalLayoutManager);
        mDatas = new ArrayList<>();
        // Item spacing for the strip comes from the x6 and x12 dimension resources.
        int space = getResources().getDimensionPixelSize(R.dimen.x6);
        mPhontoRecycler.addItemDecoration(new SpaceItemDecoration(
                space, getResources().getDimensionPixelSize(R.dimen.x12)));
        mAdapter = new PersonalPhotoAdapter(this, mDatas);
        mPhontoRecycler.setAdapter(mAdapter);

        mAccptBtn = (Button) findViewById(R.id.btn_accpt);
        btnRefused = (Button) findViewById(R.id.btn_refused);
        tvHaveRefuse = (TextView) findViewById(R.id.tv_have_refuse);
        mAccptFriendContainer = (LinearLayout) findViewById(R.id.ll_accpt_friend_container);
        mAddfriend = (TextView) findViewById(R.id.tv_addfriend);
        mAge = (TextView) findViewById(R.id.tv_age);
        mComeform = (TextView) findViewById(R.id.tv_comeform);
        mGenderIcon = (ImageView) findViewById(R.id.iv_gender);
        mGenderContainer = (RelativeLayout) findViewById(R.id.rl_gender_container);
        mFriendContainer = (LinearLayout) findViewById(R.id.ll_friend_container);
        mHaunt = (TextView) findViewById(R.id.tv_haunt);
        mIndustry = (TextView) findViewById(R.id.tv_industry);
        mLikeCount = (TextView) findViewById(R.id.tv_like_count);
        mName = (TextView) findViewById(R.id.tv_name);
        mPic = (OssCircleImageView) findViewById(R.id.civ_pic);
        mPicContainer = (LinearLayout) findViewById(R.id.ll_pic_container);
        mSignature = (TextView) findViewById(R.id.tv_signature);

        mMore = (ImageView) findViewById(R.id.iv_personal_more);
        mAudio = (ImageView) findViewById(R.id.iv_personal_audio);
        mBack = (ImageView) findViewById(R.id.iv_personal_back);
        mDefaultLabels = (TextView) findViewById(R.id.tv_default_labels);
        mNickName = (TextView) findViewById(R.id.tv_nickName);
        mDianId = (TextView) findViewById(R.id.tv_dian_id);

        // 添加点击事件
        mPicContainer.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mMore.setOnClickListener(this);
        mAudio.setOnClickListener(this);
        mSendMsgBtn.setOnClickListener(this);
        mAccptBtn.setOnClickListener(this);
        btnRefused.setOnClickListener(this);
        mAddfriend.setOnClickListener(this);
        mConnectBtn.setOnClickListener(this);

        //注册事件
        EventBusUtils.register(this);

        // Starts DownLoadGifServices each time the page is created.
        startService(new Intent(this, DownLoadGifServices.class));

        // Same extra that initData passes to the presenter; kept here for onResume.
        userId = getIntent().getStringExtra(INTENT_TAG_TOUID);
        // Missing type gives 0, the add-friend layout for strangers.
        type = getIntent().getIntExtra(INTENT_TAG_TYPE, 0);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_REMARK && data != null) {
            String remark = data.getStringExtra("new_remark");

            // The local friend record is only updated if one exists for this id; no record is
            // created.
            FriendInfo friendInfo = FriendsListManager.findFriend(bean.getUID());
            if (friendInfo != null) {
                friendInfo.setAlias(remark);
                FriendsListManager.saveFriend(friendInfo);
            }

            bean.setAlias(""+remark);

            if (TextUtils.isEmpty(remark)) {
                mName.setText("昵称：" + bean.getNickname());
                mNickName.setText("");
            } else {
                mName.setText("" + remark);
                mNickName.setText("昵称：" + bean.getNickname());
            }
        }
    }

    @Override
    public void onClick(final View v) {

        if (bean == null && v.getId() != R.id.iv_personal_back) {
            return;
        }

        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_personal_back:
                finish();
                break;
            case R.id.iv_personal_more:
                //显示popWindow
                showActionSheet(v);
                break;
            case R.id.iv_personal_audio:
                // A tap while audio is already playing does nothing; playback is paused only by
                // onPause or bus event 95.
                if (mediaPlayerManger.isPlaying()) {
                } else {

                    //如果声音为默认值，不允许播放
                    if ("http://oss.app.example/".equals(bean.getVoiceURL())) {
                        return;
                    }

                    SensorsDataAPI.sharedInstance().trackViewScreen(this);
                    // The voice length is turned into a long through its string form, gender 1 is
                    // sent as male and anything else as female, and the source label is appended
                    // as a string.
                    SensorsDataAPIUtils.trackNewsAudioListener(this,Long.parseLong(""+bean.getVoiceLg()),bean.getUID(),bean.getNickname(),bean.getAge(),
                            bean.getGender()==1 ? "男":"女",bean.getLabels(),""+fromSource);

                    ((ImageView) v).setImageResource(R.drawable.persion_voice_play_animation);
                    animationDrawable = (AnimationDrawable) ((ImageView) v).getDrawable();
                    if (!NetStateManager.isNetworkConnected(MainApplication.getInstance())) {
                        ToastUtils.show(MainApplication.getInstance(), "网络连接异常,请稍后重试!");
                        return;
                    }
                    if (!NetStateManager.isNetworkConnected(MainApplication.getInstance())) {
                        ToastUtils.show(MainApplication.getInstance(), "网络连接异常,请稍后重试!");
                        return;
                    }
                    // The animation starts only after the network checks pass, just before
                    // playback begins.
                    animationDrawable.start();
                    //播放音频
                    mediaPlayerManger.play(bean.getVoiceURL(), mp -> {
                        animationDrawable.selectDrawable(0);
                        animationDrawable.stop();
                        mAudio.setImageDrawable(getResources().getDrawable(R.drawable.nav_icon_voice));
                    });
                }
                break;
            case R.id.tv_addfriend:
                //发起点露请求
                mAddfriend.setEnabled(false);
                getPresenter().addFriend(bean.getUID());
                break;
            case R.id.btn_refused:
                //拒绝
                if (bean != null) {
                    mAccptBtn.setVisibility(View.GONE);
                    btnRefused.setVisibility(View.GONE);
                    tvHaveRefuse.setVisibility(View.VISIBLE);
                    tvHaveRefuse.setText("已拒绝");
                    SystemInterestedMessage systemInterestedMessage = SystemInterestedMessageManager.findByFromAccount(bean.getUID());
                    if (systemInterestedMessage != null) {
                        NIMClient.getService(SystemMessageService.class).setSystemMessageRead(systemInterestedMessage.getMessageId());
                        SystemInterestedMessageManager.deleteMessage(systemInterestedMessage);
                    }
                }
                break;
            case R.id.btn_accpt:
                //同意
                if (bean != null) {
                    // Disabled until the presenter answers; processAgreefriendFail enables it
                    // again so the user can retry.
                    mAccptBtn.setEnabled(false);
                    getPresenter().agreeFriend(bean.getUID());
                }
                break;
            //跳转到发送信息界面
            case R.id.ll_btn_send_message:
                // Opens the chat with this user with stickers enabled in the session
                // customization.
                SessionCustomization c = new SessionCustomization();
                c.withSticker = true;
                ChatActivity.start(PersonalInfoActivity.this, bean.getUID(), c, null);
                break;
            case R.id.ll_btn_connect:
                // If the profile or IM info has not loaded, the tap only restarts the profile load
                // and the user has to tap connect again.
                if (bean == null || userInfo == null) {
                    showLoadingDialog("", false);
                    getPresenter().loadOtherProfile(getIntent().getStringExtra(INTENT_TAG_TOUID));
                    return;
                }
                //请示连接
                v.setEnabled(false);
                PersonalInfoInteractor interactor = new PersonalInfoInteractor();
                interactor.getBlacklistStatus(getIntent().getStringExtra(INTENT_TAG_TOUID),
                        new RxSubscribe<BlacklistStatus>(PersonalInfoActivity.this, false) {
                            @Override
                            protected void _onError(String message) {
                                v.setEnabled(true);
                                ToastUtils.showToast(PersonalInfoActivity.this, "服务器繁忙，请稍后在试！");
                            }

                            @Override
                            @SuppressLint("NewApi")
                            protected void _onNext(BlacklistStatus blacklistStatus) {

                                // Both flags are stored before use. slaveBlacklist equal to 1
                                // means the target has blocked the viewer, so a dialog explains
                                // that connecting is not allowed and nothing further happens.
                                slaveBlacklist = blacklistStatus.getSlaveBlacklist();
                                masterBlacklist = blacklistStatus.getMasterBlacklist();
                                if (slaveBlacklist == 1) {
                                    CustomDialog.Builder
                                            builder = new CustomDialog.Builder(
                                            PersonalInfoActivity.this)
                                            .setCancelable(false)
                                            .setCanceledOnTouchOutside(false)
                                            .setSureButton("知道了", null)
                                            .setShowTopLine(true)
                                            .setMessage("您已经被对方关入了小黑屋，不\n能主动发起联机！");

                                    // The result arrives asynchronously, so the dialog is shown
                                    // only if the activity has not been destroyed in the meantime.
                                    if (!PersonalInfoActivity.this.isDestroyed()) {
                                        builder.create().show();
                                    }
                                    v.setEnabled(true);
                                    return;
                                }

                                // With the online-state feature off the button is just enabled
                                // again and no connect attempt is made.
                                if (NimUIKitImpl.enableOnlineState()) {
                                    // The target counts as online when the displayed online-state
                                    // text contains the online word; otherwise a tip dialog says
                                    // the other side is offline.
                                    if (NimUIKitImpl.getOnlineStateContentProvider()
                                            .getDetailDisplay(bean.getUID()).contains("在线")) {
                                        List<String> strings = new ArrayList<>();
                                        strings.add(bean.getUID());
                                        // Fresh user info is fetched so the extension is current.
                                        // Connecting goes ahead when the extension is "2" or
                                        // DeviceOrder.deviceBinding is set; otherwise
                                        // showConnectDialog offers to connect a device or view the
                                        // product.
                                        NIMClient.getService(UserService.class).fetchUserInfo(strings)
                                                .setCallback(new RequestCallback<List<NimUserInfo>>() {
                                                    @Override
                                                    public void onSuccess(List<NimUserInfo> param) {
                                                        if (param != null && param.size() > 0) {
                                                            userInfo = param.get(0);
                                                            if (userInfo != null &&
                                                                    userInfo.getExtension() != null &&
                                                                    ("2".equals(userInfo
                                                                            .getExtension()) ||
                                                                            (DeviceOrder.deviceBinding !=
                                                                                    null))) {

                                                                SensorsDataAPI.sharedInstance().trackViewScreen(PersonalInfoActivity.this);
                                                                SensorsDataAPIUtils.trackNewsInviteOnline(PersonalInfoActivity.this, userInfo.getAccount(), userInfo.getName() + "", userInfo.getGenderEnum() == GenderEnum.MALE ? "男" : "女");

                                                                // Sends command 11 to the target and then shows the
                                                                // invite dialog for the fetched user.
                                                                ConnectCmdorder.sendNotification(bean.getUID(), 11, null);
                                                                ConnectCmdorder.showInviteDialog(userInfo);
                                                            } else {
                                                                showConnectDialog("需要连接设备才能联机哦！");
                                                            }

                                                        }
                                                        v.setEnabled(true);
                                                    }

                                                    @Override
                                                    public void onFailed(int code) {
                                                        showToast("查询失败");
                                                        v.setEnabled(true);
                                                    }

                                                    @Override
                                                    public void onException(Throwable exception) {
                                                        showToast("查询失败");
                                                        v.setEnabled(true);
                                                    }
                                                });
                                    } else {
                                        v.setEnabled(true);
                                        CommonDialogUtil.createTipDialog(PersonalInfoActivity.this, null,
                                                "知道了", "对方不在线请稍后再试！").show();
                                    }
                                } else {
                                    v.setEnabled(true);
                                }
                            }
                        });

                break;
            default:
                break;
        }
    }


    /**
     * Set on the first audio tap; stays null until then, which is why the pause paths check it.
     */
    private AnimationDrawable animationDrawable;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * Shared player instance used for the profile voice clip.
     */
    MediaPlayerManger mediaPlayerManger = MediaPlayerManger.getInstance();


    /**
     * EvevtBus总线回调
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(com.garberen.littletouch.model.entity.EventBusBean msg) {
        // Dispatches on operationType: 94 carries a set of user ids and redraws the border if it
        // holds this profile's id; 60 opens OnlineActivity with the target account and 1 for male,
        // 2 otherwise; 61 is ignored; 63 shows the connect-failure toast; 95 pauses audio and its
        // animation. Other types are ignored.
        if (msg.operationType == 94) {
            // The event object is cast to a set of ids without a check, so type 94 must always
            // carry a Set<String>.
            Set<String> strings = (Set<String>) msg.obj;
            if (bean != null && strings.contains(bean.getUID())) {
                displayUnlineState();
            }
        } else if (msg.operationType == 60) {
            // 邀请联机
            if (userInfo != null) {
                // Needs userInfo from an earlier fetch; if it is still null the event is ignored.
                OnlineActivity.actionStart(this,userInfo.getAccount(), userInfo.getGenderEnum() == GenderEnum.MALE ?
                        1 : 2);
            }
        } else if (msg.operationType == 61) {

        } else if (msg.operationType == 63) {
            ConnectToastUtil.showConnectingFailToast(this);
        } else if (msg.operationType == 95) {
            // 暂停
            if (mediaPlayerManger.isPlaying()) {
                mediaPlayerManger.pause();
            }

            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }


    // 处理popWindow中点击事件(服务器版本)
    @Override
    public void onItemClick(int position) {
        // Maps the tapped row back to an action; position + 1 gives 1-based rows that must match
        // the item order set in showActionSheet. A stranger's sheet has one row, so position 0
        // lands in case 1 and, since relationsType is 0, opens the report screen. For a friend, a
        // viewer of gender 1 gets remark, report, delete; any other viewer gets remark, blacklist,
        // report, delete, so tapping the third row (position 2) reports.
        if (TokenManager.getInstance().getLoginObject().getGender() == 1) {
            switch (position + 1) {
                case 1:
                    //陌生人
                    if (bean.getRelationsType() == 0) {
                        SensorsDataAPIUtils.setButtonPropertiesNoView(PersonalInfoActivity.this, "举报", "Level_two_page", "举报");
                        Intent intent = new Intent(PersonalInfoActivity.this,
                                ReportTypeListActivity.class);
                        intent.putExtra("reportId", bean.getUID());
                        startActivity(intent);
                    }
                    //朋友
                    else {
                        //修改备注
                        Intent intent = new Intent(PersonalInfoActivity.this,
                                ChangeRemarkActivity.class);
                        intent.putExtra("DstUID", bean.getUID());
                        intent.putExtra("OldRemark", bean.getAlias());
                        // Started for a result so onActivityResult can apply the new remark right
                        // away.
                        startActivityForResult(intent, REQUEST_CODE_REMARK);
                        SensorsDataAPIUtils.setButtonPropertiesNoView(PersonalInfoActivity.this, "修改备注", "Level_two_page", "修改备注");
                    }
                    break;
                case 2:
                    SensorsDataAPIUtils.setButtonPropertiesNoView(PersonalInfoActivity.this, "举报", "Level_two_page", "举报");
                    Intent intent = new Intent(PersonalInfoActivity.this,
                            ReportTypeListActivity.class);
                    intent.putExtra("reportId", bean.getUID());
                    startActivity(intent);
                    break;
                case 3:
                    SensorsDataAPIUtils.setButtonPropertiesNoView(PersonalInfoActivity.this, "删除好友", "Level_two_page", "删除好友");
                    // Deleting asks for confirmation first, then calls the presenter's deleteFriend
                    // with the profile id.
                    CommonDialogUtil.createConfirmDialog(PersonalInfoActivity.this, V -> {
                        SensorsDataAPIUtils.setButtonPropertiesNoView(PersonalInfoActivity.this, "删除好友", "Level_two_page", "删除好友");
                        getPresenter().deleteFriend(bean.getUID());
                    }, null, "取消", "确定", "确定删除好友?").show();
                    break;
                default:
                    break;
            }
        } else {
            switch (position + 1) {
                case 1:
                    //陌生人
                    if (bean.getRelationsType() == 0) {
                        SensorsDataAPIUtils.setButtonPropertiesNoView(PersonalInfoActivity.this, "举报", "Level_two_page", "举报");
                        Intent intent = new Intent(PersonalInfoActivity.this,
                                ReportTypeListActivity.class);
                        intent.putExtra("reportId", bean.getUID());
                        startActivity(intent);
                    }

                    //朋友
                    else {
                        //修改备注
                        Intent intent = new Intent(PersonalInfoActivity.this,
                                ChangeRemarkActivity.class);
                        intent.putExtra("DstUID", bean.getUID());
                        intent.putExtra("OldRemark", bean.getAlias());
                        startActivityForResult(intent, REQUEST_CODE_REMARK);
                        SensorsDataAPIUtils.setButtonPropertiesNoView(PersonalInfoActivity.this, "修改备注", "Level_two_page", "修改备注");
                    }
                    break;
                case 2:
                    // The toggle follows the masterBlacklist field, set by the profile load, the
                    // connect check, processGetConfinement and the blacklist results, not the
                    // status fetched only to label this menu.
                    if (masterBlacklist == 1) {
                        //移出小黑屋
                        getPresenter().removeFromBlacklist(getIntent().getStringExtra(INTENT_TAG_TOUID));
                    } else {
                        // When not blocked, calls the presenter's addToBlacklist with the target
                        // id.
                        getPresenter().addToBlacklist(getIntent().getStringExtra(INTENT_TAG_TOUID));
                    }
                    break;
                case 3:
                    SensorsDataAPIUtils.setButtonPropertiesNoView(PersonalInfoActivity.this, "举报", "Level_two_page", "修改备注");
                    Intent intent = new Intent(PersonalInfoActivity.this,
                            ReportTypeListActivity.class);
                    intent.putExtra("reportId", bean.getUID());
                    startActivity(intent);
                    break;
                case 4:
                    SensorsDataAPIUtils.setButtonPropertiesNoView(PersonalInfoActivity.this, "删除好友", "Level_two_page", "删除好友");
                    CommonDialogUtil.createConfirmDialog(PersonalInfoActivity.this, V -> {
                        SensorsDataAPIUtils.setButtonPropertiesNoView(PersonalInfoActivity.this, "删除好友", "Level_two_page", "删除好友");
                        getPresenter().deleteFriend(bean.getUID());
                    }, null, "取消", "确定", "确定删除好友?").show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 删除朋友时需要在删除本地AlIAS
     */
    private void updateFriendAllas(String friendId) {
        // Removes the local friend record first, before any server call, then clears the alias on
        // the server; only after that succeeds is the friend itself deleted.
        FriendsListManager.deleteFriend(friendId);

        RequestCallbackWrapper<Void> callbackWrapper = new RequestCallbackWrapper<Void>() {

            @Override
            public void onResult(int i, Void aVoid, Throwable throwable) {
                // Only result code 200 goes on to delete the friend; 408 shows a network toast and
                // any other code ends silently, with the local record already gone.
                if (i == 200) {
                    NIMClient.getService(FriendService.class).deleteFriend(friendId)
                            .setCallback(new RequestCallback<Void>() {
                                @Override
                                public void onSuccess(Void param) {
                                    //后去未读消息,并删除之
                                    NIMClient.getService(MsgService.class).deleteRecentContact2(friendId, SessionTypeEnum.P2P);

                                    NIMClient.getService(MsgService.class).clearUnreadCount(friendId, SessionTypeEnum.P2P);


                                    NIMClient.getService(MsgService.class).deleteRoamingRecentContact(friendId, SessionTypeEnum.P2P);
                                    NIMClient.getService(MsgService.class).clearChattingHistory(friendId, SessionTypeEnum.P2P);
                                    EventBus.getDefault().post(new EventBusBean.RefreshMsgFragmentList(friendId));
                                    finish();
                                    showToast("删除成功");
                                }

                                @Override
                                public void onFailed(int code) {
                                    showToast("删除失败");
                                }

                                @Override
                                public void onException(Throwable exception) {
                                    showToast("删除失败");
                                }
                            });
                } else if (i == 408) {
                    Toast.makeText(PersonalInfoActivity.this, "网络异常请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        };

        // An empty string as the new alias clears the remark on the server.
        Map<FriendFieldEnum, Object> fields = new HashMap<FriendFieldEnum, Object>();
        fields.put(FriendFieldEnum.ALIAS, "");
        NIMClient.getService(FriendService.class).updateFriendFields(friendId, fields).setCallback(callbackWrapper);

    }

    @Override
    protected void onPause() {
        // Releases any video players, pauses the voice clip and stops its animation so nothing
        // keeps playing once the page is left.
        super.onPause();
        JCVideoPlayer.releaseAllVideos();
        mediaPlayerManger.pause();
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
    }

    @Override
    protected void onResume() {
        // Re-reads the friend alias from the SDK each time the page returns to the front, so a
        // remark changed elsewhere shows up. The local Friend named userInfo shadows the field,
        // which is left untouched; before the first load bean is null and nothing changes.
        super.onResume();
        Friend userInfo = NIMClient.getService(FriendService.class).getFriendByAccount(userId);
        if (bean != null && userInfo != null) {
            if (TextUtils.isEmpty(userInfo.getAlias())) {
                mName.setText("昵称：" + bean.getNickname());
                mNickName.setText("");
            } else {
                mName.setText("" + userInfo.getAlias());
                mNickName.setText("昵称：" + bean.getNickname());
            }
        }
    }

    /**
     * Marks the request as sent: the label changes to requested, turns grey, and the accept
     * container loses its click listener.
     */
    private void processAddSuccess() {
        mAddfriend.setText("已申请");
        mAddfriend.setTextColor(ContextCompat.getColor(this, R.color.color_7d7d7d));
        mAccptFriendContainer.setOnClickListener(null);
    }

    /**
     * Loaded profile, null until the first non-null load; onClick uses it as the gate for every
     * action except back.
     */
    ProfileBean bean;
    /**
     * Whether the viewer has a bound device, set by the request in initView; showConnectDialog
     * reads it.
     */
    private boolean isBindDevice = false;


    @Override
    public void processGetOtherInfoSuccess(ProfileBean infoBean) {
        if (infoBean != null) {
            this.bean = infoBean;
        }
        // Analytics for the page view are sent only when a source label was given.
        if (infoBean != null && !TextUtils.isEmpty(fromSource)) {
            // Media kind sent: voice if there is a recording, else short video if the media list
            // is not empty, else picture.
            SensorsDataAPIUtils.trackNewsPersonalInfo(this, infoBean.getUID(), infoBean.getNickname(), infoBean.getAge(), infoBean.getGender() == 1 ? "男" : "女", infoBean.getLabels(), "点点详情", infoBean.getVoiceLg() > 0 ? "语音" : (infoBean.getMediaList() != null && infoBean.getMediaList().size() > 0 ? "短视频" : "图片"));
        }


        if (infoBean == null) {
            dismissLoadingDialog();
            return;
        }
        List<String> strings = new ArrayList<>();
        strings.add(infoBean.getUID());
        // The asynchronous fetch updates userInfo, writes the online state into the local friend
        // record, refreshes the avatar, name and sex (1 for male, else 2) of any stored interest
        // notification from this user, and then redraws the avatar border.
        NIMClient.getService(UserService.class).fetchUserInfo(strings)
                .setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> param) {
                        if (param != null && param.size() > 0) {
                            userInfo = param.get(0);
                            FriendInfo friendInfo = FriendsListManager
                                    .findFriend(infoBean.getUID());
                            if (friendInfo != null) {
                                friendInfo.setOnLineState(userInfo.getExtension());
                                FriendsListManager.saveFriend(friendInfo);
                            }
                            SystemInterestedMessage finalFind = SystemInterestedMessageManager
                                    .findByFromAccount(userInfo.getAccount());
                            if (finalFind != null) {
                                finalFind.setAvatar(userInfo.getAvatar());
                                finalFind.setFromName(userInfo.getName());
                                finalFind.setSex(userInfo.getGenderEnum() == GenderEnum.MALE ? 1 : 2);
                                SystemInterestedMessageManager.updateMessage(finalFind);
                            }

                            displayUnlineState();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        showToast("查询失败");
                    }

                    @Override
                    public void onException(Throwable exception) {
                        showToast("查询失败");
                    }
                });

        // The loading dialog is closed here, without waiting for the IM info fetch above.
        dismissLoadingDialog();
        Friend friend = NIMClient.getService(FriendService.class)
                .getFriendByAccount(infoBean.getUID());
        // A non-empty alias stored in the SDK replaces the alias from the server profile; an empty
        // SDK alias leaves the server value.
        if (friend != null) {
            if (!TextUtils.isEmpty(friend.getAlias())) {
                infoBean.setAlias(friend.getAlias());
            }
        }
        // With an alias, the alias is the main name and the nickname goes on the second line;
        // without one, the nickname is the main name and the second line is empty.
        if (!FormatUtil.isEmpty(infoBean.getAlias())) {
            mName.setText(infoBean.getAlias());
            mNickName.setText("昵称：" + infoBean.getNickname());
        } else {
            mName.setText(infoBean.getNickname());
            mNickName.setText("");
        }
        mDianId.setText("点点号：" + infoBean.getSeqID());

        if (infoBean != null && infoBean.getVoiceLg() > 0) {
            mAudio.setVisibility(View.VISIBLE);
        } else {
            mAudio.setVisibility(View.GONE);
        }
        // The profile's own blacklist flag seeds masterBlacklist, which the menu's blacklist
        // toggle reads.
        masterBlacklist = infoBean.getIsBlacklist();

        // A null or empty signature is replaced by the default signature string resource.
        mSignature.setText((infoBean.getPersonality() == null || infoBean
                .getPersonality().equals("")) ?
                getResources().getString(R.string.personal_default_signature) : infoBean
                .getPersonality());

        //加载图片
        mPic.setImageUrl(PersonalInfoActivity.this, infoBean.getImageURL(), getResources().getDimensionPixelSize(R.dimen.y72));

        //设置性别和年龄
        if (infoBean.getGender() == 1) {
            // Gender 1 gets the boy badge and icon; any other value gets the girl ones.
            mGenderContainer.setBackgroundResource(R.drawable.shape_boy_age);
            mGenderIcon.setImageResource(R.drawable.diandian_gender_men_icon);
        } else {
            mGenderContainer.setBackgroundResource(R.drawable.shape_girl_age);
            mGenderIcon.setImageResource(R.drawable.diandian_gender_women_icon);
        }
        mAge.setText(String.valueOf(infoBean.getAge()));
        mLikeCount.setText(String.valueOf(infoBean.getLikeCount()));

        // An empty or missing haunt shows as Earth, and an empty profession as a placeholder text.
        mHaunt.setText(infoBean.getPurlieu() == null || "".equals(infoBean.getPurlieu()) ? "地球" : infoBean.getPurlieu());

        // The zodiac sign is computed from the birthday millis formatted as yyyy-MM-dd.
        mComeform.setText(ConstellationUtil.getConstellation(DateFormatUtils.formatDate(infoBean.getBirthdayLg().longValue()
                , "yyyy-MM-dd")));
        mIndustry.setText(infoBean.getProfession() == null || "".equals(infoBean
                .getProfession()) ? "某神秘行业" : infoBean.getProfession());

        // initLabels trims the string it receives, so the profile's labels must not be null.
        initLabels(infoBean.getLabels());

        // 重新加载时不重复添加图片
        mDatas.clear();
        // The avatar always goes first as a type 2 item, followed by the media list; with two
        // media entries the strip holds three items.
        MediaBean imageBean = new MediaBean();
        imageBean.setResourcesType(2);//图片
        imageBean.setResourcesUrl(infoBean.getImageURL());
        mDatas.add(imageBean);
        if (infoBean.getMediaList() != null && infoBean.getMediaList().size() > 0) {
            mDatas.addAll(infoBean.getMediaList());
        }
        mAdapter.notifyDataSetChanged();


        //判断是自己、陌生人还是朋友
        if (!TokenManager.getInstance().getUid().equals(infoBean.getUID())) {
            llAll.setVisibility(View.VISIBLE);
            //陌生人
            if (infoBean.getRelationsType() == 0) {
                // For a stranger: type 1 shows accept and refuse, type 2 shows no action and hides
                // the more menu, type 3 shows the refused label, and any other type shows the red
                // add-friend button.
                if (type == 1) {
                    mFriendContainer.setVisibility(View.GONE);
                    mAddfriend.setVisibility(View.GONE);
                    mAccptFriendContainer.setVisibility(View.VISIBLE);
                } else if (type == 2) {
                    mFriendContainer.setVisibility(View.GONE);
                    mAddfriend.setVisibility(View.GONE);
                    mAccptFriendContainer.setVisibility(View.GONE);
                    mMore.setVisibility(View.GONE);
                } else if (type == 3) {
                    mFriendContainer.setVisibility(View.GONE);
                    mAddfriend.setVisibility(View.GONE);
                    mAccptFriendContainer.setVisibility(View.VISIBLE);
                    mAccptBtn.setVisibility(View.GONE);
                    btnRefused.setVisibility(View.GONE);
                    tvHaveRefuse.setVisibility(View.VISIBLE);
                    tvHaveRefuse.setText("已拒绝");
                } else {
                    mAddfriend.setVisibility(View.VISIBLE);
                    mAddfriend.setTextColor(ContextCompat.getColor(this, R.color.color_ff605e));
                    mAccptFriendContainer.setOnClickListener(this);
                    mFriendContainer.setVisibility(View.GONE);
                    mAccptFriendContainer.setVisibility(View.GONE);
                }
                SensorsDataAPI.sharedInstance().trackViewScreen(this);
                SensorsDataAPIUtils.trackNewsDetail(this, getResources().getString(R.string.Level_two_page), getResources().getString(R.string.stranger_detail));

            } else {
                mFriendContainer.setVisibility(View.VISIBLE);
                mAddfriend.setVisibility(View.GONE);
                mAccptFriendContainer.setVisibility(View.GONE);
                SensorsDataAPI.sharedInstance().trackViewScreen(this);
                SensorsDataAPIUtils.trackNewsDetail(this, getResources().getString(R.string.Level_two_page), getResources().getString(R.string.friends_detail));
            }
        } else {
            llAll.setVisibility(View.GONE);
        }
    }

    /**
     * 根据在线状态设置头像边框
     */
    private void displayUnlineState() {
        // Acts only once a profile is loaded and the friend container is visible, that is for
        // friends. Extension "2" gives a border chosen by the profile's gender, "1" gives the
        // no-device border, and any other or missing value removes the border.
        if (bean != null && mFriendContainer.getVisibility() != View.GONE) {
            if (userInfo != null && userInfo.getExtension() != null) {
                if ("2".equals(userInfo.getExtension())) {
                    if (bean.getGender() == 1) {
                        mPicContainer.setBackgroundResource(R.drawable.circle_man_device_shape);
                    } else {
                        mPicContainer.setBackgroundResource(R.drawable.circle_women_device_shape);
                    }
                } else if ("1".equals(userInfo.getExtension())) {
                    mPicContainer.setBackgroundResource(R.drawable.circle_none_device_shape);
                } else {
                    mPicContainer.setBackground(null);
                }
            } else {
                mPicContainer.setBackground(null);
            }
        }
    }

    /**
     * 处理标签
     *
     * @param label
     */
    private void initLabels(String label) {
        // Blank labels show the default label text. Otherwise full-width commas become ASCII
        // commas and the string is split, so "a，b,c" gives [a, b, c]; split drops trailing empty
        // parts but keeps a leading one, so ",a" gives ["", "a"].
        if (label.trim().length() > 0) {
            mDefaultLabels.setVisibility(View.GONE);
            mLabelsView.setVisibility(View.VISIBLE);
            if (label.contains("，")) {
                label = label.replace("，", ",");
            }
            ArrayList<String> list = new ArrayList<>();
            // With no comma the whole string becomes the only label.
            if (label.indexOf(",") == -1) {
                list.add(label);
            } else {
                String[] labels = label.split(",");
                for (int i = 0; i < labels.length; i++) {
                    list.add(labels[i]);
                }
            }
            mLabelsView.setLabels(list);
            // Labels are for display only and cannot be selected.
            mLabelsView.setSelectType(LabelsView.SelectType.NONE);

        } else {
            mDefaultLabels.setVisibility(View.VISIBLE);
            mLabelsView.setVisibility(View.GONE);
        }

    }


    /**
     * 显示应用菜单项
     */
    private ActionSheet menuView;

    /**
     * Builds the more-menu whose row order onItemClick relies on. Strangers get only report. For
     * friends, a viewer of gender 1 gets three rows; any other viewer waits for a blacklist status
     * request, with the button disabled meanwhile, so the second row can read remove from or add
     * to the blacklist.
     */
    public void showActionSheet(final View v) {
        SensorsDataAPI.sharedInstance(this).trackViewScreen(this);
        SensorsDataAPIUtils.trackNewsDetail(this, getResources().getString(R.string.Level_three_page), getResources().getString(R.string.dialog));

        menuView = new ActionSheet(this);
        menuView.setTitle("取消");
        //陌生人
        if (bean.getRelationsType() == 0) {
            menuView.setItems("举报");

            menuView.setItemClickListener(PersonalInfoActivity.this);
            menuView.setMaskCancelable(true);
            menuView.showSheet();
            return;
        }

        else if (TokenManager.getInstance().getLoginObject().getGender() == 1) {
            menuView.setItems("修改备注", "举报", "删除好友");
            menuView.setItemClickListener(PersonalInfoActivity.this);
            menuView.setMaskCancelable(true);
            menuView.showSheet();
        } else if (TokenManager.getInstance().getLoginObject().getGender() != 1) {
            if (v != null) {
                v.setEnabled(false);
            }
            PersonalInfoInteractor interactor = new PersonalInfoInteractor();
            interactor.getBlacklistStatus(getIntent().getStringExtra(INTENT_TAG_TOUID),
                    new RxSubscribe<BlacklistStatus>(MainApplication.getContext(), false) {
                        @Override
                        protected void _onError(String message) {
                            v.setEnabled(true);
                        }

                        @Override
                        protected void _onNext(BlacklistStatus blacklistStatus) {
                            // The label comes from the status fetched here; the action taken later
                            // reads the masterBlacklist field instead.
                            if (blacklistStatus.getMasterBlacklist() == 1) {
                                menuView.setItems("修改备注", "移出小黑屋", "举报", "删除好友");
                            } else {
                                menuView.setItems("修改备注", "关进小黑屋", "举报", "删除好友");
                            }
                            menuView.setItemClickListener(PersonalInfoActivity.this);
                            menuView.setMaskCancelable(true);
                            menuView.showSheet();
                            v.setEnabled(true);
                        }
                    });
        }
    }

    /**
     * Both flags start at 2 and only the value 1 is tested: slaveBlacklist 1 blocks connecting,
     * and masterBlacklist 1 makes the menu remove the block instead of adding it.
     */
    private int slaveBlacklist = 2;
    private int masterBlacklist = 2;

    @Override
    public void processGetConfinement(BlacklistStatus blacklistStatus, View v) {

        // Stores both blacklist flags and then replays the click on the given view, so its handler
        // runs again with the new state.
        slaveBlacklist = blacklistStatus.getSlaveBlacklist();
        masterBlacklist = blacklistStatus.getMasterBlacklist();
        if (v != null) {
            v.performClick();
        }
    }

    @Override
    public void processDeletedFriendSuccess(String friendId) {
        //同时更新本地
        updateFriendAllas(friendId);
    }

    @Override
    public void processDeletedFriendFail(String errorMessage) {

    }

    @Override
    public void processAddFriendFail() {
        // Re-enables the add-friend button so the request can be retried.
        mAddfriend.setEnabled(true);
        showToast("添加失败!");
    }

    @Override
    public void processAddFriendSuccess(String timeTrap) {
        mAddfriend.setEnabled(false);
        if (timeTrap.equals("Added")) {
            processAddSuccess();
        } else if (timeTrap.equals("Update")) {
            mFriendContainer.setVisibility(View.VISIBLE);
            mAddfriend.setVisibility(View.GONE);
            mAccptFriendContainer.setVisibility(View.GONE);
            NIMClient.getService(FriendService.class).ackAddFriendRequest(bean.getUID(), true)
                    .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                            //自动发送一条消息
                            IMMessage textMessage = MessageBuilder
                                    .createTextMessage(bean.getUID(), SessionTypeEnum.P2P,
                                            "我们已经是好友了,现在可以聊天了");
                            NIMClient.getService(MsgService.class).sendMessage(textMessage, false);
                            IMMessage tipMessage = MessageBuilder.createTipMessage(bean.getUID(),
                                    SessionTypeEnum.P2P);
                            tipMessage.setContent("安全提示：如果聊天中有涉及加微信、QQ，支付宝及银行金钱转账的操作，请提高警惕谨防诈骗。如遇不法人员请及时举报");
                            CustomMessageConfig config = new CustomMessageConfig();
                            // The tip is sent with unread counting turned off, so it does not
                            // raise the peer's unread badge.
                            config.enableUnreadCount = false;
                            tipMessage.setConfig(config);
                            NIMClient.getService(MsgService.class).sendMessage(tipMessage, false);
                            //后去未读消息,并删除之

                            SystemInterestedMessage systemInterestedMessage = SystemInterestedMessageManager.findByFromAccount(bean.getUID());
                            if (systemInterestedMessage != null) {
                                NIMClient.getService(SystemMessageService.class).setSystemMessageRead(systemInterestedMessage.getMessageId());
                                SystemInterestedMessageManager.deleteMessage(systemInterestedMessage);
                            }
                        }

                        @Override
                        public void onFailed(int i) {
                            LogUtil.logDebug(TAG, "onFailed" + i);
                        }

                        @Override
                        public void onException(Throwable throwable) {
                            LogUtil.logDebug(TAG, "onException" + throwable.getMessage());
                        }
                    });
        } else {
            VerifyType verifyType = VerifyType.VERIFY_REQUEST; // 发送好友验证请求
            // The viewer's nickname, avatar and gender travel as JSON in the request's message so
            // the receiver can show who is asking.
            MessageNameAndAvatar messageBean = new MessageNameAndAvatar(TokenManager.getInstance().getLoginObject().getNickname(), TokenManager.getInstance().getLoginObject().getImageURL(), TokenManager.getInstance().getLoginObject().getGender());
            String msg = new Gson().toJson(messageBean);
            AddFriendData addFriendData = new AddFriendData(bean.getUID(), verifyType, msg); // msg 是好友请求的消息
            NIMClient.getService(FriendService.class).addFriend(addFriendData).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    processAddSuccess();
                    LogUtil.logDebug(TAG, "onSuccess");
                }

                @Override
                public void onFailed(int code) {
                    showToast("添加失败");
                    LogUtil.logDebug(TAG, "onFailed" + code);
                }

                @Override
                public void onException(Throwable exception) {
                    showToast("添加失败");
                    LogUtil.logDebug(TAG, "onException" + exception.getMessage());
                }
            });

        }
    }

    @Override
    public void processAgreefriendSuccess(String userId) {
        // Acknowledges the pending request in the IM SDK; only after that succeeds does the page
        // switch to the friend layout, send the greeting and tip, and remove the stored interest
        // notification from this user.
        NIMClient.getService(FriendService.class).ackAddFriendRequest(userId, true)
                .setCallback(new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        mFriendContainer.setVisibility(View.VISIBLE);
                        mAddfriend.setVisibility(View.GONE);
                        mAccptFriendContainer.setVisibility(View.GONE);
                        //自动发送一条消息
                        IMMessage textMessage = MessageBuilder
                                .createTextMessage(bean.getUID(), SessionTypeEnum.P2P,
                                        "我们已经是好友了,现在可以聊天了");
                        NIMClient.getService(MsgService.class).sendMessage(textMessage, false);
                        IMMessage tipMessage = MessageBuilder.createTipMessage(bean.getUID(),
                                SessionTypeEnum.P2P);
                        tipMessage.setContent("安全提示：如果聊天中有涉及加微信、QQ，支付宝及银行金钱转账的操作，请提高警惕谨防诈骗。如遇不法人员请及时举报");
                        CustomMessageConfig config = new CustomMessageConfig();
                        config.enableUnreadCount = false;
                        tipMessage.setConfig(config);
                        NIMClient.getService(MsgService.class).sendMessage(tipMessage, false);
                        //后去未读消息,并删除之

                        SystemInterestedMessage systemInterestedMessage = SystemInterestedMessageManager.findByFromAccount(userId);
                        if (systemInterestedMessage != null) {
                            NIMClient.getService(SystemMessageService.class).setSystemMessageRead(systemInterestedMessage.getMessageId());
                            SystemInterestedMessageManager.deleteMessage(systemInterestedMessage);
                        }
                    }

                    @Override
                    public void onFailed(int i) {
                        LogUtil.logDebug(TAG, "onFailed" + i);
                        showToast("添加失败");
                    }

                    @Override
                    public void onException(Throwable throwable) {
                        showToast("添加失败");
                        LogUtil.logDebug(TAG, "onException" + throwable.getMessage());
                    }
                });

    }

    @Override
    public void processAgreefriendFail() {
        // Re-enables the accept button, which onClick disabled, so accepting can be retried.
        mAccptBtn.setEnabled(true);
        showToast("添加失败");
    }

    @Override
    public void processDelBlacklist(boolean isSuccess) {
        // On success masterBlacklist becomes 0, so the next menu tap on that row adds the block
        // again.
        if (isSuccess) {
            this.masterBlacklist = 0;
        } else {
            ToastUtils.showToast(this, "移出小黑屋失败");
        }
    }

    @Override
    public void processAddBlacklist(boolean isSuccess) {
        // On success masterBlacklist becomes 1 and a dialog explains that the other side can no
        // longer send connect requests; the dialog is skipped if the activity is already
        // destroyed.
        if (isSuccess) {
            masterBlacklist = 1;
            CustomDialog.Builder
                    builder = new CustomDialog.Builder(
                    PersonalInfoActivity.this)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setSureButton("知道了", null)
                    .setShowTopLine(true)
                    .setMessage("关入小黑屋后，对方将不能向你\n发送联机请求。");
            if (!isDestroyed()) {
                builder.create().show();
            }
        } else {
            ToastUtils.showToast(this, "关进小黑屋失败");
        }
    }

    public void processGetOtherInfoFail() {

    }

    @Override
    public void hideLoading() {

    }

    private CircleBtnDialog mConnectDialog;

    /**
     * 显示连接提示框
     *
     * @param message
     */
    private void showConnectDialog(String message) {
        // Called from an asynchronous callback, so it returns without a dialog once the activity
        // is destroyed.
        if (isDestroyed()) {
            return;
        }

        // With a bound device the confirm button opens the device list; without one it opens the
        // product page in a web view. In both cases the message passed in is shown.
        if (isBindDevice) {
            CommonDialogUtil.createConfirmDialog(PersonalInfoActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getApplicationContext(), DeviceListActivity.class));
                }
            }, null ,
                    "知道了", "去连设备", message).show();
        } else {
            CommonDialogUtil.createConfirmDialog(PersonalInfoActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonWebViewActivity.actionStart(PersonalInfoActivity.this,
                            "https://share.app.example/h5/product.html");
                }
            }, null, "知道了", "了解产品", message).show();
        }
    }

    public void showLoading(int msgResId, boolean cancel) {

    }

    @Override
    public void showLoading(String msg, boolean cancel) {

    }

    @Override
    public void showToast(String msg) {
        // Shows the message through ToastUtils with this activity as context.
        ToastUtils.showToast(this, msg);
    }

}
