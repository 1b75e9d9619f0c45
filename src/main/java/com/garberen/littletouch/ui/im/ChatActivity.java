/*
 * Runs a one-to-one chat screen around a reusable message fragment and adds device-linked features
 * to it. These are a draggable online/connect button with a ripple, device commands sent when
 * stickers are tapped, a shuffled queue of heart-words question cards, and a per-contact blacklist
 * menu. onCreate reads the contact account into sessionId, builds the fragment, then loads user
 * data, questions, title and the floating button in that order, because each later step reads
 * sessionId or views found earlier. The UI kit calls back through SessionEventListener. Server
 * replies, EventBus events and cache observers update shared fields such as toUser, isBindDevice
 * and the two blacklist flags.
 */
package com.garberen.littletouch.ui.im;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.db.DBHelper;
import com.garberen.littletouch.db.entity.Answer;
import com.garberen.littletouch.db.entity.EmoticonsBean;
import com.garberen.littletouch.db.entity.FriendInfo;
import com.garberen.littletouch.db.entity.HeartWordsQuestion;
import com.garberen.littletouch.db.entity.RelationCvHeartWords;
import com.garberen.littletouch.db.entity.SystemInterestedMessage;
import com.garberen.littletouch.db.manager.FriendsListManager;
import com.garberen.littletouch.db.manager.HeartWordsManager;
import com.garberen.littletouch.db.manager.SystemInterestedMessageManager;
import com.garberen.littletouch.device.DeviceOrder;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.manager.CallManager;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.BlacklistStatus;
import com.garberen.littletouch.model.entity.CmdFast;
import com.garberen.littletouch.model.entity.DeviceBinding;
import com.garberen.littletouch.model.entity.EventBusBean;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.impl.DeviceInteractor;
import com.garberen.littletouch.model.impl.PersonalInfoInteractor;
import com.garberen.littletouch.service.DownLoadGifServices;
import com.garberen.littletouch.ui.activity.ChangeRemarkActivity;
import com.garberen.littletouch.ui.activity.CommonWebViewActivity;
import com.garberen.littletouch.ui.activity.DeviceListActivity;
import com.garberen.littletouch.ui.activity.OnlineActivity;
import com.garberen.littletouch.ui.activity.PersonalInfoActivity;
import com.garberen.littletouch.ui.activity.ReportTypeListActivity;
import com.garberen.littletouch.ui.widget.ActionSheet;
import com.garberen.littletouch.ui.widget.CustomDialog;
import com.garberen.littletouch.ui.widget.SonnyJackDragView;
import com.garberen.littletouch.util.AppUtils;
import com.garberen.littletouch.util.CommonDialogUtil;
import com.garberen.littletouch.util.ConnectCmdorder;
import com.garberen.littletouch.util.ConnectToastUtil;
import com.garberen.littletouch.util.CustomExpressionUtil;
import com.garberen.littletouch.util.EventBusUtils;
import com.garberen.littletouch.util.PreferencesUtils;
import com.garberen.littletouch.util.SensorsDataAPIUtils;
import com.garberen.littletouch.util.ToastUtils;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.FriendDataCache;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nim.uikit.core.NimUIKitImpl;
import com.netease.nim.uikit.model.NimAnswer;
import com.netease.nim.uikit.session.SessionCustomization;
import com.netease.nim.uikit.session.SessionEventListener;
import com.netease.nim.uikit.session.emoji.StickerItem;
import com.netease.nim.uikit.session.emoji.StickerManager;
import com.netease.nim.uikit.session.extenstion.StickerAttachment;
import com.netease.nim.uikit.session.extenstion.TrueHeartWordsAttachment;
import com.netease.nim.uikit.session.fragment.MessageFragment;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nim.uikit.uinfo.UserInfoObservable;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnTopPosCallback;
import zhy.com.highlight.shape.RectLightShape;
import zhy.com.highlight.view.HightLightView;

/**
 * Implements ActionSheet's item listener for the contact menu built in showActionSheet, and
 * SessionEventListener, which initListener registers through NimUIKit.setSessionListener(this) so
 * the message panel's buttons call back into this activity.
 */
public class ChatActivity extends UI implements ActionSheet.MenuItemClickListener, SessionEventListener {
    /**
     * Used for the settings screen opened from ivDetailMore. onItemClick starts the remark screen
     * with the literal 105, so results from both screens fall into the same branches of
     * onActivityResult.
     */
    private static final int REQUEST_CODE_REMARK = 105;
    private static final String TAG = ChatActivity.class.getSimpleName();
    /**
     * Request code for the profile screen opened from an incoming message's avatar; a RESULT_OK
     * from it closes the chat in onActivityResult.
     */
    public static int REQUESTCODE = 12;
    public MessageFragment messageFragment;
    public SessionCustomization customization;
    public String sessionId;
    /**
     * Read from UserPreferences in onCreate before fragment() runs, because fragment() copies it
     * into the fragment's arguments.
     */
    public boolean vibrate;
    /**
     * Holds the fragment most recently built by fragment() or looked up in onSaveInstanceState;
     * the rest of the class works through messageFragment instead.
     */
    private MessageFragment fragment;
    private View onLineViewFloat;// 在线状态图标，可拖拽
    private String onLineDetail;// 在线状态文本信息
    private ImageView ivBlack;
    private TextView tvTitle;// 标题
    private FrameLayout frameLayout;
    private View floatStickerView;
    private CardView mCardView;
    private FloatingActionButton floatBtn;
    private Intent intent;
    private NimUserInfo toUser;
    private boolean isResume = false;
    /**
     * Stays false until initBindDevice's server reply arrives, or if that request fails;
     * showConnectDialog uses it to choose between a device-list button and a product-page button.
     */
    private boolean isBindDevice = false;
    private AnimationSet animationSet;
    private ImageView ivDetailMore;
    private ImageView ivWaterOnLine;
    /**
     * Shuffled by randomout. index is the position of the next question sendHeartWords will try;
     * randomout resets it to 0.
     */
    private List<HeartWordsQuestion> questions = new ArrayList<>();
    private int index = 0;
    private UserInfoObservable.UserInfoObserver uinfoObserver;
    private HighLight mHightLight;
    private int masterBlacklist = 2;     // 是否加入小黑屋（主动）0：否 1：是  2:或许（初始状态）
    private int slaveBlacklist = 2;     // 是否被关小黑屋（被动）0：否 1：是 2:或许（初始状态）
    /**
     * Filled by paraseNotifyIntent from the notification extra.
     */
    private ArrayList<IMMessage> imMessages;

