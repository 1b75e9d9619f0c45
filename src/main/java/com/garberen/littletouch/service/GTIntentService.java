/*
 * Handles callbacks from the push SDK, turning each pass-through message into an incoming message
 * in the local IM store and, when the app is not showing its online screen, a system notification.
 * onReceiveMessageData parses the JSON payload, picks the activity the notification will open,
 * then asks the server for the full push record by its pid. handlePushInfo inserts text and link
 * messages at once. For images, audio and video it starts downloads whose completion is handled by
 * the shared downloadListener, which inserts the media message. The client id is saved to
 * preferences. notificationManager is only set in onStart, so showNotification depends on onStart
 * having run first.
 */
package com.garberen.littletouch.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.http.RxSubscribe;
import com.garberen.littletouch.manager.NimInsertMsgManager;
import com.garberen.littletouch.model.entity.EventBusBean;
import com.garberen.littletouch.model.entity.NotificationData;
import com.garberen.littletouch.model.entity.PushInfo;
import com.garberen.littletouch.model.impl.MainInteractor;
import com.garberen.littletouch.ui.activity.MainActivity;
import com.garberen.littletouch.ui.im.DianHelperActivity;
import com.garberen.littletouch.ui.im.NewActivityMsgActivity;
import com.garberen.littletouch.util.CacheDirectoryManager;
import com.garberen.littletouch.util.PreferencesUtils;
import com.garberen.littletouch.util.StringUtils;
import com.google.gson.Gson;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.luck.picture.lib.config.PictureMimeType;
import com.netease.nim.uikit.common.util.file.FileUtil;
import com.netease.nim.uikit.common.util.storage.StorageType;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.common.util.string.MD5;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;

import java.io.File;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;

public class GTIntentService extends com.igexin.sdk.GTIntentService {
    /**
     * Obtained in onStart; null until then, so showNotification cannot post before the service has
     * started.
     */
    private NotificationManager notificationManager;
    /**
     * Holds the most recent media download created in handlePushInfo; each new push with media
     * overwrites it.
     */
    private BaseDownloadTask downloadTask;
    MainInteractor mainInteractor = new MainInteractor();
    /**
     * Wall-clock milliseconds at which showNotification last posted a notification.
     */
    long lastNotifyTime;


    /**
     * Shared by every queue set built in handlePushInfo. Only completed does work. It picks the
     * message kind from the String tag set when the task was created. A download that fails ends
     * in error, which does nothing, so no message is inserted for it.
     */
    final FileDownloadListener downloadListener = new FileDownloadListener() {
        @Override
        protected void pending(BaseDownloadTask baseDownloadTask, int i, int i1) {

        }

        @Override
        protected void progress(BaseDownloadTask baseDownloadTask, int i, int i1) {

        }

        @Override
        protected void completed(BaseDownloadTask baseDownloadTask) {


            // Every task created in this class is given a String tag, so this cast holds for them.
            String tag= (String) baseDownloadTask.getTag();
            // Tag "3" is audio; its duration is read from the downloaded file before the message
            // is inserted into the activity session.
            if ("3".equals(tag)){
                //语音
                NimInsertMsgManager.getInstance().insertAudioMessage(MsgDirectionEnum.In,DianHelperActivity.SYSTEM_NEW_ACTIVITY_ID, new File(baseDownloadTask.getTargetFilePath()),PictureMimeType.getLocalVideoDuration(baseDownloadTask.getTargetFilePath()));

            }else if ("2".equals(tag)){
                //图片
                NimInsertMsgManager.getInstance().insertImageMessage(MsgDirectionEnum.In,DianHelperActivity.SYSTEM_NEW_ACTIVITY_ID, new File(baseDownloadTask.getTargetFilePath()));


            }else{
                //视频
                String md5=MD5.getStreamMD5(baseDownloadTask.getTargetFilePath());
                StorageUtil.getWritePath(md5 + "." + FileUtil.getExtensionName(baseDownloadTask.getTargetFilePath()), StorageType.TYPE_VIDEO);
                // Any tag other than "2" or "3" lands here, including "4". The video is inserted
                // with a duration argument of 10000 and the MD5 of the file computed above.
                NimInsertMsgManager.getInstance().insertVideoMessage(MsgDirectionEnum.In,DianHelperActivity.SYSTEM_NEW_ACTIVITY_ID, new File(baseDownloadTask.getTargetFilePath()),10000L,md5);

            }

        }

        @Override
        protected void paused(BaseDownloadTask baseDownloadTask, int i, int i1) {

        }

        @Override
        protected void error(BaseDownloadTask baseDownloadTask, Throwable throwable) {

        }


        @Override
        protected void warn(BaseDownloadTask baseDownloadTask) {

        }
    };

