// Stand-in for the NetEase IM SDK's voice calls (not served): AVChatManager.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.uinfo.UserService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The calls' signalling is done in this process, as the IM stand-in does for messages; there is no
 * audio. call2 to a known account (one whose profile UserService holds) makes a new call current;
 * the callee's answer, an incoming call and the peer's hang-up reach the observers through
 * injectCalleeAck, injectIncomingCall and injectHangUp (as if from the IM server); accept2 makes an
 * incoming call current; hangUp2 ends a call. Audio switches are kept.
 */
public class AVChatManager {
    private static final int PEER_UNREACHABLE = 11001;
    private static final int CALL_NOT_FOUND = 404;
    private static final AVChatManager instance = new AVChatManager();
    private final List<Observer<AVChatData>> incoming = new ArrayList<>();
    private final List<Observer<AVChatCalleeAckEvent>> acks = new ArrayList<>();
    private final List<Observer<AVChatCommonEvent>> hangUps = new ArrayList<>();
    private final Map<Long, AVChatData> incomingCalls = new HashMap<>();
    private long lastChatId = 1000;
    private AVChatData current;
    private boolean rtcEnabled;
    private boolean muted;
    private boolean speaker;

    public static AVChatManager getInstance() {
        return instance;
    }

    public synchronized long getCurrentChatId() {
        return current == null ? 0 : current.getChatId();
    }

    public boolean enableRtc() {
        rtcEnabled = true;
        return true;
    }

    public boolean disableRtc() {
        rtcEnabled = false;
        return true;
    }

    public void setChannelProfile(int profile) {
    }

    public void call2(String account, AVChatType type, AVChatNotifyOption option, final AVChatCallback<AVChatData> callback) {
        final AVChatData data;
        synchronized (this) {
            data = NIMClient.getService(UserService.class).getUserInfo(account) == null ? null
                    : (current = new AVChatData(account, ++lastChatId, null));
        }
        NimCore.post(new Runnable() {
            @Override
            public void run() {
                if (data == null) {
                    callback.onFailed(PEER_UNREACHABLE);
                } else {
                    callback.onSuccess(data);
                }
            }
        });
    }

    public void accept2(long chatId, final AVChatCallback<Void> callback) {
        final AVChatData data;
        synchronized (this) {
            data = incomingCalls.remove(chatId);
            if (data != null) {
                current = data;
            }
        }
        NimCore.post(new Runnable() {
            @Override
            public void run() {
                if (data == null) {
                    callback.onFailed(CALL_NOT_FOUND);
                } else {
                    callback.onSuccess(null);
                }
            }
        });
    }

    public void hangUp2(long chatId, final AVChatCallback<Void> callback) {
        end(chatId);
        NimCore.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null);
            }
        });
    }

    private synchronized void end(long chatId) {
        incomingCalls.remove(chatId);
        if (current != null && current.getChatId() == chatId) {
            current = null;
        }
    }

    /** Stand-in entry: a call from this account arrives, as the IM server delivers it. */
    public AVChatData injectIncomingCall(String account) {
        AVChatData data;
        synchronized (this) {
            data = new AVChatData(account, ++lastChatId, null);
            incomingCalls.put(data.getChatId(), data);
        }
        NimCore.fire(incoming, data);
        return data;
    }

    /** Stand-in entry: the callee answers this call; a refusal or busy ends it. */
    public void injectCalleeAck(long chatId, AVChatEventType event) {
        if (event != AVChatEventType.CALLEE_ACK_AGREE) {
            end(chatId);
        }
        NimCore.fire(acks, new AVChatCalleeAckEvent(event, chatId));
    }

    /** Stand-in entry: the peer hangs this call up. */
    public void injectHangUp(long chatId) {
        end(chatId);
        NimCore.fire(hangUps, new AVChatCommonEvent(chatId));
    }

    public boolean muteLocalAudio(boolean mute) {
        muted = mute;
        return true;
    }

    public boolean isLocalAudioMuted() {
        return muted;
    }

    public void setSpeaker(boolean on) {
        speaker = on;
    }

    public boolean speakerEnabled() {
        return speaker;
    }

    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        NimCore.observe(incoming, observer, register);
    }

    public void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
        NimCore.observe(acks, observer, register);
    }

    public void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
        NimCore.observe(hangUps, observer, register);
    }
}
