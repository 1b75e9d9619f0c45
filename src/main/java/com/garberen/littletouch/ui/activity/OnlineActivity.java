/*
 * Runs a live session screen between the logged-in user and one peer account. It shows a chat list
 * with emoji shortcuts, up to six touch dots whose presses are sent to the peer through
 * ConnectCmdorder notifications, a voice call menu and a like animation. initView reads the peer
 * account and gender from the intent, asks the presenter for point settings and starts two
 * background loops that run until the activity is destroyed. Peer actions arrive as EventBus
 * events handled in onEvent on the main thread, and presenter callbacks supply the peer's point
 * setting, which initTouch turns into active dots. A 30-second selfRunable timer ends the session
 * unless event 107 reposts it.
 */
package com.garberen.littletouch.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.text.emoji.widget.EmojiAppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.util.Log;
import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IConnectContract;
import com.garberen.littletouch.device.DeviceOrder;
import com.garberen.littletouch.manager.CallManager;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.ConnectContentBean;
import com.garberen.littletouch.model.entity.ConnectMorePointBean;
import com.garberen.littletouch.model.entity.ConnectOrderBean;
import com.garberen.littletouch.model.entity.DeviceBattery;
import com.garberen.littletouch.model.entity.EventBusBean;
import com.garberen.littletouch.model.entity.OnlineMsgBean;
import com.garberen.littletouch.model.entity.PointBean;
import com.garberen.littletouch.presenter.impl.ConnectPresenterImpl;
import com.garberen.littletouch.ui.adapter.OnLineMsgAdapter;
import com.garberen.littletouch.ui.adapter.OnlineEmojiAdapter;
import com.garberen.littletouch.ui.widget.CircleBtnDialog;
import com.garberen.littletouch.ui.widget.CustomDialog;
import com.garberen.littletouch.ui.widget.MyMenu;
import com.garberen.littletouch.ui.widget.SettingDialogView;
import com.garberen.littletouch.ui.widget.SpaceItemDecoration;
import com.garberen.littletouch.util.CommonDialogUtil;
import com.garberen.littletouch.util.ConnectCmdorder;
import com.garberen.littletouch.util.Constant;
import com.garberen.littletouch.util.DeviceIconUtil;
import com.garberen.littletouch.util.DisplayUtils;
import com.garberen.littletouch.util.EventBusUtils;
import com.garberen.littletouch.util.KeyBoardUtils;
import com.garberen.littletouch.util.LogUtil;
import com.garberen.littletouch.util.NoFastClickUtils;
import com.garberen.littletouch.util.PreferencesUtils;
import com.garberen.littletouch.util.ScreenUtils;
import com.garberen.littletouch.util.SensorsDataAPIUtils;
import com.garberen.littletouch.util.ToastUtils;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.core.NimUIKitImpl;
import com.netease.nim.uikit.session.emoji.MoonUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

import zhy.com.highlight.HighLight;
import zhy.com.highlight.interfaces.HighLightInterface;
import zhy.com.highlight.position.OnBottomPosCallback;
import zhy.com.highlight.position.OnTopPosCallback;
import zhy.com.highlight.shape.CircleLightShape;
import zhy.com.highlight.shape.OvalLightShape;
import zhy.com.highlight.shape.RectLightShape;

/**
 * Acts as the presenter's view, as the click listener for the header, like, send and unread-tip
 * views, and as the MyMenu listener that receives the call button, hang-up, speaker and mute
 * callbacks.
 */
