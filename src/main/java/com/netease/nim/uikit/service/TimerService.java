/*
 * Runs one-second countdowns on chat messages and keeps each message's state in its local
 * extension under "type", "progress" and "cancle". Once started, it registers on the default
 * EventBus. An IMMessage event moves state 1 to 2 and starts a timer sized by message type, or
 * moves state 2 to 3, and a RefresshCancleTimer stops that message's timers and resets it to 1.
 * Each tick stores the seconds left as state 3, deletes the message at one or zero seconds, and
 * routes a RefreshMessage through the handler. On creation the service scans the recent history of
 * every known user, deletes messages that DateUtils.isSevenDateAgo flags, and resumes state-3
 * countdowns.
 */
package com.netease.nim.uikit.service;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.netease.nim.uikit.DateUtils;
import com.netease.nim.uikit.event.EventBusBean;
import com.netease.nim.uikit.model.TimerInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TimerService extends Service {
    /**
     * Static copy of the last Intent passed to onStart, overwritten on each start.
     */
    public static Intent serviceIntent;
    /**
     * Shared last duration in seconds. It is set when onCreate resumes a countdown or
     * onDealWithTimer picks a duration, and it is reused by the RefreshMessage posted after a
     * state change or a cancel.
     */
    long progress = 0;
    /**
     * Holds only the most recently started timer; cancellation and onDestroy go through infos
     * instead.
     */
    CountDownTimer timer;
    List<TimerInfo> infos = new ArrayList<>();
    /**
     * Receives each tick from startCountDownTime and posts a RefreshMessage with arg1 as the
     * seconds left and isCancle false; the local progress here shadows the field.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            IMMessage imMessage = (IMMessage) msg.obj;
            int progress = msg.arg1;
            EventBus.getDefault().post(new EventBusBean.RefreshMessage(imMessage, progress, false));
        }
    };

    private void startCountDownTime(final long time, final IMMessage imMessage) {
        // The total is converted to milliseconds with one-second ticks, e.g. 12 seconds gives a
        // 12000 ms timer.
        timer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division rounds down, so 9999 ms left reads as 9 seconds.
                long second = millisUntilFinished / 1000;
                Map<String, Object> objectMap = imMessage.getLocalExtension();
                // Storing state 3 with the remaining seconds on every tick is what lets onCreate
                // resume this countdown after the service is created again.
                objectMap.put("type", 3);
                objectMap.put("progress", second);
                objectMap.put("cancle", false);
                imMessage.setLocalExtension(objectMap);
                NIMClient.getService(MsgService.class).updateIMMessage(imMessage);
                Message message = new Message();
                message.obj = imMessage;
                message.arg1 = (int) second;
                // The message is removed from local history once one or zero seconds remain.
                // onFinish does nothing, so this tick is the only point of deletion, and the tick
                // is still posted afterwards.
                if (second == 1 || second == 0) {
                    NIMClient.getService(MsgService.class).deleteChattingHistory(imMessage);
                }
                handler.sendMessage(message);
            }

            @Override
            public void onFinish() {

            }
        };
        timer.start();
        // Registered by uuid so that onCancleTimer and onDestroy can stop it; starting the same
        // message twice adds two entries.
        infos.add(new TimerInfo(timer, imMessage.getUuid()));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Subscribe
    public void onCancleTimer(EventBusBean.RefresshCancleTimer message) {
        // The explicit iterator allows removing entries during the loop without a
        // ConcurrentModificationException, and every entry with a matching uuid is cancelled, not
        // just the first.
        Iterator<TimerInfo> iterator = infos.iterator();
        while (iterator.hasNext()) {
            TimerInfo info = iterator.next();
            if (message.imMessage.getUuid().equals(info.msgId)) {
                info.timer.cancel();
                iterator.remove();
            }
        }
        Map<String, Object> objectMap = message.imMessage.getLocalExtension();
        // Resetting the state to 1 means a later IMMessage event starts the countdown again
        // through case 1. The posted progress is the shared field, not this timer's remaining
        // seconds.
        objectMap.put("type", 1);
        message.imMessage.setLocalExtension(objectMap);
        NIMClient.getService(MsgService.class).updateIMMessage(message.imMessage);
        EventBus.getDefault().post(new EventBusBean.RefreshMessage(message.imMessage, progress, message.isCancle));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("tag", "onCreate");
        // Scans up to 20 older messages for each known account; without this pass, countdowns left
        // in state 3 would not resume when the service is created again.
        List<NimUserInfo> imAccounts = NIMClient.getService(UserService.class).getAllUserInfo();
        if (imAccounts != null && imAccounts.size() != 0) {
            for (NimUserInfo info : imAccounts) {
                // An empty P2P message with time 0 serves as the query anchor for this account's
                // session.
                IMMessage target = MessageBuilder.createEmptyMessage(info.getAccount(), SessionTypeEnum.P2P, 0);
                NIMClient.getService(MsgService.class).queryMessageListEx(target, QueryDirectionEnum.QUERY_OLD, 20, true).setCallback(new RequestCallback<List<IMMessage>>() {
                    @Override
                    public void onSuccess(List<IMMessage> param) {
                        if (param != null && param.size() != 0) {
                            for (IMMessage imMessage : param) {
                                Map<String, Object> map = imMessage.getLocalExtension();
                                Map<String, Object> remote = imMessage.getRemoteExtension();
                                if (map != null) {
                                    // State-1 messages flagged by isSevenDateAgo are deleted.
                                    // State-3 messages resume from their stored seconds, e.g. a
                                    // stored progress of 7 restarts a 7000 ms timer.
                                    int type = (int) map.get("type");
                                    if (type == 1 && DateUtils.isSevenDateAgo(imMessage.getTime())) {
                                        NIMClient.getService(MsgService.class).deleteChattingHistory(imMessage);
                                    } else if (type == 3) {
                                        progress = (int) imMessage.getLocalExtension().get("progress");
                                        startCountDownTime(progress, imMessage);
                                    }
                                } else {
                                    // A message without local state is deleted when flagged by
                                    // isSevenDateAgo, but only if its remote extension has at
                                    // least one of the four media type keys.
                                    if (remote != null) {
                                        Object image = remote.get("imagetype");
                                        Object audio = remote.get("audiotype");
                                        Object text = remote.get("texttype");
                                        Object video = remote.get("videotype");
                                        if (!(image == null && audio == null && text == null && video == null)) {
                                            if (DateUtils.isSevenDateAgo(imMessage.getTime()))
                                                NIMClient.getService(MsgService.class).deleteChattingHistory(imMessage);
                                        }
                                    }
                                }
                            }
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

    }

    @Subscribe
    public void onDealWithTimer(IMMessage imMessage) {
        Map<String, Object> objectMap = imMessage.getLocalExtension();
        if (objectMap != null) {
            int type = (int) objectMap.get("type");
            // Advances the stored state: 1 becomes 2 and starts a countdown, 2 becomes 3 with no
            // timer, and any other value stays as it is but still leads to a RefreshMessage.
            switch (type) {
                case 1:
                    objectMap.put("type", 2);
                    imMessage.setLocalExtension(objectMap);
                    NIMClient.getService(MsgService.class).updateIMMessage(imMessage);
                    // Duration by type: image 30 s, audio and video 10 s, and text 10 s under 40
                    // characters, otherwise a quarter of its length rounded down (50 characters
                    // gives 12 s). Empty text and other types keep the previous shared value.
                    if (imMessage.getMsgType() == MsgTypeEnum.image) {
                        progress = 30;
                    } else if (imMessage.getMsgType() == MsgTypeEnum.audio) {
                        progress = 10;
                    } else if (imMessage.getMsgType() == MsgTypeEnum.text) {
                        String content = imMessage.getContent().toString();
                        if (!TextUtils.isEmpty(content) && content.length() < 40) {
                            progress = 10;
                        } else if (content.length() >= 40) {
                            double v = 0.25 * content.length();
                            int i = (int) v;
                            progress = i;
                        }
                    } else if (imMessage.getMsgType() == MsgTypeEnum.video) {
                        progress = 10;
                    }
                    startCountDownTime(progress, imMessage);
                    break;
                case 2:
                    objectMap.put("type", 3);
                    imMessage.setLocalExtension(objectMap);
                    NIMClient.getService(MsgService.class).updateIMMessage(imMessage);
                    break;
                default:
                    break;
            }
            EventBus.getDefault().post(new EventBusBean.RefreshMessage(imMessage, progress, false));
        }

    }

    @Override
    public void onDestroy() {
        Log.e("tag", "onDestroy");
        // Unregistering first stops new events from starting timers while the existing ones are
        // being cancelled.
        EventBus.getDefault().unregister(this);
        for (TimerInfo info : infos) {
            info.timer.cancel();
        }
        infos.clear();
        // Dropping queued tick messages keeps a RefreshMessage from being posted after the service
        // is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Registration happens here rather than in onCreate, so events posted before the first
        // start are not received; the isRegistered check prevents a double registration on
        // repeated starts.
        serviceIntent = intent;
        super.onStart(intent, startId);
        Log.e("tag", "onStart");
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("tag", "onStartCommand");

        // The default implementation calls onStart, which performs the EventBus registration.
        return super.onStartCommand(intent, flags, startId);
    }
}
