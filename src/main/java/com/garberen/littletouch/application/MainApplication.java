/*
 * Serves as the process-wide delegate that MyApplication's loader starts: onCreate sets up emoji,
 * image loading, IM, push, Oss, downloads, crash reporting and analytics. It also tracks created
 * activities so that groups of them can be finished at once, and it keeps the Bluetooth device
 * link alive. A disconnect status from the registered listener either starts a delayed reconnect,
 * up to five tries, or tears down the device state, reports the device offline and shows a tip
 * dialog. A successful reconnect re-registers the listener, reopens notifications and sends a
 * frame. Connect events from EventBus reset the retry counter and report the device online.
 */
package com.garberen.littletouch.application;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.text.emoji.EmojiCompat;
import android.support.text.emoji.bundled.BundledEmojiCompatConfig;
import android.text.TextUtils;
import android.view.View;

import com.garberen.littletouch.R;
import com.garberen.littletouch.device.ClientManager;
import com.garberen.littletouch.device.DeviceOrder;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.imageloader.manager.ImageLoaderManager;
import com.garberen.littletouch.manager.DdPushManager;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.IDeviceInteractor;
import com.garberen.littletouch.model.entity.EventBusBean;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.model.impl.DeviceInteractor;
import com.garberen.littletouch.oss.Oss;
import com.garberen.littletouch.service.MusicService;
import com.garberen.littletouch.ui.activity.BindPhoneActivity;
import com.garberen.littletouch.ui.activity.DeviceListActivity;
import com.garberen.littletouch.ui.activity.LoginActivity;
import com.garberen.littletouch.ui.activity.MainActivity;
import com.garberen.littletouch.ui.activity.MyDeviceActivity;
import com.garberen.littletouch.ui.activity.RegisterDataActivity;
import com.garberen.littletouch.ui.im.IMHelper;
import com.garberen.littletouch.unity3d.VirtualGirlActivity;
import com.garberen.littletouch.util.AppUtils;
import com.garberen.littletouch.util.CacheDirectoryManager;
import com.garberen.littletouch.util.CommonDialogUtil;
import com.garberen.littletouch.util.ConnectCmdorder;
import com.garberen.littletouch.util.EventBusUtils;
import com.garberen.littletouch.util.LogUtil;
import com.garberen.littletouch.util.NLog;
import com.google.gson.Gson;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.utils.BluetoothUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app never constructs this class directly: MyApplication passes its class name to the patch
 * loader, which builds it with the real Application, so getApplication() here returns that
 * MyApplication.
 */
public class MainApplication extends DefaultApplicationLike {

    private static final String TAG = MainApplication.class.getSimpleName();
    /**
     * Holds every activity created since startup, appended by the lifecycle callback. It is
     * created lazily, so it stays null until the first activity is added or a removal is
     * attempted.
     */
    public LinkedList<Activity> linkedList;
    /**
     * Guards removeActivity: each closeAll method sets it to false while it iterates, so removals
     * during the loop leave the list unchanged, then sets it back to true.
     */
    private boolean removeAll = true;
    /**
     * Holds the hosting Application cast to MyApplication in onCreate; the analytics setup reads
     * its string resources and starts the SDK through it, so it must be set before
     * initSensorsDataAPI runs.
     */
    private static MyApplication instance;
    public Activity currentActivity;
    private static Context appContext;
    /**
     * Built in onCreate; the connection code in this class goes through ClientManager.getClient()
     * rather than this field.
     */
    public static BluetoothClient mClient;
    //设备断开后重连次数达到5次 停止重连
    private static final int BLE_MAX_RETRY_CONNECT_COUNT = 5;
    /**
     * Set at the start of onCreate and null before then; callbacks that call getMainApplication()
     * depend on onCreate having run.
     */
    private static MainApplication mainApplication;

    public static MainApplication getMainApplication() {
        return mainApplication;
    }

