/*
 * Handles Huawei push callbacks. onToken stores a non-empty push token in preferences. A tap on a
 * notification clears all of this app's notifications. For receive type 4 payloads that name a
 * session, the tap then opens MainActivity with a one-element list holding an empty NetEase NIM
 * message for that session. Payloads of any other type, or ones that fail to parse, return early
 * and never reach super.onEvent. Pass-through messages are only decoded and logged.
 */
package com.garberen.littletouch.receiver;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.garberen.littletouch.ui.activity.MainActivity;
import com.garberen.littletouch.ui.im.UserPreferences;
import com.garberen.littletouch.util.PreferencesUtils;
import com.huawei.hms.support.api.push.PushReceiver;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiPushMessageRevicer extends PushReceiver
{
	/**
	 * Builds the component that the notification intent targets, which is MainActivity in this
	 * package.
	 */
	private ComponentName initLaunchComponent(Context context)
	{

		ComponentName componentName = null;

		UserPreferences.getStatusConfig();
		if (MainActivity.class == null) {
			componentName = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent();

		} else {
			componentName = new ComponentName(context, MainActivity.class); // 默认newIntent通知栏被点击后启动的Activity
		}
		return componentName;
	}

	@Override
	public void onToken(Context context, String token, Bundle extras) {
		// extras must be non-null; belongId and the bundle are only logged.
		String belongId = extras.getString("belongId");
		Log.e("onTokens", "" + token);
		Log.e("token", "" + belongId);
		Log.e("token", "" + extras.toString());

		// Only a non-empty token overwrites the stored hw_push_token, so an empty callback keeps
		// the previous value.
		if (!TextUtils.isEmpty(token))
		{
			PreferencesUtils.putString(
				context,
				"hw_push_token",
				token
			);
		}
	}

	@Override
	public void onEvent(Context context, Event event, Bundle extras)
	{
		// A tap on the notification body and a tap on one of its buttons take the same path.
		if(Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event))
		{
			int notifyId = extras.getInt("pushNotifyId", 0);
			Log.i("com.luck.picture.lib", "收到通知栏消息点击事件,notifyId:" + notifyId);
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// cancelAll clears every notification this app has shown, not only the one identified
			// by notifyId.
			notificationManager.cancelAll();
			int receiverType = extras.getInt("receiveType");
			// A missing receiveType reads as 0, so such payloads stop here like any other type.
			if (receiverType != 4)
			{
				return;
			}
			String content = extras.getString("pushMsg");
			JSONArray array = null;
			JSONObject json = null;
			// pushMsg is read as a JSON array whose first element is an object, such as
			// [{"sessionID":"x","sessionType":"0"}]. A parse failure leaves json null, and the
			// method returns below.
			try {
				array = new JSONArray(content);
				json = (JSONObject) array.get(0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (json == null)
			{
				return;
			}
			String sessionId = json.optString("sessionID");
			String sessionType = json.optString("sessionType");
			if (!TextUtils.isEmpty(sessionId) && !TextUtils.isEmpty(sessionType))
			{
				// sessionType must be a numeric string, because Integer.valueOf throws on anything
				// else.
				SessionTypeEnum typeEnum = SessionTypeEnum.typeOfValue(Integer.valueOf(sessionType));
				ArrayList<IMMessage> messages = new ArrayList<IMMessage>();
				IMMessage message = MessageBuilder.createEmptyMessage(sessionId, typeEnum, 0);
				messages.add(message);
				Intent intent = new Intent();
				intent.setComponent(initLaunchComponent(context));
				// CLEAR_TOP with SINGLE_TOP hands the intent to an existing top MainActivity
				// through onNewIntent instead of stacking a new one. NEW_TASK is required because
				// a receiver context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.setAction("android.intent.action.VIEW");
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages);
				context.startActivity(intent);
			}
		}
		extras.getString("pushMsg");
		super.onEvent(context, event, extras);
	}

	@Override
	public boolean onPushMsg(Context context, byte[] msgBytes, Bundle extras) {
		// The bytes are decoded as UTF-8 and only logged; decoding errors are printed and ignored.
		try {
			String content = new String(msgBytes, "UTF-8");
			Log.i("com.luck.picture.lib", "收到PUSH透传消息,消息内容为:" + content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
