/*
 * Sets up the app's instant messaging on top of the NIM SDK and its UI kit, and tears it down
 * again on logout. init(open) starts the UI kit and restores the saved account. It then registers
 * SDK observers, filters and listeners when open is true, and unregisters most of them when it is
 * false. Most observers turn SDK events into EventBus posts for the screens. Add-friend requests
 * are stored as SystemInterestedMessage rows and marked agreed once that friend appears. logout()
 * drops the device link, token, SDK session and UI kit state, and the single instance is reached
 * through getInstance().
 */
package com.garberen.littletouch.ui.im;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.db.entity.SystemInterestedMessage;
import com.garberen.littletouch.db.manager.FriendsListManager;
import com.garberen.littletouch.db.manager.SystemInterestedMessageManager;
import com.garberen.littletouch.device.ClientManager;
import com.garberen.littletouch.device.DeviceOrder;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.EventBusBean;
import com.garberen.littletouch.model.entity.MessageNameAndAvatar;
import com.garberen.littletouch.ui.activity.LoginActivity;
import com.garberen.littletouch.ui.im.event.OnlineStateEventManager;
import com.garberen.littletouch.ui.im.location.helper.NimDemoLocationProvider;
import com.garberen.littletouch.util.LogUtil;
import com.garberen.littletouch.util.PreferencesUtils;
import com.google.gson.Gson;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.FriendDataCache;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.core.NimUIKitImpl;
import com.netease.nim.uikit.custom.DefaultRecentCustomization;
import com.netease.nim.uikit.plugin.LoginSyncDataStatusObserver;
import com.netease.nim.uikit.plugin.OnlineStateChangeListener;
import com.netease.nim.uikit.session.RecentCustomization;
import com.netease.nim.uikit.session.extenstion.BreakOnLinAttachment;
import com.netease.nim.uikit.session.helper.MessageHelper;
import com.netease.nim.uikit.session.module.MsgForwardFilter;
import com.netease.nim.uikit.session.module.MsgRevokeFilter;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nim.uikit.uinfo.UserInfoObservable;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimStrings;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.FriendServiceObserve;
import com.netease.nimlib.sdk.friend.constant.FriendFieldEnum;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.friend.model.FriendChangedNotify;
import com.netease.nimlib.sdk.friend.model.MuteListChangedNotify;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageStatus;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;
import com.netease.nimlib.sdk.team.model.UpdateTeamAttachment;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class NimInitManager {

    private static NotificationManager mNotificationManager;

    /**
     * Created lazily by getRecentCustomization and kept static, so repeated init calls hand the UI
     * kit the same customization object.
     */
    private static DefaultRecentCustomization recentCustomization;
    private static final String TAG = "NimInitManager";

    /**
     * Resets the unread counters of all recent sessions first, then wipes the locally stored
     * message records.
     */
    public void clearMessage() {
        NIMClient.getService(MsgService.class).clearAllUnreadCount();//去掉最近会话的未读数
        NIMClient.getService(MsgService.class).clearMsgDatabase(true);//清除消息记录
    }

    /**
     * Acts only while a device is bound. It disconnects the device client by its getIme() value,
     * then writes "0" into the user's EXTEND profile field on the server. If that update does not
     * return RES_SUCCESS, the same map is sent once more.
     */
    private void breakConnect() {
        if (DeviceOrder.deviceBinding != null) {
            ClientManager.getClient().disconnect(DeviceOrder.deviceBinding.getIme());
            // Declared final so the anonymous callback can resend the exact same fields map.
            final Map<UserInfoFieldEnum, Object> fields = new HashMap<>();
            fields.put(UserInfoFieldEnum.EXTEND, "0");
            NIMClient.getService(UserService.class).updateUserInfo(fields).setCallback(new RequestCallbackWrapper<Void>() {
                @Override
                public void onResult(int code, Void result, Throwable exception) {
                    LogUtil.logDebug("DeviceOrder", "updateUserInfo======" + code);
                    if (code != ResponseCode.RES_SUCCESS) {//修改失败
                        NIMClient.getService(UserService.class).updateUserInfo(fields);
                    }
                }

            });
        }
    }

    /**
     * Called on an io thread from the system message observer in init. Only add-friend verify
     * requests still in init status and with non-empty text are stored, as type 1 with isAgree
     * false. The sender's name, avatar and sex come from the message content parsed as JSON when
     * the text contains "fromName"; otherwise they come from the SDK's user info.
     */
    private void doReceiveSystemMsg(SystemMessage message) {
        if (!(message.getAttachObject() instanceof AddFriendNotify)) return;
        AddFriendNotify addFriendData = (AddFriendNotify) message.getAttachObject();
        if (message.getStatus() == SystemMessageStatus.init) {//处理新收到的消息
            if (addFriendData.getEvent() == AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST) {//对方请求添加好友
                if (!TextUtils.isEmpty(addFriendData.getMsg())) {
                    SystemInterestedMessage systemInterestedMessage = new SystemInterestedMessage();
                    systemInterestedMessage.setMessageId(message.getMessageId());
                    systemInterestedMessage.setType(1);
                    systemInterestedMessage.setFromAccount(message.getFromAccount());
                    systemInterestedMessage.setIsAgree(false);
                    systemInterestedMessage.setMsg("对方希望和你成为好友");
                    systemInterestedMessage.setTime(message.getTime());
                    // A request text such as {"fromName":...} means the content carries
                    // MessageNameAndAvatar JSON, so it is parsed rather than looked up.
                    if (addFriendData.getMsg().contains("fromName")) {
                        MessageNameAndAvatar messageNameAndAvatar = new Gson().fromJson(message.getContent(), MessageNameAndAvatar.class);
                        systemInterestedMessage.setAvatar(messageNameAndAvatar.fromAvatar);
                        systemInterestedMessage.setFromName(messageNameAndAvatar.fromName);
                        systemInterestedMessage.setSex(messageNameAndAvatar.sex);
                        // A parsed sex of 0 is replaced from the user info: MALE maps to 1, and
                        // any other gender maps to 2.
                        if (messageNameAndAvatar.sex == 0) {
                            List<String> accounts = new ArrayList<String>();
                            accounts.add(message.getFromAccount());
                            // Only one account is asked for, so only the first returned entry is
                            // used; an empty or null list leaves the fields unset.
                            List<NimUserInfo> nimUserInfos = NIMClient.getService(UserService.class).getUserInfoList(accounts);
                            if (nimUserInfos != null && nimUserInfos.size() > 0) {
                                NimUserInfo userInfo = nimUserInfos.get(0);
                                if (userInfo != null)
                                    systemInterestedMessage.setSex(userInfo.getGenderEnum() == GenderEnum.MALE ? 1 : 2);
                            }
                        }

                    } else {
                        List<String> accounts = new ArrayList<String>();
                        accounts.add(message.getFromAccount());
                        List<NimUserInfo> nimUserInfos = NIMClient.getService(UserService.class).getUserInfoList(accounts);
                        if (nimUserInfos != null && nimUserInfos.size() > 0) {
                            NimUserInfo userInfo = nimUserInfos.get(0);
                            if (userInfo != null) {
                                systemInterestedMessage.setAvatar(userInfo.getAvatar());
                                systemInterestedMessage.setFromName(userInfo.getName());
                                systemInterestedMessage.setSex(userInfo.getGenderEnum() == GenderEnum.MALE ? 1 : 2);
                            }
                        }
                    }
                    // The row is saved here with isAgree false; friendDataChangedObserver later
                    // finds it by fromAccount and flips isAgree to true.
                    SystemInterestedMessageManager.saveMessage(systemInterestedMessage);
                }
            }
        }
    }

    /**
     * Uses the holder-class idiom: InstanceHolder is initialized on the first call, so the single
     * instance is created lazily and exactly once under class-loading rules.
     */
    public static NimInitManager getInstance() {
        return NimInitManager.InstanceHolder.receivers;
    }

    private NimInitManager() {
    }

    private static class InstanceHolder {
        public static NimInitManager receivers = new NimInitManager();
    }

    /**
     * NimUIKit.init must run before setAccount and before the UI kit hooks below are set. The
     * account saved under "login_account" is applied only when it is non-empty. The message
     * filter, revoke filter, location provider, forward filter, OnlineStateEventManager.init,
     * revoke observer and recent customization are set on every call, whatever the value of open.
     */
    public void init(boolean open) {
        mNotificationManager = ((NotificationManager) MainApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE));
        NimUIKit.init(MainApplication.getInstance());
        String account = PreferencesUtils.getString3(MainApplication.getInstance(), "login_account");
        if (!TextUtils.isEmpty(account))
            NimUIKit.setAccount(account);
        // With open false this calls unregisterReceiver, so it expects an earlier init(true) to
        // have registered the receiver.
        registerLocaleReceiver(open); // 注册语言变化

        registerNimGlobalObserver(open);
        registerRecentContactChangeObserver(open);
        registerIMMessageFilter();
        registerMsgRevokeFilter();
        registeLocationProviderObserver();
        registeMsgForwardFilter();
        OnlineStateEventManager.init();
        registerOnlineStateChangeListener(open);
        registerMsgRevokeObserver();
        NimUIKit.setRecentCustomization(getRecentCustomization());
        FriendDataCache.getInstance().registerFriendDataChangedObserver(friendDataChangedObserver, open);
        NIMClient.getService(FriendServiceObserve.class).observeMuteListChangedNotify(muteListChangedNotifyObserver, open);
        // Every friend-relation change from the SDK is forwarded as a RefresshFriendsChange event
        // so that friend lists reload.
        NIMClient.getService(FriendServiceObserve.class).observeFriendChangedNotify(new Observer<FriendChangedNotify>() {
            @Override
            public void onEvent(FriendChangedNotify notify) {
                EventBus.getDefault().post(new com.netease.nim.uikit.event.EventBusBean.RefresshFriendsChange());
            }
        }, open);

        registerFriendsChangeObserver(open);

        // doReceiveSystemMsg runs on the io scheduler, then RefreshUnReadNumSystem(0) is posted on
        // the main thread. That post happens for every system message, including ones
        // doReceiveSystemMsg skips.
        NIMClient.getService(SystemMessageObserver.class).observeReceiveSystemMsg(new Observer<SystemMessage>() {
            @Override
            public void onEvent(SystemMessage message) {
                Observable.just(message).subscribeOn(Schedulers.io()).doOnNext((Action1<SystemMessage>) (SystemMessage achievement) -> doReceiveSystemMsg(message)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<SystemMessage>() {
                    @Override
                    public void call(SystemMessage systemMessage) {
                        EventBus.getDefault().post(new com.netease.nim.uikit.event.EventBusBean.RefreshUnReadNumSystem(0));
                    }
                });

            }
        }, open);


        // Acts only on statuses after which the SDK will not log in again by itself. PWD_ERROR
        // shows a toast. Any other such status sends the user to the login screen and closes the
        // other activities. The "login_out" flag lets this happen only once per session, and
        // logout() clears the flag.
        Observer<StatusCode> statusCodeObserver = new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode code) {
                if (code.wontAutoLogin()) {
                    if (code == StatusCode.PWD_ERROR) {
                        com.netease.nim.uikit.common.util.log.LogUtil.e("Auth", "user password error");
                        Toast.makeText(MainApplication.getInstance(), R.string.login_failed, Toast.LENGTH_SHORT).show();
                    } else {
                        com.netease.nim.uikit.common.util.log.LogUtil.i("Auth", "Kicked!");
                        if (!PreferencesUtils.getBoolean2(MainApplication.getInstance(), "login_out", false)) {
                            ShortcutBadger.removeCount(MainApplication.getInstance());
                            PreferencesUtils.putBoolean(MainApplication.getInstance(), "login_out", true);
                            LoginActivity.actionStart(MainApplication.getMainApplication().getCurrentActivity());
                            MainApplication.getMainApplication().closeAllActivityButLoginActivity();
                        }
                    }
                }
            }
        };
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusCodeObserver, open);

    }

    /**
     * breakConnect runs before AuthService.logout, so the profile update is issued while the
     * session still exists. Resetting "login_out" to false lets a later kick route to the login
     * screen again. The remaining steps clear the UI kit session, the sync-status observer, the
     * drop pins and the stored account.
     */
    public void logout() {
        DeviceOrder.sendEnabled = true;
        breakConnect();
        TokenManager.getInstance().setToken("");
        NIMClient.getService(AuthService.class).logout();
        PreferencesUtils.putBoolean(MainApplication.getInstance(), "login_out", false);
        NimUIKit.logout();
        LoginSyncDataStatusObserver.getInstance().reset();
        DropManager.getInstance().destroy(); // 注销会话时，立即消除图钉
        NimUIKit.setAccount("");

    }

    /**
     * Forwards the set of accounts whose online state changed as an EventBusBean tagged 94.
     */
    OnlineStateChangeListener onlineStateChangeListener = new OnlineStateChangeListener() {

        @Override
        public void onlineStateChange(Set<String> accounts) {
            EventBus.getDefault().post(new EventBusBean<>(94, accounts));
        }
    };

    /**
     * Does nothing, in either direction, when the UI kit has online state disabled.
     */
    private void registerOnlineStateChangeListener(boolean register) {
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        if (register) {
            NimUIKitImpl.addOnlineStateChangeListeners(onlineStateChangeListener);
        } else {
            NimUIKitImpl.removeOnlineStateChangeListeners(onlineStateChangeListener);
        }
    }

    FriendDataCache.FriendDataChangedObserver friendDataChangedObserver = new FriendDataCache.FriendDataChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            // After the io work, a RefreshMsgList for the first account only is posted on the main
            // thread; for accounts [a, b], only a's entry gets an event.
            Observable.just(accounts).subscribeOn(Schedulers.io()).doOnNext((Action1<List<String>>) friendAccounts -> {
                //如果是好友关系，则立即把名片获取一下
                NIMClient.getService(UserService.class).fetchUserInfo(accounts);
                // Every account of the batch has its stored request looked up and marked
                // as agreed. The user-info fetch covers the whole list.
                for (String friendAccount : accounts) {
                    SystemInterestedMessage systemInterestedMessage = SystemInterestedMessageManager.findByFromAccount(friendAccount);
                    if (systemInterestedMessage != null) {//标记为已同意
                        systemInterestedMessage.setIsAgree(true);
                        SystemInterestedMessageManager.saveMessage(systemInterestedMessage);
                    }
                }

            }).observeOn(AndroidSchedulers.mainThread()).subscribe(e -> EventBus.getDefault().post(new com.netease.nim.uikit.event.EventBusBean.RefreshMsgList("" + accounts.get(0))));
        }


        // Only the first account is removed from the local friends list. Every account still gets
        // the SDK cleanup and refresh events below.
        @Override
        public void onDeletedFriends(final List<String> accounts) {//被删除时调用
            if (accounts != null && accounts.size() > 0) {//如果是好友身份被删除
                FriendsListManager.deleteFriend(accounts.get(0));
            }
            if (accounts != null && accounts.size() > 0)
                for (final String account : accounts) {
                    // Each account's cleanup is queued 300 ms later on a Handler bound to the
                    // calling thread's Looper. Inside it clears the unread count, the recent
                    // contact, the local history and the roaming contact, then posts three refresh
                    // events.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            NIMClient.getService(MsgService.class).clearUnreadCount(account, SessionTypeEnum.P2P);
                            NIMClient.getService(MsgService.class).deleteRecentContact2(account, SessionTypeEnum.P2P);
                            NIMClient.getService(MsgService.class).clearChattingHistory(account, SessionTypeEnum.P2P);//删除该会话的聊天记录
                            NIMClient.getService(MsgService.class).deleteRoamingRecentContact(account, SessionTypeEnum.P2P);//删除漫游会话
                            EventBus.getDefault().post(new com.netease.nim.uikit.event.EventBusBean.RefresshFriendsChange());
                            EventBus.getDefault().post(new com.netease.nim.uikit.event.EventBusBean.RefreshMsgList(account));
                            EventBus.getDefault().post(new com.netease.nim.uikit.event.EventBusBean.RefreshMsgFragmentList(account));
                        }
                    }, 300);
                }
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
        }
    };
    /**
     * Registered in init but takes no action on mute-list changes.
     */
    Observer<MuteListChangedNotify> muteListChangedNotifyObserver = new Observer<MuteListChangedNotify>() {

        @Override
        public void onEvent(MuteListChangedNotify muteListChangedNotify) {
        }
    };

    /**
     * Any user-info change reported by the UI kit makes friend lists reload; it is attached and
     * detached by registerFriendsChangeObserver.
     */
    private UserInfoObservable.UserInfoObserver userInfoObserver = new UserInfoObservable.UserInfoObserver() {
        @Override
        public void onUserInfoChanged(List<String> accounts) {
            EventBus.getDefault().post(new com.netease.nim.uikit.event.EventBusBean.RefresshFriendsChange());
        }
    };
    /**
     * Re-pushes the localized notification strings to the SDK whenever the system locale changes.
     */
    private BroadcastReceiver localeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
                updateLocale();
            }
        }
    };

    /**
     * 注册语言更新广播接收者
     */
    private void registerLocaleReceiver(boolean register) {
        if (register) {
            // The strings are applied at once, so the current locale is used before any change
            // broadcast arrives.
            updateLocale();
            IntentFilter filter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
            MainApplication.getInstance().registerReceiver(localeReceiver, filter);
        } else {
            MainApplication.getInstance().unregisterReceiver(localeReceiver);
        }
    }

    private void registerFriendsChangeObserver(boolean open) {
        if (open)
            UserInfoHelper.registerObserver(userInfoObserver);
        else
            UserInfoHelper.unregisterObserver(userInfoObserver);
    }

    private void registerAVChatIncomingCallObserver(boolean register) {
    }

    private void registerRTSIncomingObserver(boolean register) {
    }

    /**
     * 注册/注销广播消息接收者
     */
    private void registerNimBroadcastMessage(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeBroadcastMessage(new Observer<BroadcastMessage>() {
            @Override
            public void onEvent(BroadcastMessage broadcastMessage) {
            }
        }, register);
    }

    /**
     * 注册/注销全局观察者
     */
    private void registerNimGlobalObserver(boolean register) {
        registerAVChatIncomingCallObserver(register);
        registerRTSIncomingObserver(register);
        registerNimBroadcastMessage(register);
    }

    private void updateFriendAllas(String account) {
        RequestCallbackWrapper callback = new RequestCallbackWrapper() {
            @Override
            public void onResult(int code, Object result, Throwable exception) {

            }
        };
        Map<FriendFieldEnum, Object> map = new HashMap<>();
        map.put(FriendFieldEnum.ALIAS, "");
        NIMClient.getService(FriendService.class)
                .updateFriendFields(account, map)
                .setCallback(callback);

    }

    /**
     * **************************** 最近联系人列表 *******************************
     */

    private void registerRecentContactChangeObserver(boolean register) {
        // On each recent-contact change, reads the SDK's total unread count, posts RefreshMsgList
        // for the first changed contact, and sets the launcher badge to that total. For example, a
        // total of 5 shows 5 on the icon.
        Observer<List<RecentContact>> messageObserver = new Observer<List<RecentContact>>() {
            @Override
            public void onEvent(List<RecentContact> recentContacts) {
                int count = NIMClient.getService(MsgService.class).getTotalUnreadCount();
                EventBus.getDefault().post(new com.netease.nim.uikit.event.EventBusBean.RefreshMsgList("" + recentContacts.get(0).getContactId()));
                ShortcutBadger.applyCount(MainApplication.getInstance(), count);
            }
        };
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(messageObserver, register);
    }

    private static RecentCustomization getRecentCustomization() {
        if (recentCustomization == null) {
            recentCustomization = new DefaultRecentCustomization() {
                @Override
                public String getDefaultDigest(RecentContact recent) {
                    return super.getDefaultDigest(recent);
                }
            };
        }
        return recentCustomization;
    }

    /**
     * 第三方 APP 需要实现 LocationProvider 接口，并在初始化 NIM SDK 后，传递给 UIKit。
     */
    private void registeLocationProviderObserver() {
        NimUIKit.setLocationProvider(new NimDemoLocationProvider());
    }


    /**
     * 注册消息转发过滤器
     */
    private void registeMsgForwardFilter() {
        // shouldIgnore returns true unconditionally, so the UI kit ignores every message for
        // forwarding.
        NimUIKit.setMsgForwardFilter(new MsgForwardFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                return true;
            }
        });
    }

    /**
     * 注册消息过滤器
     */
    private void registerIMMessageFilter() {
        // Ignores messages only while UserPreferences.getMsgIgnore() is on and the message has an
        // attachment. A team update is dropped only if ICON is among its updated fields: changing
        // name and icon is dropped, changing only the name is kept. AV chat attachments are
        // dropped, and all other messages are kept.
        NIMClient.getService(MsgService.class).registerIMMessageFilter(new IMMessageFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                if (UserPreferences.getMsgIgnore() && message.getAttachment() != null) {
                    if (message.getAttachment() instanceof UpdateTeamAttachment) {
                        UpdateTeamAttachment attachment = (UpdateTeamAttachment) message.getAttachment();
                        for (Map.Entry<TeamFieldEnum, Object> field : attachment.getUpdatedFields().entrySet()) {
                            if (field.getKey() == TeamFieldEnum.ICON) {
                                return true;
                            }
                        }
                        return false;
                    } else if (message.getAttachment() instanceof AVChatAttachment) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private static void registerMsgRevokeFilter() {
        // Returns true for AV chat and BreakOnLin attachments, so the UI kit ignores those
        // messages for revoking; all other messages return false.
        NimUIKit.setMsgRevokeFilter(new MsgRevokeFilter() {
            @Override
            public boolean shouldIgnore(IMMessage message) {
                //过滤音视频消息和断线消息
                if (message.getAttachment() != null && message.getAttachment() instanceof AVChatAttachment) {
                    return true;
                } else if (message.getAttachment() != null && message.getAttachment() instanceof BreakOnLinAttachment) {
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Hands each revoked message to MessageHelper and skips null notifications. The observer is
     * registered with true regardless of init's open flag.
     */
    private static void registerMsgRevokeObserver() {
        Observer<RevokeMsgNotification> revokeMsgObserver = new Observer<RevokeMsgNotification>() {
            @Override
            public void onEvent(RevokeMsgNotification revokeMsgNotification) {
                if (revokeMsgNotification == null) return;
                MessageHelper.getInstance().onRevokeMessage(revokeMsgNotification.getMessage());
            }
        };

        NIMClient.getService(MsgServiceObserve.class).observeRevokeMessage(revokeMsgObserver, true);
    }

    /**
     * Reads the notification texts from the application context, so they follow the current
     * locale, and passes them to the SDK in one NimStrings object.
     */
    private void updateLocale() {
        Context context = MainApplication.getInstance();
        NimStrings strings = new NimStrings();
        strings.status_bar_multi_messages_incoming = context.getString(R.string.nim_status_bar_multi_messages_incoming);
        strings.status_bar_image_message = context.getString(R.string.nim_status_bar_image_message);
        strings.status_bar_audio_message = context.getString(R.string.nim_status_bar_audio_message);
        strings.status_bar_custom_message = context.getString(R.string.nim_status_bar_custom_message);
        strings.status_bar_file_message = context.getString(R.string.nim_status_bar_file_message);
        strings.status_bar_location_message = context.getString(R.string.nim_status_bar_location_message);
        strings.status_bar_notification_message = context.getString(R.string.nim_status_bar_notification_message);
        strings.status_bar_ticker_text = context.getString(R.string.nim_status_bar_ticker_text);
        strings.status_bar_unsupported_message = context.getString(R.string.nim_status_bar_unsupported_message);
        strings.status_bar_video_message = context.getString(R.string.nim_status_bar_video_message);
        strings.status_bar_hidden_message_content = context.getString(R.string.nim_status_bar_hidden_msg_content);

        NIMClient.updateStrings(strings);
    }


}