    /**
     * 显示通知
     */
    public void showNotification(PendingIntent pendingIntent, String title, String content, int notificationCode) {
        // Builds and posts one notification that opens pendingIntent and clears itself when
        // tapped. notificationCode is the notification id, so posting again with the same code
        // replaces the earlier notification. The second setSmallIcon call also sets the icon level
        // to 1000.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                //设置小图标
                .setSmallIcon(R.mipmap.icon_notification_small)

                //设置小图标及其级别
                .setSmallIcon(R.mipmap.icon_notification_small, 1000)

                //第一个参数是标题-第二个参数是内容
                .setContentTitle(title)
                .setContentText(content)

                //设置通知被点击后自动关闭
                .setAutoCancel(true)

                //设置点击通知跳转
                .setContentIntent(pendingIntent)

                //设置默认的声音与震动
                .setDefaults(Notification.DEFAULT_ALL)
                ;
        // Throws if onStart has not yet assigned notificationManager.
        notificationManager.notify(notificationCode, notificationBuilder.build());
        lastNotifyTime = System.currentTimeMillis();
    }

    /**
     * Returns true when this app's process is not at foreground importance. It also returns true
     * when the process is in the foreground but the top activity of the newest task is not the
     * class named by activity. It returns false when no process matches the package name, or when
     * the task list is null or empty.
     */
    public boolean isActivityBackground(Context context, String activity) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        boolean isBackground = false;
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcessInfos) {
            if (processInfo.processName.equals(context.getPackageName())) {
                if (processInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isBackground = true;
                } else {
                    List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
                    if (taskList != null && !taskList.isEmpty()
                            && !activity.equals(taskList.get(0).topActivity.getClassName())) {
                        isBackground = true;
                    }
                }
                // Only the first process whose name equals the package name is checked.
                break;
            }
        }
        return isBackground;
    }

    @Override
    public void onReceiveServicePid(Context context, int i) {

    }

    /**
     * An empty id is ignored. Otherwise the id is stored under "gt_push_id", and event 109 tells
     * listeners that an id is ready to upload.
     */
    @Override
    public void onReceiveClientId(Context context, String s) {
        Log.e("GTIntentService", "onReceiveClientId -> " + "clientid = " + s);
        if (!TextUtils.isEmpty(s)) {
            PreferencesUtils.putString(context, "gt_push_id", s);
            //用于登陆成功后上传id
            EventBus.getDefault().post(new EventBusBean(109, null));
        }
    }

    /**
     * The payload bytes are decoded with the platform default charset. NotificationData type 1
     * opens DianHelperActivity, type 2 opens NewActivityMsgActivity, and any other type opens
     * MainActivity.
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        Log.e("GTIntentService", "onReceiveMessageData -> " + msg.getMessageId());
        Gson gson = new Gson();
        final NotificationData notificationData = gson.fromJson(new String(msg.getPayload()), NotificationData.class);
        Intent intentMsg;
        if (notificationData.getType() == 1) {       //系统消息
            intentMsg = new Intent(this, DianHelperActivity.class);
        } else if (notificationData.getType() == 2) {    //活动消息
            intentMsg = new Intent(this, NewActivityMsgActivity.class);
        } else {
            intentMsg = new Intent(this, MainActivity.class);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any existing PendingIntent for the same
        // target activity instead of creating a new one.
        final PendingIntent pendingIntent = PendingIntent.getActivity(MainApplication.getInstance(), 0, intentMsg, PendingIntent.FLAG_UPDATE_CURRENT);

        // A non-numeric pid makes parseInt throw before any request is sent. If the request fails,
        // _onError does nothing, so no message, badge update or notification follows.
        mainInteractor.getPushInfo(Integer.parseInt(notificationData.getPid()), new RxSubscribe<PushInfo>(MainApplication.getInstance(), false) {
            @Override
            protected void _onNext(PushInfo pushInfo) {
                handlePushInfo(pushInfo);
            }

            @Override
            protected void _onError(String message) {

            }


            // msgType 1 with contentType 1 becomes a text message in the system notification
            // session. msgType 2 goes into the activity session: 1 is text, 2, 3 and 4 are
            // downloaded first, and 5 is inserted as a custom link card with its title, cover URL
            // and content. Any other combination inserts nothing but still refreshes the badge and
            // may notify.
            protected void handlePushInfo(PushInfo pushInfo) {
                // A new queue set is built for each push; all of them report to the same
                // downloadListener.
                FileDownloadQueueSet queueSet = new FileDownloadQueueSet(downloadListener);
                if (pushInfo.getMsgType() == 1 && pushInfo.getContentType() == 1) {   //系统通知
                    NimInsertMsgManager.getInstance().insertTextMessage(MsgDirectionEnum.In, DianHelperActivity.SYSTEM_NOTIFICATION_ID, pushInfo.getContent() + "");
                } else if (2 == pushInfo.getMsgType()) {   //活动
                    switch (pushInfo.getContentType()) {
                        case 1:    //文字
                            //插入活动消息 文字
                            NimInsertMsgManager.getInstance().insertTextMessage(MsgDirectionEnum.In, DianHelperActivity.SYSTEM_NEW_ACTIVITY_ID, pushInfo.getContent() + "");
                            break;
                        // The file name is the current time in milliseconds plus the part of the
                        // URL after its last "." taken by substringFromLast. The tag tells
                        // downloadListener how to insert the file.
                        case 2:    //图片
                            //下载图片，插入活动消息
                            downloadTask = FileDownloader.getImpl().create(pushInfo.getContent())
                                    .setPath(CacheDirectoryManager.getInstance().getCachePath() +
                                            System.currentTimeMillis()+ StringUtils.substringFromLast(pushInfo.getContent(), "."))
                                    .setTag("2");
                            // Each download is retried once automatically before it ends in error.
                            queueSet.setAutoRetryTimes(1);
                            queueSet.downloadTogether(downloadTask);
                            queueSet.start();
                            break;
                        case 3:  //语音
                            //下载语音，插入活动消息

                            downloadTask = FileDownloader.getImpl().create(pushInfo.getContent())
                                    .setPath(CacheDirectoryManager.getInstance().getCachePath() +
                                            System.currentTimeMillis()+ StringUtils.substringFromLast(pushInfo.getContent(), "."))
                                    .setTag("3");
                            queueSet.setAutoRetryTimes(1);
                            queueSet.downloadTogether(downloadTask);
                            queueSet.start();
                            break;
                        case 4:   //视频
                            //下载视频，插入活动消息
                            downloadTask = FileDownloader.getImpl().create(pushInfo.getContent())
                                    .setPath(CacheDirectoryManager.getInstance().getCachePath() +
                                            System.currentTimeMillis()+ StringUtils.substringFromLast(pushInfo.getContent(), "."))
                                    .setTag("4");
                            queueSet.setAutoRetryTimes(1);
                            queueSet.downloadTogether(downloadTask);
                            queueSet.start();
                            break;
                        case 5:  //链接，直接插入消息
                            NimInsertMsgManager.getInstance().insertCustomMessage(MsgDirectionEnum.In, DianHelperActivity.SYSTEM_NEW_ACTIVITY_ID,
                                    pushInfo.getTitle(),"",pushInfo.getCoverUrl(),pushInfo.getContent());
                            break;
                    }
                }

                // Downloaded media is only inserted later, when downloadListener.completed runs,
                // so this count covers only the messages inserted synchronously above.
                int totalUnreadCount = NIMClient.getService(MsgService.class).getTotalUnreadCount();
                ShortcutBadger.applyCount(MainApplication.getInstance(), totalUnreadCount);
                // Notifies only when the app is in the background or OnlineActivity is not on top.
                // Title and text come from the payload, not from PushInfo. The unread total
                // becomes the notification id.
                if (isActivityBackground(MainApplication.getInstance(), "com.garberen.littletouch.ui.activity.OnlineActivity")) {
                    showNotification(pendingIntent, notificationData.getTitle(), notificationData.getContent(), totalUnreadCount);
                }
            }
        });
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        Log.e("GTIntentService", "onReceiveCommandResult -> " + gtCmdMessage.getAction());
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        Log.e("GTIntentService", "onNotificationMessageArrived -> " + gtNotificationMessage.getContent());
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    /**
     * Assigns the notification manager that showNotification needs; this happens after the
     * superclass has handled the start.
     */
    @Override
    public void onStart(@Nullable Intent intent, int i) {
        super.onStart(intent, i);
        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
