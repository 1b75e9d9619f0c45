/*
 * Builds the SDKOptions the NIM SDK is initialized with. getSDKOptions fills in storage, database,
 * thumbnail, unread-sync and mixed-push settings. It also takes the status bar notification config
 * from loadStatusBarNotificationConfig and stores that same config in UserPreferences.
 */
package com.garberen.littletouch.ui.im;

import android.graphics.Color;
import android.os.Environment;

import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.ui.activity.MainActivity;
import com.netease.nim.uikit.custom.DefaultUserInfoProvider;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.mixpush.MixPushConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * 用于初始化云信SDK
 */
public class NimSDKOptionConfig {

    /**
     * Each method returns null, so the SDK's default notification, ticker and revoke-tip texts are
     * used.
     */
    private static MessageNotifierCustomization messageNotifierCustomization = new MessageNotifierCustomization() {

        @Override
        public String makeNotifyContent(String nick, IMMessage message) {
            return null; // 采用SDK默认文案
        }

        @Override
        public String makeTicker(String nick, IMMessage message) {
            return null; // 采用SDK默认文案
        }

        @Override
        public String makeRevokeMsgTip(String revokeAccount, IMMessage item) {
            return null;
        }
    };

    /**
     * Returns a new options object on each call. Data is stored under external storage/<package
     * name>/imdata. The thumbnail size reuses the maximum image edge of MsgViewHolderThumbBase, so
     * preloaded thumbnails match that view holder's limit.
     */
    public static SDKOptions getSDKOptions() {
        SDKOptions options = new SDKOptions();
        // 状态栏通知配置
        initStatusBarNotificationConfig(options);
        // 配置保存图片，文件，log等数据的目录
        options.sdkStorageRootPath = Environment.getExternalStorageDirectory() + "/" + MainApplication.getInstance().getPackageName() + "/imdata";
        // 配置数据库加密秘钥
        options.databaseEncryptKey = "YOUR_DATABASE_ENCRYPT_KEY";
        // 配置是否需要预下载附件缩略图
        options.preloadAttach = true;
        // 配置附件缩略图的尺寸大小，
        options.thumbnailSize = MsgViewHolderThumbBase.getImageMaxEdge();
        // 用户信息提供者
        options.userInfoProvider = new DefaultUserInfoProvider(MainApplication.getInstance());
        // 在线多端同步未读数
        options.sessionReadAck = true;
        options.animatedImageThumbnailEnabled = true;
        // 群通知消息计入未读数
        options.teamNotificationMessageMarkUnread = true;
        options.useXLog=true;
        //小米
        MixPushConfig mixPushConfig = new MixPushConfig();

        // The xm* fields and hwCertificateName configure the two vendor push channels used by
        // mixed push.
        mixPushConfig.xmAppId="YOUR_XIAOMI_APP_ID";
        mixPushConfig.xmAppKey="YOUR_XIAOMI_APP_KEY";
        mixPushConfig.xmCertificateName="XiaoMiPush";
        mixPushConfig.hwCertificateName="HWPush";
        options.mixPushConfig = mixPushConfig;
        configServerAddress(options);
        return options;
    }

    private static void configServerAddress(SDKOptions options) {
    }

    /**
     * 加载通知栏配置
     */
    private static StatusBarNotificationConfig loadStatusBarNotificationConfig() {
        // Tapping a notification opens MainActivity. The LED blinks green, 1000 ms on and 1500 ms
        // off. Notifications are folded and show a badge.
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = MainActivity.class; // 点击通知栏跳转到该Activity
        config.notificationSmallIconId = R.mipmap.icon_notification_small;

        // 呼吸灯配置
        config.ledARGB = Color.GREEN;
        config.ledARGB = Color.GREEN;
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;

        config.notificationFolded = true;
        config.showBadge = true;
        return config;
    }

    /**
     * The same config instance is given to both UserPreferences and the options, so both refer to
     * one object.
     */
    private static void initStatusBarNotificationConfig(SDKOptions options) {
        // load 用户的 StatusBarNotificationConfig 设置项
        StatusBarNotificationConfig config = loadStatusBarNotificationConfig();
        UserPreferences.setStatusConfig(config);
        options.statusBarNotificationConfig = config;
    }

}
