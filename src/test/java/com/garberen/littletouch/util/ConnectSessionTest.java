package com.garberen.littletouch.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.garberen.littletouch.AppTestSupport;
import com.garberen.littletouch.R;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.stubserver.StubServer;
import com.garberen.littletouch.ui.activity.MainActivity;
import com.garberen.littletouch.ui.activity.OnlineActivity;
import com.netease.nim.uikit.session.extenstion.BreakOnLinAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The touch (联机) session, carried by IM custom notifications between two users. */
@RunWith(RobolectricTestRunner.class)
public class ConnectSessionTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        RegisterRequestBean me = AppTestSupport.signIn(server, "小触", 1);
        me.setImageURL("http://127.0.0.1/avatar.png"); // the app's sign-up always uploads one
        TokenManager.getInstance().saveLogin(me);
        NIMClient.getService(AuthService.class).login(new LoginInfo(me.getUID(), me.getImToken()));
        ConnectCmdorder.connected = false;
        ConnectCmdorder.peerAccount = "";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void fromPeer(String peer, String content) {
        CustomNotification notification = new CustomNotification();
        notification.setSessionId(peer);
        notification.setSessionType(SessionTypeEnum.P2P);
        notification.setContent(content);
        NIMClient.getService(MsgService.class).injectCustomNotification(notification);
    }

    @Test
    public void acceptedInvitationOpensOnlineScreen() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        fromPeer("peer9", "{\"NIMOneLineConnectKey\":11}");
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog call = ShadowDialog.getLatestDialog();
        call.findViewById(R.id.iv_circle_two_btn_sure).performClick();
        Intent online = shadowOf(main).getNextStartedActivity();
        assertEquals(OnlineActivity.class.getName(), online.getComponent().getClassName());
        assertTrue(ConnectCmdorder.connected);
        assertEquals("peer9", ConnectCmdorder.peerAccount);

        OnlineActivity screen = Robolectric.buildActivity(OnlineActivity.class, online).setup().get();
        fromPeer("peer9", "{\"NIMOneLineConnectKey\":12,\"data\":{\"time\":5000}}");
        assertTrue(AppTestSupport.waitFor(screen::isFinishing));
        assertFalse(ConnectCmdorder.connected);
        IMMessage record = lastMessage("peer9");
        assertEquals("5000", ((BreakOnLinAttachment) record.getAttachment()).getDuration());
        assertEquals(12, ((BreakOnLinAttachment) record.getAttachment()).getOnLineType());
    }

    static IMMessage lastMessage(String peer) {
        List<IMMessage> found = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryMessageListEx(MessageBuilder.createEmptyMessage(peer, SessionTypeEnum.P2P, 0),
                QueryDirectionEnum.QUERY_OLD, 1, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                found.addAll(result);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return found.get(0);
    }

    @Test
    public void refusedInvitationClosesWaitingDialogAndIsRecorded() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        ConnectCmdorder.showInviteDialog(new NimUserInfo("peer6"));
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        fromPeer("peer6", "{\"NIMOneLineConnectKey\":14}");
        assertTrue(AppTestSupport.waitFor(() -> !waiting.isShowing()));
        assertEquals("", ConnectCmdorder.peerAccount);
        assertEquals(61, ((BreakOnLinAttachment) lastMessage("peer6").getAttachment()).getOnLineType());
    }
}
