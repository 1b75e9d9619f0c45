/*
 * Mutes the local microphone of an active NetEase AVChat call while a phone call is ringing, and
 * unmutes it when the phone goes idle. Outgoing-call broadcasts only log the dialled number. Any
 * other broadcast registers phoneStateListener for call-state changes, and the listener's
 * mutedByCall flag ties each unmute to an earlier mute.
 */
package com.garberen.littletouch.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.garberen.littletouch.util.LogUtil;
import com.netease.nimlib.sdk.avchat.AVChatManager;

public class PhoneReceiver extends BroadcastReceiver
{
	private static final String TAG = PhoneReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent)
	{
		System.out.println("action" + intent.getAction());
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL))
		{
			String phoneNbr = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);// 拨打出去的号码
			LogUtil.logDebug(
				TAG,
				"call OUT:" + phoneNbr);
		}
		else
		{
			TelephonyManager tManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
			// Each such broadcast calls listen again with the same listener instance of this
			// receiver object.
			tManager.listen(
				phoneStateListener,
				PhoneStateListener.LISTEN_CALL_STATE);
		}
	}

	PhoneStateListener phoneStateListener = new PhoneStateListener()
	{
		// True only between a mute done on RINGING and its undo on IDLE, so audio the user muted
		// never gets unmuted here.
		private boolean mutedByCall = false;

		@Override
		public void onCallStateChanged(int state, String incomingNumber)
		{
			super.onCallStateChanged(state, incomingNumber);
			switch (state)
			{
				case TelephonyManager.CALL_STATE_IDLE:
					System.out.println("挂断");
					// Restores audio only if this listener muted it, then clears the flag so that
					// a second IDLE does nothing.
					if (mutedByCall)
					{
						AVChatManager.getInstance().muteLocalAudio(false);
						mutedByCall = false;
					}
					break;
				// Answering leaves the mute state alone, so audio stays muted until IDLE.
				case TelephonyManager.CALL_STATE_OFFHOOK:
					System.out.println("接听");
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					// Mutes only when a chat is active (id not 0) and local audio is not already
					// muted. It is unmuted again when the call goes idle.
					if (AVChatManager.getInstance().getCurrentChatId() != 0 && !AVChatManager.getInstance().isLocalAudioMuted())
					{
						AVChatManager.getInstance().muteLocalAudio(true);
						mutedByCall = true;
					}
					System.out.println("响铃:来电号码" + incomingNumber);
					break;
			}
		}
	};
}