public class OnlineActivity extends BasePresenterActivity<IConnectContract.Presenter, IConnectContract.View> implements View.OnClickListener
        , IConnectContract.View, MyMenu.MyMenuListener {
    private static final String TAG = OnlineActivity.class.getSimpleName();
    private static final String INTENT_TAG_ACCOUNT = "toAccount";
    private static final String INTENT_TAG_GENDER = "toAccountGender";
    private static final String INTENT_TAG_ISSENDORDER = "isSendOrder";
    /**
     * Delay in milliseconds before the dot panel or the keyboard is shown; the opposite action
     * cancels a show that is still pending within this window through removeCallbacks.
     */
    private static final int SHOW_LAYOUT_DELAY = 200;
    private ImageView mBack;
    private ImageView mSetting;
    private GifImageView mGifImage;
    private ImageView mBattery;
    private RelativeLayout mBoyDotParent;
    private RelativeLayout mGirlDotParent;
    private RelativeLayout mDotParent;
    private MyMenu mMenu;
    private EmojiAppCompatEditText mMessageEdit;
    private ImageView mSendOrLove;
    private String toAccount;
    private TextView mNotReadTips;
    private RecyclerView mEmojiRecyclerView;
    private TextView mCallFont;
    /**
     * Only the value 1 selects the boy dot layout, tip map and GIF; any other value takes the girl
     * branch. initView replaces this default with the intent extra, which itself defaults to 1.
     */
    private int gender = 2;
    private OnLineMsgAdapter mAdapter;
    private RecyclerView mMsgRecyclerView;
    private List<OnlineMsgBean> mValues;
    private OnlineEmojiAdapter mEmojiAdapter;
    /**
     * Counts peer messages that arrived while the list was scrolled away from the bottom; reset to
     * 0 on reaching the bottom, on tapping the tip and when an own message is appended.
     */
    private int mNotReadMsgCount;
    private ImageView mFabulous;
    private AnimationDrawable mWhiteHeartAnimation;
    private AnimationDrawable mCollectFabulousAnimation;
    private ImageView mFabulousAnimation;
    private ImageView mMyselfAnimation;
    /**
     * 上次发送点位指令的时间，用于限制发送频率
     */
    private long currenttime = 0L;
    /**
     * Timestamp of the last like notification; likes are sent at most once per 200 ms, although
     * the heart animation plays on every tap.
     */
    private long clickLiketime = 0L;
    /**
     * Timestamp of the last emoji notification; emoji taps closer than 100 ms to the previous sent
     * one are dropped.
     */
    private long currentSendEmojitime = 0L;
    /**
     * Set from the peer's user extension in makeLove and cleared by event 96; clickKnown reads it
     * to restore the not-connected banner that the guide hid.
     */
    private boolean isDeviceOnline = false;
    /**
     * Starts true and is cleared by hideInputMethod and the keyboard-hide callback;
     * showInputMethod moves the cursor to the end only while it is false.
     */
    private boolean isKeyboardShowed = true;

    /**
     * Views whose touches must not close the keyboard; filled by initNotHideKey and handed to
     * DisplayUtils.hideKeyboardOnTouch on every dispatched touch.
     */
    List<View> list = new ArrayList<>();

    /**
     * Focuses the field, places the cursor after the last character only when the keyboard was
     * recorded as hidden (so reopening does not move a cursor the user placed), then asks the
     * input method manager to show the keyboard.
     */
    private void showInputMethod(EditText et) {
        et.requestFocus();
        if (!isKeyboardShowed) {
            et.setSelection(et.getText().length());
            isKeyboardShowed = true;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(et, 0);
    }

    /**
     * Posted with SHOW_LAYOUT_DELAY by switchToTextLayout(true); hideInputMethod removes it so a
     * pending show cannot reopen the keyboard after a hide.
     */
    private Runnable showTextRunnable = new Runnable() {
        @Override
        public void run() {
            showInputMethod(mMessageEdit);
        }
    };
    /**
     * Posted after a delay by showDotLayout and immediately by the keyboard-hide callback;
     * hideDotLayout removes it.
     */
    private Runnable showDotRunnable = new Runnable() {
        @Override
        public void run() {
            mDotParent.setVisibility(View.VISIBLE);
        }
    };
    /**
     * Removing the pending runnable first matters: without it a show already queued would make the
     * panel visible again right after this hide.
     */
    private void hideDotLayout() {
        getHandler().removeCallbacks(showDotRunnable);
        if (mDotParent != null) {
            mDotParent.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the keyboard first and reveals the dot panel only after SHOW_LAYOUT_DELAY, so the two
     * are not both on screen while the keyboard animates away.
     */
    private void showDotLayout() {
        hideInputMethod();
        if (mDotParent != null) {
            getHandler().postDelayed(showDotRunnable, SHOW_LAYOUT_DELAY);
        }
    }

    private void hideInputMethod() {
        isKeyboardShowed = false;
        getHandler().removeCallbacks(showTextRunnable);
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(mMessageEdit.getWindowToken(), 0);
    }

    /**
     * Hides the dot panel in both cases; true schedules the keyboard after the delay, false closes
     * it at once.
     */
    private void switchToTextLayout(boolean show) {
        hideDotLayout();
        if (show) {
            getHandler().postDelayed(showTextRunnable, SHOW_LAYOUT_DELAY);
        } else {
            hideInputMethod();
        }
    }

    private void initEdit() {
        mMessageEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        // Returning false leaves the touch to the EditText itself, so focus and cursor placement
        // still happen after the layout switch is scheduled.
        mMessageEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    switchToTextLayout(true);
                }
                return false;
            }
        });
    }

    /**
     * Own point positions split from myPointBean on commas, or null when the stored position is
     * blank; passed to the settings dialog as its initial selection.
     */
    private String[] myPoint;
    private CustomDialog.Builder builder;

    private CustomDialog mExitConnectDialog;
    /**
     * The peer's point setting; its position is a comma-separated list of dot keys that initTouch
     * greys out. Set by processOtherPointSuccess and updated by event 92.
     */
    private PointBean otherPoint;
    /**
     * Hangs up only when a call is active (a chat id other than 0), clears the shared
     * ConnectCmdorder.connected flag and notifies the peer with code 12. Both timeout runnables
     * and the exit dialog route through here.
     */
    private void exitConnect() {
        if (AVChatManager.getInstance().getCurrentChatId() != 0) {
            CallManager.getInstance().hangUp();
        }
        ConnectCmdorder.connected = false;
        ConnectCmdorder.sendNotification(toAccount, 12, null);
    }

    /**
     * Does anything only when the UI kit's online state is enabled. If the peer's detail text
     * lacks "在线" the disconnect dialog is posted at once, otherwise any pending one is cancelled;
     * the same check on the own uid, lower-cased for the lookup, schedules selfRunable after 10
     * seconds or cancels it.
     */
    private void displayUnlineState() {
        if (NimUIKitImpl.enableOnlineState()) {
            if (!NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(toAccount).contains("在线")) {
                getHandler().post(runable);
            } else {
                getHandler().removeCallbacks(runable);
            }
            if (!NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(TokenManager.getInstance().getUid().toLowerCase())
                    .contains("在线")) {
                getHandler().postDelayed(selfRunable, 10000);
            } else {
                getHandler().removeCallbacks(selfRunable);
            }
        }
    }

    /**
     * The peer's user record, fetched in makeLove; null until that fetch succeeds, and collectMsg,
     * event 92 and the touch analytics all do nothing while it is null.
     */
    private NimUserInfo fromUser;

    /**
     * FLAG_ACTIVITY_SINGLE_TOP reuses an instance already on top of the task instead of stacking a
     * second one.
     */
    public static void actionStart(Context context, String toAccount, int toAccountGender) {
        Intent intent = new Intent(context, OnlineActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(INTENT_TAG_GENDER, toAccountGender);
        intent.putExtra(INTENT_TAG_ACCOUNT, toAccount);
        context.startActivity(intent);
    }

    /**
     * Same as the other overload, but a true isSendOrder makes initView post event 91 on the
     * default EventBus.
     */
    public static void actionStart(Context context, String toAccount, int toAccountGender, boolean isSendOrder) {
        Intent intent = new Intent(context, OnlineActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(INTENT_TAG_GENDER, toAccountGender);
        intent.putExtra(INTENT_TAG_ACCOUNT, toAccount);
        intent.putExtra(INTENT_TAG_ISSENDORDER, isSendOrder);
        context.startActivity(intent);
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView() {
        //神策_在线登录
        SensorsDataAPI.sharedInstance().trackViewScreen(this);
        SensorsDataAPIUtils.trackNewsDetail(this, getResources().getString(R.string.Level_four_page), getResources().getString(R.string.online));
        setContentView(R.layout.activity_online);

        // Gender falls back to 1, the boy layout, when the extra is missing.
        toAccount = getIntent().getStringExtra(INTENT_TAG_ACCOUNT);
        gender = getIntent().getIntExtra(INTENT_TAG_GENDER, 1);
        EventBusUtils.register(this);
        if (getIntent().getBooleanExtra(INTENT_TAG_ISSENDORDER, false)) {
            EventBus.getDefault().post(new EventBusBean<>(91, null));
        }
        mFabulousAnimation = (ImageView) findViewById(R.id.iv_online_like_animation);
        mMyselfAnimation = (ImageView) findViewById(R.id.iv_online_like_myself_animation);
        mFabulous = (ImageView) findViewById(R.id.iv_online_fabulous);
        mBack = (ImageView) findViewById(R.id.iv_back);
        mSetting = (ImageView) findViewById(R.id.iv_setting);
        mGifImage = (GifImageView) findViewById(R.id.iv_connect_gif);
        mBattery = (ImageView) findViewById(R.id.iv_battery);
        mBoyDotParent = (RelativeLayout) findViewById(R.id.rl_connect_bottom_dot_boy_content);
        mGirlDotParent = (RelativeLayout) findViewById(R.id.rl_connect_bottom_dot_girl_content);
        mDotParent = (RelativeLayout) findViewById(R.id.rl_connect_bottom_dot);
        mRootView = (RelativeLayout) findViewById(R.id.rl_connect_bottom_dot);
        mMessageEdit = (EmojiAppCompatEditText) findViewById(R.id.et_online_msg);
        mNotDecice = (TextView) findViewById(R.id.tv_online_not_connect_device);
        mMenu = (MyMenu) findViewById(R.id.mm_online_call_menu);
        mCallFont = (TextView) findViewById(R.id.tv_online_call);
        mSendOrLove = (ImageView) findViewById(R.id.iv_online_send_or_love);
        mMsgRecyclerView = (RecyclerView) findViewById(R.id.rv_online_msg);
        mNotReadTips = (TextView) findViewById(R.id.tv_online_not_read_msg);
        mEmojiRecyclerView = (RecyclerView) findViewById(R.id.rv_online_emoji_recyclerView);
        mFabulous.setOnClickListener(this);
        mNotReadTips.setOnClickListener(this);
        mMenu.setMenuListener(this);
        mBack.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mBattery.setOnClickListener(this);
        mSendOrLove.setOnClickListener(this);
        // The settings button stays visible only when the own gender is not 1 and a device binding
        // exists.
        if (TokenManager.getInstance().getLoginObject().getGender() == 1
                || null == DeviceOrder.deviceBinding) {//控制打开连接页面 盒子连接状态变化
            mSetting.setVisibility(View.GONE);//如果是女生，显示设置按钮
        }
        initRecyclerView();
        initEmojiRecyclerView();
        DeviceIconUtil.updateBatteryIcon(mBattery, null);

        // The point settings requested here come back through the processGetSettingSuccess and
        // processOtherPointSuccess callbacks, which fill myPointBean and otherPoint before the
        // dots are built.
        getPresenter().getPointSetting(toAccount);
        // Only the boy GIF is chosen here; the girl GIF depends on the peer's clothing value and
        // is set in processOtherPointSuccess.
        if (gender == 1) {
            mGifImage.setImageURI(Uri.fromFile(new File(Constant.GifPath.connectBoyGif)));
        }
        builder = new CustomDialog.Builder(this);
        // Registered with true here and unregistered with false in onDestroy; the pair must stay
        // matched or the observer keeps a reference to a finished activity.
        AVChatManager.getInstance().observeCalleeAckNotification(callAckObserver, true);
        initEdit();

        //软键盘监听
        Rect outRect = new Rect();
        // Pins the GIF's height to the visible window height measured now, e.g. a frame from top 0
        // to bottom 1800 gives 1800 px, so later keyboard changes do not recompute it.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mGifImage.getLayoutParams();
        layoutParams.height = outRect.bottom - outRect.top;
        mGifImage.setLayoutParams(layoutParams);
        // The send button's tag, "love" or "msg", is what onClick checks, so every branch here
        // sets the icon and the tag together. Keyboard hide posts showDotRunnable without delay,
        // clears focus and resets isKeyboardShowed.
        KeyBoardUtils.bindSoftKeyBoardListener(this, new KeyBoardUtils.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                //键盘显示 获取焦点 设置样式
                if (mMessageEdit.getText().toString().trim().equals("")) {
                    mSendOrLove.setImageResource(R.mipmap.online_make_love_black);
                    mSendOrLove.setTag("love");
                } else {
                    mSendOrLove.setImageResource(R.mipmap.online_msg_send);
                    mSendOrLove.setTag("msg");
                }
            }

            @Override
            public void keyBoardHide(int height) {
                //键盘关闭 移除焦点 隐藏光标 设置样式
                getHandler().post(showDotRunnable);
                mMessageEdit.clearFocus();
                isKeyboardShowed = false;
                if (mMessageEdit.getText().toString().trim().equals("")) {
                    mSendOrLove.setImageResource(R.mipmap.online_love);
                    mSendOrLove.setTag("love");
                } else {
                    mSendOrLove.setImageResource(R.mipmap.online_msg_send);
                    mSendOrLove.setTag("msg");
                }
            }
        });
        // onTextChanged stores the start and count of the inserted range so afterTextChanged can
        // limit emoticon replacement to the new characters.
        mMessageEdit.addTextChangedListener(new TextWatcher() {
            private int start;
            private int count;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                this.start = start;
                this.count = count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(StringUtil.removeBlanks(mMessageEdit.getText().toString()))) {
                    mSendOrLove.setImageResource(R.mipmap.online_msg_send);
                    mSendOrLove.setTag("msg");
                } else {
                    mSendOrLove.setImageResource(R.mipmap.online_make_love_black);
                    mSendOrLove.setTag("love");
                }
                MoonUtil.replaceEmoticons(OnlineActivity.this, s, start, count);
                int editEnd = mMessageEdit.getSelectionEnd();
                // The listener is removed during trimming because each delete would otherwise call
                // afterTextChanged again. Characters just before the cursor are removed one at a
                // time until StringUtil.counterChars reports at most 5000 or the cursor reaches 0;
                // if it reports 5003 and each character counts as one, three characters go.
                mMessageEdit.removeTextChangedListener(this);
                while (StringUtil.counterChars(s.toString()) > 5000 && editEnd > 0) {
                    s.delete(editEnd - 1, editEnd);
                    editEnd--;
                }
                mMessageEdit.setSelection(editEnd);
                mMessageEdit.addTextChangedListener(this);
            }
        });

        // Order: exempt views for the keyboard helper, Wi-Fi sleep policy, the 8-second heartbeat
        // loop and the 10-second wake-lock loop; both loops end once isDestroyed returns true.
        initNotHideKey();
        setWifiNeverSleep();
        heartThread();
        cpuWakeLockThread();
        //30秒内未被重置则退出联机
        getHandler().postDelayed(selfRunable, 30000);
    }

    private void initNotHideKey() {
        list.add(mBack);
        list.add(mBattery);
        list.add(mMenu);
        list.add(mMessageEdit);
        list.add(mSendOrLove);
        list.add(mFabulous);
        list.add(mRootView);
    }

    /**
     * Static, so it is shared by every instance of this screen; acquireWakeLock creates one only
     * while it is null, and releaseWakeLock sets it back to null.
     */
    public static PowerManager.WakeLock wakeLock = null;//锁屏唤醒

    /**
     * Swallows interruption, so the background loops keep their period even if their thread is
     * interrupted.
     */
    public void Sleep(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 禁止cpu锁屏后休眠
     *
     * @param context
     */
    public void acquireWakeLock(Context context) {
        if (null == wakeLock) {
            try {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, context.getClass().getCanonicalName());
                if (null != wakeLock) {
                    wakeLock.acquire();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Acquires the static lock, then appends a timestamp line to the private file "cnf" every 10
     * seconds until the activity is destroyed. When onDestroy has already released the lock, the
     * static field is null and no longer equals the captured one, so the release below is skipped.
     */
    private void cpuWakeLockThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed()) {
                    acquireWakeLock(OnlineActivity.this);
                    PowerManager.WakeLock lock = wakeLock;
                    while (!isDestroyed()) {
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                        String str = formatter.format(curDate).toString();
                        writeText("cnf", str + "\n", OnlineActivity.this);

                        Sleep(10 * 1000);
                    }
                    // The lock is static; a newer screen may hold its own by now.
                    if (lock == wakeLock) {
                        releaseWakeLock();
                    }
                }
            }
        }).start();
    }

    /**
     * 将content内容写入文件
     *
     * @param content
     * @param context
     */
    public void writeText(String fileName, String content, Context context) {
        try {
            FileOutputStream fos = context.openFileOutput(fileName, Context.MODE_APPEND);
            fos.write(content.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the Wi-Fi sleep policy, writes the never-sleep value, then reads it back; both values
     * go only to standard output.
     */
    private void setWifiNeverSleep() {
        int ms = Settings.System.getInt(getContentResolver(),
                Settings.System.WIFI_SLEEP_POLICY,
                Settings.System.WIFI_SLEEP_POLICY_DEFAULT);
        System.out.println("---> 修改前的Wifi休眠策略值 WIFI_SLEEP_POLICY=" + ms);

        Settings.System.putInt(getContentResolver(), Settings.System.WIFI_SLEEP_POLICY, Settings.System.WIFI_SLEEP_POLICY_NEVER);
        ms = Settings.System.getInt(getContentResolver(),
                Settings.System.WIFI_SLEEP_POLICY,
                Settings.System.WIFI_SLEEP_POLICY_DEFAULT);
        System.out.println("---> 修改后的Wifi休眠策略值 WIFI_SLEEP_POLICY=" + ms);
    }

    /**
     * 定期发送心跳包
     */

    private void heartThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!isDestroyed()) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                    String str = formatter.format(curDate).toString();
                    writeText("cnf", str, OnlineActivity.this);
                    ConnectCmdorder.sendNotification(toAccount, 102, null);
                    Sleep(8 * 1000);
                }
            }
        }).start();
    }

    private SettingDialogView mSettingView;
    private CustomDialog mDialog;

    /**
     * The list starts with one empty bean of type 1, and the item decoration skips the top spacing
     * only for position 0. Stacking from the end keeps short conversations aligned to the bottom.
     */
    private void initRecyclerView() {
        mValues = new ArrayList<>();
        mValues.add(new OnlineMsgBean("", "", 1));
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setStackFromEnd(true);
        mMsgRecyclerView.setLayoutManager(manager);
        mAdapter = new OnLineMsgAdapter(mValues, this);
        mMsgRecyclerView.setAdapter(mAdapter);
        mMsgRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.d(TAG, "------->isSlideToBottom:" + isSlideToBottom(recyclerView));
                // Reaching the bottom counts as having read everything, so the unread count and
                // its tip are cleared.
                if (isSlideToBottom(recyclerView)) {
                    mNotReadMsgCount = 0;
                    mNotReadTips.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state closes an open keyboard.
                if (isKeyboardShowed) {
                    hideInputMethod();
                }
            }
        });
        mMsgRecyclerView.setNestedScrollingEnabled(false);
        doTopGradualEffect();
    }

    /**
     * At the bottom when visible extent plus scroll offset reaches the full range; e.g. range
     * 2000, extent 800 and offset 1200 give 2000 >= 2000, so true; offset 1100 gives false.
     */
    protected boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    private void initEmojiRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mEmojiRecyclerView.setLayoutManager(mLayoutManager);
        int rightSpace = getResources().getDimensionPixelSize(R.dimen.x8);
        int bottomSpace = getResources().getDimensionPixelSize(R.dimen.x12);
        mEmojiRecyclerView.addItemDecoration(new SpaceItemDecoration(rightSpace, bottomSpace));
        // The tapped item view is cast to TextView and its text is sent with code 101, so the
        // adapter's item views must be TextViews.
        mEmojiAdapter = new OnlineEmojiAdapter(OnlineActivity.this, getEmojiLists(), new OnlineEmojiAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                if (System.currentTimeMillis() - currentSendEmojitime > 100) {
                    currentSendEmojitime = System.currentTimeMillis();
                    ConnectCmdorder.sendNotification(toAccount, 101, ((TextView) v).getText().toString());
                }
            }
        });
        mEmojiRecyclerView.setAdapter(mEmojiAdapter);
    }

    private void showSettingDialog(String[] selected) {
        mSettingView = new SettingDialogView(this, null, selected);
        // The shared builder from initView is reused, and setDismissOnClick(false) keeps the
        // dialog open until processSetPointSuccess closes it. An unchanged selection just
        // dismisses; myPointBean must already be set by processGetSettingSuccess before the button
        // is pressed.
        mDialog = builder.setContentView(mSettingView).setDismissOnClick(false).setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NoFastClickUtils.isFastClick()) {
                    if (!mSettingView.getSelected().equals(myPointBean.getPosition())) {
                        getPresenter().setPoint(toAccount, mSettingView.getSelected());
                    } else {
                        mDialog.dismiss();
                    }
                }
            }
        }).buildButtons();
        mDialog.show();
    }

    /**
     * 发送表情
     *
     * @param emoji
     */
    private synchronized void sendSuccess(String emoji) {
        if (mAdapter != null) {
            //更新Adapter 并滚动recycleview到底部
            mMessageEdit.setText("");
            mAdapter.getMessages().add(new OnlineMsgBean(TokenManager.getInstance().getLoginObject().getImageURL(), emoji, 2));
            mAdapter.notifyDataSetChanged();
            mMsgRecyclerView.scrollToPosition(mAdapter.getMessages().size() - 1);
            mNotReadMsgCount = 0;
            mNotReadTips.setVisibility(View.GONE);
        }
    }

    /**
     * 收集表情
     */
    private synchronized void collectMsg(String emoji) {
        if (mAdapter != null && fromUser != null) {
            boolean hasNewMessage = mMsgRecyclerView.canScrollVertically(1);
            //更新Adapter 并滚动recycleview到底部
            mAdapter.getMessages().add(new OnlineMsgBean(fromUser.getAvatar(), emoji, 2));
            mAdapter.notifyDataSetChanged();
            if (hasNewMessage) {
                mNotReadTips.setVisibility(View.VISIBLE);
                mNotReadMsgCount += 1;
                mNotReadTips.setText(mNotReadMsgCount + "条新消息");
            } else {
                mMsgRecyclerView.scrollToPosition(mAdapter.getMessages().size() - 1);
            }
        }
    }

    /**
     * Keys in selected are the dots to disable. With {"2","5"}, connectPointSize is 4: keys 2 and
     * 5 get the normal image and their map ids become 0, and the four remaining ids fill
     * imageViewIds in HashMap iteration order, not key order. With all six keys the size is 0,
     * every dot is greyed and the touch listener is removed. The guide starts while the
     * "is_connect_tips" preference is true.
     */
    private void initTouch(int gender, String[] selected) {
        int connectPointSize;
        if (selected != null) {
            connectPointSize = 6 - selected.length;
        } else {
            connectPointSize = 6;
        }
        initTipsDots(gender);
        if (gender == 1) {
            showBoyBottomView();
        } else {
            showGirlBottomView();
        }
        if (connectPointSize != 0) {
            havePlayed = new boolean[connectPointSize];
            imageViewIds = new int[connectPointSize];
            Map<String, Integer> genderMap;
            if (gender == 1) {
                genderMap = getBoyMap();
            } else {
                genderMap = getGirlMap();
            }
            if (selected != null) {
                for (int i = 0; i < selected.length; i++) {
                    for (String key : genderMap.keySet()) {
                        if (key.equals(selected[i])) {
                            ((ImageView) findViewById(genderMap.get(key))).setImageResource(R.mipmap.connect_dot_normal);
                            findViewById(genderMap.get(key)).setBackgroundResource(R.drawable.btn_connect_dot_normal);
                            genderMap.put(key, 0);
                        }
                    }
                }
            }
            int j = 0;
            for (String key : genderMap.keySet()) {
                if (genderMap.get(key) != 0) {
                    imageViewIds[j] = genderMap.get(key);
                    ((ImageView) findViewById(genderMap.get(key))).setImageResource(R.mipmap.connect_dot_selected);
                    findViewById(genderMap.get(key)).setBackgroundResource(R.drawable.btn_connect_dot_selector);
                    j++;
                }
            }

            imageViews = new ImageView[connectPointSize];
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[i] = (ImageView) findViewById(imageViewIds[i]);
                imageViews[i].setClickable(false);
                havePlayed[i] = false;
            }
            // currentKey and lastKey are indexes into imageViews, not dot tags; resetting them
            // keeps them inside the rebuilt array.
            currentKey = 0;
            lastKey = 0;
            mRootView.setOnTouchListener(dotTouchListener);
        } else {
            Map<String, Integer> genderMap;
            if (gender == 1) {
                genderMap = getBoyMap();
            } else {
                genderMap = getGirlMap();
            }
            for (String key : genderMap.keySet()) {
                ((ImageView) findViewById(genderMap.get(key))).setImageResource(R.mipmap.connect_dot_normal);
                findViewById(genderMap.get(key)).setBackgroundResource(R.drawable.btn_connect_dot_normal);
            }
            mRootView.setOnTouchListener(null);
        }
        if (PreferencesUtils.getBoolean2(this, "is_connect_tips", true))
            initGuideTips();
    }

    private RelativeLayout mRootView;
    private TextView mNotDecice;
    /**
     * The six hint images for the current layout, shown by changeTipsStatus for the points being
     * sent.
     */
    private ImageView[] dotTips;

    /**
     * Keys "1" to "6" map to hint views from left to right: 1 to l3, 3 to l1, 4 to r1 and 6 to r3.
     * getGirlTipsMap uses the same key order for the girl layout.
     */
    private Map<String, Integer> getBoyTipsMap() {
        Map<String, Integer> boyMap = new HashMap<>();
        boyMap.put("6", R.id.iv_boy_tips_dot_r3);
        boyMap.put("5", R.id.iv_boy_tips_dot_r2);
        boyMap.put("4", R.id.iv_boy_tips_dot_r1);
        boyMap.put("3", R.id.iv_boy_tips_dot_l1);
        boyMap.put("2", R.id.iv_boy_tips_dot_l2);
        boyMap.put("1", R.id.iv_boy_tips_dot_l3);
        return boyMap;
    }

    private Map<String, Integer> getGirlTipsMap() {
        Map<String, Integer> boyMap = new HashMap<>();
        boyMap.put("6", R.id.iv_girl_tips_dot_r3);
        boyMap.put("5", R.id.iv_girl_tips_dot_r2);
        boyMap.put("4", R.id.iv_girl_tips_dot_r1);
        boyMap.put("3", R.id.iv_girl_tips_dot_l1);
        boyMap.put("2", R.id.iv_girl_tips_dot_l2);
        boyMap.put("1", R.id.iv_girl_tips_dot_l3);
        return boyMap;
    }

    /**
     * Fills dotTips in HashMap iteration order; the order does not matter because changeTipsStatus
     * matches views by their tag, not by index.
     */
    private void initTipsDots(int gender) {
        dotTips = new ImageView[6];
        if (gender == 1) {
            Map<String, Integer> boyMap = getBoyTipsMap();
            int temp = 0;
            for (String key : boyMap.keySet()) {
                dotTips[temp] = (ImageView) findViewById(boyMap.get(key));
                temp++;
            }
        } else {
            Map<String, Integer> boyMap = getGirlTipsMap();
            int temp = 0;
            for (String key : boyMap.keySet()) {
                dotTips[temp] = (ImageView) findViewById(boyMap.get(key));
                temp++;
            }
        }
    }

    /**
     * Hides every hint, then shows those whose view tag equals a listed point. The == compares
     * Integer objects, and for tag values 1 to 6 both sides come from the Integer cache, so equal
     * values match. A null or empty list restarts the 500 ms stop timer; any non-empty call
     * cancels it first.
     */
    private void changeTipsStatus(List<Integer> list) {
        if (dotTips != null && dotTips.length > 0) {
            for (int i = 0; i < dotTips.length; i++) {
                dotTips[i].setVisibility(View.GONE);
            }
        }
        if (list != null && list.size() > 0) {
            getHandler().removeCallbacks(stopRunable);
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < dotTips.length; j++) {
                    if (list.get(i) == Integer.valueOf(dotTips[j].getTag().toString())) {
                        dotTips[j].setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            getHandler().removeCallbacks(stopRunable);
            // The stop notification goes out only after 500 ms with no new point, e.g. lifting and
            // pressing again within 300 ms cancels it and sends no stop.
            getHandler().postDelayed(stopRunable, 500);
        }
    }

    private void showBoyBottomView() {
        mBoyDotParent.setVisibility(View.VISIBLE);
    }

    private void showGirlBottomView() {
        mGirlDotParent.setVisibility(View.VISIBLE);
    }

    /**
     * A new map is built on every call because initTouch overwrites disabled entries with 0; a
     * shared map would keep those zeros into the next rebuild.
     */
    private Map<String, Integer> getBoyMap() {
        Map<String, Integer> boyMap = new HashMap<>();
        boyMap.put("6", R.id.iv_boy_dot_r3);
        boyMap.put("5", R.id.iv_boy_dot_r2);
        boyMap.put("4", R.id.iv_boy_dot_r1);
        boyMap.put("3", R.id.iv_boy_dot_l1);
        boyMap.put("2", R.id.iv_boy_dot_l2);
        boyMap.put("1", R.id.iv_boy_dot_l3);
        return boyMap;
    }

    private Map<String, Integer> getGirlMap() {
        Map<String, Integer> girlMap = new HashMap<>();
        girlMap.put("6", R.id.iv_girl_dot_r3);
        girlMap.put("5", R.id.iv_girl_dot_r2);
        girlMap.put("4", R.id.iv_girl_dot_r1);
        girlMap.put("3", R.id.iv_girl_dot_l1);
        girlMap.put("2", R.id.iv_girl_dot_l2);
        girlMap.put("1", R.id.iv_girl_dot_l3);
        return girlMap;
    }

    /**
     * Selects the single-finger or multi-finger branch of ACTION_MOVE; set on any second pointer
     * down and cleared when a pointer lifts while exactly two are down.
     */
    private boolean haveSecondPoint = false;
    //触摸点id -> 点位下标
    private Map<Integer, Integer> flagPoint = new HashMap<>();

    /**
     * Coordinates from the event are relative to mRootView, the view this listener is attached to;
     * isInAnyScale and isInScale convert each dot's screen position into that space before
     * comparing.
     */
    View.OnTouchListener dotTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    //获取第一个点的坐标
                    //判断点击在哪个控件上
                    int temp = isInAnyScale(event.getX(), event.getY(), imageViews);
                    // Reports which of the six tags was pressed to analytics, with the peer's
                    // account, name and gender, and only once fromUser is known. Then the pointer
                    // is mapped to the dot, the dot is marked pressed and its tag is sent with
                    // time 50.
                    if (temp != -1) {
                        //神策_点位统计
                        switch (Integer.valueOf(imageViews[temp].getTag().toString())) {
                            case 1:
                                if (fromUser != null) {
                                    SensorsDataAPI.sharedInstance().trackViewScreen(OnlineActivity.this);
                                    SensorsDataAPIUtils.trackOnlinePermissions(OnlineActivity.this, "否", "否", "否", "否", "否", "是", fromUser.getAccount(), fromUser.getName() + "", fromUser.getGenderEnum() == GenderEnum.MALE ? "男" : "女");
                                }
                                break;
                            case 2:
                                if (fromUser != null) {
                                    SensorsDataAPI.sharedInstance().trackViewScreen(OnlineActivity.this);
                                    SensorsDataAPIUtils.trackOnlinePermissions(OnlineActivity.this, "否", "否", "否", "否", "是", "否", fromUser.getAccount(), fromUser.getName() + "", fromUser.getGenderEnum() == GenderEnum.MALE ? "男" : "女");
                                }
                                break;
                            case 3:
                                if (fromUser != null) {
                                    SensorsDataAPI.sharedInstance().trackViewScreen(OnlineActivity.this);
                                    SensorsDataAPIUtils.trackOnlinePermissions(OnlineActivity.this, "否", "否", "否", "是", "否", "否", fromUser.getAccount(), fromUser.getName() + "", fromUser.getGenderEnum() == GenderEnum.MALE ? "男" : "女");
                                }
                                break;
                            case 4:
                                if (fromUser != null) {
                                    SensorsDataAPI.sharedInstance().trackViewScreen(OnlineActivity.this);
                                    SensorsDataAPIUtils.trackOnlinePermissions(OnlineActivity.this, "是", "否", "否", "否", "否", "否", fromUser.getAccount(), fromUser.getName() + "", fromUser.getGenderEnum() == GenderEnum.MALE ? "男" : "女");
                                }
                                break;
                            case 5:
                                if (fromUser != null) {
                                    SensorsDataAPI.sharedInstance().trackViewScreen(OnlineActivity.this);
                                    SensorsDataAPIUtils.trackOnlinePermissions(OnlineActivity.this, "否", "是", "否", "否", "否", "否", fromUser.getAccount(), fromUser.getName() + "", fromUser.getGenderEnum() == GenderEnum.MALE ? "男" : "女");
                                }
                                break;
                            case 6:
                                if (fromUser != null) {
                                    SensorsDataAPI.sharedInstance().trackViewScreen(OnlineActivity.this);
                                    SensorsDataAPIUtils.trackOnlinePermissions(OnlineActivity.this, "否", "否", "是", "否", "否", "否", fromUser.getAccount(), fromUser.getName() + "", fromUser.getGenderEnum() == GenderEnum.MALE ? "男" : "女");
                                }
                                break;
                        }
                        flagPoint.put(event.getPointerId(event.getActionIndex()), temp);
                        currentKey = temp;
                        imageViews[currentKey].setBackgroundResource(R.drawable.btn_connect_dot_pressed);
                        sendOrder(Integer.valueOf(imageViews[currentKey].getTag().toString()), 50);
                        LogUtil.logDebug(TAG, "point" + currentKey);
                        havePlayed[currentKey] = true;
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                // Any end of the gesture restores every dot's background, forgets all pointer
                // mappings and goes through sendStop, so the stop notification follows 500 ms
                // later unless a new point arrives first.
                case MotionEvent.ACTION_UP:
                    lastKey = currentKey;
                    for (int i = 0; i < imageViews.length; i++) {
                        imageViews[i].setBackgroundResource(R.drawable.btn_connect_dot_normal);
                    }
                    flagPoint.clear();
                    sendStop();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // One finger: staying on the current dot resends its tag (throttled to 300 ms
                    // in sendOrder); moving onto another dot swaps the pressed state and sends the
                    // new tag. Outside every dot nothing changes, so the last dot stays pressed.
                    if (!haveSecondPoint) {
                        for (int i = 0; i < imageViews.length; i++) {
                            if (i >= 0 && i < imageViews.length && isInScale(event.getX(), event.getY(), imageViews[i])) {
                                if (i == currentKey) {
                                    sendOrder(Integer.valueOf(imageViews[currentKey].getTag().toString()), 50);
                                    break;
                                } else {
                                    lastKey = currentKey;
                                    currentKey = i;
                                    imageViews[currentKey].setBackgroundResource(R.drawable.btn_connect_dot_pressed);
                                    sendOrder(Integer.valueOf(imageViews[currentKey].getTag().toString()), 50);
                                    havePlayed[currentKey] = true;
                                    imageViews[lastKey].setBackgroundResource(R.drawable.btn_connect_dot_normal);
                                    havePlayed[lastKey] = false;
                                    break;
                                }
                            }
                        }
                    } else {
                        // Several fingers: all dots are reset, then each pointer presses the first
                        // dot under it and its tag is collected; two fingers on one dot add that
                        // tag twice. The whole set is sent as one multi-point order.
                        List<Integer> points = new ArrayList<>();
                        for (int i = 0; i < imageViews.length; i++) {
                            imageViews[i].setBackgroundResource(R.drawable.btn_connect_dot_normal);
                        }
                        for (int i = 0; i < event.getPointerCount(); i++) {
                            LogUtil.logInfo(TAG, event.findPointerIndex(event.getPointerId(i)) + "event.getX===" + event.getX(event.findPointerIndex(event.getPointerId(i))));
                            for (int j = 0; j < imageViews.length; j++) {
                                if (isInScale(event.getX(event.findPointerIndex(event.getPointerId(i))), event.getY(event.findPointerIndex(event.getPointerId(i))), imageViews[j])) {
                                    imageViews[j].setBackgroundResource(R.drawable.btn_connect_dot_pressed);
                                    points.add(Integer.valueOf(imageViews[j].getTag().toString()));
                                    flagPoint.put(event.getPointerId(i), j);
                                    break;
                                }
                            }
                        }
                        sendMoreOrder(points, 300);
                    }
                    break;
                // A second finger on a dot adds its tag to morePoints through initMoreOrder, which
                // first seeds the list with the current dot if it is empty.
                case MotionEvent.ACTION_POINTER_DOWN:
                    haveSecondPoint = true;
                    int temp = isInAnyScale(event.getX(event.findPointerIndex(event.getPointerId(event.getActionIndex()))), event.getY(event.findPointerIndex(event.getPointerId(event.getActionIndex()))), imageViews);
                    if (temp != -1) {
                        flagPoint.put(event.getPointerId(event.getActionIndex()), temp);
                        imageViews[temp].setBackgroundResource(R.drawable.btn_connect_dot_pressed);
                        initMoreOrder(Integer.valueOf(imageViews[temp].getTag().toString()), 300, true);
                    }
                    LogUtil.logDebug(TAG, "viewSizeHandle: getPointerCount" + event.getPointerCount());
                    LogUtil.logDebug(TAG, "viewSizeHandle: point down" + event.getActionIndex());
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // getPointerCount still includes the lifting pointer here, so a count of 2
                    // means one finger remains and the single-finger branch resumes.
                    if (event.getPointerCount() == 2) {
                        haveSecondPoint = false;
                    }
                    int position = -1;
                    if (flagPoint.containsKey(event.getPointerId(event.getActionIndex()))) {
                        position = (int) flagPoint.get(event.getPointerId(event.getActionIndex()));
                    }
                    // sendStop empties morePoints before initMoreOrder runs, so the list is
                    // rebuilt from the current dot. With the current dot tagged 3 and the lifted
                    // finger on tag 5, the list becomes [3] and "3" is sent; lifting the finger on
                    // tag 3 itself leaves it empty, which calls sendStop again.
                    sendStop();
                    if (position != -1 && position < imageViews.length) {
                        initMoreOrder(Integer.valueOf(imageViews[position].getTag().toString()), 300, false);
                        imageViews[position].setBackgroundResource(R.drawable.btn_connect_dot_normal);
                    }
                    LogUtil.logDebug(TAG, "viewSizeHandle: getPointerCount" + event.getPointerCount());
                    LogUtil.logDebug(TAG, "viewSizeHandle: point up" + event.getActionIndex());
                    LogUtil.logDebug(TAG, "viewSizeHandle: temp" + position);
                    break;
            }
            // Consuming every event keeps the rest of the gesture, including later pointer events,
            // coming to this listener.
            return true;
        }
    };

    /**
     * Tags currently held in a multi-finger gesture, in the order they were added; cleared by
     * sendStop.
     */
    private List<Integer> morePoints = new ArrayList<>();

    /**
     * Seeds an empty list with the current dot's tag, then adds the tag or removes its first
     * occurrence. remove is given the int from indexOf, so it removes by index rather than by
     * value, and a tag that is absent is left alone.
     */
    private void initMoreOrder(Integer position, int time, boolean isAdd) {
        if (morePoints.size() == 0 && currentKey != -1) {
            if (imageViews.length != 0)
                morePoints.add(Integer.valueOf(imageViews[currentKey].getTag().toString()));
        }
        if (isAdd) {
            morePoints.add(position);
        } else {
            if (morePoints.contains(position))
                morePoints.remove(morePoints.indexOf(position));
        }
        sendMoreOrder(morePoints, time);
    }

    /**
     * Empties the multi-finger list and passes null to changeTipsStatus, which hides the hints and
     * schedules stopRunable after 500 ms.
     */
    private void sendStop() {
        morePoints.clear();
        changeTipsStatus(null);
    }

    private Runnable stopRunable = new Runnable() {
        @Override
        public void run() {
            LogUtil.logInfo("sendMoreOrder", "sendStop++++currenttime+++++++++++++++" + currenttime);
            ConnectCmdorder.sendNotification(toAccount, 22, null);
        }
    };

    /**
     * Hints are updated on every call, but code 21 is sent only when more than 300 ms have passed
     * since the last send by this method or sendMoreOrder, which share currenttime. Sends at
     * t=1000 and t=1350 pass; one at t=1200 is skipped.
     */
    private void sendOrder(int point, int time) {
        List<Integer> list = new ArrayList<>();
        list.add(point);
        changeTipsStatus(list);
        if (System.currentTimeMillis() - currenttime > 300) {
            currenttime = System.currentTimeMillis();
            LogUtil.logInfo("sendMoreOrder", "sendOrder++++currenttime+++++++++++++++" + currenttime);
            ConnectCmdorder.sendNotification(toAccount, 21, new ConnectContentBean(time, point, 99));
        }
    }

    /**
     * Joins the tags with commas, e.g. [3, 5] becomes "3,5", and sends code 23 under the same
     * shared 300 ms throttle; an empty or null list falls through to sendStop.
     */
    private void sendMoreOrder(List<Integer> list, int time) {
        if (list != null && list.size() > 0) {
            String points = TextUtils.join(",", list);
            changeTipsStatus(list);
            if (System.currentTimeMillis() - currenttime > 300) {
                currenttime = System.currentTimeMillis();
                LogUtil.logInfo("sendMoreOrder", "currenttime+++++++++++++++" + currenttime);
                ConnectCmdorder.sendNotification(toAccount, 23, new ConnectMorePointBean(time, points + "", 99));
            }
        } else {
            sendStop();
        }

    }

    private int lastKey;
    private int currentKey;
    private ImageView[] imageViews;//点位图片
    /**
     * Save count returned by saveLayer in the list decoration's onDraw and restored in its
     * onDrawOver; the two must stay paired on every frame.
     */
    private int layerId;
    /**
     * Set after the first onDrawOver so the list is invalidated only once.
     */
    private boolean isIvalidate;

    private boolean[] havePlayed;

    /**
     * View ids of the active dots, in the order initTouch collected them; imageViews is built from
     * it index by index.
     */
    private int[] imageViewIds;

    /**
     * Each dot's screen y is shifted by the screen height minus the root's height, which puts it
     * in root coordinates only while the root sits at the bottom of the screen; x is used
     * unchanged. With a 1920 px screen and a 600 px root the shift is 1320, so a dot at screen y
     * 1500 and 90 px tall spans 180 to 270. Edges count as inside; returns the first hit or -1.
     */
    private int isInAnyScale(float x, float y, ImageView[] imageViews) {
        for (int i = 0; i < imageViews.length; i++) {
            int[] local = new int[2];
            imageViews[i].getLocationOnScreen(local);
            int l = local[0];
            int t = local[1] - (ScreenUtils.getScreenHeight(this) - mRootView.getHeight());
            int r = l + imageViews[i].getMeasuredWidth();
            int b = t + imageViews[i].getMeasuredHeight();
            if (x >= l && x <= r && y >= t && y <= b) {
                return i;
            }
        }
        return -1;
    }

    private boolean isInScale(float x, float y, ImageView imageView) {
        int[] local = new int[2];
        imageView.getLocationOnScreen(local);
        int l = local[0];
        int t = local[1] - (ScreenUtils.getScreenHeight(this) - mRootView.getHeight());
        int r = l + imageView.getMeasuredWidth();
        int b = t + imageView.getMeasuredHeight();
        return x >= l && x <= r && y >= t && y <= b;
    }


    /**
     * Busy and reject both disable RTC, close the calling dialog and show a tip dialog that is
     * created once and reused. On agree the start time is stored as the peer id, which breakCall
     * later subtracts from the current time to get the call length.
     */
    Observer<AVChatCalleeAckEvent> callAckObserver = new Observer<AVChatCalleeAckEvent>() {
        @Override
        public void onEvent(AVChatCalleeAckEvent ackInfo) {
            if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_BUSY) {
                LogUtil.logInfo(TAG, "对方正在忙");
                AVChatManager.getInstance().disableRtc();
                dismissCallDialog();
                if (busyCallDialog == null) {
                    busyCallDialog = CommonDialogUtil.createTipDialog(OnlineActivity.this, null, getResources().getString(R.string.dialog_sure), getResources().getString(R.string.call_from_busy));
                }
                if (!busyCallDialog.isShowing() && !OnlineActivity.this.isDestroyed()) {
                    busyCallDialog.show();
                }
            } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_REJECT) {
                LogUtil.logInfo(TAG, "对方拒绝接听");
                AVChatManager.getInstance().disableRtc();
                dismissCallDialog();
                if (rejectCallDialog == null) {
                    rejectCallDialog = CommonDialogUtil.createTipDialog(OnlineActivity.this, null, getResources().getString(R.string.dialog_sure), getResources().getString(R.string.call_from_refuse));
                }
                if (!rejectCallDialog.isShowing() && !OnlineActivity.this.isDestroyed()) {
                    rejectCallDialog.show();
                }
            } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_AGREE) {
                LogUtil.logInfo(TAG, "对方同意接听");
                dismissCallDialog();
                CallManager.getInstance().observeHangUp();
                CallManager.getInstance().setChatId(ackInfo.getChatId());
                CallManager.getInstance().setPeerId(System.currentTimeMillis());
                mMenu.setCallTimer(0);
                mCallFont.setText("点击收起");
            }
        }
    };
    /**
     * Own point setting from processGetSettingSuccess; the settings dialog compares against its
     * position and processSetPointSuccess updates it.
     */
    private PointBean myPointBean;


    /**
     * The one-shot animation is loaded the first time; later taps stop it before start so each tap
     * plays it again from the first frame.
     */
    private synchronized void startWhiteHeart() {
        if (mWhiteHeartAnimation == null) {
            mMyselfAnimation.setImageResource(R.drawable.online_white_heart_animation);
            mWhiteHeartAnimation = (AnimationDrawable) mMyselfAnimation.getDrawable();
            mWhiteHeartAnimation.setOneShot(true);
        } else {
            mWhiteHeartAnimation.stop();
        }
        mWhiteHeartAnimation.start();
    }

    /**
     * Same restart pattern as the white heart, played on the other image view when event 104
     * arrives.
     */
    private synchronized void startFabulous() {
        if (mCollectFabulousAnimation == null) {
            mFabulousAnimation.setImageResource(R.drawable.online_fabulous_animation);
            mCollectFabulousAnimation = (AnimationDrawable) mFabulousAnimation.getDrawable();
            mCollectFabulousAnimation.setOneShot(true);
        } else {
            mCollectFabulousAnimation.stop();
        }
        mCollectFabulousAnimation.start();
    }

    /**
     * Ends the session, then shows a dialog that cannot be cancelled and finishes the activity
     * only when its button is pressed; the dialog is skipped once the activity is destroyed.
     */
    private Runnable runable = new Runnable() {
        @Override
        public void run() {
            exitConnect();
            CustomDialog.Builder builder = new CustomDialog.Builder(OnlineActivity.this).setCancelable(false).setCanceledOnTouchOutside(false).setSureButton("知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }).setMessage("对方已断开联机");
            if (!isDestroyed()) {
                builder.create().show();
            }
        }
    };

    /**
     * Same steps and message as runable; it is the runnable behind the 30-second timer and the
     * own-state check.
     */
    private Runnable selfRunable = new Runnable() {
        @Override
        public void run() {
            exitConnect();
            CustomDialog.Builder builder = new CustomDialog.Builder(OnlineActivity.this).setCancelable(false).setCanceledOnTouchOutside(false).setSureButton("知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }).setMessage("对方已断开联机");
            if (!isDestroyed()) {
                builder.create().show();
            }
        }
    };

    @Override
    protected IConnectContract.Presenter createPresenter() {
        return new ConnectPresenterImpl();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_online_not_read_msg:
                if (!NoFastClickUtils.isFastClick()) {
                    mNotReadTips.setVisibility(View.GONE);
                    mNotReadMsgCount = 0;
                    mAdapter.notifyDataSetChanged();
                    mMsgRecyclerView.scrollToPosition(mAdapter.getMessages().size() - 1);
                }
                break;
            // With the "love" tag the button only closes the keyboard; with "msg" the text is sent
            // with code 101. The field is not cleared here but in sendSuccess when event 105
            // arrives.
            case R.id.iv_online_send_or_love:
                if (!NoFastClickUtils.isFastClick()) {
                    if (!v.getTag().equals("msg")) {
                        if (isKeyboardShowed) {
                            hideInputMethod();
                        }
                        break;
                    }
                    ConnectCmdorder.sendNotification(toAccount, 101, mMessageEdit.getText().toString());
                }
                break;
            case R.id.iv_online_fabulous:
                startWhiteHeart();
                if (System.currentTimeMillis() - clickLiketime > 200) {
                    clickLiketime = System.currentTimeMillis();
                    ConnectCmdorder.sendNotification(toAccount, 61, null);
                }
                break;
            case R.id.iv_back:
                if (!NoFastClickUtils.isFastClick()) {
                    processGoBack();
                }
                break;
            case R.id.iv_setting:
                if (!NoFastClickUtils.isFastClick()) {
                    showSettingDialog(myPoint);
                }
                break;
            default:
                break;
        }
    }

    /**
     * sendStop empties the multi-finger list and schedules the stop notification, the callee
     * observer is unregistered, the call countdown is cancelled and the wake lock released; the
     * background loops exit at their next isDestroyed check.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getHandler().removeMessages(0);
        EventBusUtils.unregister(this);
        sendStop();
        AVChatManager.getInstance().observeCalleeAckNotification(callAckObserver, false);
        if (callDialogTimer != null) {
            callDialogTimer.cancel();
            callDialogTimer = null;
        }
        releaseWakeLock();
    }

    /**
     * 释放电源锁，如果不释放finish Activity之后，CPU还是不能进入休眠状态；
     */
    public void releaseWakeLock() {
        if (null != wakeLock && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Each touch first goes to the keyboard helper with the exempt views, then follows normal
        // dispatch, so the dot listener still receives it.
        DisplayUtils.hideKeyboardOnTouch(OnlineActivity.this, event, list);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void initData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEvent(EventBusBean eventBusBean) {
        // Dispatches on the operation type: 62 closes the screen, 64 and 65 start or reset the
        // call menu timer and label, 96 disables every dot and shows the not-connected banner, 99
        // turns on the speaker and mutes local audio, 107 restarts the 30-second timer and 45
        // updates the battery icon.
        if (62 == eventBusBean.operationType) {
            hideInputMethod();
            finish();
        } else if (64 == eventBusBean.operationType) {
            mMenu.setCallTimer(0);
            mCallFont.setText("点击收起");
        } else if (65 == eventBusBean.operationType) {
            mMenu.resetCallState();
            mCallFont.setText("语音通话");
        } else if (92 == eventBusBean.operationType) {
            // The peer's point change is ignored when no peer setting is loaded yet or the
            // position is unchanged. The dots are rebuilt only when the peer's extension is "2"
            // and a dot panel is already visible, with a blank position meaning no disabled dots.
            ConnectOrderBean connectOrderBean = (ConnectOrderBean) eventBusBean.obj;
            if (otherPoint == null || otherPoint.getPosition().equals(connectOrderBean.getData().toString())) {
                return;
            }
            otherPoint.setPosition(connectOrderBean.getData().toString());
            if (fromUser == null) {
                return;
            }
            if (fromUser.getExtension().equals("2")) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mBoyDotParent.getVisibility() == View.VISIBLE || mGirlDotParent.getVisibility() == View.VISIBLE) {
                            initTouch(gender, otherPoint.getPosition().trim().length() > 0 ? otherPoint.getPosition().split(",") : null);
                        }
                    }
                });
            }
        } else if (94 == eventBusBean.operationType) {
            Set<String> deviceSet = (Set<String>) eventBusBean.obj;
            if (deviceSet.contains(toAccount)) {

            }
        } else if (96 == eventBusBean.operationType) {
            isDeviceOnline = false;
            mNotDecice.setVisibility(View.VISIBLE);
            initTouch(gender, new String[]{"1", "2", "3", "4", "5", "6"});
        } else if (99 == eventBusBean.operationType) {
            AVChatManager.getInstance().setSpeaker(true);
            AVChatManager.getInstance().muteLocalAudio(true);
        } else if (104 == eventBusBean.operationType) {
            startFabulous();
        } else if (105 == eventBusBean.operationType) {
            sendSuccess(eventBusBean.obj.toString());
        } else if (106 == eventBusBean.operationType) {
            collectMsg(eventBusBean.obj.toString());
        } else if (107 == eventBusBean.operationType) {
            getHandler().removeCallbacks(selfRunable);
            getHandler().postDelayed(selfRunable, 30000);
        } else if (45 == eventBusBean.operationType) {
            DeviceBattery db = (DeviceBattery) eventBusBean.obj;
            DeviceIconUtil.updateBatteryIcon(mBattery, db);
        }
    }

    private CustomDialog busyCallDialog;
    private CustomDialog rejectCallDialog;

    @Override
    public void processGetSettingSuccess(PointBean bean) {
        this.myPointBean = bean;
        if (bean.getPosition().trim().length() > 0) {
            myPoint = bean.getPosition().split(",");
        } else {
            myPoint = null;
        }
    }

    @Override
    public void processSetPointSuccess(String point) {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        ConnectCmdorder.sendNotification(toAccount, 51, point);
        myPointBean.setPosition(point);
        if (point.length() > 0) {
            myPoint = point.split(",");
        } else {
            myPoint = null;
        }
        showToast("设置成功");
    }

    @Override
    public void processSetPointFail() {
        showToast("设置失败");
    }

    /**
     * Both dot panels are hidden until the peer's record returns. An extension of "2" marks the
     * device online and builds the dots from otherPoint, so otherPoint must be set first; any
     * other value shows the banner and disables all six. A failed fetch leaves both panels hidden.
     */
    private void makeLove() {
        //神策_爱逗
        SensorsDataAPI.sharedInstance(this).trackViewScreen(this);
        SensorsDataAPIUtils.trackNewsDetail(this, "Level_four_page", "爱逗");
        hideAllBottomView();
        List<String> userIds = new ArrayList<>();
        userIds.add(toAccount);
        NIMClient.getService(UserService.class).fetchUserInfo(userIds).setCallback(new RequestCallback<List<NimUserInfo>>() {
            @Override
            public void onSuccess(List<NimUserInfo> param) {
                fromUser = param.get(0);
                if ("2".equals(fromUser.getExtension())) {
                    isDeviceOnline = true;
                    mNotDecice.setVisibility(View.GONE);
                    initTouch(gender, otherPoint.getPosition().trim().length() > 0 ? otherPoint.getPosition().split(",") : null);
                } else {
                    mNotDecice.setVisibility(View.VISIBLE);
                    initTouch(gender, new String[]{"1", "2", "3", "4", "5", "6"});
                    isDeviceOnline = false;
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

    private void hideAllBottomView() {
        mBoyDotParent.setVisibility(View.GONE);
        mGirlDotParent.setVisibility(View.GONE);
    }

    @Override
    public void processOtherPointSuccess(PointBean pointBean) {
        this.otherPoint = pointBean;
        if (gender == 2) {
            if (otherPoint.getClothing() == 0) {
                mGifImage.setImageURI(Uri.fromFile(new File(Constant.GifPath.connectGirlRed2Gif)));
            } else {
                mGifImage.setImageURI(Uri.fromFile(new File(Constant.GifPath.connectGirlBlue2Gif)));
            }
        }
        makeLove();
    }

    public void processOtherPointFail() {

    }

    public void processGetSettingFail() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        //这里设置None，表示不接收任何消息状态
        NIMClient.getService(MsgService.class)
                .setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE
                        , SessionTypeEnum.None);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //这里设置状态为接收全部消息状态
        NIMClient.getService(MsgService.class)
                .setChattingAccount("all", SessionTypeEnum.None);
    }

    /**
     * Stores false under "is_connect_tips" so later initTouch calls skip the guide, removes the
     * highlight and puts back the settings button and the not-connected banner that initGuideTips
     * changed.
     */
    public void clickKnown(View view) {
        PreferencesUtils.putBoolean(this, "is_connect_tips", false);
        mHightLight.remove();
        if (TokenManager.getInstance().getLoginObject().getGender() == 1
                || null == DeviceOrder.deviceBinding) {//控制打开连接页面 盒子连接状态变化
            mSetting.setVisibility(View.GONE);//如果是女生，显示设置按钮
        }
        if (isDeviceOnline) {
            mNotDecice.setVisibility(View.GONE);
        } else {
            mNotDecice.setVisibility(View.VISIBLE);
        }
        if (gender == 1) {
            mGifImage.setImageURI(Uri.fromFile(new File(Constant.GifPath.connectBoyGif)));
        } else {
            if (otherPoint != null && otherPoint.getClothing() == 0) {
                mGifImage.setImageURI(Uri.fromFile(new File(Constant.GifPath.connectGirlRed2Gif)));
            } else {
                mGifImage.setImageURI(Uri.fromFile(new File(Constant.GifPath.connectGirlBlue2Gif)));
            }
        }
    }

    /**
     * Advances to the next highlight while one remains; otherwise removes the guide without
     * writing the preference, so the guide starts again on the next initTouch.
     */
    public void clickNext(View view) {
        if (mHightLight.isShowing() && mHightLight.isNext()) {
            mHightLight.next();
        } else {
            mHightLight.remove();
            if (TokenManager.getInstance().getLoginObject().getGender() == 1) {
                mSetting.setVisibility(View.GONE);//如果是女生，显示设置按钮
            }
        }
    }

    private HighLight mHightLight;

    /**
     * The settings button is shown and the banner hidden first so all three targets are on screen.
     * Highlights are added in onLayouted because their positions need finished layout: the visible
     * dot panel (rectangle for the boy panel, oval otherwise), the call button and the settings
     * button.
     */
    private void initGuideTips() {
        if (mSetting.getVisibility() == View.GONE) {
            mSetting.setVisibility(View.VISIBLE);
        }
        if (mNotDecice.getVisibility() == View.VISIBLE) {
            mNotDecice.setVisibility(View.GONE);
        }
        mHightLight = new HighLight(this)
                .autoRemove(false)
                .intercept(true)
                .enableNext()
                .setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
                    @Override
                    public void onLayouted() {
                        mHightLight.addHighLight(findViewById(R.id.rl_connect_bottom_dot_boy_content).getVisibility() == View.VISIBLE ? R.id.rl_connect_bottom_dot_boy_content : R.id.rl_connect_bottom_dot_girl_content, R.layout.connect_guide_tips1
                                , new OnTopPosCallback(20), findViewById(R.id.rl_connect_bottom_dot_boy_content).getVisibility() == View.VISIBLE ? new RectLightShape(0, 0, 30, 30, 30) : new OvalLightShape(0, 0, 0))
                                .addHighLight(mMenu.getCallView(), R.layout.connect_guide_tips2, new OnBottomPosCallback(), new CircleLightShape(0, 0, 0))
                                .addHighLight(R.id.iv_setting, R.layout.connect_guide_tips3, new OnBottomPosCallback(), new CircleLightShape());
                        mHightLight.show();
                    }
                });
    }

    @Override
    public void setSpeaker(ImageView imageView) {

    }

    @Override
    public void mute(ImageView imageView) {
    }

    private CircleBtnDialog mCallDialog;
    private CountDownTimer callDialogTimer;

    /**
     * The timer is cancelled and set to null before dismiss, so the dismiss listener finds no
     * timer and does not hang up; this path closes the dialog after the callee answered. Nothing
     * happens when the dialog is not showing.
     */
    private void dismissCallDialog() {
        if (mCallDialog != null && mCallDialog.isShowing()) {
            callDialogTimer.cancel();
            callDialogTimer = null;
            mCallDialog.dismiss();
            mCallDialog = null;
        }
    }

    @Override
    public void callBtnClick() {
        // During a call the button toggles the menu by its label; otherwise an own gender of 1
        // calling a peer of gender 2 only gets a notice, and every other pair starts the call.
        if (AVChatManager.getInstance().getCurrentChatId() != 0) {
            if (mCallFont.getText().toString().trim().equals("点击收起")) {
                mMenu.hideMenu();
                mCallFont.setText("点击展开");
            } else {
                mMenu.showMenu();
                mCallFont.setText("点击收起");
            }
        } else {
            if (TokenManager.getInstance().getLoginObject().getGender() == 1 && gender == 2) {
                new CustomDialog.Builder(this).setCancelable(false).setCanceledOnTouchOutside(false).setSureButton("知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                }).setMessage("想和异性语音通话？女士优先～").create().show();
            } else {
                startCall();
            }
        }
    }

    private void startCall() {
        // RTC is initialised before the audio call; failure or an exception disables it again, and
        // success opens the countdown dialog.
        CallManager.getInstance().initRtc();
        AVChatManager.getInstance().call2(toAccount, AVChatType.AUDIO, new AVChatNotifyOption(), new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData data) {
                LogUtil.logInfo(TAG, "onSuccess=======" + data.getExtra());
                showToCallDialog(data);
            }

            @Override
            public void onFailed(int code) {
                LogUtil.logInfo(TAG, "onFailed=======" + code);
                AVChatManager.getInstance().disableRtc();
            }

            @Override
            public void onException(Throwable exception) {
                LogUtil.logInfo(TAG, "onException" + exception.getMessage());
                AVChatManager.getInstance().disableRtc();
            }
        });
    }

    /**
     * The countdown runs 60 seconds with 1-second ticks and shows the seconds left, e.g. 59000 ms
     * displays 59. At the end it hangs up, shows the busy tip, notifies the peer with code 34 and
     * closes the dialog; the cancel button does the same with the cancel tip.
     */
    private void showToCallDialog(final AVChatData data) {
        mCallDialog = CommonDialogUtil.createCallDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callDialogTimer.cancel();
                CallManager.getInstance().setChatId(data.getChatId());
                CallManager.getInstance().hangUp();
                CommonDialogUtil.createTipDialog(OnlineActivity.this, null, getResources().getString(R.string.dialog_sure), getResources().getString(R.string.call_cancel)).show();
                ConnectCmdorder.sendNotification(toAccount, 34, null);
            }
        });
        // A dismiss while the timer is still set counts as giving up, so the call with this chat
        // id is hung up.
        mCallDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callDialogTimer != null) {
                    callDialogTimer.cancel();
                    CallManager.getInstance().setChatId(data.getChatId());
                    CallManager.getInstance().hangUp();
                }
            }
        });
        mCallDialog.show();
        callDialogTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long l) {
                if (mCallDialog != null) {
                    mCallDialog.getMessageTips().setText("(" + l / 1000 + "s后自动挂断)" + "\n建议使用耳机或免提");
                }
            }

            @Override
            public void onFinish() {
                CallManager.getInstance().setChatId(data.getChatId());
                CallManager.getInstance().hangUp();
                CommonDialogUtil.createTipDialog(OnlineActivity.this, null, getResources().getString(R.string.dialog_sure), getResources().getString(R.string.call_from_busy)).show();
                ConnectCmdorder.sendNotification(toAccount, 34, null);
                if (mCallDialog != null && mCallDialog.isShowing()) {
                    mCallDialog.dismiss();
                    mCallDialog = null;
                }
            }
        };
        callDialogTimer.start();
    }

    @Override
    public void breakCall(ImageView imageView) {
        // On confirm the call is hung up and its length is the current time minus the start time
        // stored on agree, e.g. 90000 ms; it is reported to analytics only when the peer's record
        // is already cached.
        new CustomDialog.Builder(this).setMessage(getResources().getString(R.string.connect_call_exit_tips)).setVertical(true).setPositiveButton(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallManager.getInstance().hangUp();
                mCallFont.setText("语音通话");
                long time = System.currentTimeMillis() - CallManager.getInstance().getPeerId();
                NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(toAccount);
                if (userInfo != null) {
                    //神策_通话时长_对方用户信息
                    SensorsDataAPIUtils.trackOnline(MainApplication.getInstance(), userInfo.getAccount(), userInfo.getName(), (userInfo.getGenderEnum() == GenderEnum.MALE ? "男" : "女"), "", time + "");
                }
            }
        }).buildButtons().show();
    }

    private void processGoBack() {
        showExitConnectDialog();
    }

    /**
     * Back and the header arrow both end here, so leaving always needs confirmation; confirming
     * ends the session, closes the keyboard and finishes.
     */
    private void showExitConnectDialog() {
        mExitConnectDialog = new CustomDialog.Builder(this).setMessage(getResources().getString(R.string.connect_exit_tips)).setVertical(true).setPositiveButton(getResources().getString(R.string.commit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitConnect();
                hideInputMethod();
                finish();
            }
        }).buildButtons();
        mExitConnectDialog.show();
    }

    @Override
    public void onBackPressed() {
        processGoBack();
    }

    /**
     * The list order is the display order, and the tapped string is sent to the peer unchanged.
     */
    private List<String> getEmojiLists() {
        List<String> emotions = new ArrayList<>();
        emotions.add("\uD83D\uDC4B\uD83D\uDC4B");// 挥手
        emotions.add("\uD83D\uDE06\uD83D\uDE06");// 笑
        emotions.add("☺\uFE0F");// 微笑
        emotions.add("\uD83D\uDE18\uD83D\uDE18\uD83D\uDE18");// 亲亲
        emotions.add("\uD83D\uDE0D\uD83D\uDE0D");// 花痴
        emotions.add("☹\uFE0F☹\uFE0F");//伤心
        emotions.add("\uD83D\uDE30");//吓到了
        emotions.add("\uD83D\uDE2D\uD83D\uDE2D");//哭
        emotions.add("❤\uFE0F❤\uFE0F❤\uFE0F");// 爱心
        emotions.add("\uD83D\uDC8B\uD83D\uDC8B");// 亲吻
        emotions.add("\uD83D\uDE48\uD83D\uDE48");//捂眼睛
        emotions.add("\uD83E\uDD23\uD83E\uDD23");// 笑倒
        emotions.add("\uD83D\uDC4D\uD83D\uDC4D\uD83D\uDC4D");// 赞
        emotions.add("\uD83C\uDF19\uD83C\uDF19");// 月亮

        return emotions;
    }

    /**
     * Fades the top of the message list: onDraw opens a layer before the items are drawn, and
     * onDrawOver draws a transparent-to-black gradient with DST_IN, which keeps item pixels scaled
     * by the gradient's alpha, then restores the layer. The gradient ends at 100 px and CLAMP
     * fills the rest of the 200 px rectangle with black, so y=0 is invisible, y=50 about half
     * visible and y>=100 unchanged.
     */
    public void doTopGradualEffect() {
        if (mMsgRecyclerView != null) {
            mPaint = new Paint();
            final PorterDuffXfermode mMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
            mPaint.setXfermode(mMode);
            int height = 100;
            linearGradient = new LinearGradient(0, 0, 0, height,
                    new int[]{Color.TRANSPARENT, Color.BLACK}, null, Shader.TileMode.CLAMP);
            mMsgRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Every item except the first gets the x10 dimension as top spacing, so the
                    // placeholder at position 0 sits flush.
                    if (parent.getChildPosition(view) != 0) {
                        outRect.top = getResources().getDimensionPixelSize(R.dimen.x10);
                    }
                }

                @Override
                public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                    super.onDraw(c, parent, state);
                    layerId = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), mPaint, Canvas.ALL_SAVE_FLAG);
                }

                @Override
                public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                    super.onDrawOver(c, parent, state);
                    mPaint.setXfermode(mMode);
                    mPaint.setShader(linearGradient);
                    c.drawRect(0, 0, parent.getRight(), 200, mPaint);
                    mPaint.setXfermode(null);
                    c.restoreToCount(layerId);
                    if (!isIvalidate) {
                        isIvalidate = true;
                        parent.invalidate();
                    }
                }
            });
        }
    }

    private Paint mPaint;
    private LinearGradient linearGradient;

    @Override
    public void showToast(String toast) {
        ToastUtils.show(this, toast);
    }

    @Override
    public void showLoading(String msg, boolean isLoading) {
        showLoadingDialog("", false);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    public void showLoading(int resId, boolean isLoading) {

    }
}
