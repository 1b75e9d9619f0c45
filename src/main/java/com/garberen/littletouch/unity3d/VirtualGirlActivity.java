package com.garberen.littletouch.unity3d;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.garberen.littletouch.util.PreferencesUtils;
import com.unity3d.player.UnityPlayer;

/**
 * 小偶 (virtual partner): hosts the Unity player. The role (extra arg1) and every "ReactNative"
 * broadcast (extras method, value) are passed on to the engine.
 */
public class VirtualGirlActivity extends Activity {
    /** The role shown, "girl1" or "boy1"; "" when no role is chosen. */
    public static String Sex = "";
    private static final String UNITY_OBJECT = "AndroidBridge";

    private UnityPlayer mUnityPlayer;

    private final BroadcastReceiver engineReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            sendToEngine(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        String role = getIntent().getStringExtra("arg1");
        if (role != null) {
            Sex = role;
            UnityPlayer.UnitySendMessage(UNITY_OBJECT, "role", role);
        }
        sendToEngine(getIntent());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(engineReceiver, new IntentFilter("ReactNative"), RECEIVER_NOT_EXPORTED);
        } else {
            // Only senders that hold the app's signature permission (the app itself) reach the engine.
            registerReceiver(engineReceiver, new IntentFilter("ReactNative"), getPackageName() + ".permission.ENGINE_MESSAGE", null);
        }

        if (PreferencesUtils.getBoolean2(this, "is_xiaoou_tips", true)) {
            new VireualDialogUtils(this).show("");
        }
    }

    private void sendToEngine(Intent intent) {
        String method = intent.getStringExtra("method");
        if (method == null) {
            return;
        }
        if ("exit".equals(method)) {
            Sex = "";
            finish();
            return;
        }
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, method, intent.getStringExtra("value"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();
    }

    /** Leaving the room clears the role, so the role picker shows again. */
    @Override
    public void onBackPressed() {
        Sex = "";
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(engineReceiver);
        mUnityPlayer.quit();
        super.onDestroy();
    }
}