    /**
     * Opens a P2P chat with contactId. CLEAR_TOP plus SINGLE_TOP reuse an existing instance at the
     * top of the task, in which case Android delivers the intent to onNewIntent instead of
     * creating a new activity. The anchor extra is added only when non-null.
     */
    public static void start(Context context, String contactId, SessionCustomization customization, IMMessage anchor) {
        Intent intent = new Intent();
        intent.putExtra("account", contactId);
        intent.putExtra("customization", customization);
        intent.putExtra("type", SessionTypeEnum.P2P);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, ChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public boolean isLocalVoiceInteractionSupported() {
        return super.isLocalVoiceInteractionSupported();
    }

    /**
     * Reuses the launch intent's extras bundle as the fragment arguments, forcing the session type
     * to P2P and adding the vibrate flag. When the intent has no extras, the fragment gets null
     * arguments and neither value is set. The new fragment is also kept in the fragment field.
     */
    protected MessageFragment fragment() {
        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            arguments.putSerializable("type", SessionTypeEnum.P2P);
            arguments.putBoolean("vibrate", vibrate);
        }
        fragment = new MessageFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    /**
     * 设置单聊状态栏颜色
     */
    private void initLightStatusBar() {
        // Window features must be requested before any content is added, so onCreate calls this
        // before super.onCreate and setContentView. On API 21–22 both system bars become
        // transparent. On 23 and above the second block then turns the status bar white and sets
        // the light-status-bar flag, so its icons are drawn dark.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= 21) {  // 21表示5.0
            Window window = this.getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // 设置当前Window的状态栏，导航栏均为透明
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }

        if (Build.VERSION.SDK_INT >= 23) {  // 23表示6.0
            Window window = this.getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 状态栏设为白色
            window.setStatusBarColor(getResources().getColor(android.R.color.white));

            View decor = window.getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        AppUtils.setStatusBarLightMode(this);
        AppUtils.setMiuiStatusBarDarkMode(this, true);
        AppUtils.setMeizuStatusBarDarkMode(this, true);
        // Sets the window background drawable that shows behind the chat layout.
        getWindow().setBackgroundDrawableResource(R.drawable.nim_chat_backage);
    }

    /**
     * The order matters. Window features are set before super.onCreate, and the layout is set
     * before the fragment is switched in. initUserInfoData must run before randomout,
     * setTitleName, initBuriedPoint and registerObservers, since they read sessionId or toUser.
     * findViewById must run before initFloatOnline, which needs floatBtn and onLineViewFloat.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        initLightStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nim_message_activity);
        vibrate = UserPreferences.getStatusConfig().vibrate;
        // switchContent is supplied by the UI base class; its result is cast and kept as
        // messageFragment, which almost every callback below uses.
        messageFragment = (MessageFragment) switchContent(fragment());
        EventBusUtils.register(this);
        findViewById();
        initUserInfoData();
        randomout();
        setTitleName();
        initFloatOnline();
        initBuriedPoint();
        initBindDevice();
        registerObservers(true);
        initListener();
        // Starts DownLoadGifServices each time the chat is created; nothing here stops it.
        startService(new Intent(this, DownLoadGifServices.class));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Runs only when initUserInfoData found the contact in the local cache. It records an "enter"
     * analytics event, which onDestroy pairs with an "exit" event. It also refreshes any stored
     * interest message from this contact with the current avatar and name. Sex is stored as 2 for
     * female and 1 for every other gender, including unknown.
     */
    private void initBuriedPoint() {
        if (toUser != null) {
            SensorsDataAPI.sharedInstance().trackViewScreen(this);
            SensorsDataAPIUtils.trackNewsChat(this,
                    "" + toUser.getAccount(),
                    toUser.getName(),
                    toUser.getGenderEnum() == GenderEnum.MALE ? "男" : "女",
                    "进入");
            SystemInterestedMessage interestedMessage = SystemInterestedMessageManager.findByFromAccount(toUser.getAccount());
            if (interestedMessage != null) {
                interestedMessage.setAvatar(toUser.getAvatar());
                interestedMessage.setFromName(toUser.getName());
                interestedMessage.setSex(toUser.getGenderEnum() == GenderEnum.FEMALE ? 2 : 1);
                SystemInterestedMessageManager.updateMessage(interestedMessage);
            }
        }
    }

    /**
     * Fetches the contact from the server and stores the first result as toUser. An extension of
     * "2", or a non-null DeviceOrder.deviceBinding, sends notification 11 and shows the invite
     * dialog; otherwise the connect dialog is shown. Success, failure and exception all re-enable
     * the online control.
     */
    private void getUserInfoByNim() {
        List<String> accounts = new ArrayList<>();
        accounts.add(sessionId);
        NIMClient.getService(UserService.class)
                .fetchUserInfo(accounts).setCallback(new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(List<NimUserInfo> param) {
                        if (param != null && param.size() > 0) {
                            toUser = param.get(0);
                            // A null extension goes to the connect dialog even when a device is
                            // bound, because the non-null check comes first.
                            if (toUser != null && toUser.getExtension() != null &&
                                    ("2".equals(toUser.getExtension()) || DeviceOrder.deviceBinding != null)) {
                                ConnectCmdorder.sendNotification(sessionId, 11, null);
                                ConnectCmdorder.showInviteDialog(toUser);
                            } else {
                                showConnectDialog("需要连接设备才能联机哦！");
                            }
                        }
                        messageFragment.setOnLineState(true);
                    }

                    @Override
                    public void onFailed(int code) {
                        messageFragment.setOnLineState(true);
                    }

                    @Override
                    public void onException(Throwable exception) {
                        messageFragment.setOnLineState(true);
                    }
                });
    }

    /**
     * Runs only when the UI kit has online state enabled and a logged-in account. It stores the
     * contact's online detail text first, because processFetchUser reads onLineDetail. If the user
     * is missing from the local cache it is fetched; a failed fetch leaves the subtitle unchanged.
     */
    private void displayOnlineState() {
        if (NimUIKitImpl.enableOnlineState() && !TextUtils.isEmpty(NimUIKit.getAccount())) {
            onLineDetail = NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(sessionId);
            NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(sessionId);
            if (userInfo == null) {
                List<String> accounts = new ArrayList<>();
                accounts.add(sessionId);
                NIMClient.getService(UserService.class)
                        .fetchUserInfo(accounts).setCallback(new RequestCallback<List<NimUserInfo>>() {
                            @Override
                            public void onSuccess(List<NimUserInfo> param) {
                                // Reads param.get(0) without a size check, so an empty result list
                                // throws here.
                                processFetchUser(param.get(0));
                            }

                            @Override
                            public void onFailed(int code) {
                            }

                            @Override
                            public void onException(Throwable exception) {
                            }
                        });
            } else {
                processFetchUser(userInfo);
            }
        }
    }

    /**
     * Requires onLineDetail to be set, as displayOnlineState does before calling it. It re-enables
     * the online control and shows the detail text as the subtitle.
     */
    private void processFetchUser(NimUserInfo userInfo) {
        String extension = userInfo.getExtension();
        if (onLineDetail.contains("在线") && ("1".equals(extension) || DeviceOrder.deviceBinding != null)) {
            messageFragment.setOnLineState(true);
        } else {
            messageFragment.setOnLineState(true);
        }
        setSubTitle(onLineDetail);
    }

    /**
     * The settings screen is started with REQUEST_CODE_REMARK, so its result goes to
     * onActivityResult's 105 branches. ivBlack closes the chat.
     */
    private void initListener() {
        ivDetailMore.setOnClickListener(view -> {
            Intent intentChatDetail = new Intent(ChatActivity.this, P2PChatSettingActivity.class);
            intentChatDetail.putExtra("userId", sessionId);
            startActivityForResult(intentChatDetail, REQUEST_CODE_REMARK);
        });
        ivBlack.setOnClickListener(view -> finish());
        NimUIKit.setSessionListener(this);
    }