    //当前顶部Activity对象
    private Activity topActivity = null;
    /**
     * Counts reconnect attempts since the last connect event or give-up. onComplete raises it by
     * one up to BLE_MAX_RETRY_CONNECT_COUNT, and both the connect event and the give-up branch
     * reset it to zero.
     */
    private int mCurrentRetryCount = 0;
    public MainApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @TargetApi(14)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex is installed on the base context before the patch install, so both happen
        // before onCreate runs.
        MultiDex.install(base);
        Beta.installTinker(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();
        // These three statics are assigned first because the initializers below call getContext()
        // and read instance. The cast holds only because MyApplication is the Application that
        // loads this delegate.
        mainApplication = this;
        instance = (MyApplication) this.getApplication();
        appContext = getApplication();
        //初始化 EmojiCompat 表情
        EmojiCompat.init(new BundledEmojiCompatConfig(getContext()));

        //初始化图片加载库
        ImageLoaderManager.getInstance().init(getApplication(), CacheDirectoryManager.getInstance().getImageCacheDirectory());

        // 清空已保存的设备MAC
        TokenManager.getInstance().saveMac("");

        // The saved MAC was blanked just above, so a new process starts with no remembered device,
        // and bleRetryConnect will not reconnect until a MAC is saved again.
        mClient = new BluetoothClient(getApplication());
        //初始化 IM
        IMHelper.getInstent().initAll();
        //推送注册
        DdPushManager.getInstance().registerPush();

        //OSS客户端初始化
        Oss.init(getContext());

        //FileDownloader配置Application的Context
        FileDownloader.setup(getContext());

        //接入崩溃日志管理
        initBugly();

        //接入神策
        initSensorsDataAPI();

        // Records each created activity both as currentActivity and in linkedList. The other
        // callbacks are empty, so nothing here removes destroyed activities or updates
        // topActivity.
        registerActivityLifecycleCallback(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
               currentActivity = activity;
                getMainApplication().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
        // Registration comes last, after every SDK above is set up, so onEvent only handles
        // connect events once initialization has finished.
        EventBusUtils.register(this);
    }

    /**
     * Reads the label resource id from the package's ApplicationInfo and resolves it to text;
     * returns null when the package lookup throws NameNotFoundException.
     */
    public static String getAppName(Context context) {
        String appName = null;
        int stringId = 0;
        try {
            stringId = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
            appName = context.getResources().getString(stringId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * The first sharedInstance call with a config starts the SDK, and every later call here works
     * on that started instance, so the order of calls matters.
     */
    private void initSensorsDataAPI() {
        // DebugMode.DEBUG_OFF is the SDK's default for an SAConfigOptions start.
        SensorsDataAPI.sharedInstance(instance, new SAConfigOptions(instance.getString(R.string.sensors_server_url))
                .setRemoteConfigUrl(instance.getString(R.string.sensors_config_url)));
        String sensorUniqueUserId = TokenManager.getInstance().getUid();

        //注册 App 名称
        try {
            String appName = getAppName(instance);
            JSONObject properties = new JSONObject();
            properties.put("app_name", appName);
            SensorsDataAPI.sharedInstance().registerSuperProperties(properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A user id is logged in to analytics, and queued events are flushed, only when a uid is
        // already saved.
        if (!TextUtils.isEmpty(sensorUniqueUserId)) {
            SensorsDataAPI.sharedInstance(instance).login(sensorUniqueUserId);
            SensorsDataAPI.sharedInstance(instance).flush();
        }

        // Installation is tracked only when a channel is found; any exception from reading the
        // channel or from tracking is printed and ignored, so startup continues.
        try {
            String appChannel = AppUtils.getChannel();
            if (!TextUtils.isEmpty(appChannel)) {
                JSONObject properties = new JSONObject();
                properties.put("DownloadChannel", appChannel);
                SensorsDataAPI.sharedInstance(instance).trackInstallation("AppInstall", properties);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
        //开启 $AppStart 、$AppEnd 两种事件采集；
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
        //Activity自动浏览
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
        //点击
        eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
        SensorsDataAPI.sharedInstance(instance).enableAutoTrack(eventTypeList);

        //开启 React Native 自动埋点SDK
        SensorsDataAPI.sharedInstance().enableReactNativeAutoTrack();

        //开启 Fragment 自动埋点 SDK
        SensorsDataAPI.sharedInstance().trackFragmentAppViewScreen();
    }

    /**
     * Appends without checking for duplicates, so an activity added twice appears twice in the
     * list.
     */
    public void addActivity(Activity activity) {
        if (linkedList == null)
            linkedList = new LinkedList<Activity>();

        linkedList.add(activity);

    }

    /**
     * 获取最近创建的 activity
     *
     * @return 最近创建的 Activity
     */
    public Activity getCurrentActivity() {
        // Returns the activity passed to the most recent onActivityCreated. It is never cleared on
        // destroy, so it can be an activity that has already finished.
        return currentActivity;
    }

    /**
     * Does nothing while a closeAll method is running. Otherwise it removes the first matching
     * entry, creating an empty list first if none exists yet.
     */
    public void removeActivity(Activity activity) {
        if (removeAll) {
            if (linkedList == null)
                linkedList = new LinkedList<Activity>();
            linkedList.remove(activity);
        }
    }

    /**
     * With is true, every tracked activity except MainActivity instances is finished; with is
     * false, all of them are. The loop itself removes nothing from linkedList.
     */
    public void closeAllActivity(boolean is) {

        removeAll = false;
        if (linkedList != null && linkedList.size() > 0) {
            for (final Activity activity : linkedList) {
                if (!(activity instanceof MainActivity) || !is) {
                    activity.finish();
                }

            }
        }
        removeAll = true;
    }

    /**
     * Finishes every tracked activity that is not a BindPhoneActivity, lowering and raising
     * removeAll around the loop as closeAllActivity does.
     */
    public void closeAllActivityButBindPhoneActivity() {

        removeAll = false;
        if (linkedList != null && linkedList.size() > 0) {
            for (final Activity activity : linkedList) {
                if (!(activity instanceof BindPhoneActivity)) {
                    activity.finish();
                }

            }
        }
        removeAll = true;
    }

    /**
     * Follows the same removeAll pattern as closeAllActivity; the activity types it keeps are
     * named in the loop.
     */
    public void closeAllActivityButLoginActivity() {

        removeAll = false;
        if (linkedList != null && linkedList.size() > 0) {
            for (final Activity activity : linkedList) {
                //保留登录页面和虚拟人页面
                if (!(activity instanceof LoginActivity) && !(activity instanceof VirtualGirlActivity)) {
                    activity.finish();
                }

            }
        }
        removeAll = true;
    }

    /**
     * Finishes every tracked activity that is not a RegisterDataActivity.
     */
    public void closeAllActivityButRegisterActivity() {

        removeAll = false;
        if (linkedList != null && linkedList.size() > 0) {
            for (final Activity activity : linkedList) {
                if (!(activity instanceof RegisterDataActivity)) {
                    activity.finish();
                }

            }
        }
        removeAll = true;
    }

    /**
     * Keeps both RegisterDataActivity and LoginActivity instances and finishes the rest.
     */
    public void closeAllActivityButRegisterAndLoginActivity() {

        removeAll = false;
        if (linkedList != null && linkedList.size() > 0) {
            for (final Activity activity : linkedList) {
                if (!(activity instanceof RegisterDataActivity)
                        && !(activity instanceof LoginActivity)) {
                    activity.finish();
                }

            }
        }
        removeAll = true;
    }

    /**
     * topActivity is set only through setTopActivity, not by the lifecycle callback, so it stays
     * null until some caller sets it. The disconnect dialog depends on it.
     */
    public Activity getTopActivity() {
        return topActivity;
    }

    public void setTopActivity(Activity activity) {
        topActivity = activity;
    }

    /**
     * Forwards to the hosting Application, because the delegate itself receives no lifecycle
     * callbacks.
     */
    @TargetApi(14)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks activityLifecycle) {
        getApplication().registerActivityLifecycleCallbacks(activityLifecycle);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    //获取APP CONTEXT
    public static Context getContext() {
        return appContext;
    }

    /**
     * bugly崩溃日志采集统计
     */
    private void initBugly() {
        Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", false);
        String packageName = getApplication().getPackageName();
        String processName = AppUtils.readProcessName(android.os.Process.myPid());

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(getApplication());
        strategy.setAppChannel("");  //设置渠道
        // Crash reports are uploaded only from the process whose name equals the package name, or
        // from any process whose name cannot be read. For example, a process named after the
        // package plus ":remote" gets false.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        CrashReport.initCrashReport(getApplication(), "YOUR_BUGLY_APP_ID", false, strategy);
        CrashReport.setIsDevelopmentDevice(getApplication(), false);
    }

    /**
     * The listener is keyed by the MAC saved at call time, so call this only after a MAC is saved.
     * A successful reconnect calls it again.
     */
    public void setBleConnectStatusListener() {
        NLog.error("打印", "setBleConnectStatusListener");
        ClientManager.getClient().registerConnectStatusListener(TokenManager.getInstance().getMac(), registerConnectStatusListener);
    }

    /**
     * Acts on two statuses: 16 only logs, and 32 either retries or gives up. Any other status is
     * ignored.
     */
    private final BleConnectStatusListener registerConnectStatusListener = new BleConnectStatusListener() {
        @Override
        public void onConnectStatusChanged(String mac, int status) {
            if (status == 16) {

                // 蓝牙已连接
                LogUtil.logInfo(TAG, "蓝牙连接");

            } else if (status == 32) {

                //重连机制，如果设备没注销，执行自动重连动作，最多重连5次。
                EventBus.getDefault().post(new EventBusBean<>(49, null));
                // A retry runs only while sendEnabled is false, Bluetooth is on, fewer than five
                // retries have run and batteryLevel is at least 4; failing any one of these gives
                // up. Example: with mCurrentRetryCount at 5, the next disconnect takes the give-up
                // branch.
                if (!DeviceOrder.sendEnabled
                        && ClientManager.getClient().isBluetoothOpened()
                        && mCurrentRetryCount < BLE_MAX_RETRY_CONNECT_COUNT
                        && DeviceOrder.batteryLevel >= 4) {
                    bleRetryConnect();
                } else {
                    //重连失败
                    LogUtil.logInfo(TAG, "蓝牙断开");
                    DeviceOrder.sendEnabled = false;

                    mCurrentRetryCount = 0;
                    // Offline status 0 is reported before deviceBinding is cleared below, because
                    // deviceOnLine does nothing without a binding.
                    deviceOnLine(0);
                    // Pending requests are cleared and the link is closed on the saved MAC before
                    // the MAC is blanked, since both calls are keyed by that address.
                    ClientManager.getClient().clearRequest(TokenManager.getInstance().getMac(), 0);
                    ClientManager.getClient().disconnect(TokenManager.getInstance().getMac());
                    TokenManager.getInstance().saveMac("");

                    // The dialog appears only while a device binding is still set, which is why
                    // this check comes before the binding is cleared.
                    if (null != getTopActivity() && !(getTopActivity() instanceof LoginActivity) && DeviceOrder.deviceBinding != null) {
                        CommonDialogUtil.createTipDialog(getTopActivity(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                /*
                                设备断开后：
                                1.音乐播放暂停
                                2.跳转设备页面
                                 */
                                if(MusicService.isPlaying()) {
                                    //音乐服务发送CMD
                                    Intent intent = new Intent();
                                    // The broadcast with control 293 goes to the music service's
                                    // action, and only while music is playing.
                                    intent.setAction("com.garberen.littletouch.MUSICSERVICE_ACTION");
                                    intent.putExtra("control",293);
                                    getTopActivity().sendBroadcast(intent);
                                }
                                // The click opens DeviceListActivity, with 2 as its argument, only
                                // when the top activity is MyDeviceActivity.
                                if(getTopActivity() instanceof MyDeviceActivity){
                                    DeviceListActivity.actionStart(getTopActivity(), 2);
                                }
                            }
                        }, "知道了", "设备蓝牙已断开，请重新连接").show();
                    }

                    //清空设备信息
                    DeviceOrder.deviceBinding = null;
                    DeviceOrder.bindMode = 0;
                    DeviceOrder.batteryLevel = 0;
                    DeviceOrder.batteryInfo = null;

                    // Sets the IM profile's extension field to "1". If the callback reports any
                    // code other than 200, the update is sent once more with no callback, so a
                    // second failure is not retried.
                    Map<UserInfoFieldEnum, Object> userInfo = new HashMap<UserInfoFieldEnum, Object>();
                    userInfo.put(UserInfoFieldEnum.EXTEND, "1");
                    NIMClient.getService(UserService.class).updateUserInfo(userInfo).setCallback(new RequestCallbackWrapper() {
                        @Override
                        public void onResult(int code, Object result, Throwable exception) {
                            if (code != 200)
                            NIMClient.getService(UserService.class).updateUserInfo(userInfo);
                            LogUtil.logDebug(TAG, "updateUserInfo======" + code);
                        }
                    });

                }


            }

        }
    };


    /**
     * Waits about two seconds on an RxJava interval, then makes one connect attempt to the saved
     * MAC. An empty MAC ends it at once, and no retry is counted.
     */
    private void bleRetryConnect() {

        LogUtil.logInfo(TAG, "蓝牙异常断开，开始重连...");

        final String mac = TokenManager.getInstance().getMac();
        if (StringUtil.isEmpty(mac)) {
            LogUtil.logError(TAG, "设备MAC地址为空,停止重连");
            return;
        }

        // Gives the number of ticks: with a one-second initial delay and period, ticks 0 and 1
        // arrive at about 1 s and 2 s, and onComplete follows the second tick.
        final int countDownNum = 2;

        final Observer<Object> observer = new Observer<Object>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object o) {

                // The cast holds because intervalRange emits Long values.
                Long doLong = (Long) o;
                countdownTick(doLong);

            }

            @Override
            public void onError(Throwable e) {
                LogUtil.logError(TAG, "重连异常");
            }

            @Override
            public void onComplete() {
                // The attempt is counted when the connect starts, not when it fails, and the
                // counter never goes above five.
                if (mCurrentRetryCount < BLE_MAX_RETRY_CONNECT_COUNT) {
                    mCurrentRetryCount++;
                }
                LogUtil.logInfo(TAG, "正在重连...");
                ClientManager.getClient().connect(mac, new BleConnectResponse() {
                    @Override
                    public void onResponse(int code, BleGattProfile data) {
                        // Only code 0 is handled: the listener is re-registered, notifications are
                        // reopened and an empty frame is sent, in that order.
                        if (code == 0) {
                            getMainApplication().setBleConnectStatusListener();
                            LogUtil.logInfo(TAG, "开启通知");
                            getMainApplication().opennotify();
                            LogUtil.logInfo(TAG, "发送认证命令");
                            DeviceOrder.sendFrame(DeviceOrder.emptyFrame());
                        }

                    }
                });
            }

            /**
             * 倒计时
             * @param count
             */
            private void countdownTick(Long count) {
                // Logs the seconds left: count 0 prints 2, and count 1 prints 1.
                LogUtil.logInfo(TAG, "重新连接倒计时 " + (countDownNum - count.intValue()) + " 秒");
            }
        };

        Observable.intervalRange(0, countDownNum, 1, 1, TimeUnit.SECONDS)
                .subscribe(observer);
    }


    //开启通知
    public void opennotify() {
        // Subscribes to one fixed service and characteristic pair on the saved MAC, so it must run
        // after a MAC is saved. The response code is ignored.
        ClientManager.getClient().notify(TokenManager.getInstance().getMac(),
                UUID.fromString("00001523-1212-efde-1523-785feabcd123"),
                UUID.fromString("00001525-1212-efde-1523-785feabcd123"),
                new BleNotifyResponse() {
                    @Override
                    public void onResponse(int code) {
                    }

                    @Override
                    public void onNotify(UUID service, UUID character, byte[] value) {
                        // Null payloads are dropped; each non-null one is logged as JSON and then
                        // passed to DeviceOrder.onReceive.
                        if (null != value) {
                            NLog.error("打印", "接收到消息msg=" + new Gson().toJson(value));
                            DeviceOrder.onReceive(value);
                        }
                    }
                });
    }

    /**
     * Runs on the main thread. Types 40 and 41 mark a connection: sendEnabled is cleared, the
     * retry counter is reset, a "ReactNative" broadcast is sent when a login object exists, and
     * the device is reported online.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean event) {
        if (41 == event.operationType || 40 == event.operationType) {
            LogUtil.logInfo(TAG, "蓝牙已连接");
            DeviceOrder.sendEnabled = false;
            mCurrentRetryCount = 0;

            Intent deviceConnectedIntent = new Intent("ReactNative");
            deviceConnectedIntent.putExtra("method", "deviceConnected");
            if (TokenManager.getInstance().getLoginObject() != null) {
                // Product type "0001" sends value "F", and any other type sends "M". This reads
                // deviceBinding, so a binding must be set whenever a login object exists.
                if ("0001".equals(DeviceOrder.deviceBinding.getProductType())) {
                    deviceConnectedIntent.putExtra("value", "F");
                } else {
                    deviceConnectedIntent.putExtra("value", "M");
                }
                BluetoothUtils.sendBroadcast(deviceConnectedIntent);
            }

            deviceOnLine(1);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Unregisters under whatever MAC is saved now, which must match the MAC used when the
        // listener was registered.
        ClientManager.getClient().unregisterConnectStatusListener(TokenManager.getInstance().getMac(), registerConnectStatusListener);
    }

    /**
     * 设备在线状态上报接口
     */
    private void deviceOnLine(int online){
        // Called with 1 on connect and 0 on give-up. It reports only when a binding exists and an
        // IM token is saved; otherwise nothing is sent.
        IDeviceInteractor interactor = new DeviceInteractor();
        if (DeviceOrder.deviceBinding != null
                && !StringUtil.isEmpty(TokenManager.getInstance().getImToken())) {


            // Before the server report, a connected peer with a non-empty account is sent
            // notification 41.
            if (ConnectCmdorder.connected
                    &&ConnectCmdorder.peerAccount!=null
                    &&!"".equals(ConnectCmdorder.peerAccount)){
                ConnectCmdorder.sendNotification(ConnectCmdorder.peerAccount, 41, null);
            }


            interactor.updateOnlineStatus(TokenManager.getInstance().getUid(),
                    TokenManager.getInstance().getToken(),
                    DeviceOrder.deviceBinding.getDeviceID(),
                    "Android",
                    DeviceOrder.deviceBinding.getDeviceName(),
                    online,
                    DeviceOrder.deviceBinding.getProductType(),
                    new RxSubscribe(getContext(),false) {
                        @Override
                        protected void _onNext(Object o) {
                            ResultBean resultBean = (ResultBean) o;
                            handleDeviceOnLineResult(resultBean);
                        }

                        @Override
                        protected void _onError(String message) {

                        }

                        protected void handleDeviceOnLineResult(ResultBean result){

                        }
                    });
        }
    }

}
