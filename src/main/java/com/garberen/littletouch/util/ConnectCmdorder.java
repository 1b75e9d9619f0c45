/*
 * Handles the custom peer-to-peer notifications that two users exchange over the NIM SDK to run a
 * shared "online" session. These cover invitations, accept, decline and cancel, exit, device
 * vibration commands, voice calls and heartbeats. Incoming notifications enter
 * dispatchNotification, which switches on the numeric action code. Vibration actions are passed to
 * handleCmdOrder, which turns them into Cmdorder bytes for the bound device. Other actions mostly
 * show or dismiss dialogs and post numbered EventBus events to the UI. Outgoing actions go through
 * sendNotification. All state is static and shared by every method: connected, exitSent,
 * peerAccount, the dialogs and the countdown timer. Invite and accept must therefore set
 * peerAccount and connected before command or exit notifications from that peer are honored.
 */
package com.garberen.littletouch.util;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.garberen.littletouch.R;
import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.device.DeviceOrder;
import com.garberen.littletouch.manager.CallManager;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.Cmdorder;
import com.garberen.littletouch.model.entity.ConnectContentBean;
import com.garberen.littletouch.model.entity.ConnectMorePointBean;
import com.garberen.littletouch.model.entity.ConnectOrderBean;
import com.garberen.littletouch.model.entity.EventBusBean;
import com.garberen.littletouch.service.MusicService;
import com.garberen.littletouch.ui.activity.DecompressionActivity;
import com.garberen.littletouch.ui.activity.OnlineActivity;
import com.garberen.littletouch.ui.widget.CircleBtnDialog;
import com.garberen.littletouch.ui.widget.CustomDialog;
import com.google.gson.Gson;
import com.netease.nim.uikit.session.extenstion.BreakOnLinAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.friend.model.Friend;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.CustomNotificationConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：连接的指令
 */
public class ConnectCmdorder {
    /**
     * Log tag used for the debug output of the vibration and voice-call paths.
     */
    private static final String TAG = ConnectCmdorder.class.getSimpleName();
    /**
     * True once either side accepts: on receiving action 13, or when the accept button in
     * showCallDialog is pressed. It is cleared when the peer exits (action 12) or when the
     * device-disconnect dialog is acknowledged. While true, new invites (11) are answered as busy,
     * and actions 13, 14 and 15 are ignored.
     */
    public static boolean connected = false;
    /**
     * Guards the one-time exit bookkeeping in sendNotification (analytics, duration and local
     * record) so that repeated action 12 sends record only once. Both accept paths reset it to
     * false when a connection starts.
     */
    public static boolean exitSent = false;    //是否发过退出的指令
    /**
     * Time in milliseconds of the last vibration command that was accepted. Commands for actions
     * 21 and 23 that arrive within 200 ms of it are dropped.
     */
    private static long lastActionTime = 0;    //指令间间隔

    /**
     * Account of the current or pending peer; the empty string means none. Most incoming actions
     * are honored only when the sender equals this value, so it must be set before the peer starts
     * sending commands.
     */
    public static String peerAccount = "";
    /**
     * Caller profile resolved by showIncomingCall or loadCaller, either from the local cache or
     * from the server.
     */
    private static NimUserInfo currentUser;
    /**
     * The 60-second auto-hangup countdown of the invite dialog. showInviteDialog cancels any
     * earlier instance, so at most one runs at a time.
     */
    private static CountDownTimer countDownTimer;
    private static CircleBtnDialog inviteDialog;   //等待用户同意弹窗
    private static CircleBtnDialog callDialog;     //呼叫我的弹窗
    private static CircleBtnDialog voiceCallDialog; //语音通话弹窗
    /**
     * Tip dialog shown when the peer hangs up a voice call. It is reused while still showing.
     */
    private static CustomDialog disconnectDialog;

