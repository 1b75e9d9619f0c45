/*
 * Runs a live session with one peer account: it shows an animated figure, places and receives an
 * audio call through AVChatManager, and in touch mode turns finger gestures over up to six dot
 * views into commands that ConnectCmdorder sends to the peer. The presenter delivers the user's
 * own dot settings and the peer's PointBean; the peer's position list picks which dots stay
 * touchable and its clothing value picks the girl animation. EventBus events, handled on the main
 * thread, update call state, the peer's dots, device status and online state. The two runnables
 * end the session when the peer or this device goes offline. An outgoing call runs startCall, then
 * showToCallDialog with a 60-second countdown, and ends in callAckObserver.
 */
package com.garberen.littletouch.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.contract.IConnectContract;
import com.garberen.littletouch.manager.CallManager;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.ConnectContentBean;
import com.garberen.littletouch.model.entity.ConnectMorePointBean;
import com.garberen.littletouch.model.entity.ConnectOrderBean;
import com.garberen.littletouch.model.entity.EventBusBean;
import com.garberen.littletouch.model.entity.PointBean;
import com.garberen.littletouch.presenter.impl.ConnectPresenterImpl;
import com.garberen.littletouch.ui.im.ChatActivity;
import com.garberen.littletouch.ui.widget.CircleBtnDialog;
import com.garberen.littletouch.ui.widget.CustomDialog;
import com.garberen.littletouch.ui.widget.SettingDialogView;
import com.garberen.littletouch.util.CommonDialogUtil;
import com.garberen.littletouch.util.ConnectCmdorder;
import com.garberen.littletouch.util.Constant;
import com.garberen.littletouch.util.DeviceIconUtil;
import com.garberen.littletouch.util.EventBusUtils;
import android.text.TextUtils;
import com.garberen.littletouch.util.LogUtil;
import com.garberen.littletouch.util.NoFastClickUtils;
import com.garberen.littletouch.util.PreferencesUtils;
import com.garberen.littletouch.util.SensorsDataAPIUtils;
import com.garberen.littletouch.util.ToastUtils;
import com.netease.nim.uikit.core.NimUIKitImpl;
import com.netease.nim.uikit.session.SessionCustomization;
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
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.io.File;
import java.util.ArrayList;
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
import zhy.com.highlight.shape.CircleLightShape;

/**
 * View half of the connect contract; createPresenter supplies the presenter, and its results come
 * back through the process* callbacks further down.
 */
public class ConnectActivity extends BasePresenterActivity<IConnectContract.Presenter, IConnectContract.View> implements View.OnClickListener,IConnectContract.View {

    /**
     * Peer account read from the launch intent; every call and every ConnectCmdorder notification
     * in this class targets it.
     */
    private String toAccount;
    private  static final String TAG = ConnectActivity.class.getSimpleName();
    private ImageView mExitConnect,mBack,mMult,mSetting;
    private GifImageView mGifImage;
    private ImageView mHandFree,mHangUp,mCall,mMakeLove,mBattery;
    private Chronometer mCallTimer;
    private RelativeLayout mGirlDotParent,mBoyDotParent,mCallParent,mCurrentParent,mRootView;
    /**
     * Peer gender from the intent: 1 selects the boy dot panel and boy animation, any other value
     * the girl ones; initView overwrites this default with the extra, which itself defaults to 1.
     */
    private int gender = 2;
    /**
     * True while touch mode is open; makeLove toggles it and hideAllBottomView clears it.
     */
    private boolean isOpenMakeLove = false;
    /**
     * Peer's user info, filled in asynchronously by initMekeBtn; the touch-mode button and the
     * touch analytics skip their work while it is still null.
     */
    private NimUserInfo fromUser;
    private HighLight mHightLight;

    /**
     * Time of the last throttled send, shared by sendOrder (500 ms gap) and sendMoreOrder (300 ms
     * gap), so a send from one also holds back the other.
     */
    private long currenttime = 0;

    private CustomDialog mDialog;
    /**
     * Peer's settings: its position string lists dots to disable and its clothing value picks the
     * girl animation; null until processOtherPointSuccess runs.
     */
    private PointBean otherPoint;
    private CustomDialog.Builder builder;
    private PointBean myPointBean;

    private SettingDialogView mSettingView;
    private CircleBtnDialog mCallDialog;
    private CountDownTimer callDialogTimer;
    /**
     * User's own dot numbers, split from their position string, or null when it is blank; fed to
     * the settings dialog.
     */
    private String[] myPoint;
    private CustomDialog busyCallDialog,rejectCallDialog;
    private CustomDialog mExitConnectDialog;

    /**
     * Whether the peer's device counts as connected; starts true, is set from the fetched user
     * extension and is cleared by event 96.
     */
    private boolean isDeviceOnline = true;

