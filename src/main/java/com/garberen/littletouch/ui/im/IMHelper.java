/*
 * Sets up the NIM instant-messaging SDK through a lazily created shared instance. initAll
 * initialises the SDK in every process, passing login credentials from TokenManager only when both
 * uid and IM token exist. In the main process only, it then configures UIKit, registers custom
 * attachment view holders and the attachment parser, and subscribes observers for custom
 * notifications, incoming messages, system messages, incoming audio/video calls and user-info
 * updates. A custom notification either deletes a message by uuid and posts a refresh event, or is
 * parsed with Gson and handed to ConnectCmdorder. Incoming truth-question messages are stored as
 * question-to-session relations on an IO thread.
 */
package com.garberen.littletouch.ui.im;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.db.entity.RelationCvHeartWords;
import com.garberen.littletouch.db.manager.HeartWordsManager;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.ConnectOrderBean;
import com.garberen.littletouch.ui.im.viewholder.MsgViewHolderNewActivity;
import com.garberen.littletouch.ui.im.viewholder.MsgViewHolderQusetionList;
import com.garberen.littletouch.ui.im.viewholder.MsgViewHolderSystemPicture;
import com.garberen.littletouch.ui.im.viewholder.MsgViewHolderTrueHeartWords;
import com.garberen.littletouch.ui.im.viewholder.MsgViewHolderWebText;
import com.garberen.littletouch.util.ConnectCmdorder;
import com.garberen.littletouch.util.LogUtil;
import com.garberen.littletouch.util.PreferencesUtils;
import com.garberen.littletouch.util.SystemUtil;
import com.google.gson.Gson;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.contact.core.query.PinYin;
import com.netease.nim.uikit.event.EventBusBean;
import com.netease.nim.uikit.plugin.CustomPushContentProvider;
import com.netease.nim.uikit.session.extenstion.CustomAttachParser;
import com.netease.nim.uikit.session.extenstion.NewActivityPictureTextAttachment;
import com.netease.nim.uikit.session.extenstion.QuesstionListAttachment;
import com.netease.nim.uikit.session.extenstion.SystemPictureAttachment;
import com.netease.nim.uikit.session.extenstion.TrueHeartWordsAttachment;
import com.netease.nim.uikit.session.extenstion.WebTextAttachment;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderThumbBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 网易云信初始化助手
 */

public class IMHelper {

    /**
     * Holds the instance that getInstent hands out; it is public and static, so other code can
     * read or replace it directly.
     */
    public static IMHelper imHelper;

    /**
     * Returns the shared instance, creating it on the first call and reusing it on every later
     * call.
     */
    public static IMHelper getInstent() {
        if (imHelper==null) {
            imHelper = new IMHelper();
        }
        return imHelper;
    }

    /**
     * True only when the current process name equals the package name, which on Android is the
     * default name of the app's main process; any other process of the app, named package:suffix,
     * fails the check.
     */
    private boolean inMainProcess() {
        String packageName = MainApplication.getInstance().getPackageName();
        String processName = SystemUtil.getProcessName(MainApplication.getInstance()  );
        return packageName.equals(processName);
    }

    /**
     * 初始化UIKit
     */
    private void initUIKit() {
        // UIKit is initialised with the application context before the current account is set; the
        // account is read from the login_account preference.
        NimUIKit.init(MainApplication.getInstance() );
        // 设置当前登录用户
        NimUIKit.setAccount(PreferencesUtils.getString3(MainApplication.getInstance(), "login_account"));
    }

    /**
     * Builds the credentials for automatic login and returns null unless both the IM token and the
     * uid are set. The uid is lower-cased, so uid "AbC12" logs in as account "abc12". initAll
     * passes this result to NIMClient.init as it is.
     */
    private LoginInfo loginInfo() {
        LoginInfo loginInfo=null;
        if (TokenManager.getInstance().getImToken() != null &&
                TokenManager.getInstance().getUid() != null) {
            loginInfo = new LoginInfo(TokenManager.getInstance().getUid().toLowerCase(), TokenManager.getInstance().getImToken());
        }
        return loginInfo;
    }