    /**
     * Action 22 sends the device's default payload with no throttle. Actions 21 and 23 pass a
     * shared 200 ms throttle, then become a Cmdorder with type byte 1, six point slots, a strength
     * and a time. That Cmdorder goes to DeviceOrder.sendIfBatteryOk. Any other action does nothing
     * here.
     */
    public static void handleCmdOrder(ConnectOrderBean orderBean) {
        if (orderBean.getAction() == 22) { //执行随机动作
            DeviceOrder.sendDefaultPayload();
        } else if (orderBean.getAction() == 21) {  //单个振动点
            // Example: if the last accepted command was at 1000 ms, one at 1150 ms is dropped (150
            // is not above 200). One at 1201 ms passes and becomes the new reference time.
            if ((System.currentTimeMillis() - lastActionTime) > 200) {
                lastActionTime = System.currentTimeMillis();
                // The data is fed to Gson through its toString form. Only slot 0 carries the
                // point; the other five slots stay 0.
                ConnectContentBean connectContent = new Gson().fromJson(orderBean.getData().toString(), ConnectContentBean.class);
                Cmdorder cmdorder = new Cmdorder((byte) 1, new int[]{connectContent.getPoint(), 0, 0, 0, 0, 0}, connectContent.getStrong(), connectContent.getTime());
                DeviceOrder.sendIfBatteryOk(cmdorder.getCmd());
            }
        } else if (orderBean.getAction() == 23) {  //多个振动点
            if ((System.currentTimeMillis() - lastActionTime) > 200) {
                lastActionTime = System.currentTimeMillis();
                LogUtil.logDebug(TAG, orderBean.getData().toString());
                // Unlike action 21, the data is first re-serialized with Gson.toJson and then
                // parsed, so a map-like payload becomes valid JSON before binding.
                ConnectMorePointBean connectMorePoint = new Gson().fromJson((new Gson().toJson(orderBean.getData())), ConnectMorePointBean.class);
                // The device command always gets six point slots; unused ones are 0.
                int[] pointValues = new int[]{0, 0, 0, 0, 0, 0}; //振动位置的数值组,默认数值为0
                // A comma-separated point list fills slots in order: "3,5" gives {3,5,0,0,0,0}.
                // Entries past the sixth are skipped by the bounds check. A blank or non-numeric
                // entry makes Integer.valueOf throw NumberFormatException.
                if (connectMorePoint.getPoint().indexOf(",") != -1) {
                    String[] pointStr = connectMorePoint.getPoint().split(",");
                    for (int i = 0; i < pointStr.length; i++) {
                        if (i < pointValues.length) {
                            pointValues[i] = Integer.valueOf(pointStr[i]);
                        }
                    }
                } else {
                    // A single value fills slot 0, so "4" gives {4,0,0,0,0,0}. An empty string
                    // leaves every slot at 0.
                    pointValues[0] = connectMorePoint.getPoint().equals("") ? 0 : Integer.valueOf(connectMorePoint.getPoint());
                }
                Cmdorder cmdorder = new Cmdorder((byte) 1, pointValues, connectMorePoint.getStrong(), connectMorePoint.getTime());
                DeviceOrder.sendIfBatteryOk(cmdorder.getCmd());
            }
        }
    }

