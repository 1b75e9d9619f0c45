// Stand-in for the NetEase IM SDK's voice calls (not served): AVChatManager.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.NimCore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;

import java.util.ArrayList;
import java.util.List;

/**
 * No call is ever
 * active (chat id 0): a call fails as if the peer were unreachable; audio switches are kept.
 */
public class AVChatManager {
    private static final int PEER_UNREACHABLE = 11001;
    private static final AVChatManager instance = new AVChatManager();
    private final List<Observer<AVChatData>> incoming = new ArrayList<>();
    private final List<Observer<AVChatCalleeAckEvent>> acks = new ArrayList<>();
    private final List<Observer<AVChatCommonEvent>> hangUps = new ArrayList<>();
    private boolean rtcEnabled;
    private boolean muted;
    private boolean speaker;

    public static AVChatManager getInstance() {
        return instance;
    }

    public long getCurrentChatId() {
        return 0;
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
        NimCore.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(PEER_UNREACHABLE);
            }
        });
    }

    public void accept2(long chatId, final AVChatCallback<Void> callback) {
        NimCore.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(PEER_UNREACHABLE);
            }
        });
    }

    public void hangUp2(long chatId, final AVChatCallback<Void> callback) {
        NimCore.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(null);
            }
        });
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