    /**
     * Assembles SDK options. Tapping a status-bar notification opens ChatActivity, and the LED
     * blinks green for 1000 ms on and 1500 ms off. Files are stored under a package-named folder
     * on external storage, and thumbnails are capped at the view holder's maximum image edge.
     */
    private SDKOptions options() {
        SDKOptions sdkOptions = new SDKOptions();
        StatusBarNotificationConfig statusBarNotificationConfig = new StatusBarNotificationConfig();
        statusBarNotificationConfig.notificationEntrance = ChatActivity.class; // 点击通知栏跳转到该Activity
        statusBarNotificationConfig.notificationSmallIconId = R.mipmap.ic_launcher;
        // 呼吸灯配置
        statusBarNotificationConfig.ledARGB = Color.GREEN;
        statusBarNotificationConfig.ledOnMs = 1000;
        statusBarNotificationConfig.ledOffMs = 1500;
        //设置默认通知音
        statusBarNotificationConfig.notificationSound="android.resource://com.netease.nim.demo/raw/msg";
        sdkOptions.statusBarNotificationConfig = statusBarNotificationConfig;

        // 配置保存图片，文件，log等数据的目录
        sdkOptions.sdkStorageRootPath = Environment.getExternalStorageDirectory() + "/" + MainApplication.getInstance().getPackageName() + "/点点";

        // 配置是否需要预下载附件缩略图
        sdkOptions.preloadAttach= true;
        // 配置最大预览图片size
        sdkOptions.thumbnailSize = MsgViewHolderThumbBase.getImageMaxEdge();
        // Every lookup returns null, so the app supplies no user info, display name or avatar for
        // message notifications.
        sdkOptions.userInfoProvider = new UserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String account) {
                return null;
            }
            @Override
            public String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType) {
                return null;
            }
            @Override
            public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String sessionId) {
                return null;
            }
        };
        return sdkOptions;
    }

    /**
     * Adds the incoming-call observer when register is true and removes it when register is false.
     * A call is shown only while ConnectCmdorder reports a connection and the caller's account
     * equals its peerAccount; calls from any other account are ignored here.
     */
    private void registerAVChatIncomingCallObserver(boolean register) {
        AVChatManager.getInstance().observeIncomingCall(new Observer<AVChatData>() {
            @Override
            public void onEvent(AVChatData data) {
                // peerAccount is dereferenced before the comparison, so it must be non-null
                // whenever connected is true.
                if (ConnectCmdorder.connected && ConnectCmdorder.peerAccount.equals(data.getAccount())) {
                    LogUtil.logError("Extra","Extra Message->" + data.getExtra());
                    ConnectCmdorder.showIncomingCall(data);
                }
            }
        }, register);
    }

    /**
     * Receives batches of changed user profiles; the body does nothing with them.
     */
    private Observer<List<NimUserInfo>> userInfoUpdateObserver = new Observer<List<NimUserInfo>>() {
        @Override
        public void onEvent(List<NimUserInfo> userInfos) {
        }
    };

    /**
     * Subscribes userInfoUpdateObserver to profile changes; initAll calls this once, in the main
     * process.
     */
    private void registerUserInfoUpdateObserver() {
        NIMClient.getService(UserServiceObserve.class).observeUserInfoUpdate(userInfoUpdateObserver, true);
    }
    /**
     * Returns early on a null or empty list; otherwise it reads the type of the first online
     * client, which no case matches, so every value falls to default.
     */
    Observer<List<OnlineClient>> clientsObserver = new Observer<List<OnlineClient>>() {
        @Override
        public void onEvent(List<OnlineClient> clients) {
            if (clients == null || clients.size() == 0) {
                return ;
            }

            int clientType = clients.get(0).getClientType();

            switch (clientType) {
                default:
                    break;
            }
        }
    };

    /**
     * Acts only on add-friend system messages and skips them when the attachment is null. The
     * attachment is cast to AddFriendNotify and branched on its event kind; every other system
     * message type is ignored.
     */
    Observer<SystemMessage> systemMessageObserver = new Observer<SystemMessage>() {
        @Override
        public void onEvent(SystemMessage systemMessage) {
            SystemMessageType systemMessageType = systemMessage.getType();
            if (systemMessageType == SystemMessageType.AddFriend) {
                AddFriendNotify attachData = (AddFriendNotify) systemMessage.getAttachObject();
                if (attachData != null) {
                    // 针对不同的事件做处理
                    if (attachData.getEvent() == AddFriendNotify.Event.RECV_ADD_FRIEND_DIRECT) {
                        // 对方直接添加你为好友
                    } else if (attachData.getEvent() == AddFriendNotify.Event.RECV_AGREE_ADD_FRIEND) {
                        // 单向好友添加双方为双向好友
                    } else if (attachData.getEvent() == AddFriendNotify.Event.RECV_REJECT_ADD_FRIEND) {
                        // 单向好友拒绝了你的好友请求
                    } else if (attachData.getEvent() == AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST) {
                        // 对方请求添加好友
                        if(systemMessage.getContent().equals("1")){

                        }else{

                        }
                    }
                }
            }
        }
    };

    /**
     * Call this once. Each call runs NIMClient.init again, and in the main process it creates and
     * registers a fresh set of observers.
     */
    public void initAll(){
        // 初始化
        NIMClient.init(MainApplication.getInstance(), loginInfo(), NimSDKOptionConfig.getSDKOptions());
        // 以下逻辑只在主进程初始化时执行
        if (inMainProcess()) {
            //自定义在线状态详细状态展示内容接口
            NimUIKit.setOnlineStateContentProvider(new DianDianOnlineStateContentProvider());
            // 初始化搜索
            PinYin.init(MainApplication.getInstance());
            PinYin.validate();
            // 初始化UIKit模块
            NimInitManager.getInstance().init(true);
            // 初始化消息提醒
            UserPreferences.setMsgIgnore(true);
            //注册消息类型render
            NimUIKit.registerMsgItemViewHolder(QuesstionListAttachment.class, MsgViewHolderQusetionList.class);
            NimUIKit.registerMsgItemViewHolder(SystemPictureAttachment.class, MsgViewHolderSystemPicture.class);
            NimUIKit.registerMsgItemViewHolder(TrueHeartWordsAttachment.class, MsgViewHolderTrueHeartWords.class);
            NimUIKit.registerMsgItemViewHolder(NewActivityPictureTextAttachment.class,MsgViewHolderNewActivity.class);
            NimUIKit.registerMsgItemViewHolder(WebTextAttachment.class, MsgViewHolderWebText.class);
            //自定义推送样式
            NimUIKit.setCustomPushContentProvider(new CustomPushContentProvider() {
                @Override
                public String getPushContent(IMMessage message) {
                    return null;
                }

                @Override
                public Map<String, Object> getPushPayload(IMMessage message) {
                    // The push payload carries the sender account as sessionID and the integer
                    // value of the session type. For example, a message from account "u1" yields
                    // sessionID "u1" plus that session type's value.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("sessionID",message.getFromAccount());
                    map.put("sessionType",message.getSessionType().getValue());
                    return map;
                }
            });

            // Routes custom notifications by their JSON content. An id of 1 is ignored, type 1
            // means delete the referenced message, and any other content is treated as a
            // connection command.
            Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
                @Override
                public void onEvent(CustomNotification customNotification) {
                    // fastjson's getIntValue returns 0 for a missing key, so content that has
                    // neither id nor type falls through to showCommandMessage.
                    JSONObject json = JSON.parseObject(customNotification.getContent());
                    if (json.getIntValue("id") != 1) {
                        if (json.getIntValue("type") == 1) {
                            // 按uuid查出消息并删除
                            String uuid = json.getString("content");
                            // The query API takes a list, so the single uuid is wrapped in one;
                            // only the first match is used.
                            List<String> uuidList = new ArrayList<>();
                            uuidList.add(uuid);
                            NIMClient.getService(MsgService.class).queryMessageListByUuid(uuidList)
                                    .setCallback(new RequestCallback<List<IMMessage>>() {
                                        @Override
                                        public void onSuccess(List<IMMessage> imMessages) {
                                            if (imMessages != null && imMessages.size() > 0) {
                                                // The local copy is deleted first, then a
                                                // RefreshMessage for the same message is posted so
                                                // EventBus subscribers can update.
                                                NIMClient.getService(MsgService.class).deleteChattingHistory(imMessages.get(0));
                                                EventBusBean.RefreshMessage refreshMessage = new EventBusBean.RefreshMessage(imMessages.get(0), 1L, false);
                                                EventBus.getDefault().post(refreshMessage);
                                            }
                                        }

                                        @Override
                                        public void onFailed(int i) {

                                        }

                                        @Override
                                        public void onException(Throwable throwable) {

                                        }
                                    });
                        } else {
                            // Any other type is parsed as a connection command, on the thread that
                            // delivered the notification.
                            showCommandMessage(customNotification);
                        }
                    }
                }
            };
            NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(customNotificationObserver, true);

            Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
                @Override
                public void onEvent(List<IMMessage> messages) {
                    // 处理新收到的消息，保存真心话问题与会话的关联
                    Observable.from(messages).subscribeOn(Schedulers.io()).filter(new Func1<IMMessage, Boolean>() {
                        @Override
                        public Boolean call(IMMessage imMessage) {
                            // Null entries are dropped before their attachment is read.
                            if(imMessage==null){
                                return false;
                            }
                            MsgAttachment attachment = imMessage.getAttachment();
                            // Only truth-question attachments with a non-empty question id pass
                            // the filter, because the next step parses that id as a number.
                            if(attachment instanceof TrueHeartWordsAttachment &&
                                    !TextUtils.isEmpty(((TrueHeartWordsAttachment) attachment).getQuestionId())){
                                return true;
                            }else {
                                return false;
                            }
                        }
                    }).map(new Func1<IMMessage, RelationCvHeartWords>() {
                        @Override
                        public RelationCvHeartWords call(IMMessage imMessage) {
                            TrueHeartWordsAttachment attachment = (TrueHeartWordsAttachment) imMessage.getAttachment();
                            // Long.parseLong throws NumberFormatException for a non-numeric id
                            // such as "q7". The error ends the stream at the error callback below,
                            // so later messages in the same batch are not saved.
                            RelationCvHeartWords relationCvHeartWords = new RelationCvHeartWords(Long.valueOf(Long.parseLong(attachment.getQuestionId())), imMessage.getSessionId());
                            return relationCvHeartWords;
                        }
                    }).doOnNext(new Action1<RelationCvHeartWords>() {
                        @Override
                        public void call(RelationCvHeartWords relationCvHeartWords) {
                            // Saving runs on the IO scheduler, because subscribeOn applies to the
                            // whole chain up to observeOn.
                            HeartWordsManager.saveHeartWords(relationCvHeartWords);
                        }
                    }).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<RelationCvHeartWords>() {
                        // The main-thread callback does nothing; the save has already happened in
                        // doOnNext.
                        @Override
                        public void call(RelationCvHeartWords relationCvHeartWords) {

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Errors from parsing or saving are only logged.
                            LogUtil.logError("IMHelper", "save heart words failed->" + throwable);
                        }
                    });

                }
            };
            NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(incomingMessageObserver, true);
            NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
            //注册自定义消息附件解析器
            NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
            //监听系统通知
            NIMClient.getService(SystemMessageObserver.class).observeReceiveSystemMsg(systemMessageObserver, true);
            //收取音视频通话
            registerAVChatIncomingCallObserver(true);
            //用户资料有关的监听
            registerUserInfoUpdateObserver();

        }
    }
    /**
     * Parses the notification content with Gson into a ConnectOrderBean and hands ConnectCmdorder
     * both the raw notification and the parsed bean. Malformed JSON makes Gson throw
     * JsonSyntaxException before dispatch.
     */
    protected void showCommandMessage(CustomNotification message) {
        String content=message.getContent();
        Gson gson=new Gson();
        ConnectOrderBean connectOrderBean=gson.fromJson(content,ConnectOrderBean.class);
        ConnectCmdorder.dispatchNotification(message,connectOrderBean);
    }
}