    /**
     * Posted by displayUnlineState when the peer is not shown as online: it ends the session and
     * shows a dialog that can't be cancelled, whose button finishes the activity; the dialog is
     * skipped once the activity is destroyed.
     */
    private Runnable runable = new Runnable() {
        @Override
        public void run() {
            exitConnect();
            CustomDialog.Builder builder = new CustomDialog.Builder(ConnectActivity.this)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setSureButton("知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .setMessage("对方已断开联机");
            if (!isDestroyed()){
                builder.create().show();
            }
        }
    };

    /**
     * Same flow as runable but for this device going offline; displayUnlineState posts it with a
     * 10-second delay so a quick reconnect can cancel it.
     */
    private Runnable selfRunable = new Runnable() {
        @Override
        public void run() {
            exitConnect();
            CustomDialog.Builder builder = new CustomDialog.Builder(ConnectActivity.this)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setSureButton("知道了", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .setMessage("本机已断开联机");
            if (!isDestroyed()){
                builder.create().show();
            }
        }
    };

    /**
     * Set when a second finger lands and cleared when one of two fingers lifts; while true,
     * ACTION_MOVE handles every pointer instead of only the first.
     */
    private boolean haveSecondPoint = false;
    /**
     * Maps a pointer id to the index in imageViews of the dot it pressed, so ACTION_POINTER_UP can
     * release the right dot; cleared on ACTION_UP and ACTION_CANCEL.
     */
    private Map<Integer,Integer> flagPoint = new HashMap<Integer, Integer>();
    /**
     * havePlayed, imageViewIds and imageViews are parallel arrays, one slot per touchable dot,
     * rebuilt each time initTouch runs.
     */
    private boolean[] havePlayed;
    private int[] imageViewIds;
    private ImageView[] imageViews;
    /**
     * Indexes into imageViews of the dot under the first finger and of the dot it last left.
     */
    private int currentKey,lastKey;
    /**
     * 启动联机页面
     * @param context
     * @param account
     */
    public static void actionStart(Context context, String account ,int gender) {
        Intent intent = new Intent(context, ConnectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(INTENT_TAG_GENDER, gender);
        intent.putExtra(INTENT_TAG_ACCOUNT, account);
        context.startActivity(intent);
    }

    /**
     * Same as the three-argument form, plus the isSendOrder flag; when it is true, initView posts
     * EventBus event 91.
     */
    public static void actionStart(Context context, String account ,int gender,boolean isSendOrder) {
        Intent intent = new Intent(context, ConnectActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(INTENT_TAG_GENDER, gender);
        intent.putExtra(INTENT_TAG_ACCOUNT, account);
        intent.putExtra(INTENT_TAG_ISSENDORDER, isSendOrder);
        context.startActivity(intent);
    }

    private static final String INTENT_TAG_ACCOUNT = "toAccount";
    private static final String INTENT_TAG_GENDER = "toAccountGender";

    private static final String INTENT_TAG_ISSENDORDER = "isSendOrder";
    @Override
    protected void initVariables() {

    }

    @Override
    protected void initView() {
        SensorsDataAPI.sharedInstance().trackViewScreen(ConnectActivity.this);
        SensorsDataAPIUtils.trackNewsDetail(ConnectActivity.this, getResources().getString(R.string.Level_four_page),getResources().getString(R.string.online) );
        setContentView(R.layout.activity_connect);
        // The flag is only set by the four-argument actionStart; the event goes out before this
        // activity registers with EventBus.
        if (getIntent().getBooleanExtra(INTENT_TAG_ISSENDORDER, false)){
            EventBus.getDefault().post(new EventBusBean<String>(91, null));
        }
        toAccount = getIntent().getStringExtra(INTENT_TAG_ACCOUNT);
        gender = getIntent().getIntExtra(INTENT_TAG_GENDER, 1);
        // Paired with EventBusUtils.unregister in onDestroy.
        EventBusUtils.register(this);
        mSetting =(ImageView) findViewById(R.id.iv_setting);
        mExitConnect = (ImageView) findViewById(R.id.iv_connect_exit);
        mGifImage = (GifImageView) findViewById(R.id.iv_connect_gif);
        mHandFree = (ImageView) findViewById(R.id.iv_connect_hands_free);
        mHangUp = (ImageView) findViewById(R.id.iv_connect_hang_up);
        mCall = (ImageView) findViewById(R.id.iv_connect_call);
        mMakeLove = (ImageView) findViewById(R.id.iv_connect_makelove);
        mMult = (ImageView) findViewById(R.id.iv_connect_mute);
        mBack = (ImageView) findViewById(R.id.iv_back);
        mCallTimer = (Chronometer) findViewById(R.id.c_connect_time);
        mBoyDotParent = (RelativeLayout) findViewById(R.id.rl_connect_bottom_dot_boy);
        mGirlDotParent = (RelativeLayout) findViewById(R.id.rl_connect_bottom_dot_girl);
        mCallParent = (RelativeLayout) findViewById(R.id.rl_connect_bottom_call);
        mRootView = (RelativeLayout) findViewById(R.id.rl_connect_parent);
        mBattery= (ImageView) findViewById(R.id.iv_battery);
        builder = new CustomDialog.Builder(this);
        mBack.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mBattery.setOnClickListener(this);
        mExitConnect.setOnClickListener(this);
        mHandFree.setOnClickListener(this);
        mHangUp.setOnClickListener(this);
        mCall.setOnClickListener(this);
        mMakeLove.setOnClickListener(this);
        mMult.setOnClickListener(this);
        // Users whose own login gender is 1 get no settings button; the guide tips make it visible
        // for a while and then hide it again.
        if (TokenManager.getInstance().getLoginObject().getGender() == 1){
            mSetting.setVisibility(View.GONE);
        }
        DeviceIconUtil.updateBatteryIcon(mBattery, null);
        // Asks the presenter for point settings; the results arrive later through the process*
        // view callbacks.
        getPresenter().getPointSetting(toAccount);
        //判断当前是否正在通话
        if (AVChatManager.getInstance().getCurrentChatId()!=0&&CallManager.getInstance().getPeerId()!=0){
            setCallBtnClickAble(false);
            setCallTimer(System.currentTimeMillis() - CallManager.getInstance().getPeerId());
        }
        //设置能否爱逗
        initMekeBtn();
        // Registered here and removed with false in onDestroy.
        AVChatManager.getInstance().observeCalleeAckNotification(callAckObserver, true);
        // On the first visit the guide runs and the animation is set later by clickKnown;
        // otherwise only the boy animation is set here, because the girl one needs otherPoint and
        // is set in processOtherPointSuccess.
        if (PreferencesUtils.getBoolean2(this,"is_connect_tips",true)){
            initGuideTips();
        }else {
            if (gender == 1){
                mGifImage.setImageURI(Uri.fromFile(new File(Constant.GifPath.connectBoyGif)));
            }
        }
    }

    /**
     * 获取对方资料，判断对方设备是否在线
     */
    private void initMekeBtn() {
        // Fetches the peer's profile asynchronously; the callback runs later, so fromUser and
        // isDeviceOnline may still hold their defaults when buttons are first tapped.
        List<String> myid = new ArrayList<>();
        myid.add(toAccount);
        NIMClient.getService(UserService.class).fetchUserInfo(myid).setCallback(new RequestCallback<List<NimUserInfo>>() {
            @Override
            public void onSuccess(List<NimUserInfo> nimUserInfos) {
                fromUser = nimUserInfos.get(0);
                // An extension of exactly "2" counts as a connected device and anything else as
                // not connected; on failure or exception both fields keep their previous values.
                if ("2".equals(fromUser.getExtension())) {
                    //在线
                    isDeviceOnline = true;
                } else {
                    isDeviceOnline = false;
                }
            }
            @Override
            public void onFailed(int i) {

            }

            @Override
            public void onException(Throwable throwable) {

            }
        });
    }

    @Override
    protected void initData() {

    }


    @Override
    protected IConnectContract.Presenter createPresenter() {
        return new ConnectPresenterImpl();
    }

    public void showLoading(int resStringId, boolean cancle) {
    }

    @Override
    public void showLoading(String message, boolean cancle) {
        showLoadingDialog("", false);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(this, message);
    }


    @Override
    public void onBackPressed() {
        processGoBack();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //返回
            case R.id.iv_back:
                processGoBack();
                break;
            //挂断电话
            case R.id.iv_connect_hang_up:
                // Hangs up only after confirmation; the duration reported is now minus the accept
                // time kept as the peer id, and only when the peer's user info is cached locally.
                new CustomDialog.Builder(ConnectActivity.this).setMessage(getResources().getString(R.string.connect_call_exit_tips)).setVertical(true).setPositiveButton(null,new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        CallManager.getInstance().hangUp();
                        long usetime = System.currentTimeMillis() - CallManager.getInstance().getPeerId();
                        //神策上报在线线时长
                        NimUserInfo nimUserInfo = NIMClient.getService(UserService.class).getUserInfo(toAccount);
                        if (nimUserInfo != null){
                            SensorsDataAPIUtils.trackOnline(MainApplication.getInstance(),nimUserInfo.getAccount(),nimUserInfo.getName(),nimUserInfo.getGenderEnum() == GenderEnum.MALE ? "男" : "女","",usetime + "");
                        }
                    }
                }).buildButtons().show();

                break;

            //静音
            case R.id.iv_connect_mute:
                // The icon is chosen from the state before the toggle: if audio is muted now, the
                // normal icon is shown and the next line unmutes.
                if (AVChatManager.getInstance().isLocalAudioMuted()) {
                    mMult.setImageResource(R.mipmap.connect_mute_normal);
                }else {
                    mMult.setImageResource(R.mipmap.connect_mute_selected);
                }
                AVChatManager.getInstance().muteLocalAudio(!AVChatManager.getInstance().isLocalAudioMuted());
                break;

            //免提方式
            case R.id.iv_connect_hands_free:
                // Same pattern as mute: the icon reflects the state about to be entered, then the
                // speaker is flipped.
                if (AVChatManager.getInstance().speakerEnabled()) {
                    mHandFree.setImageResource(R.mipmap.connect_hand_free);
                }else {
                    mHandFree.setImageResource(R.mipmap.connect_hand_free_selected);
                }
                AVChatManager.getInstance().setSpeaker(!AVChatManager.getInstance().speakerEnabled());
                break;

            //爱逗
            case R.id.iv_connect_makelove:
                // Debounced, and skipped until both the peer profile and the peer settings have
                // loaded, because makeLove and initTouch read otherPoint without a null check.
                if (NoFastClickUtils.isFastClick()){
                    return;
                }
                if (fromUser == null || otherPoint == null) return;

                if (isDeviceOnline){
                    mMakeLove.setImageResource(R.mipmap.connect_make_love_normal);
                    mMakeLove.setOnClickListener(this);
                    makeLove();
                }else {
                    CommonDialogUtil.createTipDialog(this,null,"知道了","对方未连接设备，\n不能使用爱逗功能哦！").show();
                }
                break;

            case R.id.iv_connect_exit:
                showExitConnectDialog();
                break;
            case R.id.iv_setting:
                showSettingDialog(myPoint);
                break;
            //打电话
            case R.id.iv_connect_call:
                // During an active call this button only shows or hides the call controls; with no
                // call it places one.
                if (AVChatManager.getInstance().getCurrentChatId()!=0){
                    hideAllBottomView();
                    if (mCallParent.getVisibility() ==View.GONE){
                        mCallParent.setVisibility(View.VISIBLE);
                        mCall.setImageResource(R.mipmap.connect_can_call_selected);
                        // Clothing value 0 selects one girl animation file and any other value the
                        // other; only done when the peer settings have loaded.
                        if (gender == 2 && otherPoint != null){
                            if (otherPoint.getClothing() == 0){
                                mGifImage.setImageURI(Uri.fromFile(new File(Constant.GifPath.connectGirlRed2Gif)));
                            }else {
                                mGifImage.setImageURI(Uri.fromFile(new File(Constant.GifPath.connectGirlBlue2Gif)));
                            }
                        }
                    }else {
                        mCallParent.setVisibility(View.GONE);
                        mCall.setImageResource(R.mipmap.connect_can_call_normal);
                    }
                }else {
                    startCall();
                }
                break;
        }
    }

    /**
     * 显示退出连接弹窗
     */
    private void showExitConnectDialog() {
        // On confirm, exitConnect hangs up any call and tells the peer before the activity
        // finishes.
        mExitConnectDialog = new CustomDialog.Builder(ConnectActivity.this).setMessage(getResources().getString(R.string.connect_exit_tips)).setVertical(true).setPositiveButton(getResources().getString(R.string.commit),new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                exitConnect();
                finish();
            }
        }).buildButtons();
        mExitConnectDialog.show();
    }

    /**
     * Maps dot numbers "1" to "6" to the boy dot view ids; a fresh map is built on each call
     * because initTouch overwrites entries with 0 to mark disabled dots.
     */
    private Map<String, Integer> getBoyMap(){
        Map<String, Integer> map = new HashMap<String, Integer>();
        map.put("6", R.id.iv_boy_dot_r3);
        map.put("5", R.id.iv_boy_dot_r2);
        map.put("4", R.id.iv_boy_dot_r1);
        map.put("3", R.id.iv_boy_dot_l1);
        map.put("2", R.id.iv_boy_dot_l2);
        map.put("1", R.id.iv_boy_dot_l3);
        return map;
    }

    /**
     * Girl counterpart of getBoyMap with the same keys and the same reason for building a fresh
     * map.
     */
    private Map<String, Integer> getGirlMap(){
        Map<String, Integer> map = new HashMap<String, Integer>();
        map.put("6", R.id.iv_girl_dot_r3);
        map.put("5", R.id.iv_girl_dot_r2);
        map.put("4", R.id.iv_girl_dot_r1);
        map.put("3", R.id.iv_girl_dot_l1);
        map.put("2", R.id.iv_girl_dot_l2);
        map.put("1", R.id.iv_girl_dot_l3);
        return map;
    }

    /**
     * 隐藏所有底部view
     */
    private void hideAllBottomView() {
        mCallParent.setVisibility(View.GONE);
        mBoyDotParent.setVisibility(View.GONE);
        mGirlDotParent.setVisibility(View.GONE);
        isOpenMakeLove = false;
        mCall.setImageResource(R.mipmap.connect_can_call_normal);
        // The touch-mode icon and listener are restored only while the peer's device counts as
        // connected.
        if (isDeviceOnline){
            mMakeLove.setImageResource(R.mipmap.connect_make_love_normal);
            mMakeLove.setOnClickListener(this);
        }
    }

    /**
     * 开启爱逗功能时的处理
     */
    private void makeLove() {
        // Toggles touch mode: the open branch shows the dot panel through initTouch, and the close
        // branch resets the icon and animation and drops the root touch listener.
        SensorsDataAPI.sharedInstance(ConnectActivity.this).trackViewScreen(ConnectActivity.this);
        SensorsDataAPIUtils.trackNewsDetail(ConnectActivity.this, "Level_four_page", "爱逗");
        if (isOpenMakeLove){
            hideAllBottomView();
            mMakeLove.setImageResource(R.mipmap.connect_make_love_normal);
            if (gender == 2){
                if (otherPoint.getClothing() == 0){
                    mGifImage.setImageURI(Uri.fromFile(new File(Constant.GifPath.connectGirlRed2Gif)));
                }else {
                    mGifImage.setImageURI(Uri.fromFile(new File(Constant.GifPath.connectGirlBlue2Gif)));
                }
            }
            mRootView.setOnTouchListener(null);
        }else {
            hideAllBottomView();
            mMakeLove.setImageResource(R.mipmap.connect_make_love_selected);
            isOpenMakeLove = true;
            // A blank position means no dots are disabled, so initTouch gets null and enables all
            // six. Example: "1,3" splits into two entries, leaving four touchable dots.
            if (otherPoint.getPosition().trim().length()>0){
                initTouch(gender, otherPoint.getPosition().split(","));
            }else {
                initTouch(gender, null);
            }
        }
    }

    /**
     * The myPoint parameter shadows the field of the same name; callers pass the peer's disabled
     * dot numbers here, not the user's own settings.
     */
    private void initTouch(int gender,String[] myPoint){
        int point = 0;
        if (myPoint!=null){
            // Number of touchable dots is six minus the listed count. Example: ["2","5"] gives 4.
            point = (6-myPoint.length);
        }
        else {
            point = 6;
        }
        if (gender==1){
            showBoyBottomView();
        }else {
            showGirlBottomView();
            if (otherPoint.getClothing() == 0){
                mGifImage.setImageURI(Uri.fromFile(new File(Constant.GifPath.connectGirlRed2Gif)));
            }else {
                mGifImage.setImageURI(Uri.fromFile(new File(Constant.GifPath.connectGirlBlue2Gif)));
            }
        }
        // Remembers which dot panel is active for this gender.
        mCurrentParent = gender ==1 ? mBoyDotParent : mGirlDotParent ;
        // Zero touchable dots means every listed dot is disabled, and the else branch grays all
        // six and removes the touch listener.
        if(point!=0) {
            havePlayed = new boolean[point];
            imageViewIds = new int[point];
            Map<String, Integer> map;
            if (gender == 1) {
                map = getBoyMap();
            } else {
                map = getGirlMap();
            }
            if (myPoint!=null){
                for (int m=0;m<myPoint.length;m++){
                    // Each listed dot gets the normal image and background, and its map value
                    // becomes 0 so the next loop skips it; 0 can serve as the marker because
                    // generated view ids are nonzero.
                    for (String key : map.keySet()){
                        if (key.equals(myPoint[m])){
                            ((ImageView) findViewById(map.get(key))).setImageResource(R.mipmap.connect_dot_normal);
                            findViewById(map.get(key)).setBackgroundResource(R.drawable.btn_connect_dot_normal);
                            map.put(key,0);
                        }
                    }
                }
            }
            int index=0;
            // Remaining dots fill imageViewIds in the map's iteration order, so an index in
            // imageViews is not a dot number; the code reads each dot's number from its view tag.
            for (String key : map.keySet()) {
                if(map.get(key)!=0) {
                    imageViewIds[index] = map.get(key);
                    ((ImageView) findViewById(map.get(key))).setImageResource(R.mipmap.connect_dot_selected);
                    findViewById(map.get(key)).setBackgroundResource(R.drawable.btn_connect_dot_selector);
                    index++;
                }
            }
            imageViews = new ImageView[point];
            // Dots are made non-clickable so they don't consume touches and the root view's
            // listener sees the whole gesture.
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[i] = (ImageView) findViewById(imageViewIds[i]);
                imageViews[i].setClickable(false);
                havePlayed[i] = false;
            }
            // Both keys restart at index 0 whenever the dot set is rebuilt.
            currentKey = 0;
            lastKey = 0;
            mRootView.setOnTouchListener(dotTouchListener);
        }else {
            Map<String, Integer> map;
            if (gender == 1) {
                map = getBoyMap();
            } else {
                map = getGirlMap();
            }

            for (String key : map.keySet()){
                ((ImageView) findViewById(map.get(key))).setImageResource(R.mipmap.connect_dot_normal);
                findViewById(map.get(key)).setBackgroundResource(R.drawable.btn_connect_dot_normal);
            }
            mRootView.setOnTouchListener(null);
        }
    }

    /**
     * 初始化引导提示
     */
    private void initGuideTips() {
        // The settings button must be visible for the third highlight to anchor on it; clickNext
        // and clickKnown hide it again for gender 1.
        if (mSetting.getVisibility()==View.GONE){
            mSetting.setVisibility(View.VISIBLE);
        }
        //更新界面
        mHightLight = new HighLight(this)
                .autoRemove(false)
                .intercept(true)
                .enableNext()
                .setOnLayoutCallback(new HighLightInterface.OnLayoutCallback() {
                    @Override
                    public void onLayouted() {
                        // Highlights are added from the layout callback, once the target views
                        // have been laid out.
                        mHightLight
                                .addHighLight(R.id.ll_connect_tips1, R.layout.connect_guide_tips1, new OnBottomPosCallback(), new CircleLightShape(0,0,0))
                                .addHighLight(R.id.ll_connect_tips2, R.layout.connect_guide_tips2, new OnBottomPosCallback(), new CircleLightShape(0,0,0))
                                .addHighLight(R.id.iv_setting, R.layout.connect_guide_tips3, new OnBottomPosCallback(), new CircleLightShape());
                        mHightLight.show();
                    }
                });
    }

    /**
     * Advances to the next guide page, or removes the overlay after the last one; takes a View so
     * it can be bound as a click handler.
     */
    public void clickNext(View v){
        if(mHightLight.isShowing()&&mHightLight.isNext()){
            mHightLight.next();
        }else{
            mHightLight.remove();
            if (TokenManager.getInstance().getLoginObject().getGender() == 1){
                mSetting.setVisibility(View.GONE);
            }
        }
    }

    public void clickKnown(View v){
        // Storing false keeps initView from showing the guide again; the animation is set here
        // because initView skipped it while the guide was up, and a peer whose settings haven't
        // loaded gets the second girl file.
        PreferencesUtils.putBoolean(this,"is_connect_tips",false);
        mHightLight.remove();
        if (TokenManager.getInstance().getLoginObject().getGender() == 1){
            mSetting.setVisibility(View.GONE);
        }
        if (gender ==1){
            mGifImage.setImageURI(Uri.fromFile(new File(Constant.GifPath.connectBoyGif)));
        }else {
            if (otherPoint!=null&&otherPoint.getClothing() == 0){
                mGifImage.setImageURI(Uri.fromFile(new File(Constant.GifPath.connectGirlRed2Gif)));
            }else {
                mGifImage.setImageURI(Uri.fromFile(new File(Constant.GifPath.connectGirlBlue2Gif)));
            }
        }
    }

    /**
     * Active only in touch mode; it returns true for every event so the root view keeps receiving
     * the rest of the gesture.
     */
    View.OnTouchListener dotTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Masking the action lets secondary finger events reach the POINTER_DOWN and
            // POINTER_UP cases.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Hit-tests the first finger against the touchable dots; a touch outside every
                    // dot sends nothing.
                    int downKey = isInAnyScale(event.getX(), event.getY(), imageViews);
                    if (downKey != -1) {
                        //神策上报触摸的点
                        switch (Integer.valueOf(imageViews[downKey].getTag().toString())) {
                            case 1:
                                if (fromUser != null) {
                                    SensorsDataAPI.sharedInstance().trackViewScreen(ConnectActivity.this);
                                    SensorsDataAPIUtils.trackOnlinePermissions(ConnectActivity.this, "否", "否", "否", "否", "否", "是", fromUser.getAccount(), "" + fromUser.getName(), fromUser.getGenderEnum() == GenderEnum.MALE ? "男" : "女");
                                }
                                break;
                            case 2:
                                if (fromUser != null) {
                                    SensorsDataAPI.sharedInstance().trackViewScreen(ConnectActivity.this);
                                    SensorsDataAPIUtils.trackOnlinePermissions(ConnectActivity.this, "否", "否", "否", "否", "是", "否", fromUser.getAccount(), "" + fromUser.getName(), fromUser.getGenderEnum() == GenderEnum.MALE ? "男" : "女");
                                }
                                break;
                            case 3:
                                if (fromUser != null) {
                                    SensorsDataAPI.sharedInstance().trackViewScreen(ConnectActivity.this);
                                    SensorsDataAPIUtils.trackOnlinePermissions(ConnectActivity.this, "否", "否", "否", "是", "否", "否", fromUser.getAccount(), "" + fromUser.getName(), fromUser.getGenderEnum() == GenderEnum.MALE ? "男" : "女");
                                }
                                break;
                            case 4:
                                if (fromUser != null) {
                                    SensorsDataAPI.sharedInstance().trackViewScreen(ConnectActivity.this);
                                    SensorsDataAPIUtils.trackOnlinePermissions(ConnectActivity.this, "是", "否", "否", "否", "否", "否", fromUser.getAccount(), "" + fromUser.getName(), fromUser.getGenderEnum() == GenderEnum.MALE ? "男" : "女");
                                }
                                break;
                            case 5:
                                if (fromUser != null) {
                                    SensorsDataAPI.sharedInstance().trackViewScreen(ConnectActivity.this);
                                    SensorsDataAPIUtils.trackOnlinePermissions(ConnectActivity.this, "否", "是", "否", "否", "否", "否", fromUser.getAccount(), "" + fromUser.getName(), fromUser.getGenderEnum() == GenderEnum.MALE ? "男" : "女");
                                }
                                break;
                            case 6:
                                if (fromUser != null) {
                                    SensorsDataAPI.sharedInstance().trackViewScreen(ConnectActivity.this);
                                    SensorsDataAPIUtils.trackOnlinePermissions(ConnectActivity.this, "否", "否", "是", "否", "否", "否", fromUser.getAccount(), "" + fromUser.getName(), fromUser.getGenderEnum() == GenderEnum.MALE ? "男" : "女");
                                }
                                break;
                            default:
                                break;
                        }
                        // Records which dot this pointer pressed so its release can be matched
                        // later.
                        flagPoint.put(event.getPointerId(event.getActionIndex()), downKey);
                        currentKey = downKey;
                        imageViews[currentKey].setBackgroundResource(R.drawable.btn_connect_dot_pressed);
                        // The first press is sent at once, bypassing sendOrder's throttle and
                        // leaving currenttime unchanged.
                        ConnectCmdorder.sendNotification(toAccount, 21, new ConnectContentBean(50, Integer.valueOf(imageViews[currentKey].getTag().toString()), 99));
                        LogUtil.logInfo(TAG, "point" + currentKey);
                        havePlayed[currentKey] = true;
                    }
                    break;
                // An extra finger switches MOVE to multi-point mode; the dot under it is added to
                // morePoints and the list is sent if it holds two or more dots.
                case MotionEvent.ACTION_POINTER_DOWN:
                    haveSecondPoint = true;
                    int key1 = isInAnyScale(event.getX(event.findPointerIndex(event.getPointerId(event.getActionIndex()))), event.getY(event.findPointerIndex(event.getPointerId(event.getActionIndex()))), imageViews);
                    if(key1!=-1) {
                        flagPoint.put(event.getPointerId(event.getActionIndex()),key1);
                        imageViews[key1].setBackgroundResource(R.drawable.btn_connect_dot_pressed);
                        initMoreOrder(Integer.valueOf(imageViews[key1].getTag().toString()),600,true);
                    }
                    LogUtil.logInfo(TAG, "viewSizeHandle: getPointerCount" + event.getPointerCount());
                    LogUtil.logInfo(TAG, "viewSizeHandle: point down" + event.getActionIndex());
                    break;
                // Multi-point mode ends only when the count drops from two to one. Example: with
                // three fingers down and one lifting, the count is still 3, so the mode stays on.
                case MotionEvent.ACTION_POINTER_UP:
                    if (event.getPointerCount() == 2) {
                        haveSecondPoint = false;
                    }
                    int key2 = -1;
                    if(flagPoint.containsKey(event.getPointerId(event.getActionIndex())))
                        key2 = flagPoint.get(event.getPointerId(event.getActionIndex()));

                    // The length check guards against an index recorded before initTouch rebuilt
                    // imageViews with fewer dots.
                    if(key2!=-1 && key2 < imageViews.length ) {
                        initMoreOrder(Integer.valueOf(imageViews[key2].getTag().toString()),600,false);
                        imageViews[key2].setBackgroundResource(R.drawable.btn_connect_dot_normal);
                    }
                    LogUtil.logInfo(TAG, "viewSizeHandle: getPointerCount" + event.getPointerCount());
                    LogUtil.logInfo(TAG, "viewSizeHandle: point up" + event.getActionIndex());
                    break;
                case MotionEvent.ACTION_MOVE:
                    // One finger: the first dot containing it is found; staying on the same dot
                    // resends at most every 500 ms, and moving to a new dot swaps the pressed
                    // backgrounds and the havePlayed flags.
                    if (!haveSecondPoint) {
                        for (int i = 0; i < imageViews.length; i++) {
                            if (i >= 0 && i < imageViews.length) {
                                if (isInScale(event.getX(), event.getY(), imageViews[i])) {
                                    if (i == currentKey) {
                                        sendOrder(Integer.valueOf(imageViews[currentKey].getTag().toString()), 50);
                                    } else {
                                        lastKey = currentKey;
                                        currentKey = i;
                                        imageViews[currentKey].setBackgroundResource(R.drawable.btn_connect_dot_pressed);
                                        sendOrder(Integer.valueOf(imageViews[currentKey].getTag().toString()), 50);
                                        havePlayed[currentKey] = true;
                                        imageViews[lastKey].setBackgroundResource(R.drawable.btn_connect_dot_normal);
                                        havePlayed[lastKey] = false;

                                    }
                                    // Stops at the first dot hit, so overlapping dots can't both
                                    // fire.
                                    break;
                                }
                            }
                        }
                    }else {
                        // Several fingers: every dot is reset, then the dot under each pointer is
                        // pressed again and its number collected, and sendMoreOrder sends the set
                        // only when it has two or more dots.
                        List<Integer> myPoints = new ArrayList<Integer>();
                        for (int i = 0; i < imageViews.length;i++){
                            imageViews[i].setBackgroundResource(R.drawable.btn_connect_dot_normal);
                        }
                        for (int i = 0; i < event.getPointerCount(); i++) {
                            LogUtil.logDebug(TAG,event.findPointerIndex(event.getPointerId(i))+"event.getX===" + event.getX(event.findPointerIndex(event.getPointerId(i))));
                            for (int m = 0; m < imageViews.length; m++) {
                                if (isInScale(event.getX(event.findPointerIndex(event.getPointerId(i))),event.getY(event.findPointerIndex(event.getPointerId(i))), imageViews[m])) {
                                    imageViews[m].setBackgroundResource(R.drawable.btn_connect_dot_pressed);
                                    myPoints.add(Integer.valueOf(imageViews[m].getTag().toString()));
                                    flagPoint.put(event.getPointerId(i),m);
                                    break;
                                }
                            }
                        }
                        sendMoreOrder(myPoints, 600);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Ending the gesture resets every dot, forgets pointer mappings and schedules
                    // the stop command.
                    lastKey = currentKey;
                    for (int i = 0; i < imageViews.length; i++) {
                        imageViews[i].setBackgroundResource(R.drawable.btn_connect_dot_normal);
                    }
                    flagPoint.clear();
                    sendStop();
                    break;
            }
            return true;
        }
    };


    /**
     * Returns the index of the first dot whose on-screen rectangle contains the point, edges
     * included, or -1. Example: a 60-pixel dot at left 100, top 200 accepts x from 100 to 160 and
     * y from 200 to 260.
     */
    private int isInAnyScale(float x, float y, ImageView[] imageViews) {
        for (int i=0;i< imageViews.length;i++) {
            int[] location = new int[2];
            //获取在整个屏幕内的绝对坐标
            imageViews[i].getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int right = left + imageViews[i].getMeasuredWidth();
            int bottom = top + imageViews[i].getMeasuredHeight();
            if (x >= left && x <= right && y >= top && y <= bottom) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Single-view form of isInAnyScale with the same inclusive rectangle test.
     */
    private boolean isInScale(float x, float y, ImageView img){
        boolean flag = false;
        //这里的location0是x坐标，location[1]是y坐标
        int[] location= new int[2];
        //获取在整个屏幕内的绝对坐标
        img.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + img.getMeasuredWidth();
        int bottom = top + img.getMeasuredHeight();
        if (x>=left &&x<= right&&y>=top&&y<=bottom){
            flag = true;
        }
        return flag;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean eventBusBean) {
        if (62 == eventBusBean.operationType){
            finish();
        }else if (64 == eventBusBean.operationType) {
            //呼叫插入
            setCallBtnClickAble(false);
            // A call arriving from elsewhere starts the timer at zero.
            setCallTimer(0);
        }else if (65 == eventBusBean.operationType){
            //电话切断
            setCallBtnClickAble(true);
        }else if (92 == eventBusBean.operationType){
            //获取实时设置点
            final ConnectOrderBean connectDataBean = (ConnectOrderBean) eventBusBean.obj;
            // Ignored until the peer settings have loaded, and also when the position is
            // unchanged.
            if (otherPoint!=null&&!otherPoint.getPosition().equals(connectDataBean.getData().toString())){
                otherPoint.setPosition(connectDataBean.getData().toString());
                // Posted to the handler, so the panel is rebuilt after the current event finishes;
                // only an open dot panel is rebuilt with the new list.
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (mBoyDotParent.getVisibility() == View.VISIBLE||mGirlDotParent.getVisibility()==View.VISIBLE){
                            initTouch(gender, otherPoint.getPosition().trim().length() >0 ? otherPoint.getPosition().split(",") : null);
                        }
                    }
                });
            }
        }else if (94 == eventBusBean.operationType){
            // The event carries the set of accounts whose state changed; only a change for the
            // peer is acted on.
            Set<String> accounts = (Set<String>) eventBusBean.obj;
            if (accounts.contains(toAccount)){
                displayUnlineState();
            }
        }else if (96 == eventBusBean.operationType){
            isDeviceOnline = false;
        }else if(99 == eventBusBean.operationType){
            AVChatManager.getInstance().setSpeaker(true);
            AVChatManager.getInstance().muteLocalAudio(true);
        }
    }

    /**
     * true means no call: reset the call icon and hide its panel; false means a call is active:
     * close touch mode, drop the touch listener and show the call controls.
     */
    private void setCallBtnClickAble(boolean flag){
        if (flag){
            mCall.setImageResource(R.mipmap.connect_can_call_normal);
            mCallParent.setVisibility(View.GONE);
        }else {
            hideAllBottomView();
            mCall.setImageResource(R.mipmap.connect_can_call_selected);
            if (isOpenMakeLove){
                isOpenMakeLove = false;
                mMakeLove.setImageResource(R.mipmap.connect_make_love_normal);
            }
            if (gender == 2 &&otherPoint != null){
                if (otherPoint.getClothing() == 0){
                    mGifImage.setImageURI(Uri.fromFile(new File(Constant.GifPath.connectGirlRed2Gif)));
                }else {
                    mGifImage.setImageURI(Uri.fromFile(new File(Constant.GifPath.connectGirlBlue2Gif)));
                }
            }
            mRootView.setOnTouchListener(null);
            showCallBottomView();
        }
    }

    /**
     * 设置通话时长-首次同步
     */
    private void setCallTimer(long alreadyTime){
        // Backdating the base makes the chronometer read alreadyTime at once; h is computed only
        // here, so the prefix holds the hours elapsed at this moment. Example: 90,000 ms gives h =
        // 0, format "00:%s" and the display 00:01:30.
        mCallTimer.setBase(SystemClock.elapsedRealtime() - alreadyTime);
        int h = (int) ((SystemClock.elapsedRealtime() - mCallTimer.getBase()) / 1000 / 60 / 60);
        mCallTimer.setFormat("0" + String.valueOf(h) + ":%s");
        mCallTimer.start();
    }

    private void showBoyBottomView(){
        mBoyDotParent.setVisibility(View.VISIBLE);
    }

    private void showGirlBottomView(){
        mGirlDotParent.setVisibility(View.VISIBLE);
    }

    private void showCallBottomView(){
        mCallParent.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getHandler().removeCallbacks(runable);
        getHandler().removeCallbacks(selfRunable);
        EventBusUtils.unregister(this);
        AVChatManager.getInstance().observeCalleeAckNotification(callAckObserver, false);
        if (callDialogTimer != null){
            callDialogTimer.cancel();
            callDialogTimer = null;
        }
    }

    private void displayUnlineState() {
        // Does nothing unless the UI kit reports online state; the peer's status text is checked
        // for the word 在线 (online).
        if (NimUIKitImpl.enableOnlineState()) {
            if (!NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(toAccount).contains("在线")){
                // A peer without the online text ends the session at once; a later event showing
                // it online cancels a pending run.
                getHandler().post(runable);
            }else {
                getHandler().removeCallbacks(runable);
             }
            if (!NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(TokenManager.getInstance().getUid()).contains("在线")){
                // This device's own offline state waits 10 seconds. Example: offline at 0 s, an
                // event at 4 s showing online removes the callback before it fires.
                getHandler().postDelayed(selfRunable,10 * 1000);
            }else {
                getHandler().removeCallbacks(selfRunable);
            }
        }
    }

    private void exitConnect(){
        // Hangs up only if a call exists, clears the static connected flag, then sends command 12
        // to the peer; both offline runnables and the exit dialog go through here.
        if (AVChatManager.getInstance().getCurrentChatId()!=0){
            CallManager.getInstance().hangUp();
        }
        ConnectCmdorder.connected = false;
        ConnectCmdorder.sendNotification(toAccount,12,null);
    }

    @Override
    public void processGetSettingSuccess(PointBean bean) {
        // Keeps the user's own settings; a blank position becomes null, so the settings dialog
        // gets null.
        myPointBean = bean;
        if (bean.getPosition().trim().length()>0){
            myPoint = bean.getPosition().split(",");
        }else {
            myPoint = null;
        }
    }

    public void processGetSettingFail() {

    }

    @Override
    public void processSetPointSuccess(String position) {
        // The settings dialog stays open after its confirm button (setDismissOnClick(false)) and
        // is closed here only on success.
        if (mDialog!=null){
            mDialog.dismiss();
            mDialog = null;
        }
        // Command 51 carries the new position string to the peer; the local copy is updated next.
        ConnectCmdorder.sendNotification(toAccount,51,position);
        if (myPointBean != null){
            myPointBean.setPosition(position);
        }
        // Unlike processGetSettingSuccess, this check doesn't trim, so only a truly empty string
        // becomes null.
        if (position.length()>0){
            myPoint = position.split(",");
        }else {
            myPoint = null;
        }
        showToast("设置成功");
    }

    @Override
    public void processSetPointFail() {
        showToast("设置失败");
    }

    @Override
    public void processOtherPointSuccess(PointBean bean) {
        // The girl animation is set here only after the guide was dismissed; while the guide is
        // showing, clickKnown sets it.
        otherPoint = bean;
        if (gender == 2 &&!PreferencesUtils.getBoolean2(this, "is_connect_tips", true)){
            if (otherPoint.getClothing() == 0){
                mGifImage.setImageURI(Uri.fromFile(new File(Constant.GifPath.connectGirlRed2Gif)));
            }else {
                mGifImage.setImageURI(Uri.fromFile(new File(Constant.GifPath.connectGirlBlue2Gif)));
            }
        }
    }

    public void processOtherPointFail() {

    }

    private void showSettingDialog(String[] myPoint) {
        // Reuses the single builder made in initView, replacing its content view with a new
        // settings view on each call.
        mSettingView = new SettingDialogView(this, null, myPoint);
        mDialog =builder.setContentView(mSettingView)
                .setDismissOnClick(false)
                .setPositiveButton(
                        "确定",
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if(NoFastClickUtils.isFastClick()){
                                    return;
                                }
                                // An unchanged selection just closes the dialog without a request;
                                // with no own settings loaded, every confirm goes to the
                                // presenter.
                                if (myPointBean != null && mSettingView.getSelected().equals(myPointBean.getPosition())){
                                    mDialog.dismiss();
                                }else {
                                    getPresenter().setPoint(toAccount, mSettingView.getSelected());
                                }
                            }
                        }).buildButtons();
        mDialog.show();
    }

    private void sendOrder(int key,int time){
            // Sends at most once per 500 ms window. Example: moves at 0, 200 and 600 ms send at 0
            // and 600, since 600 - 0 > 500.
            if (System.currentTimeMillis() - currenttime > 500) {
                currenttime = System.currentTimeMillis();
                ConnectCmdorder.sendNotification(toAccount, 21, new ConnectContentBean(time, key, 99));
            }
    }

    private void sendMoreOrder(List<Integer> myPoints,int time){
        // Needs at least two dots; [2, 5] is sent as "2,5", at most once per 300 ms on the shared
        // timestamp.
        if(myPoints!=null&&myPoints.size()>1){
            String point = TextUtils.join(",", myPoints);
            if (System.currentTimeMillis() - currenttime > 300) {
                currenttime = System.currentTimeMillis();
                ConnectCmdorder.sendNotification(toAccount, 23, new ConnectMorePointBean(time, "" + point , 99));
            }
        }
    }

    private void sendStop(){
        // Clears the multi-touch list at once and sends command 22 after 500 ms; onDestroy doesn't
        // remove this anonymous runnable, so a pending stop still goes out.
        morePoints.clear();
        getHandler().postDelayed(new Runnable() {
            public void run() {
                ConnectCmdorder.sendNotification(toAccount, 22, null);
            }
        }, 500);
    }

    /**
     * Dot numbers held down in multi-point mode, seeded by initMoreOrder and cleared by sendStop.
     */
    private List<Integer> morePoints = new ArrayList<>();
    private void initMoreOrder(Integer addPoint,int time,boolean add){
        // On the first extra finger the list is seeded with the first finger's dot. Example: first
        // finger on 3, second adds 5, giving [3, 5] and "3,5" sent; lifting the second leaves [3],
        // which sends nothing.
        if (morePoints.size() == 0 && currentKey != -1 && imageViews.length!=0) {
            morePoints.add(Integer.valueOf(imageViews[currentKey].getTag().toString()));
        }
        if (add) {
            morePoints.add(addPoint);
        } else {
            // Removal goes by value found through indexOf, and a dot not in the list is ignored.
            if(morePoints.contains(addPoint)){
            morePoints.remove(morePoints.indexOf(addPoint)); }
        }
        sendMoreOrder(morePoints,time);
    }

    Observer<AVChatCalleeAckEvent> callAckObserver = new Observer<AVChatCalleeAckEvent>() {
        @Override
        public void onEvent(AVChatCalleeAckEvent ackInfo) {
            // Busy and reject both release RTC, close the ringing dialog and show a tip dialog
            // that is created once and reused.
            if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_BUSY) {
                // 被叫忙
                LogUtil.logDebug(TAG,"对方正在忙");
                AVChatManager.getInstance().disableRtc();
                dismissCallDialog();
                if (busyCallDialog==null){
                    busyCallDialog = CommonDialogUtil.createTipDialog(ConnectActivity.this,null,getResources().getString(R.string.dialog_sure),getResources().getString(R.string.call_from_busy));
                }
                if (!busyCallDialog.isShowing()&&!isDestroyed()){
                    busyCallDialog.show();
                }
            } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_REJECT) {
                LogUtil.logDebug(TAG,"对方拒绝接听");
                // 被叫拒绝接听
                AVChatManager.getInstance().disableRtc();
                dismissCallDialog();
                if (rejectCallDialog==null){
                    rejectCallDialog = CommonDialogUtil.createTipDialog(ConnectActivity.this,null,getResources().getString(R.string.dialog_sure),getResources().getString(R.string.call_from_refuse));
                }
                if (!rejectCallDialog.isShowing()&&!isDestroyed()){
                    rejectCallDialog.show();
                }
            } else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_AGREE) {
                // 被叫同意接听
                LogUtil.logDebug(TAG,"对方同意接听");
                dismissCallDialog();
                // On acceptance the chat id is stored and the accept time goes in as the peer id;
                // initView and the hang-up handler later subtract it from now to get the call
                // length.
                CallManager.getInstance().observeHangUp();
                CallManager.getInstance().setChatId(ackInfo.getChatId());
                CallManager.getInstance().setPeerId(System.currentTimeMillis());
                setCallBtnClickAble(false);
                setCallTimer(0);
            }
        }
    };

    /**
     * The timer is nulled before dismiss, so the dismiss listener's null check fails and the call
     * just accepted is not hung up.
     */
    private void dismissCallDialog(){
        if (mCallDialog!=null&&mCallDialog.isShowing()){
            callDialogTimer.cancel();
            callDialogTimer=null;
            mCallDialog.dismiss();
            mCallDialog = null;
        }
    }

    private void startCall(){
        // RTC is set up before dialing and released again on failure or exception.
        CallManager.getInstance().initRtc();
        AVChatManager.getInstance().call2(toAccount, AVChatType.AUDIO, new AVChatNotifyOption(), new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData avChatData) {
                LogUtil.logDebug(TAG,"onSuccess======="+avChatData.getExtra());
                showToCallDialog(avChatData);

            }

            @Override
            public void onFailed(int i) {
                LogUtil.logDebug(TAG,"onFailed======="+i);
                AVChatManager.getInstance().disableRtc();
            }

            @Override
            public void onException(Throwable throwable) {
                LogUtil.logDebug(TAG,"onException"+throwable.getMessage());
                AVChatManager.getInstance().disableRtc();
            }
        });
    }

    private void showToCallDialog(final AVChatData data) {
        // The cancel button stops the countdown, hangs up using this call's chat id, shows a tip
        // and sends command 34 to the peer.
        mCallDialog =CommonDialogUtil.createCallDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callDialogTimer.cancel();
                CallManager.getInstance().setChatId(data.getChatId());
                CallManager.getInstance().hangUp();
                CommonDialogUtil.createTipDialog(ConnectActivity.this,null,getResources().getString(R.string.dialog_sure),getResources().getString(R.string.call_cancel)).show();
                ConnectCmdorder.sendNotification(toAccount, 34, null);

            }
        });
        mCallDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // A non-null timer means the dialog closed some other way than dismissCallDialog,
                // so the pending call is hung up.
                if (callDialogTimer!=null){
                    callDialogTimer.cancel();
                    CallManager.getInstance().setChatId(data.getChatId());
                    CallManager.getInstance().hangUp();
                }
            }
        });
        mCallDialog.show();
        // 60-second countdown ticking once a second, which rewrites the message with the seconds
        // left. Example: 59,000 ms left shows "(59s…".
        callDialogTimer = new CountDownTimer(60000,1000){

            @Override
            public void onTick(long millisUntilFinished) {
                mCallDialog.getMessageTips().setText("(" + millisUntilFinished/1000 + "s后自动挂断)\n建议使用耳机或免提");
            }

            @Override
            public void onFinish() {
                // When the countdown runs out, the call is hung up, a tip is shown, command 34 is
                // sent and the dialog closes if it is still showing.
                CallManager.getInstance().setChatId(data.getChatId());
                CallManager.getInstance().hangUp();
                CommonDialogUtil.createTipDialog(ConnectActivity.this,null,getResources().getString(R.string.dialog_sure),getResources().getString(R.string.call_from_busy)).show();
                ConnectCmdorder.sendNotification(toAccount, 34, null);
                if (mCallDialog!=null&&mCallDialog.isShowing()){
                    mCallDialog.dismiss();
                    mCallDialog = null;
                }
            }
        };
        callDialogTimer.start();
    }

    private void processGoBack(){
        // Opens the chat with the peer with stickers enabled; this activity stays in the back
        // stack.
        SessionCustomization customization = new SessionCustomization();
        customization.withSticker = true;
        ChatActivity.start(this, getIntent().getStringExtra(INTENT_TAG_ACCOUNT),customization,null);
    }
}
