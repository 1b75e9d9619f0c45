/*
 * Handles taps on NIM mixed-push notifications by opening MainActivity with a placeholder message
 * for the session named in the payload, and clears notifications when asked. onNotificationClicked
 * returns false when the payload names no session, so that tap is not handled here. When the
 * payload is complete, the single empty message carries only the session id and type, and
 * MainActivity receives it as an intent extra.
 */
package com.garberen.littletouch.mixpush;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.garberen.littletouch.application.MainApplication;
import com.garberen.littletouch.ui.activity.MainActivity;
import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Map;

/**
 * 小米/华为聚合推送: a clicked notification opens the chat session named in its payload, as
 * HuaweiPushMessageRevicer does.
 */
public class NimMixPushMessageHandler implements MixPushMessageHandler {

    @Override
    public boolean onNotificationClicked(Context context, Map<String, String> payload) {
        // Both keys must be present and non-empty; if either is missing or empty, false is
        // returned before anything starts.
        String sessionId = payload.get("sessionID");
        String sessionType = payload.get("sessionType");
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(sessionType)) {
            return false;
        }
        ArrayList<IMMessage> messages = new ArrayList<>();
        messages.add(MessageBuilder.createEmptyMessage(sessionId,
                SessionTypeEnum.typeOfValue(Integer.valueOf(sessionType)), 0));
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, MainActivity.class));
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK is needed because context may not be an activity; CLEAR_TOP with SINGLE_TOP
        // reuses a running MainActivity instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Passed as an ArrayList so it fits putExtra's Serializable overload.
        intent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean cleanMixPushNotifications(int pushType) {
        NotificationManager manager = (NotificationManager) MainApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels every notification of the app, whatever pushType is.
        manager.cancelAll();
        return true;
    }
}
