/*
 * Runs the two-user touch session end to end against a local stub server and the IM service's
 * inject methods, with this single app playing both sides. Each peer message is injected as an
 * incoming custom notification, while outgoing notifications are captured so one of them can be
 * replayed back as the peer's. Session state lives in the statics `ConnectCmdorder.connected` and
 * `peerAccount`, which `setUp` resets before each test.
 */
package com.garberen.littletouch.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.garberen.littletouch.AppTestSupport;
import com.garberen.littletouch.R;
import com.garberen.littletouch.device.ClientManager;
import com.garberen.littletouch.device.DeviceOrder;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.DeviceBinding;
import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.stubserver.StubServer;
import com.garberen.littletouch.ui.activity.MainActivity;
import com.garberen.littletouch.ui.activity.OnlineActivity;
import com.inuker.bluetooth.library.standin.TouchDevice;
import com.netease.nim.uikit.session.extenstion.BreakOnLinAttachment;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The touch (联机) session, carried by IM custom notifications between two users. */
@RunWith(RobolectricTestRunner.class)
public class ConnectSessionTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Starts the stub server and signs in a user, then stores that login and logs in to IM
        // with its uid and IM token, in that order.
        server = AppTestSupport.startServer();
        RegisterRequestBean me = AppTestSupport.signIn(server, "小触", 1);
        me.setImageURL("http://127.0.0.1/avatar.png"); // the app's sign-up always uploads one
        TokenManager.getInstance().saveLogin(me);
        NIMClient.getService(AuthService.class).login(new LoginInfo(me.getUID(), me.getImToken()));
        // The session fields are static, so without this reset a previous test's session would
        // carry over.
        ConnectCmdorder.connected = false;
        ConnectCmdorder.peerAccount = "";
    }

    @After
    public void tearDown() {
        // Unbinds and disconnects the device so the next test starts without one, then frees the
        // server.
        DeviceOrder.deviceBinding = null;
        ClientManager.getClient().disconnect(TouchDevice.DEVICE.getAddress());
        server.stop();
    }

    /**
     * Builds a one-to-one notification whose session id is the peer and injects it, so the app's
     * observers receive it as if the peer had sent it.
     */
    static void fromPeer(String peer, String content) {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(peer);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setContent(content);
        NIMClient.getService(MsgService.class).injectCustomNotification(notification);
    }

    @Test
    public void acceptedInvitationOpensOnlineScreen() throws Exception {
        // Swaps the registered message service for one that records each outgoing notification
        // before sending it as usual; the last recorded one is replayed later as the peer's touch
        // command.
        List<CustomNotification> sent = new ArrayList<>();
        ((Map<Class<?>, Object>) ReflectionHelpers.getStaticField(NIMClient.class, "services")).put(MsgService.class, new MsgService() {
            @Override
            public InvocationFuture<Void> sendCustomNotification(CustomNotification notification) {
                sent.add(notification);
                return super.sendCustomNotification(notification);
            }
        });
        // The main screen receives the invitation and later starts the online screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the peer: a man on the server whose app wrote his IM profile with his device online ("2")
        String peer = AppTestSupport.register(server, "阿强", 1).getUID();
        // Fetches the peer's profile first, so `getUserInfo` finds a local entry to update.
        NIMClient.getService(UserService.class).fetchUserInfo(Collections.singletonList(peer));
        Map<UserInfoFieldEnum, Object> profile = new HashMap<>();
        profile.put(UserInfoFieldEnum.EXTEND, "2");
        profile.put(UserInfoFieldEnum.GENDER, 1);
        NIMClient.getService(UserService.class).getUserInfo(peer).update(profile);
        // A message with key 11 raises the incoming-invitation dialog.
        fromPeer(peer, "{\"NIMOneLineConnectKey\":11}");
        // Delivery runs asynchronously, so the test polls until the dialog is up.
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog call = ShadowDialog.getLatestDialog();
        // Accepting must start the online screen, mark the session connected and remember the
        // peer.
        call.findViewById(R.id.iv_circle_two_btn_sure).performClick();
        Intent online = shadowOf(main).getNextStartedActivity();
        assertEquals(OnlineActivity.class.getName(), online.getComponent().getClassName());
        assertTrue(ConnectCmdorder.connected);
        assertEquals(peer, ConnectCmdorder.peerAccount);

        // the pad builds from the settings on the server (none set) and a touch on it reaches a device
        // (the peer's app is played by this one, with the stand-in device bound)
        OnlineActivity screen = Robolectric.buildActivity(OnlineActivity.class, online).setup().get();
        View pad = screen.findViewById(R.id.rl_connect_bottom_dot), dot = screen.findViewById(R.id.iv_boy_dot_l3);
        // The boy's pad shows only after the server's settings have loaded.
        assertTrue(AppTestSupport.waitFor(() -> screen.findViewById(R.id.rl_connect_bottom_dot_boy_content).getVisibility() == View.VISIBLE));
        int[] at = new int[2], padAt = new int[2];
        dot.getLocationOnScreen(at);
        pad.getLocationOnScreen(padAt);
        // y is turned into the pad's own coordinates by subtracting the pad's top; the extra pixel
        // puts the press inside the dot rather than on its edge.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 1, at[1] - padAt[1] + 1, 0));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        DeviceBinding binding = new DeviceBinding();
        binding.setIme(TouchDevice.DEVICE.getAddress());
        ClientManager.getClient().connect(binding.getIme(), (code, profile2) -> TokenManager.getInstance().saveMac(binding.getIme()));
        DeviceOrder.deviceBinding = binding;
        DeviceOrder.batteryLevel = 80;
        // Only frames caused by the replayed command should count.
        TouchDevice.DEVICE.motorFrames.clear();
        // The tap above sent a command; sending it back as the peer's makes this app act as the
        // receiving side.
        fromPeer(peer, sent.get(sent.size() - 1).getContent());
        assertTrue(AppTestSupport.waitFor(() -> !TouchDevice.DEVICE.motorFrames.isEmpty()));

        // a voice call the peer accepts is current, the mute button and a ringing phone mute it, the end of the phone call unmutes it, the peer hangs up
        AVChatManager av = AVChatManager.getInstance();
        // Starts a call and waits for a chat id, then has the peer accept; the label switching to
        // the collapse text marks the call as current.
        screen.findViewById(R.id.ll_online_calling).performClick();
        assertTrue(AppTestSupport.waitFor(() -> av.getCurrentChatId() != 0));
        av.injectCalleeAck(av.getCurrentChatId(), AVChatEventType.CALLEE_ACK_AGREE);
        TextView label = screen.findViewById(R.id.tv_online_call);
        assertTrue(AppTestSupport.waitFor(() -> "点击收起".equals(label.getText().toString())));
        Thread.sleep(600); // past the menu's fast-click guard, as between two taps
        // Two taps, each past the fast-click guard, toggle mute on and then off.
        screen.findViewById(R.id.ll_online_mute).performClick();
        assertTrue(av.isLocalAudioMuted());
        Thread.sleep(600);
        screen.findViewById(R.id.ll_online_mute).performClick();
        assertFalse(av.isLocalAudioMuted());
        // The phone-state broadcast is delivered first; the call states set below must then mute
        // for ringing and unmute for idle.
        screen.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf((TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
        assertTrue(av.isLocalAudioMuted());
        shadowOf((TelephonyManager) screen.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        assertFalse(av.isLocalAudioMuted());
        // When the peer hangs up, the label returns to the voice-call text and no chat remains
        // current.
        av.injectHangUp(av.getCurrentChatId());
        assertTrue(AppTestSupport.waitFor(() -> "语音通话".equals(label.getText().toString())));
        assertEquals(0, av.getCurrentChatId());

        // Key 12 with a time of 5000 ms ends the session: the screen closes, the connected flag
        // drops, and a record holding that duration and type 12 is stored.
        fromPeer(peer, "{\"NIMOneLineConnectKey\":12,\"data\":{\"time\":5000}}");
        assertTrue(AppTestSupport.waitFor(screen::isFinishing));
        assertFalse(ConnectCmdorder.connected);
        IMMessage record = lastMessage(peer);
        assertEquals("5000", ((BreakOnLinAttachment) record.getAttachment()).getDuration());
        assertEquals(12, ((BreakOnLinAttachment) record.getAttachment()).getOnLineType());
    }

    /**
     * Reads the newest stored message with the peer: an empty anchor at time 0, the older
     * direction and a limit of 1.
     */
    static IMMessage lastMessage(String peer) {
        List<IMMessage> found = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryMessageListEx(MessageBuilder.createEmptyMessage(peer, SessionTypeEnum.P2P, 0),
                QueryDirectionEnum.QUERY_OLD, 1, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                found.addAll(result);
            }
        });
        // The result callback runs through the main looper, so it is drained before reading;
        // `get(0)` throws if nothing was stored.
        shadowOf(Looper.getMainLooper()).idle();
        return found.get(0);
    }

    @Test
    public void refusedInvitationClosesWaitingDialogAndIsRecorded() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Shows the waiting dialog for an invitation sent to "peer6".
        ConnectCmdorder.showInviteDialog(new NimUserInfo("peer6"));
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        // Key 14 is the peer's refusal; it must close the waiting dialog, clear the peer and store
        // a record of type 61.
        fromPeer("peer6", "{\"NIMOneLineConnectKey\":14}");
        assertTrue(AppTestSupport.waitFor(() -> !waiting.isShowing()));
        assertEquals("", ConnectCmdorder.peerAccount);
        assertEquals(61, ((BreakOnLinAttachment) lastMessage("peer6").getAttachment()).getOnLineType());
    }
}