    /**
     * Attaches the inflated floating view through SonnyJackDragView, with no snapping to an edge.
     * While the preference "is_im_connectbtn_tips" is true (its default), the guide is shown after
     * 200 ms, and frameLayout gets its click forwarding only when the guide is dismissed.
     * Otherwise the forwarding is installed at once. Taps go through
     * NimUIKitImpl.getSessionListener(), which initListener sets to this activity.
     */
    private void initFloatOnline() {
        SonnyJackDragView.Builder builder = new SonnyJackDragView.Builder()
                .setActivity(this).setView(floatBtn).setNeedNearEdge(false);
        floatBtn.setPressed(false);
        SonnyJackDragView.attach(builder, onLineViewFloat);
        if (onLineViewFloat != null &&
                PreferencesUtils.getBoolean2(this,
                        "is_im_connectbtn_tips", true)) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initConnectTips(onLineViewFloat);
                }
            }, 200);
        } else {
            frameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NimUIKitImpl.getSessionListener() != null) {
                        NimUIKitImpl.getSessionListener().onOnLineClicked(true, v);
                    }
                }
            });
        }
    }

    /**
     * Places the guide layout above the view, offset by 25 dp and 20 dp, with a rounded rectangle
     * highlight. autoRemove(false) and intercept(true) keep it on screen and block touches until
     * iv_know is tapped. That tap clears the preference so the guide never returns, removes it,
     * and installs the same click forwarding as initFloatOnline's else branch.
     */
    private void initConnectTips(View view) {
        mHightLight = new HighLight(this).addHighLight(view, R.layout.msg_connecting_guide_tips,
                new OnTopPosCallback(0, ScreenUtil.dip2px(25), ScreenUtil.dip2px(20)),
                new RectLightShape(10, 10, 10, 12, 12))
                .autoRemove(false)
                .intercept(true);
        mHightLight.setOnShowCallback(new HighLightInterface.OnShowCallback() {
            @Override
            public void onShow(HightLightView highLightView) {
                mHightLight.getHightLightView()
                        .findViewById(R.id.iv_know)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PreferencesUtils.putBoolean(
                                        ChatActivity.this,
                                        "is_im_connectbtn_tips",
                                        false);
                                mHightLight.remove();
                                frameLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (NimUIKitImpl.getSessionListener() != null) {
                                            NimUIKitImpl.getSessionListener().onOnLineClicked(true,
                                                    v);
                                        }
                                    }
                                });
                            }
                        });

            }
        });
        mHightLight.show();
    }


    /**
     * Same guide pattern for the emoji button, under the preference "is_im_language_contact_tips".
     * Dismissing it only clears the preference and removes the overlay.
     */
    private void initLanguagecontactTips(View view) {
        mHightLight = new HighLight(this).addHighLight(view, R.layout.msg_language_contact_guide_tips,
                new OnTopPosCallback(20), null)
                .autoRemove(false)
                .intercept(true);
        mHightLight.setOnShowCallback(new HighLightInterface.OnShowCallback() {
            @Override
            public void onShow(HightLightView highLightView) {
                mHightLight.getHightLightView()
                        .findViewById(R.id.iv_know)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PreferencesUtils.putBoolean(
                                        ChatActivity.this,
                                        "is_im_language_contact_tips",
                                        false);
                                mHightLight.remove();
                            }
                        });

            }
        });
        mHightLight.show();
    }

    /**
     * Same guide pattern for the custom-sticker tab, under "is_im_custmer_language_contact_tips".
     * mHightLight is shared, so showing this guide replaces the reference to any earlier one.
     */
    private void initCustmerLanguagecontactTips(View view) {
        mHightLight = new HighLight(this).addHighLight(view, R.layout.msg_customer_add_guide_tips,
                new OnTopPosCallback(20), null)
                .autoRemove(false)
                .intercept(true);
        mHightLight.setOnShowCallback(new HighLightInterface.OnShowCallback() {
            @Override
            public void onShow(HightLightView highLightView) {
                mHightLight.getHightLightView()
                        .findViewById(R.id.iv_know)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                PreferencesUtils.putBoolean(
                                        ChatActivity.this,
                                        "is_im_custmer_language_contact_tips",
                                        false);
                                mHightLight.remove();
                            }
                        });

            }
        });
        mHightLight.show();
    }

    //绑定设备
    private void initBindDevice() {
        // Asks the server for the logged-in user's device bindings. Any non-empty list sets
        // isBindDevice; an empty or null list clears it; an error leaves the previous value.
        DeviceInteractor deviceInteractor = new DeviceInteractor();
        deviceInteractor.getDeviceBindings(TokenManager.getInstance().getUid(), TokenManager.getInstance().getToken(), new RxSubscribe<List<DeviceBinding>>(MainApplication.getContext(), false) {
            @Override
            protected void _onError(String message) {

            }

            @Override
            protected void _onNext(List<DeviceBinding> bindings) {

                if (bindings != null && bindings.size() > 0) {
                    isBindDevice = true;
                } else {
                    isBindDevice = false;
                }
            }
        });

    }

    /**
     * Loads both blacklist flags for this contact, then simulates a click on view, so that view's
     * click handler sees fresh values. A null view only updates the flags; errors change nothing.
     */
    private void initBlackListStatus(View view) {
        PersonalInfoInteractor interactor = new PersonalInfoInteractor();
        interactor.getBlacklistStatus(sessionId, new RxSubscribe<BlacklistStatus>(ChatActivity.this, false) {
            @Override
            protected void _onError(String message) {
            }

            @Override
            protected void _onNext(BlacklistStatus status) {
                slaveBlacklist = status.getSlaveBlacklist();
                masterBlacklist = status.getMasterBlacklist();
                if (view != null) {
                    view.performClick();
                }
            }
        });
    }

    /**
     * The floating online view is inflated with no parent, so it is not on screen until
     * SonnyJackDragView attaches it in initFloatOnline. frameLayout, ivWaterOnLine and floatBtn
     * are found inside it.
     */
    private void findViewById() {
        tvTitle = ((TextView) findViewById(R.id.tv_title));
        ivBlack = ((ImageView) findViewById(R.id.iv_black));
        mCardView = (CardView) findViewById(R.id.cv);
        ivDetailMore = ((ImageView) findViewById(R.id.iv_detail_more));

        onLineViewFloat = LayoutInflater.from(this).
                inflate(R.layout.item_chat_water_online_float, null);
        frameLayout = (FrameLayout) onLineViewFloat.findViewById(R.id.fl_float);
        ivWaterOnLine = (ImageView) onLineViewFloat.findViewById(R.id.iv_water);
        floatBtn = (FloatingActionButton) onLineViewFloat.findViewById(R.id.floatBtn);

        ivDetailMore.setVisibility(View.VISIBLE);
    }

    /**
     * Must run first among the data loaders, since it sets sessionId from the "account" extra. The
     * sticker list sent to NimUIKit always begins with the placeholder "it00.png", followed by one
     * item per emoticon row in the local database.
     */
    private void initUserInfoData() {
        sessionId = getIntent().getStringExtra("account");
        customization = (SessionCustomization) getIntent().getSerializableExtra("customization");
        List<EmoticonsBean> emoticonsBeans = DBHelper.getDaoSession(this).getEmoticonsBeanDao().loadAll(); //查询全部
        List<StickerItem> items = new ArrayList<>();
        // This placeholder is the first entry; on3DTouchListener ignores long presses on it.
        items.add(new StickerItem("it", "it00.png", "", ""));
        for (EmoticonsBean emoticonsBean : emoticonsBeans) {
            items.add(new StickerItem("it", emoticonsBean.getIco(), emoticonsBean.getName(),
                    emoticonsBean.getOpern()));
        }
        // Reads only the local cache, so toUser is null for a contact not cached yet. In that case
        // initBuriedPoint records nothing.
        toUser = NIMClient.getService(UserService.class).getUserInfo(sessionId);
        NimUIKit.setCustominzeNames(items);
    }

    /**
     * Kept so that a finger lift can cancel a preview fade-in that is still running.
     */
    private AnimatorSet showCardAnimationSet;

    /**
     * Builds the long-press preview for the sticker grid. The touch listener returns false, so the
     * grid still gets every event for scrolling and clicks. On lift, cancel or scroll, a running
     * fade-in is cancelled and the card fades from 0.8 to 0. When the fade ends, alpha is reset to
     * 1, the tag is set to -1 and the card is hidden.
     */
    @Override
    public void on3DTouchListener(GridView emoticonsView) {
        emoticonsView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_SCROLL:
                    if (showCardAnimationSet != null && showCardAnimationSet.isRunning()) {
                        showCardAnimationSet.cancel();
                    }
                    ObjectAnimator reverseAnimation = getReverseAnimation(mCardView);
                    reverseAnimation.start();
                    reverseAnimation.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mCardView.setAlpha(1f);
                            mCardView.setTag(-1);
                            if (floatStickerView != null)
                                floatStickerView.setVisibility(View.GONE);
                            mCardView.setVisibility(View.GONE);
                        }
                    });
                    break;
            }
            return false;
        });
        // Long presses consume the event, so no click follows. The placeholder item shows nothing;
        // any other sticker opens a preview of its GIF above the pressed cell.
        emoticonsView.setOnItemLongClickListener((view, view1, position, id) -> {
            StickerItem sticker1 = (StickerItem) emoticonsView.getAdapter().getItem(position);
            if (sticker1.getName().equals("it00.png")) {
                return true;
            }
            showView(position, view1, sticker1);
            return true;
        });
    }

    /**
     * Only one preview exists at a time. The previous view's Glide load is cleared and the view is
     * removed from mCardView before a new one is inflated. The card's tag holds the previewed
     * position while shown, and -1 after the reverse fade ends.
     */
    private void showView(int position, View view1, StickerItem sticker) {
        if (floatStickerView != null) {
            Glide.with(this).clear(floatStickerView.<ImageView>findViewById(R.id.iv_sticker_bg));
            mCardView.removeView(floatStickerView);
        }
        floatStickerView = View.inflate(this, R.layout.sticker_layout, null);
        ImageView iv = (ImageView) floatStickerView.findViewById(R.id.iv_sticker_bg);

        Glide.with(this)
                .asGif()
                .load(StickerManager.getInstance().getGifStickerUri(sticker.getCategory(), sticker.getName()))
                .into(iv);

        // The card is the cell's width plus 26 dp, and the cell's height, placed above the cell.
        // Example with dip2px returning its input: a 100×100 cell whose window y is 600 gives a
        // 126×100 card with topMargin 600 − 100 − 25 = 475.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(view1.getWidth() + ScreenUtil.dip2px(26), view1.getHeight());
        int location[] = new int[2];
        view1.getLocationOnScreen(location);
        view1.getLocationInWindow(location);
        layoutParams.topMargin = location[1] - view1.getHeight() - ScreenUtil.dip2px(25);

        // Example: display width 1080 and a 100-pixel cell at x 980 gives 980 + 100 + 10 = 1090 ≥
        // 1080, so the cell counts as right-edge and the card moves 36 dp to its left.
        boolean isR = (ScreenUtil.getDisplayWidth() <= (view1.getX() + view1.getWidth() + 10)); // 是否靠近屏幕右边
        if (isR) {
            layoutParams.leftMargin = ((int) view1.getX()) - ScreenUtil.dip2px(36);
        } else {
            // Compares the raw pixel x with exactly 10. That cell gets the card 10 dp to its
            // right; every other non-right cell shifts it 13 dp left.
            if (view1.getX() == 10) {
                layoutParams.leftMargin = ((int) view1.getX()) + ScreenUtil.dip2px(10);
            } else {
                layoutParams.leftMargin = ((int) view1.getX()) - ScreenUtil.dip2px(13);
            }
        }
        mCardView.setVisibility(View.VISIBLE);
        mCardView.setLayoutParams(layoutParams);
        // The sticker view is added with the cell's layout params, then its params are replaced so
        // it is wrap-content and centred inside the card.
        mCardView.addView(floatStickerView, view1.getLayoutParams());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        floatStickerView.setLayoutParams(params);
        showCardAnimationSet = getAnimationSet(mCardView);
        showCardAnimationSet.start();
        mCardView.setTag(position);
    }

    /**
     * Starts from 0.8, the value where the fade-in ends, so the card does not jump in opacity when
     * the release fade begins.
     */
    private ObjectAnimator getReverseAnimation(CardView selectCard) {
        PropertyValuesHolder alphaPropertyValuesHolder = PropertyValuesHolder.ofFloat("alpha", 0.8f, 0.0f);

        return ObjectAnimator.ofPropertyValuesHolder(selectCard, alphaPropertyValuesHolder);
    }

    /**
     * Holds a single alpha animator from 0 to 0.8, using the animator's default duration.
     */
    private AnimatorSet getAnimationSet(CardView selectCard) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofPropertyValuesHolder(selectCard,
                PropertyValuesHolder.ofFloat("alpha", 0.0f, 0.8f));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(alphaAnimator);
        return animatorSet;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 105 is the same value as REQUEST_CODE_REMARK. A RESULT_OK with no data (the
        // friend was deleted in the chat settings) or from the profile screen (REQUESTCODE) closes
        // the chat; one that carries the new remark takes the branch below.
        boolean isDelFriend = (requestCode == 105 && data == null) | (requestCode == REQUESTCODE);
        if (isDelFriend && resultCode == Activity.RESULT_OK) {
            finish();
        } else if (requestCode == REQUEST_CODE_REMARK && resultCode == Activity.RESULT_OK && data != null) {
            String newRemark = data.getStringExtra("new_remark");
            FriendInfo friendInfo = FriendsListManager.findFriend(sessionId);
            if (friendInfo != null) {
                friendInfo.setAlias(newRemark);
                FriendsListManager.saveFriend(friendInfo);
            }
            tvTitle.setText(TextUtils.isEmpty(newRemark) ? "" + (toUser != null ? toUser.getName() : "") : "" + newRemark);
        } else {
            // Covers other request codes, such as 16 from the custom-sticker screen, and any
            // result that is not RESULT_OK. The fragment gets the result first, then the session
            // customization.
            if (messageFragment != null) {
                messageFragment.onActivityResult(requestCode, resultCode, data);
            }

            if (customization != null) {
                customization.onActivityResult(this, requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Records the voice button tap. When a call is active (a non-zero chat id), it shows the
     * in-call toast and returns true; otherwise it returns false.
     */
    @Override
    public boolean onVoideClicked(Context mContext) {
        SensorsDataAPIUtils.setButtonPropertiesNoView(this, "语音", "Level_four_page",
                "语音");
        boolean result = false;
        if (AVChatManager.getInstance().getCurrentChatId() != 0) {
            ConnectToastUtil.showInCall(this);
            return true;
        }
        return result;
    }

    @Override
    public void onAvatarLongClicked(Context context, IMMessage message) {
    }

    /**
     * 点击头像
     *
     * @param context
     * @param message
     */
    @Override
    public void onAvatarClicked(Context context, IMMessage message) {
        // System-session messages and outgoing messages do nothing. An incoming message opens the
        // sender's profile with REQUESTCODE, and a RESULT_OK from that screen closes this chat.
        if (message.getSessionType() == SessionTypeEnum.System) {

        } else if (message.getDirect() == MsgDirectionEnum.In) {
            Intent intent = new Intent(context, PersonalInfoActivity.class);
            intent.putExtra("toUID", message.getSessionId());
            intent.putExtra("fromSource", "消息聊天对话个人详情");
            startActivityForResult(intent, REQUESTCODE);
        }
    }

    /**
     * 显示更多布局---action点击
     *
     * @param v 在线状态控件
     */
    @Override
    public boolean onMoreFuntionListener(View v) {
        // Shows the connect guide on the given view 100 ms later, unless it has already been
        // dismissed. It always returns true.
        if (v != null &&
                PreferencesUtils.getBoolean2(this,
                        "is_im_connectbtn_tips", true)) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (v != null) {
                        initConnectTips(v);
                    }
                }
            }, 100);
        }
        return true;
    }


    /**
     * Records the sticker view, then shows the emoji guide once. It returns true only when the
     * guide was shown.
     */
    @Override
    public boolean onEmojiListener(View v) {
        SensorsDataAPI.sharedInstance().trackViewScreen(this);
        SensorsDataAPIUtils.trackNewsDetail(this, getResources().
                        getString(R.string.Level_four_page),
                getResources().getString(R.string.official_sticker));
        boolean isReturn = false;
        if (v != null &&
                PreferencesUtils.getBoolean2(this,
                        "is_im_language_contact_tips", true)) {
            initLanguagecontactTips(v);
            isReturn = true;
        }
        return isReturn;
    }

    /**
     * The first tap starts work and stamps the time. Example: taps at 0, 600 and 1500 ms run only
     * the first, because each later tap is within 1000 ms of the previous stamp and moves the
     * stamp forward. A tap is handled again only after a gap of more than one second.
     */
    @Override
    public void onOnLineClicked(boolean isClicked, View v) {
        // 1秒内的重复点击只更新时间
        if (mConnectDialogClickTime > 0 &&
                (System.currentTimeMillis() - mConnectDialogClickTime) <= 1000) {
            mConnectDialogClickTime = System.currentTimeMillis();
            return;
        }

        mConnectDialogClickTime = System.currentTimeMillis();
        // The online control is set to false here. The result paths below set it back to true
        // once the request settles.
        messageFragment.setOnLineState(false);
        SensorsDataAPIUtils.setButtonPropertiesNoView(this, "联机", "Level_four_page",
                "联机");
        if (toUser != null) {
            SensorsDataAPI.sharedInstance().trackViewScreen(this);
            SensorsDataAPIUtils.trackNewsInviteOnline(this,
                    sessionId,
                    "" + toUser.getName(),
                    toUser.getGenderEnum() == GenderEnum.MALE ? "男" : "女");
        }


        // This uses the SDK's local friend list. For a non-friend, the tip dialog appears, the
        // ripple stops and the online control is re-enabled without any server request.
        if (!NIMClient.getService(FriendService.class).isMyFriend(sessionId)) { // 不是好友

            CommonDialogUtil.createTipDialog(ChatActivity.this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            }, "知道了", "你们还不是好友，你没有权限向对方发起联机邀请!")
                            .show();

            stopAnimitionOnLineFloatView();
            messageFragment.setOnLineState(true);


        } else {
            PersonalInfoInteractor interactor = new PersonalInfoInteractor();
            // Each branch of this reply, and the error path, must re-enable the online control,
            // because the tap disabled it. The online-detail branch hands that job to
            // initFriendsOnLineState(true).
            interactor.getBlacklistStatus(sessionId, new RxSubscribe<BlacklistStatus>(ChatActivity.this, false) {
                @Override
                protected void _onError(String message) {
                    messageFragment.setOnLineState(true);
                    ToastUtils.show(ChatActivity.this,
                            "服务器繁忙，请稍后在试！");
                }

                @Override
                protected void _onNext(BlacklistStatus status) {

                    slaveBlacklist = status.getSlaveBlacklist();
                    masterBlacklist = status.getMasterBlacklist();

                    // 判断是否被关小黑屋
                    if (slaveBlacklist == 1) {  //1 小黑屋
                        // A flag of 1 means the contact has blacklisted this user. The dialog can
                        // only be closed with its button, and it is skipped once the activity is
                        // destroyed.
                        CustomDialog.Builder builder = new CustomDialog.Builder(ChatActivity.this).setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("知道了", null)
                                .setMessage("您已经被对方关入了小黑屋，不\n能主动发起联机！");
                        if (!isDestroyed()) {
                            builder.create().show();
                        }
                        messageFragment.setOnLineState(true);
                    } else {
                        // With online state turned off in the UI kit, the control is re-enabled
                        // and nothing else happens.
                        if (!NimUIKitImpl.enableOnlineState()) {
                            messageFragment.setOnLineState(true);
                            return;
                        }

                        // A detail text containing "在线" starts the fetch-and-invite path; any
                        // other text shows the "not online" tip.
                        if (NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(sessionId).contains("在线")) {
                            initFriendsOnLineState(true);
                        } else {
                            messageFragment.setOnLineState(true);
                            CommonDialogUtil.createTipDialog(ChatActivity.this, null, "知道了",
                                    "对方不在线请稍后再试！").show();
                        }
                    }

                }
            });
        }
    }

    /**
     * 切换到自定义表情时的回调
     */
    @Override
    public boolean onSelectCustominzeStickerListener(View v) {
        // Records the custom-sticker view and shows its guide once. Unlike onEmojiListener, it
        // always returns true.
        SensorsDataAPI.sharedInstance().trackViewScreen(this);
        SensorsDataAPIUtils.trackNewsDetail(this, getResources().
                        getString(R.string.Level_four_page),
                getResources().getString(R.string.custominze_sticker));
        if (v != null &&
                PreferencesUtils.getBoolean2(this,
                        "is_im_custmer_language_contact_tips", true)) {
            initCustmerLanguagecontactTips(v);
        }

        return true;
    }

    /**
     * 点击官方表情回调
     *
     * @param mMessage
     */
    @Override
    public void onOfficialStickerItemClicked(IMMessage mMessage) {

        // Only with a bound device does the sticker's chartlet string go to
        // CustomExpressionUtil.sendFastCommands; an empty chartlet sends nothing. The attachment
        // is cast to StickerAttachment, so the message must carry one. Without a device, the
        // connect dialog is shown.
        if (DeviceOrder.deviceBinding != null) {
            StickerAttachment sticker1 = (StickerAttachment) mMessage
                    .getAttachment();

            String item = sticker1.getChartlet();
            if (!TextUtils.isEmpty(item)) {
                CustomExpressionUtil.sendFastCommands(item);
            }

        } else {

            showConnectDialog("连接设备，可以体验到有触觉的\n表情哦！");
        }
    }

    /**
     * 点击自定义表情的回调
     */
    @Override
    public void onCustominzeStickerItemClicked(String item) {
        // Pending handler messages with what 0 are removed before the new command is sent.
        if (DeviceOrder.deviceBinding != null && !TextUtils.isEmpty(item)) {
            getHandler().removeMessages(0);
            // Each comma-separated part must have at least two characters, and the first two must
            // be digits; otherwise substring or parseInt throws. Example: "21,30" gives CmdFast(3,
            // 2, 2) and CmdFast(3, 0, 3). The first digit is the contact value and the second the
            // rhythm, and a rhythm of 1 is raised to 2.
            String[] displayItem = item.split(",");

            CmdFast[] cmdFasts = new CmdFast[displayItem.length];
            for (int i = 0; i < displayItem.length; i++) {
                String contact = displayItem[i].substring(0, 1);
                String rhythm = displayItem[i].substring(1, 2);

                if (!TextUtils.isEmpty(rhythm) && "1".equals(rhythm)) {
                    rhythm = "2";
                }
                cmdFasts[i] = new CmdFast(3, Integer.parseInt(rhythm),
                        Integer.parseInt(contact));
            }
            DeviceOrder.sendOrder(CmdFast.getCmdFast(cmdFasts));

        } else {

            showConnectDialog("连接设备，可以体验到有触觉的\n表情哦！");
        }
    }

    /**
     * 点击真心话列表中真心话问题列表的回调事件
     */
    @Override
    public void onOnTrueHeartWordsClicked() {
        sendHeartWords();// 发送真心话问题
    }

    /**
     * 点击阅后即焚
     */
    @Override
    public void onReadDestoryItemClicked() {
        messageFragment.inputPanel.showReadDestoryLayout();
    }

    /**
     * 发送文本消息
     */
    @Override
    public void onSendTrueHeartWordsClicked(String msg) {
        // Sends msg as a plain text message to this contact; nothing is sent while messageFragment
        // is null.
        IMMessage message = MessageBuilder.createTextMessage(sessionId, SessionTypeEnum.P2P,// 聊天对象的 ID，如果是单聊，为用户帐号，如果是群聊，为群组 ID
                msg); // 文本内容
        if (messageFragment != null) {
            messageFragment.sendMessage(message);
        }
    }

    /**
     * 表情item点击事件
     *
     * @param type
     * @param sticker
     */
    @Override
    public void onStickerClickListener(int type, StickerItem sticker) {
        SensorsDataAPIUtils.trackStickerChoice(sticker);
    }

    /**
     * 添加自定义表情
     */
    @Override
    public void onAddCustomizeStickerListener() {
        SensorsDataAPIUtils.setButtonPropertiesNoView(this,
                "添加自定义表情", "Level_four_page",
                "添加自定义表情");
        // Request code 16 is not handled specially, so its result reaches the fragment and
        // customization through onActivityResult's last branch.
        startActivityForResult(new Intent(this, CustomizeStickerActivity.class), 16);
    }

    /**
     * With a null outState, a new MessageFragment is added under the tag "picture". Otherwise the
     * fragment field is pointed at whatever fragment has that tag, which is null if none does.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState == null) { //如果是被强杀掉，重新new fragment对象,反之取出重建的fragment
            fragment = new MessageFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.message_fragment_container,
                    fragment, "picture").show(fragment).commit();
        } else {
            fragment = (MessageFragment) getSupportFragmentManager().findFragmentByTag("picture");
        }
    }

    /**
     * 显示对方发来的命令通知
     */
    protected void showCommandMessage(CustomNotification message) {
        // Ignored unless the activity is resumed; onStop clears isResume. An id of 1 shows the
        // typing toast and any other id shows the raw content. Content that fastjson cannot parse
        // is silently dropped.
        if (!isResume) {
            return;
        }

        String content = message.getContent();
        try {
            JSONObject json = JSON.parseObject(content);
            int id = json.getIntValue("id");
            if (id == 1) {
                Toast.makeText(this, "对方正在输入...", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "command: " + content, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * A value of -1 means the online button has not been tapped yet; the check in onOnLineClicked
     * treats values ≤ 0 as "no earlier tap".
     */
    private long mConnectDialogClickTime = -1;

    /**
     * 提示连接设备的弹框
     */
    private void showConnectDialog(String title) {
        // Nothing is shown after the activity is destroyed. When the server lists bound devices,
        // the action button opens DeviceListActivity; otherwise it opens the product web page. The
        // cancel button has no listener in both cases.
        if (!isDestroyed()) {
            if (isBindDevice) {
                CommonDialogUtil.createConfirmDialog(this,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                startActivity(
                                        new Intent(getApplicationContext(), DeviceListActivity.class));
                            }
                        }, null, "知道了", "去连设备", title).show();
            } else {
                CommonDialogUtil.createConfirmDialog(this,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // 跳转到H5产品介绍页
                                CommonWebViewActivity.actionStart(ChatActivity.this,
                                        "https://share.app.example/h5/product.html");
                            }
                        }, null, "知道了", "了解产品", title).show();

            }
        }
    }


    /**
     * When the logged-in user's gender is 1, the three-item sheet is shown at once. Otherwise the
     * blacklist status is fetched first, and the second item reads "move out" or "put in"
     * depending on masterBlacklist. ivDetailMore is disabled while the request runs and re-enabled
     * on both success and error.
     */
    public void showActionSheet() {
        ActionSheet menuView = new ActionSheet(this);
        menuView.setTitle("取消");
        if (TokenManager.getInstance().getLoginObject().getGender() == 1) {
            menuView.setItems("修改备注",
                    "举报", "清空会话");
            menuView.setItemClickListener(this);
            menuView.setMaskCancelable(true);
            menuView.showSheet();
        } else {
            // 先查询小黑屋状态
            ivDetailMore.setEnabled(false);
            PersonalInfoInteractor interactor = new PersonalInfoInteractor();
            interactor.getBlacklistStatus(sessionId, new RxSubscribe<BlacklistStatus>(ChatActivity.this, false) {
                @Override
                protected void _onError(String message) {
                    ivDetailMore.setEnabled(true);
                }

                @Override
                protected void _onNext(BlacklistStatus status) {
                    slaveBlacklist = status.getSlaveBlacklist();
                    masterBlacklist = status.getMasterBlacklist();
                    if (masterBlacklist == 1) {
                        menuView.setItems("修改备注", "移出小黑屋",
                                "举报", "清空会话");
                    } else {
                        menuView.setItems("修改备注", "关进小黑屋",
                                "举报", "清空会话");
                    }
                    menuView.setItemClickListener(ChatActivity.this);
                    menuView.setMaskCancelable(true);
                    menuView.showSheet();
                    ivDetailMore.setEnabled(true);

                }
            });
        }

    }

    /**
     * The indices differ by gender, matching showActionSheet. For gender 1: 0 remark, 1 report, 2
     * clear. Otherwise: 0 remark, 1 blacklist toggle, 2 report, 3 clear.
     */
    @Override
    public void onItemClick(int position) {  //男性和女性修改备注的数字索引不一致
        if (TokenManager.getInstance().getLoginObject().getGender() == 1) {
            //男
            switch (position) {
                case 0:
                    //修改备注 dstuid 、old_remark
                    Friend friend = NIMClient.getService(FriendService.class).getFriendByAccount(sessionId);
                    // Started with 105, so the new remark comes back through onActivityResult's
                    // remark branch. OldRemark is null when the contact is not in the SDK friend
                    // list.
                    intent = new Intent(this, ChangeRemarkActivity.class);
                    intent.putExtra("DstUID", sessionId);
                    intent.putExtra("OldRemark", friend != null ? friend.getAlias() : null);
                    startActivityForResult(intent, 105);
                    SensorsDataAPIUtils.setButtonPropertiesNoView(this,
                            "修改备注", "Level_two_page",
                            "修改备注");
                    break;
                case 1:
                    SensorsDataAPIUtils.setButtonPropertiesNoView(this,
                            "举报", "Level_two_page",
                            "举报");
                    intent = new Intent(this, ReportTypeListActivity.class);
                    intent.putExtra("reportId", sessionId);
                    startActivity(intent);
                    break;
                case 2:
                    CommonDialogUtil.createConfirmDialog(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears the unread count and the stored history in the SDK, then
                            // empties the on-screen list. This runs only after the user confirms.
                            NIMClient.getService(MsgService.class).clearUnreadCount(sessionId, SessionTypeEnum.P2P);
                            NIMClient.getService(MsgService.class).clearChattingHistory(sessionId, SessionTypeEnum.P2P);
                            if (messageFragment != null) {
                                messageFragment.messageListPanel.clearAllMessageList();
                            }
                        }
                    }, null, "取消", "确定", "确定删除清空聊天记录吗?").show();
                    break;
            }

        } else {
            //女
            switch (position) {
                case 0:
                    //修改备注 dstuid 、old_remark
                    Friend friend = NIMClient.getService(FriendService.class).getFriendByAccount(sessionId);
                    intent = new Intent(this, ChangeRemarkActivity.class);
                    intent.putExtra("DstUID", sessionId);
                    intent.putExtra("OldRemark", friend != null ? friend.getAlias() : null);
                    startActivityForResult(intent, 105);
                    SensorsDataAPIUtils.setButtonPropertiesNoView(this,
                            "修改备注", "Level_two_page",
                            "修改备注");
                    break;
                // Toggles on masterBlacklist, which the fetch in showActionSheet set just before
                // the sheet opened. A value of 1 removes the contact from the blacklist; 0 or the
                // initial 2 adds them.
                case 1:
                    // 小黑屋
                    if (masterBlacklist == 1) {
                        delBlackList();
                    } else {
                        addBlackList();
                    }
                    break;
                case 2:
                    SensorsDataAPIUtils.setButtonPropertiesNoView(this,
                            "举报", "Level_two_page",
                            "举报");
                    intent = new Intent(this, ReportTypeListActivity.class);
                    intent.putExtra("reportId", sessionId);
                    startActivity(intent);
                    break;
                case 3:
                    CommonDialogUtil.createConfirmDialog(this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NIMClient.getService(MsgService.class).clearUnreadCount(sessionId, SessionTypeEnum.P2P);
                            NIMClient.getService(MsgService.class).clearChattingHistory(sessionId, SessionTypeEnum.P2P);
                            if (messageFragment != null) {
                                messageFragment.messageListPanel.clearAllMessageList();
                            }
                        }
                    }, null, "取消", "确定", "确定删除清空聊天记录吗?").show();
                    break;
            }

        }
    }

    // 小黑屋
    private void delBlackList() {
        // Sets masterBlacklist to 0 only when the server confirms. A false result and a request
        // error show the same failure toast.
        PersonalInfoInteractor interactor = new PersonalInfoInteractor();
        interactor.removeFromBlacklist(sessionId, new RxSubscribe<ResultBean>(ChatActivity.this, false) {
            @Override
            protected void _onError(String message) {
                ToastUtils.show(ChatActivity.this,
                        "移出小黑屋失败");
            }

            @Override
            protected void _onNext(ResultBean resultBean) {
                if (resultBean.isResult()) {
                    masterBlacklist = 0;
                } else {
                    ToastUtils.show(ChatActivity.this, "移出小黑屋失败");
                }
            }


        });

    }

    // 小黑屋
    private void addBlackList() {
        // On a confirmed result, sets masterBlacklist to 1 and shows a notice that can only be
        // closed with its button, unless the activity is already destroyed. A false result and a
        // request error show the same failure toast.
        PersonalInfoInteractor interactor = new PersonalInfoInteractor();
        interactor.addToBlacklist(sessionId, new RxSubscribe<ResultBean>(ChatActivity.this, false) {
            @Override
            protected void _onError(String message) {
                ToastUtils.show(ChatActivity.this,
                        "关进小黑屋失败");
            }

            @Override
            protected void _onNext(ResultBean resultBean) {
                if (resultBean.isResult()) {
                    masterBlacklist = 1;
                    CustomDialog.Builder builder = new CustomDialog.Builder(ChatActivity.this).setCancelable(false).setCanceledOnTouchOutside(false).setPositiveButton("知道了", null)
                            .setMessage("关入小黑屋后，对方将不能向你\n发送联机请求。");
                    if (!isDestroyed()) {
                        builder.create().show();
                    }
                } else {
                    ToastUtils.show(ChatActivity.this, "关进小黑屋失败");
                }
            }


        });

    }

    /**
     * Observers are unregistered before sessionId is nulled, so their callbacks never compare
     * against null. When toUser is known, the "exit" analytics event closes the pair opened in
     * initBuriedPoint.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        registerObservers(false);
        sessionId = null;
        EventBusUtils.unregister(this);

        if (toUser != null) {
            SensorsDataAPI.sharedInstance().trackViewScreen(this);
            SensorsDataAPIUtils.trackNewsChat(this,
                    toUser.getAccount(),
                    "" + toUser.getName(),
                    toUser.getGenderEnum() == GenderEnum.MALE ? "男" : "女",
                    "退出");
        }
    }

    /**
     * Clearing isResume makes showCommandMessage ignore notifications while the chat is hidden.
     * The user-info and friend-data observers are unregistered here as well as in onDestroy.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isResume = false;
        registerObservers(false);
    }

    /**
     * Hides the soft keyboard from the focused view's window when leaving the screen, but only if
     * a focused view with a window token exists.
     */
    @Override
    protected void onPause() {
        super.onPause();
        View v = getCurrentFocus();
        if (v != null && v.getWindowToken() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Has no thread mode set, so EventBus calls it on the posting thread. A progress of 0 or 1
     * deletes the message item first; the item is refreshed in every case.
     */
    @Subscribe
    public void onRefreshAdapter(com.netease.nim.uikit.event.EventBusBean.RefreshMessage message) {
        if (message.progress == 1 || message.progress == 0) {
            messageFragment.deletedItem(message.imMessage);
        }

        messageFragment.refreshItemMessage(message.imMessage);
    }

    /**
     * Clears the visible list only when the event's uid matches this chat.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMsgListEvent(
            com.netease.nim.uikit.event.EventBusBean.RefreshMsgFragmentList refreshMsgFragmentList) {
        if (messageFragment != null && sessionId.equals(refreshMsgFragmentList.uid)) {
            messageFragment.messageListPanel.clearAllMessageList();
        }
    }

    //刷新心里话
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadTrueHeartEvent(com.netease.nim.uikit.event.EventBusBean.LoadTrueHeartList trueHeartList) {
        // Reloading resets index to 0 and reshuffles, so earlier positions in the queue are lost.
        randomout(); //随机刷新真心话列表
    }


    /**
     * Dispatches on operationType. 60 opens OnlineActivity, passing 1 for a male contact and 2
     * otherwise, and only when toUser is set. 61 is ignored. 63 shows the connection-failure
     * toast. 94 refreshes the ripple if this contact is among the changed accounts. 49 stops the
     * ripple.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean eventBusBean) {

        if (60 == eventBusBean.operationType) { // 跳转至 [在线中]页面

            if (toUser != null) {
                OnlineActivity.actionStart(ChatActivity.this, sessionId,
                        NIMClient.getService(UserService.class)
                                .getUserInfo(sessionId).getGenderEnum() == GenderEnum.MALE ? 1 : 2);
            }

        } else if (61 != eventBusBean.operationType) { // 61 不处理
            if (63 == eventBusBean.operationType) { // 连接不上
                ConnectToastUtil.showConnectingFailToast(this);
            } else if (94 == eventBusBean.operationType) {   //好友列表在线状态
                // For type 94, obj must be a Set of account strings; this is an unchecked cast.
                Set<String> accounts = (Set<String>) eventBusBean.obj;
                if (accounts.contains(sessionId)) {
                    initFriendsOnLineState(false);
                }
            } else if (49 == eventBusBean.operationType) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stopAnimitionOnLineFloatView();
                    }
                });
            }
        }
    }

    /**
     * Seeds toUser from the cache, then fetches fresh info. The ripple runs only when three things
     * hold: the extension is "2" or a device is bound, the online detail contains "在线", and the
     * contact is a friend. An empty result stops it, while failure and exception leave it as it
     * is.
     */
    private void initFriendsOnLineState(boolean isClicked) {
        toUser = NIMClient.getService(UserService.class).getUserInfo(sessionId);
        List<String> accounts = new ArrayList<>();
        accounts.add(sessionId);
        NIMClient.getService(UserService.class)
                .fetchUserInfo(accounts).setCallback(
                new RequestCallback<List<NimUserInfo>>() {
                    @Override
                    public void onSuccess(
                            List<NimUserInfo> param) {
                        if (param != null && param.size() > 0) {
                            toUser = param.get(0);
                            boolean isMyFriend = NIMClient.getService(FriendService.class).isMyFriend(sessionId);
                            if (NimUIKitImpl.enableOnlineState()) {
                                String onLineDetaily = NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(sessionId);
                                // Example: extension "1", no bound device, online and a friend
                                // gives false | false = false, so the ripple stops. The same
                                // contact with a device bound gives true, so the ripple plays.
                                if (("2".equals(toUser.getExtension()) | DeviceOrder.deviceBinding != null) && onLineDetaily.contains("在线") && isMyFriend) {
                                    startAnimitionOnLineFloatView(ivWaterOnLine);
                                } else {
                                    stopAnimitionOnLineFloatView();
                                }
                            } else {
                                stopAnimitionOnLineFloatView();
                            }

                            // Only the tap path re-enables the online control and sends an invite.
                            // It sends notification 11 and shows the invite dialog when the
                            // extension is "2" or a device is bound; otherwise it shows the
                            // connect dialog. A null extension always goes to the connect dialog.
                            if (isClicked) {
                                messageFragment.setOnLineState(true);
                                if (toUser != null && toUser.getExtension() != null &&
                                        ("2".equals(toUser.getExtension()) || DeviceOrder.deviceBinding != null)) {
                                    ConnectCmdorder.sendNotification(sessionId, 11, null);
                                    ConnectCmdorder.showInviteDialog(toUser);
                                } else {
                                    showConnectDialog("需要连接设备才能联机哦！");
                                }
                            }
                        } else {
                            stopAnimitionOnLineFloatView();
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                    }

                    @Override
                    public void onException(Throwable exception) {
                    }
                });
    }

    /**
     * Runs on every return to the screen. It marks the activity resumed for showCommandMessage,
     * ends any leftover connection session, and refreshes the ripple (without inviting) and the
     * title.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppUtils.setTopActivity2(this);
        isResume = true;
        processOnline();
        initFriendsOnLineState(false);
        setTitleName();
    }

    /**
     * 处理连接
     */
    private void processOnline() {
        // When an earlier connection is still flagged, any active call is hung up, the flag is
        // cleared and notification 12 is sent to the recorded peer account. The flag is cleared
        // before the notification, so a second onResume does nothing.
        if (ConnectCmdorder.connected) {
            if (AVChatManager.getInstance().getCurrentChatId() != 0) {
                CallManager.getInstance().hangUp();
            }
            ConnectCmdorder.connected = false;
            ConnectCmdorder.sendNotification(ConnectCmdorder.peerAccount, 12, null);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A chat with another contact replaces this one.
        if (intent.hasExtra("account") && !TextUtils.equals(sessionId, intent.getStringExtra("account"))) {
            // A different account restarts the screen with the new intent. A matching or missing
            // account keeps the current chat, and getIntent() still returns the original intent,
            // because setIntent is not called.
            finish();
            startActivity(intent);
        }
    }

    /**
     * Rewrites the launch intent from a notification that carries a list of messages. The newest
     * message (the last one) replaces the list extra. Its session id becomes the account, and a
     * sticker-enabled customization is added. An absent or empty list leaves the intent unchanged.
     */
    private void paraseNotifyIntent() {
        Intent intent = getIntent();
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            imMessages = (ArrayList<IMMessage>) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            if (imMessages != null && imMessages.size() > 0) {
                int index = imMessages.size() - 1;
                SessionCustomization customization = new SessionCustomization();
                customization.withSticker = true;
                intent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", imMessages.get(index));
                intent.putExtra("account", imMessages.get(index).getSessionId());
                intent.putExtra("customization", customization);
            }
        }
    }


    /**
     * Loads the questions stored for this conversation and shuffles them in place; the shuffle is
     * skipped for a null or empty result. index returns to 0, so sendHeartWords starts at the new
     * first question.
     */
    private void randomout() {
        index = 0;
        questions = HeartWordsManager.listQuestionsForConversation(sessionId);
        if (questions != null && questions.size() != 0) {
            Collections.shuffle(questions);
        }
    }

    /**
     * Walks the shuffled queue from index. A question already sent in this conversation is skipped
     * by advancing index and recursing. Reaching the end reloads and reshuffles, then recurses.
     * Example with three questions and index at 3: randomout resets index to 0 and the new first
     * unsent question is tried. A null or empty list sends nothing.
     */
    private void sendHeartWords() {    //发送真心话问题
        List<NimAnswer> answers = new ArrayList<>();
        if (questions != null && questions.size() > 0) {
            if (index < questions.size() && index >= 0) {
                HeartWordsQuestion question = questions.get(index);
                if (!HeartWordsManager.hasHeartWords(sessionId,
                        question.getID())) {
                    if (question != null) {
                        List<Answer> answer1s = question.getResult();
                        if (answer1s != null && answer1s.size() > 0) {
                            for (Answer answer : answer1s) {
                                answers.add(new NimAnswer(answer.getText() + ""));
                            }
                        }

                        // The relation is saved before the message is sent. Because of this,
                        // hasHeartWords reports the question as used even if sendMessage later
                        // fails.
                        HeartWordsManager
                                .saveHeartWords(new RelationCvHeartWords(question.getID(), sessionId));

                        IMMessage message = MessageBuilder.createCustomMessage(sessionId, SessionTypeEnum.P2P,// 聊天对象的 ID，如果是单聊，为用户帐号，如果是群聊，为群组 ID
                                new TrueHeartWordsAttachment(question.getID() + "",
                                        "一起来玩真心话吧:\n" + question.getSubject(), answers, ""));
                        // The message is marked as outgoing from the logged-in uid. Its config
                        // lets it raise the receiver's unread count and send a push.
                        message.setFromAccount(TokenManager.getInstance().getUid());
                        message.setDirect(MsgDirectionEnum.Out);
                        CustomMessageConfig config = new CustomMessageConfig();
                        config.enableUnreadCount = true;
                        config.enablePush = true; // 是否推送
                        message.setConfig(config);
                        if (messageFragment != null) {
                            messageFragment.sendMessage(message);
                        }
                    }
                    index++;
                } else {
                    // Skips an already-sent question and tries the next position in the same call
                    // chain.
                    index++;
                    sendHeartWords();
                }
            } else {
                randomout();
                sendHeartWords();
            }
        }
    }

    /********************** 用户信息监听器 start **********************/
    private void registerObservers(boolean register) {
        // 用户资料更新监听
        if (register) {
            // Registration and removal of the user-info observer and the friend-data observer
            // always happen together, so one flag controls both.
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
        FriendDataCache.getInstance().registerFriendDataChangedObserver(friendDataChangedObserver, register);
    }

    // 接收自定义通知，包括正在输入
    Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Only notifications for this chat's P2P session are shown; others are ignored.
            if (sessionId.equals(message.getSessionId())
                    && message.getSessionType() == SessionTypeEnum.P2P) {
                showCommandMessage(message);
            }
        }
    };

    /**
     * The observer is created once and reused, so unregisterUserInfoObserver removes the same
     * instance that was added. A change to this contact's info re-runs setTitleName.
     */
    private void registerUserInfoObserver() {
        if (uinfoObserver == null) {
            uinfoObserver = new UserInfoObservable.UserInfoObserver() {
                @Override
                public void onUserInfoChanged(List<String> accounts) {
                    if (accounts.contains(sessionId)) {
                        setTitleName();
                    }
                }
            };
        }
        UserInfoHelper.registerObserver(uinfoObserver);
    }

    /**
     * Does nothing if registerUserInfoObserver never ran, because no observer exists yet.
     */
    private void unregisterUserInfoObserver() {
        if (uinfoObserver != null) {
            UserInfoHelper.unregisterObserver(uinfoObserver);
        }
    }

    /**
     * All four friend events recompute the title from UserInfoHelper and pass it to setTitle,
     * whatever accounts the event lists.
     */
    FriendDataCache.FriendDataChangedObserver friendDataChangedObserver = new FriendDataCache.FriendDataChangedObserver() {

        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
        }
    };

    /********************** 联机状态 ************************/
    // 播放联机图标的水波动画
    private void startAnimitionOnLineFloatView(ImageView imageView) {
        // Each call builds a new set and stores it in animationSet so stopAnimitionOnLineFloatView
        // can cancel it. The set scales from half size to full size around the view's centre and
        // fades from 0.9 to 0.1. Both repeat forever with a 1200 ms cycle. Callers pass
        // ivWaterOnLine, the same view made visible here.
        ivWaterOnLine.setVisibility(View.VISIBLE);
        animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1.0f,
                0.5f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.9f, 0.1f);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        animationSet.setDuration(1200);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        imageView.startAnimation(animationSet);
    }

    /**
     * Cancels the stored set and clears the view's animation. The ripple view is hidden with
     * INVISIBLE, not GONE, so the floating view keeps its layout size.
     */
    private void stopAnimitionOnLineFloatView() {
        if (animationSet != null) {
            animationSet.cancel();
        }
        ivWaterOnLine.clearAnimation();
        ivWaterOnLine.setVisibility(View.INVISIBLE);
    }

    /****************************** 初始化标题 *********************************/
    private void setTitleName() {
        // Uses the SDK friend alias when it is non-empty and otherwise the contact's name. A
        // contact missing from the local cache leaves the title unchanged.
        NimUserInfo toInfoUser = NIMClient.getService(UserService.class).getUserInfo(sessionId);

        if (toInfoUser != null) {
            Friend friend = NIMClient.getService(FriendService.class).getFriendByAccount(toInfoUser.getAccount());
            if (friend != null && !TextUtils.isEmpty(friend.getAlias())) {
                tvTitle.setText("" + friend.getAlias());
            } else {
                tvTitle.setText(toInfoUser.getName() + "");
            }
        }
    }

}
