/*
 * Singleton that holds the ids of the current audio/video call and drives the AVChat SDK. initRtc
 * enables RTC, observeHangUp makes a remote hang-up run the local hangUp, and hangUp ends the call
 * by chatId. Every outcome of hangUp posts an EventBus event, disables RTC and drops the
 * singleton, so the next getInstance starts with zeroed ids.
 */
package com.garberen.littletouch.manager;

import com.garberen.littletouch.model.entity.EventBusBean;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;

import org.greenrobot.eventbus.EventBus;

public class CallManager {


    private static CallManager instance;
    /**
     * Must be set through setChatId before hangUp, which passes it to hangUp2; if never set it
     * stays 0.
     */
    private long chatId;
    private long peerId;

    private CallManager() {
    }

    /**
     * 单例模式 获取实例
     */
    public static CallManager getInstance() {
        // Locks on every call, so two threads cannot both see null and create separate instances.
        synchronized (CallManager.class) {
            if (instance == null) {
                instance = new CallManager();
            }
        }
        return instance;
    }


    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public long getPeerId() {
        return peerId;
    }

    public void setPeerId(long peerId) {
        this.peerId = peerId;
    }

    public void observeHangUp() {

        // The observer calls hangUp on this CallManager, so it uses the chatId of the instance
        // that registered it, even after reset has replaced the singleton.
        Observer<AVChatCommonEvent> callHangupObserver = new Observer<AVChatCommonEvent>() {
            @Override
            public void onEvent(AVChatCommonEvent avChatCommonEvent) {
                hangUp();
            }
        };
        // The true argument registers the observer; the SDK's register flag set to false removes
        // it.
        AVChatManager.getInstance().observeHangUpNotification(callHangupObserver, true);
    }

    public void initRtc() {
        AVChatManager.getInstance().enableRtc();
        AVChatManager.getInstance().setChannelProfile(0);

    }

    public void hangUp() {
        AVChatManager.getInstance().hangUp2(chatId, new AVChatCallback<Void>()

        {


            @Override
            public void onSuccess(Void v) {
                // Post the event, disable RTC, then drop the singleton. Failures do the same locally.
                EventBus.getDefault().post(new EventBusBean<>(65, null));
                AVChatManager.getInstance().disableRtc();
                reset();
            }

            @Override
            public void onFailed(int i) {
                EventBus.getDefault().post(new EventBusBean<>(65, null));
                AVChatManager.getInstance().disableRtc();
                reset();
            }

            @Override
            public void onException(Throwable throwable) {
                EventBus.getDefault().post(new EventBusBean<>(65, null));
                AVChatManager.getInstance().disableRtc();
                reset();
            }
        });
    }

    public void reset() {
         // Only the static reference is cleared; code still holding this object keeps its ids, and
         // observers it registered stay registered.
         instance = null;
    }
}
