/*
 * Singleton that manages push registration for the app. initPushService turns on the igexin
 * PushManager if needed and registers its push and intent services. registerPush also registers
 * with MiPush on MIUI or connects a HuaweiApiClient on EMUI, but only in the main process.
 * unregisterPush turns push off, clears the app's notifications and undoes the vendor
 * registrations; the Huawei client is the only state kept between calls.
 */
package com.garberen.littletouch.manager;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.mixpush.NimMixPushMessageHandler;
import com.garberen.littletouch.service.GTIntentService;
import com.garberen.littletouch.service.GTPushService;
import com.garberen.littletouch.util.OSUtils;
import com.garberen.littletouch.util.PreferencesUtils;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.igexin.sdk.PushManager;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class DdPushManager {
    private HuaweiApiClient client;

    private DdPushManager() {
    }

    public static DdPushManager getInstance() {
        return PushManagerHolder.INSTANCE;
    }

    /**
     * Holder class: the JVM creates INSTANCE only when getInstance first touches
     * PushManagerHolder, which gives lazy, thread-safe creation without locks.
     */
    private static class PushManagerHolder {
        private static final DdPushManager INSTANCE = new DdPushManager();
    }

    /**
     * 判断是否运行在主进程
     *
     * @return
     */
    private boolean isMainProcess() {
        // A process counts as main only if a running entry has our pid and a name equal to the
        // package name. Android names other processes of the app with a suffix such as
        // "package:push", so those fail the check.
        ActivityManager am = ((ActivityManager) MainApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = MainApplication.getInstance().getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        // Also reached when the list has no entries.
        return false;
    }

    /**
     * 初始化推送服务
     */
    public void initPushService(){
        // 推送服务
        if (!PushManager.getInstance().isPushTurnedOn(MainApplication.getInstance())) {
            // Push is only turned on when it is currently off, so repeated calls do not turn it on
            // again.
            PushManager.getInstance().turnOnPush(MainApplication.getInstance().getApplicationContext());
        }
        // 注册 个推推送服务
        PushManager.getInstance().initialize(MainApplication.getInstance().getApplicationContext(), GTPushService.class);
        PushManager.getInstance().registerPushIntentService(MainApplication.getInstance().getApplicationContext(), GTIntentService.class);
    }
    /**
     * 注册push：小米手机注册小米推送，华为手机注册华为推送（仅在主进程）
     */
    public void registerPush() {
        // isMainProcess runs only after the OS check passes, and MIUI is tested first, so a device
        // matching both takes this branch; outside the main process neither branch runs.
        if (OSUtils.isMiui() && isMainProcess()) {//小米手机注册小米推送
            //初始化push
            MiPushClient.registerPush(MainApplication.getInstance(), "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
            // The id read here is stored under xiaomi_push_id, and the user account is bound only
            // when TokenManager has a non-empty saved uid.
            String regId = MiPushClient.getRegId(MainApplication.getInstance());
            PreferencesUtils.putString(MainApplication.getInstance(), "xiaomi_push_id", regId);
            if (!TextUtils.isEmpty(TokenManager.getInstance().getUid())) {
                MiPushClient.setUserAccount(MainApplication.getInstance(), TokenManager.getInstance().getUid(), null);
            }
            Log.e("regId", "" + regId);
            // Registers a handler with the NIM mixed-push client for messages that arrive through
            // the vendor push channels.
            NIMPushClient.registerMixPushMessageHandler(new NimMixPushMessageHandler());// 支持小米、华为聚合推送
        } else if (OSUtils.isEmui() && isMainProcess()) {//华为手机注册华为推送
            // Any client left by an earlier call is disconnected before being replaced, so
            // repeated registration does not leave a second connection open.
            if (client != null) {
                client.disconnect();
            }
            client = new HuaweiApiClient.Builder(MainApplication.getInstance())
                    .addApi(HuaweiPush.PUSH_API)
                    .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected() {
                            // onConnected reads the client field when it fires, so the token is
                            // requested on whichever client is current at that moment; the token
                            // result is only logged.
                            Log.e("onConnected", "++++++");
                            // 取token
                            HuaweiPush.HuaweiPushApi.getToken(client).setResultCallback(new ResultCallback<TokenResult>() {

                                @Override
                                public void onResult(TokenResult result) {
                                    Log.e("onResult", "" + result.getStatus());
                                    Log.e("onResult", "" + result.getTokenRes().getToken());
                                }
                            });
                        }

                        @Override
                        public void onConnectionSuspended(int cause) {
                            Log.e("onConnectionSuspended", "" + cause);
                        }
                    })
                    .addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult result) {
                            Log.e("onConnectionFailed", "" + result.getErrorCode());
                        }
                    }).build();
            // connect returns at once; onConnected or onConnectionFailed fires later.
            client.connect();
        }
    }

    public void unregisterPush() {
        // 关闭推送系统
        PushManager.getInstance().turnOffPush(MainApplication.getInstance());
        PushManager.getInstance().stopService(MainApplication.getInstance());

        // 通知栏 的消息
        NotificationManager notificationManager = ((NotificationManager) MainApplication.getInstance().getSystemService(
                Context.NOTIFICATION_SERVICE));
        // cancelAll removes every notification this app has posted, not only push ones.
        notificationManager.cancelAll();

        // MiPush is unregistered here, and the Huawei client, if any, is disconnected.
        if (OSUtils.isMiui()) {
            MiPushClient.unregisterPush(MainApplication.getInstance());
        }
        if (client != null) {
            client.disconnect();
            // Clearing the field lets a later registerPush skip its disconnect step.
            client = null;
        }

    }

}