    /**
     * 收到语音呼叫
     */
    public static void showIncomingCall(AVChatData avChatData) {
        // Looks up the caller in the local user cache first. If the caller is missing, it fetches
        // from the server and finishes in the callback. In both cases the dialog title is the
        // friend alias when one is set, otherwise the user's name. Fetch failure or exception does
        // nothing, so no dialog appears.
        currentUser = NIMClient.getService(UserService.class).getUserInfo(avChatData.getAccount());
        if (currentUser == null) {
            List<String> accounts = new ArrayList<>();
            accounts.add(avChatData.getAccount());
            NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallback() {
                @Override
                public void onSuccess(Object param) {
                    handleUserInfos((List<NimUserInfo>) param);
                }

                @Override
                public void onFailed(int code) {

                }

                @Override
                public void onException(Throwable exception) {

                }

                private void handleUserInfos(List<NimUserInfo> users) {
                    if (users != null) {
                        // Only the first returned profile is used, since exactly one account was
                        // requested.
                        currentUser = users.get(0);
                        Friend friend = NIMClient.getService(FriendService.class).getFriendByAccount(currentUser.getAccount());
                        if (friend == null || TextUtils.isEmpty(friend.getAlias()))
                            showVoiceCallDialog(currentUser.getName(), avChatData);
                        else
                            showVoiceCallDialog(friend.getAlias(), avChatData);
                    }
                }
            });
        } else {
            Friend friend = NIMClient.getService(FriendService.class).getFriendByAccount(currentUser.getAccount());
            // A friend entry without an alias counts the same as no friend entry.
            if (friend == null || TextUtils.isEmpty(friend.getAlias()))
                showVoiceCallDialog(currentUser.getName(), avChatData);
            else
                showVoiceCallDialog(friend.getAlias(), avChatData);
        }
    }

    /**
     * 拉取用户信息
     */
    private static void loadCaller(CustomNotification notification) {
        // Resolves the profile of the account that sent an invite (action 11), then shows the
        // incoming-connection dialog. The lookup tries the local cache first, then the server.
        currentUser = NIMClient.getService(UserService.class).getUserInfo(notification.getFromAccount());
        if (currentUser == null) {
            List<String> accounts = new ArrayList<>();
            accounts.add(notification.getFromAccount());
            NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallback() {
                @Override
                public void onSuccess(Object param) {
                    handleUserInfos((List<NimUserInfo>) param);
                }

                @Override
                public void onFailed(int code) {
                    // Clears the pending peer that action 11 set just before this lookup, so that
                    // account's later commands are no longer honored.
                    peerAccount = "";
                }

                @Override
                public void onException(Throwable exception) {
                    peerAccount = "";
                }

                private void handleUserInfos(List<NimUserInfo> users) {
                    // The fetched profile is also cached in currentUser, matching the cache-hit
                    // path.
                    currentUser = users.get(0);
                    showCallDialog(users.get(0));
                }
            });
        } else {
            showCallDialog(currentUser);
        }
    }

    /**
     * Central router for incoming session notifications. Each action code maps to a state change,
     * dialog, or EventBus event code: 13 posts 60, 14 posts 61, 12 posts 62, 16 posts 63, 41 posts
     * 96 or shows a dialog, 51 posts 92, 61 posts 104, 101 posts 106 and 102 posts 107. Unknown
     * codes are ignored.
     */
    public static void dispatchNotification(CustomNotification notification, ConnectOrderBean orderBean) {
        switch (orderBean.getAction()) {
            case 11: //收到用户发送的请求同意邀请指令
                // This side is busy if it is already connected, or if an invite or an
                // incoming-call dialog is on screen. A different sender is answered with action
                // 16. The current peer repeating its invite is ignored silently.
                if (connected || (inviteDialog != null && inviteDialog.isShowing()) || (callDialog != null && callDialog.isShowing())) {
                    if (!peerAccount.equals(notification.getFromAccount())) {
                        sendNotification(notification.getFromAccount(), 16, null);
                    }
                    return;
                }
                // Recorded before the asynchronous profile lookup. This lets a cancel or commands
                // from this sender match peerAccount while the dialog is still loading.
                peerAccount = notification.getFromAccount();
                loadCaller(notification);
                break;
            case 12: //退出联机
                // The exit payload carries the connection duration. It is stored locally as an
                // incoming message from the peer, with unread counting disabled, and reported to
                // analytics through saveCallRecord.
                if (orderBean.getData() != null) {
                    ConnectContentBean connectContent = new Gson().fromJson(orderBean.getData().toString(), ConnectContentBean.class);
                    IMMessage imMessage = MessageBuilder.createCustomMessage(notification.getSessionId(),
                            SessionTypeEnum.P2P, new BreakOnLinAttachment(connectContent.getTime() + "", 12));
                    imMessage.setContent(connectContent.getTime() + "");
                    imMessage.setFromAccount(notification.getSessionId());
                    imMessage.setStatus(MsgStatusEnum.success);
                    imMessage.setDirect(MsgDirectionEnum.In);
                    CustomMessageConfig config = new CustomMessageConfig();
                    config.enableUnreadCount = false;
                    imMessage.setConfig(config);
                    saveCallRecord(imMessage, connectContent.getTime() + "");
                    NIMClient.getService(MsgService.class).saveMessageToLocalEx(imMessage, true, System.currentTimeMillis());
                }
                // Only the connected current peer can end the session. Any active voice call (a
                // nonzero chat id) is hung up first, then the UI is told with event 62 and the
                // peer state is reset.
                if (notification.getFromAccount().equals(peerAccount) && connected) {
                    if (AVChatManager.getInstance().getCurrentChatId() != 0) {
                        CallManager.getInstance().hangUp();
                    }
                    EventBus.getDefault().post(new EventBusBean<ConnectOrderBean>(62, orderBean));
                    peerAccount = "";
                    connected = false;
                }
                break;
            case 13: //用户同意连接设备
                //发指令统计
                if (connected) return;
                SensorsDataAPIUtils.setButtonPropertiesNoView(MainApplication.getInstance(), "联机同意", "Level_four_page", "联机同意");
                PreferencesUtils.putLong(MainApplication.getInstance(), "start_connect_cmdorder_time", System.currentTimeMillis());
                // Dismissing the invite dialog also stops its 60-second countdown, so the timer
                // cannot later send a cancel for an accepted invite.
                dismissInviteDialog();
                EventBus.getDefault().post(new EventBusBean<ConnectOrderBean>(60, orderBean));
                connected = true;
                exitSent = false;
                break;
            case 14: //用户不同意连接,邀请对话框消失
                if (connected) return;
                SensorsDataAPIUtils.setButtonPropertiesNoView(MainApplication.getInstance(), "联机不同意", "Level_four_page", "联机不同意");
                // The declined invite frees this side for new invites from any account.
                peerAccount = "";
                dismissInviteDialog();
                EventBus.getDefault().post(new EventBusBean<ConnectOrderBean>(61, orderBean));
                saveLocalMessage(notification.getSessionId(), MsgDirectionEnum.In, 61);
                break;
            case 15: //对方取消邀请,呼叫对话框消失
                if (connected) return;
                // Cleared whatever the sender, before checking whether the incoming-call dialog is
                // showing.
                peerAccount = ""; //对方取消后,将对方id置为空
                if (callDialog != null && callDialog.isShowing()) {
                    // With no live top activity, neither the local record nor the dismissal
                    // happens.
                    if (AppUtils.getTopActivity2() == null || AppUtils.getTopActivity2().isDestroyed()) {
                        return;
                    }
                    saveLocalMessage(notification.getSessionId(), MsgDirectionEnum.In, 15);
                    dismissCallDialog();
                }
                break;
            // Code 16 is the busy reply produced by case 11. Here it closes this side's pending
            // invite, stops its countdown and notifies the UI with event 63.
            case 16:
                dismissInviteDialog();
                EventBus.getDefault().post(new EventBusBean<ConnectOrderBean>(63, orderBean));
                break;
            case 21: //联机单个振动点指令
            case 22: //联机随机动作指令
                // Vibration commands run only when they come from the current peer and a local
                // device is bound.
                if (peerAccount.equals(notification.getFromAccount()) && DeviceOrder.deviceBinding != null) {
                    handleCmdOrder(orderBean);
                }
                break;
            case 23:  //联机多个振动点指令
                if (peerAccount.equals(notification.getFromAccount()) && DeviceOrder.deviceBinding != null) {
                    handleCmdOrder(orderBean);
                }
                break;
            // Only records analytics; the call itself is set up through showIncomingCall.
            case 33: //用户同意语音通话
                SensorsDataAPIUtils.setButtonPropertiesNoView(MainApplication.getInstance(), "语音通话", "Level_four_page", "语音通话");
                break;
            case 34: //对方挂断语音通话
                // When the current peer hangs up, RTC is disabled even if no voice dialog is
                // showing.
                if (peerAccount.equals(notification.getFromAccount())) {
                    AVChatManager.getInstance().disableRtc();
                    if (voiceCallDialog != null && voiceCallDialog.isShowing()) {
                        if (AppUtils.getTopActivity2() == null || AppUtils.getTopActivity2().isDestroyed()) {
                            return;
                        }
                        // disconnectDialog is rebuilt on the current top activity unless it is
                        // already showing.
                        if (disconnectDialog == null || !disconnectDialog.isShowing())
                            disconnectDialog = CommonDialogUtil.createTipDialog(AppUtils.getTopActivity2(), null, MainApplication.getContext()
                                    .getString(R.string.dialog_sure), MainApplication.getContext().getString(R.string.call_from_cancel));
                        // Showing only when hidden avoids a second show call on the reused dialog.
                        if (!disconnectDialog.isShowing()) {
                            disconnectDialog.show();
                        }
                    }
                    // Clears the voice dialog reference as well, so a later call builds a fresh
                    // dialog.
                    dismissVoiceCallDialog();
                }
                break;
            case 41: //对方设备断开
                // Without a local device, a non-cancelable dialog appears, but only when the top
                // activity is OnlineActivity. Otherwise nothing happens. With a bound device, the
                // UI gets event 96 instead.
                if (peerAccount.equals(notification.getFromAccount())) {
                    if (DeviceOrder.deviceBinding == null) {
                        if (AppUtils.getTopActivity2() instanceof OnlineActivity) {
                            CustomDialog.Builder builder = new CustomDialog.Builder(AppUtils.getTopActivity2());
                            builder.setCancelable(false).setCanceledOnTouchOutside(false).setSureButton("知道了", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    connected = false;
                                    if (AVChatManager.getInstance().getCurrentChatId() != 0) {
                                        CallManager.getInstance().hangUp();
                                    }
                                    EventBus.getDefault().post(new EventBusBean<ConnectOrderBean>(62, null));
                                    // peerAccount is read when the button is clicked, before the
                                    // next line clears it, so the exit notice reaches the
                                    // disconnected peer.
                                    sendNotification(peerAccount, 12, null);
                                    peerAccount = "";
                                }
                            }).setMessage("对方设备已断开").create().show();
                        }
                    } else {
                        EventBus.getDefault().post(new EventBusBean<ConnectOrderBean>(96, orderBean));
                    }
                }
                break;
            case 51:
                // Actions 51, 61, 101 and 102 are forwarded to the UI only when sent by the
                // current peer.
                if (peerAccount.equals(notification.getFromAccount())) {
                    EventBus.getDefault().post(new EventBusBean<ConnectOrderBean>(92, orderBean));
                }
                break;
            case 61:
                if (peerAccount.equals(notification.getFromAccount())) {
                    EventBus.getDefault().post(new EventBusBean<ConnectOrderBean>(104, null));
                }
                break;
            case 101:
                if (peerAccount.equals(notification.getFromAccount())) {
                    // The payload is passed on as its string form for the UI to interpret.
                    EventBus.getDefault().post(new EventBusBean<>(106, orderBean.getData().toString()));
                }
                break;
            case 102: //收到心跳指令
                // Heartbeats from the current peer become event 107, letting the UI track whether
                // the peer is still alive.
                if (peerAccount.equals(notification.getFromAccount())) {
                    LogUtil.logDebug("HEART", "收到心跳+++++++++++++++++");
                    EventBus.getDefault().post(new EventBusBean<>(107, null));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 统计联机时长
     */
    private static void saveCallRecord(IMMessage imMessage, String time) {
        // Reports the connection duration with the peer's account, name and gender to analytics.
        // This happens only when the peer's profile is in the local cache. Any gender other than
        // MALE, including unknown, gets the second label.
        Map<String, Object> extension = new HashMap<>();
        if (imMessage != null) {
            NimUserInfo userInfo = NIMClient.getService(UserService.class).getUserInfo(imMessage.getSessionId());
            if (userInfo != null) {
                SensorsDataAPIUtils.trackOnline(MainApplication.getInstance(), userInfo.getAccount(),
                        userInfo.getName(), userInfo.getGenderEnum() == GenderEnum.MALE ? "男" : "女", time, "");
            }
        }
    }


    /**
     * 等待对方同意对话框
     */
    public static void showInviteDialog(final NimUserInfo userInfo) {
        // Shown on the inviting side while waiting for an answer. Without a live top activity it
        // returns before setting peerAccount. The cancel button sends action 15, stores local
        // record 18 and dismisses. This also cancels the countdown.
        if (AppUtils.getTopActivity2() == null || AppUtils.getTopActivity2().isDestroyed()) {
            return;
        }

        peerAccount = userInfo.getAccount();
        inviteDialog = CommonDialogUtil.createInviteDialog(AppUtils.getTopActivity2(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendNotification(userInfo.getAccount(), 15, null);
                saveLocalMessage(userInfo.getAccount(), MsgDirectionEnum.Out, 18);
                dismissInviteDialog();
            }
        }, userInfo.getAvatar(), userInfo.getGenderEnum() == GenderEnum.MALE ? 1 : 2, userInfo.getExtension());
        // Show the dialog and start the countdown only when it is not already visible. Any
        // previous timer is cancelled first so two countdowns never update the same text.
        if (inviteDialog == null || !inviteDialog.isShowing()) {
            inviteDialog.show();
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    if (inviteDialog != null) {
                        // Remaining time uses integer division: 59400 ms left shows as 59s.
                        inviteDialog.getSenderText().setText("(" + millisUntilFinished / 1000 + "s" + "后自动挂断)");
                    }

                }

                @Override
                public void onFinish() {
                    dismissInviteDialog();
                    // On timeout the local record 17 goes to the session in peerAccount at that
                    // moment, while the cancel (15) goes to the invited account.
                    saveLocalMessage(peerAccount, MsgDirectionEnum.Out, 17);
                    sendNotification(userInfo.getAccount(), 15, null);
                }
            };
            countDownTimer.start();
        }
    }

    /**
     * 发送指定请求
     */
    public static void sendNotification(String accountId, final int action, final Object data) {
        // Builds a P2P custom notification that is delivered only to online users, with push
        // enabled and no unread count. The JSON ConnectOrderBean payload keeps its data only for
        // actions 21, 23, 51 and 101; all others send null data. The first action 12 of a
        // connection also records the duration. Later 12s while exitSent is true take the plain
        // branch with null data.
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(accountId);
        notification.setSessionType(SessionTypeEnum.P2P);
        CustomNotificationConfig config = new CustomNotificationConfig();
        config.enablePush = true;
        config.enableUnreadCount = false;
        notification.setConfig(config);
        notification.setSendToOnlineUserOnly(true);

        ConnectOrderBean orderBean = new ConnectOrderBean();
        orderBean.setAction(action);
        orderBean.setData(null);
        if (action == 23 || action == 21 || action == 51 || action == 101) {
            orderBean.setData(data);
        }
        if (action == 12 && !exitSent) {
            SensorsDataAPIUtils.setButtonPropertiesNoView(MainApplication.getInstance(), "退出联机", "Level_four_page", "退出联机");
            exitSent = true;
            long connectTime = PreferencesUtils.getLong3(MainApplication.getInstance(), "start_connect_cmdorder_time");
            // The difference is in milliseconds despite the variable name: a start at 1000 and a
            // send at 61000 give 60000. The int cast overflows past 2147483647 ms, about 24.8
            // days.
            int connectSeconds = (int) (System.currentTimeMillis() - connectTime);
            // The duration is packed into the payload. The receiver's case 12 reads it back with
            // getTime for its own record.
            orderBean.setData(new ConnectContentBean(connectSeconds, 0, 0));
            IMMessage imMessage = MessageBuilder.createCustomMessage(accountId,
                    SessionTypeEnum.P2P, new BreakOnLinAttachment(connectSeconds + "", 12));
            imMessage.setContent(connectSeconds + "");
            imMessage.setDirect(MsgDirectionEnum.Out);
            imMessage.setStatus(MsgStatusEnum.success);
            CustomMessageConfig config2 = new CustomMessageConfig();
            config2.enableUnreadCount = false;
            imMessage.setConfig(config2);
            saveCallRecord(imMessage, connectSeconds + "");
            NIMClient.getService(MsgService.class).saveMessageToLocalEx(imMessage, true, System.currentTimeMillis());
            // Serialized only after the data was replaced, so the duration is what gets sent.
            notification.setContent(new Gson().toJson(orderBean));
            NIMClient.getService(MsgService.class).sendCustomNotification(notification).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {

                }

                @Override
                public void onFailed(int code) {
                }

                @Override
                public void onException(Throwable exception) {
                }
            });
        } else {
            notification.setContent(new Gson().toJson(orderBean));
            NIMClient.getService(MsgService.class).sendCustomNotification(notification).setCallback(new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    // A successful send of action 101 is echoed to the UI as event 106's outgoing
                    // counterpart, event 105, with the same data string. This requires non-null
                    // data.
                    if (action == 101) {
                        EventBus.getDefault().post(new EventBusBean<>(105, data.toString()));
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
    }

    /**
     * 保存信息到本地
     */
    public static void saveLocalMessage(String pairId, MsgDirectionEnum type, int attachment) {
        // Writes a custom message into the local session only, carrying a BreakOnLinAttachment
        // with the given code and empty text. Codes stored from this class are 14, 15, 17, 18 and
        // 61. For incoming records the sender is the peer. For outgoing ones it is this user's uid
        // from TokenManager.
        IMMessage imMessage = MessageBuilder.createCustomMessage(pairId,
                SessionTypeEnum.P2P, new BreakOnLinAttachment("", attachment));
        imMessage.setContent("");
        imMessage.setDirect(type);
        imMessage.setFromAccount((type == MsgDirectionEnum.In) ? pairId : TokenManager.getInstance().getUid());
        imMessage.setStatus(MsgStatusEnum.success);
        CustomMessageConfig config2 = new CustomMessageConfig();
        config2.enableUnreadCount = false;
        imMessage.setConfig(config2);
        NIMClient.getService(MsgService.class).saveMessageToLocalEx(imMessage, true, System.currentTimeMillis());

    }

    /**
     * 上报呼叫事件到神策
     */
    public static void reportCallEvent(boolean synergy, NimUserInfo userInfo) {
        // Reports whether the invitation was accepted (true) or declined. A null profile is
        // skipped.
        if (userInfo != null) {
            SensorsDataAPIUtils.trackInviteOnlineResult(MainApplication.getInstance(), userInfo.getName(), userInfo.getAccount(), synergy);
        }
    }

    /**
     * 语音通话等待对话框
     */
    private static void showVoiceCallDialog(String userName, AVChatData chatData) {
        // Builds the incoming voice-call dialog only when OnlineActivity is on top; otherwise the
        // call gets no dialog here. Reject hangs up, and after a successful hangup disables RTC,
        // closes the dialog and shows a refusal tip. Accept starts RTC and then calls accept2.
        if (AppUtils.getTopActivity2() == null || AppUtils.getTopActivity2().isDestroyed()) {
            return;
        }

        if (AppUtils.getTopActivity2() instanceof OnlineActivity) {
            voiceCallDialog = CommonDialogUtil.createVoiceCallDialog(AppUtils.getTopActivity2(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SensorsDataAPIUtils.setButtonPropertiesNoView(MainApplication.getInstance(), "语音通话不同意",
                            "Level_four_page", "语音通话不同意");
                    AVChatManager.getInstance().hangUp2(chatData.getChatId(), new AVChatCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            LogUtil.logDebug(TAG, "拒绝成功");
                            AVChatManager.getInstance().disableRtc();
                            dismissVoiceCallDialog();
                            CommonDialogUtil.createTipDialog(AppUtils.getTopActivity2(), null, MainApplication.getContext()
                                    .getString(R.string.dialog_sure), MainApplication.getContext().getString(R.string.call_refuse)).show();
                        }

                        @Override
                        public void onFailed(int i) {
                            LogUtil.logDebug(TAG, "拒绝失败" + i);
                        }

                        @Override
                        public void onException(Throwable throwable) {
                            LogUtil.logDebug(TAG, "拒绝异常" + throwable.getMessage());
                        }
                    });

                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SensorsDataAPIUtils.setButtonPropertiesNoView(MainApplication.getInstance(), "语音通话同意",
                            "Level_four_page", "语音通话同意");
                    // RTC is started before accept2. Every failure path below hangs up and then
                    // calls disableRtc to undo it.
                    CallManager.getInstance().initRtc();
                    AVChatManager.getInstance().accept2(chatData.getChatId(), new AVChatCallback<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            //Step1:收到回调，同意接听
                            LogUtil.logDebug(TAG, "同意成功回调");
                            dismissVoiceCallDialog();
                            // The UI is given the call data through event 64 before CallManager
                            // records the chat id and starts watching for hangup.
                            EventBus.getDefault().post(new EventBusBean<Object>(64, chatData));
                            CallManager.getInstance().setChatId(chatData.getChatId());
                            CallManager.getInstance().observeHangUp();//监听对方挂断事件
                            // Receives the current time in milliseconds.
                            CallManager.getInstance().setPeerId(System.currentTimeMillis());
                        }

                        @Override
                        public void onFailed(int i) {
                            LogUtil.logDebug(TAG, "同意失败回调" + i);
                            // A failed or thrown accept is turned into a hangup, so the caller is
                            // not left ringing.
                            ToastUtils.showToast(AppUtils.getTopActivity2(), "接听失败");
                            AVChatManager.getInstance().hangUp2(chatData.getChatId(), new AVChatCallback<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    LogUtil.logDebug(TAG, "拒绝成功");
                                    AVChatManager.getInstance().disableRtc();
                                    dismissVoiceCallDialog();
                                }

                                @Override
                                public void onFailed(int i) {
                                    LogUtil.logDebug(TAG, "拒绝失败" + i);
                                }

                                @Override
                                public void onException(Throwable throwable) {
                                    LogUtil.logDebug(TAG, "拒绝异常" + throwable.getMessage());
                                }
                            });
                        }

                        @Override
                        public void onException(Throwable throwable) {
                            LogUtil.logDebug(TAG, "同意异常回调" + throwable.getMessage());
                            ToastUtils.showToast(AppUtils.getTopActivity2(), "接听失败");
                            AVChatManager.getInstance().hangUp2(chatData.getChatId(), new AVChatCallback<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    LogUtil.logDebug(TAG, "拒绝成功");
                                    AVChatManager.getInstance().disableRtc();
                                    dismissVoiceCallDialog();
                                }

                                @Override
                                public void onFailed(int i) {
                                    LogUtil.logDebug(TAG, "拒绝失败" + i);
                                }

                                @Override
                                public void onException(Throwable throwable) {
                                    LogUtil.logDebug(TAG, "拒绝异常" + throwable.getMessage());
                                }
                            });
                        }
                    });
                }
            }, userName);
            voiceCallDialog.show();
        }
    }

    /**
     * 呼叫弹窗
     */
    private static void showCallDialog(NimUserInfo userInfo) {
        // Shows the incoming-connection dialog only when the top activity is not OnlineActivity.
        // In that case the invitation gets no dialog and no reply, and peerAccount stays set from
        // case 11. A parallel profile fetch posts event 94 with the inviter's account on success.
        if (AppUtils.getTopActivity2() == null || AppUtils.getTopActivity2().isDestroyed()) {
            return;
        }
        if (!(AppUtils.getTopActivity2() instanceof OnlineActivity)) {
            List<String> accounts = new ArrayList<>();
            accounts.add(userInfo.getAccount());
            NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallback() {
                @Override
                public void onSuccess(Object param) {
                    handleUserInfos((List<NimUserInfo>) param);
                }

                @Override
                public void onFailed(int code) {

                }

                @Override
                public void onException(Throwable exception) {

                }

                private void handleUserInfos(List<NimUserInfo> users) {
                    Set<String> list = new HashSet<>();
                    list.add(userInfo.getAccount());
                    EventBus.getDefault().post(new EventBusBean<Object>(94, list));
                }
            });
            Friend friend = NIMClient.getService(FriendService.class).getFriendByAccount(userInfo.getAccount());
            // Alias is preferred over the profile name, as in showIncomingCall.
            String userName = (friend == null || TextUtils.isEmpty(friend.getAlias())) ? userInfo.getName() : friend.getAlias();
            callDialog = CommonDialogUtil.createCallDialog(AppUtils.getTopActivity2(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportCallEvent(false, userInfo);
                    // Decline sends action 14, which the inviter's case 14 handles by closing its
                    // invite dialog. The local record is skipped if no live activity remains.
                    sendNotification(userInfo.getAccount(), 14, null);
                    if (AppUtils.getTopActivity2() != null && !AppUtils.getTopActivity2().isDestroyed()) {
                        saveLocalMessage(userInfo.getAccount(), MsgDirectionEnum.Out, 14);
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportCallEvent(true, userInfo);
                    // Stored before action 13 goes out. It is this side's reference for the exit
                    // duration in sendNotification; the inviter stores its own in case 13.
                    PreferencesUtils.putLong(MainApplication.getInstance(), "start_connect_cmdorder_time", System.currentTimeMillis());
                    sendNotification(userInfo.getAccount(), 13, null);
                    // Set directly because this side never receives its own 13. That also puts it
                    // in the busy state for any further invites.
                    connected = true;
                    exitSent = false;
                    if (AppUtils.getTopActivity2() != null && !AppUtils.getTopActivity2().isDestroyed()) {
                        EventBus.getDefault().post(new EventBusBean<>(101, null));
                        // Asks the music service to act on control 293 while it is playing, and
                        // the music box to act on control 304 when DecompressionActivity is on
                        // top, before OnlineActivity opens.
                        if (MusicService.isPlaying()) {
                            Intent intent = new Intent();
                            intent.setAction("com.garberen.littletouch.MUSICSERVICE_ACTION");
                            intent.putExtra("control", 293);
                            AppUtils.getTopActivity2().sendBroadcast(intent);
                        }
                        if (AppUtils.getTopActivity2() instanceof DecompressionActivity) {
                            Intent intent = new Intent();
                            intent.putExtra("control", 304);
                            intent.putExtra("currentIndex", -1);
                            intent.setAction("com.garberen.littletouch.MUSICBOX_ACTION");
                            AppUtils.getTopActivity2().sendBroadcast(intent);
                        }
                        // The gender flag is 1 for MALE and 2 for any other value, the same
                        // mapping used by the dialogs.
                        OnlineActivity.actionStart(AppUtils.getTopActivity2(), userInfo.getAccount(), userInfo.getGenderEnum() == GenderEnum.MALE ? 1 : 2);
                    }
                }
            }, userInfo.getAvatar(), userInfo.getGenderEnum() == GenderEnum.MALE ? 1 : 2, userName, userInfo.getExtension());
            callDialog.show();
        }
    }

    /**
     * Keeps the reference, so case 11's busy check sees a dismissed dialog as not showing.
     */
    private static void dismissCallDialog() {
        if (callDialog != null && callDialog.isShowing()) {
            callDialog.dismiss();
        }
    }

    /**
     * Clears the reference only when the dialog was showing; an already hidden dialog stays
     * referenced.
     */
    private static void dismissVoiceCallDialog() {
        if (voiceCallDialog != null && voiceCallDialog.isShowing()) {
            voiceCallDialog.dismiss();
            voiceCallDialog = null;
        }
    }

    /**
     * Always clears the reference and cancels the countdown, even if the dialog was already
     * hidden. Every path that closes the invite also stops the auto-hangup, and onTick's null
     * check stops further text updates.
     */
    private static void dismissInviteDialog() {
        if (inviteDialog != null && inviteDialog.isShowing()) {
            inviteDialog.dismiss();
        }
        inviteDialog = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

}
