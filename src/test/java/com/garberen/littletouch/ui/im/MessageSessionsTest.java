package com.garberen.littletouch.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garberen.littletouch.AppTestSupport;
import com.garberen.littletouch.R;
import com.garberen.littletouch.http.NetHttpApi;
import com.garberen.littletouch.manager.NimInsertMsgManager;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.service.DeviceService;
import com.garberen.littletouch.service.GTIntentService;
import com.garberen.littletouch.stubserver.StubServer;
import com.garberen.littletouch.ui.activity.LoginActivity;
import com.garberen.littletouch.ui.activity.MainActivity;
import com.garberen.littletouch.util.PreferencesUtils;
import com.igexin.sdk.PushManager;
import com.netease.nim.uikit.session.extenstion.CustomAttachParser;
import com.netease.nim.uikit.session.extenstion.QuesstionListAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Recent contacts, unread counts and the system sessions of the message tab. */
@RunWith(RobolectricTestRunner.class)
public class MessageSessionsTest {
    private StubServer server;
    private RegisterRequestBean me;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        me = AppTestSupport.register(server, "小触", 1);
        // 小美 asks to be friends: the server keeps a push (ID 1) for 小触
        RegisterRequestBean her = AppTestSupport.register(server, "小美", 2);
        NetHttpApi.getInstance().create(DeviceService.class).addFriend(AppTestSupport.body("UID", her.getUID(),
                "Token", her.getToken(), "DstUID", me.getUID())).toBlocking().first();
        TokenManager.getInstance().saveLogin(me);
        NIMClient.getService(AuthService.class).login(new LoginInfo(me.getUID(), me.getImToken()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static ActivityController<MainActivity> openMessageTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(MainActivity.EXTRA_TAB, MainActivity.TAB_MSG);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static View row(MainActivity main, int i) {
        return ((RecyclerView) main.findViewById(R.id.recycler_view)).getChildAt(i);
    }

    /** The app in front with the given screen on top, as getRunningTasks reports it. */
    private static void topActivity(Class<?> activity) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), android.os.Process.myPid(), null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(am).setProcesses(Collections.singletonList(process));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, activity);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    @Test
    public void peerMessageShowsUnreadUntilChatOpens() throws Exception {
        NIMClient.getService(MsgService.class).injectMessage(MessageBuilder.createTextMessage("peer7", SessionTypeEnum.P2P, "在吗"));
        ActivityController<MainActivity> controller = openMessageTab();
        MainActivity main = controller.get();
        assertTrue(AppTestSupport.waitFor(() -> row(main, 0) != null));
        TextView unread = row(main, 0).findViewById(R.id.tv_msg_unread_count);
        assertEquals("在吗", ((TextView) row(main, 0).findViewById(R.id.tv_msg_content)).getText().toString());
        assertEquals("1", unread.getText().toString());
        assertEquals(View.VISIBLE, unread.getVisibility());

        row(main, 0).performClick();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("peer7", chat.getStringExtra("account"));
        controller.pause();
        Robolectric.buildActivity(ChatActivity.class, chat).setup();
        controller.resume();
        assertTrue(AppTestSupport.waitFor(() -> row(main, 0).findViewById(R.id.tv_msg_unread_count).getVisibility() != View.VISIBLE));
        assertEquals(0, NIMClient.getService(MsgService.class).getTotalUnreadCount());

        row(main, 0).findViewById(R.id.item_delete).performClick();
        assertTrue(AppTestSupport.waitFor(() -> row(main, 0) == null));
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void getuiSystemPushLandsInHelperSession() throws Exception {
        MainActivity main = openMessageTab().get();
        Application app = RuntimeEnvironment.getApplication();
        topActivity(MainActivity.class);
        String payload = "{\"type\":1,\"pid\":\"1\",\"title\":\"好友申请\",\"content\":\"小美 想加你为好友\"}";
        PushManager.getInstance().deliverPayload(app, "m1", payload.getBytes("UTF-8"));
        Intent start = shadowOf(app).getNextStartedService();
        while (start != null && !start.hasExtra("gt_payload")) start = shadowOf(app).getNextStartedService();
        assertTrue(start != null);
        Robolectric.buildService(GTIntentService.class, start).create().startCommand(0, 1);
        assertTrue(AppTestSupport.waitFor(() -> row(main, 0) != null));
        assertEquals("点点助理", ((TextView) row(main, 0).findViewById(R.id.tv_msg_friend_name)).getText().toString());
        assertEquals("小美 想加你为好友", ((TextView) row(main, 0).findViewById(R.id.tv_msg_content)).getText().toString());
        assertEquals("1", ((TextView) row(main, 0).findViewById(R.id.tv_msg_unread_count)).getText().toString());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification note = shadowOf(nm).getAllNotifications().get(0);
        Intent open = shadowOf(note.contentIntent).getSavedIntent();
        assertEquals(DianHelperActivity.class.getName(), open.getComponent().getClassName());

        Robolectric.buildActivity(DianHelperActivity.class, open).setup().pause().stop().destroy();
        assertEquals(0, NIMClient.getService(MsgService.class).getTotalUnreadCount());
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
    }

    @Test
    public void huaweiTokenKeptAndNotificationClickOpensChat() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.huawei.android.push.intent.REGISTRATION").setPackage(app.getPackageName())
                .putExtra("device_token", "hw-token-1"));
        app.sendBroadcast(new Intent("com.huawei.android.push.intent.CLICK").setPackage(app.getPackageName())
                .putExtra("event_type", "NOTIFICATION_OPENED").putExtra("receiveType", 4)
                .putExtra("pushMsg", "[{\"sessionID\":\"peer5\",\"sessionType\":\"0\"}]"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hw-token-1", PreferencesUtils.getString3(app, "hw_push_token"));
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("peer5", chat.getStringExtra("account"));
    }

    @Test
    public void deleteNotificationRemovesTheMessage() {
        IMMessage message = MessageBuilder.createTextMessage("peer8", SessionTypeEnum.P2P, "阅后即焚");
        NIMClient.getService(MsgService.class).injectMessage(message);
        CustomNotification notification = new CustomNotification();
        notification.setSessionId("peer8");
        notification.setContent("{\"type\":1,\"content\":\"" + message.getUuid() + "\"}");
        NIMClient.getService(MsgService.class).injectCustomNotification(notification);
        shadowOf(Looper.getMainLooper()).idle();
        List<IMMessage> left = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryMessageListByUuid(Collections.singletonList(message.getUuid()))
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        left.addAll(result);
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(left.isEmpty());
    }

    private static List<IMMessage> history(String session, SessionTypeEnum type) {
        List<IMMessage> found = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryMessageListEx(MessageBuilder.createEmptyMessage(session, type, 0),
                QueryDirectionEnum.QUERY_OLD, 20, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                found.addAll(result);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return found;
    }

    @Test
    public void helperAnswersTheServersQuestions() throws Exception {
        ActivityController<DianHelperActivity> screen = Robolectric.buildActivity(DianHelperActivity.class).setup();
        DianHelperActivity helper = screen.get();
        assertTrue(AppTestSupport.waitFor(() -> ChatActivitySendTest.withText(helper.getWindow().getDecorView(), "搜索不到设备怎么办？") != null));
        List<IMMessage> saved = history(DianHelperActivity.SYSTEM_HELPER_ID, SessionTypeEnum.System);
        assertEquals(2, saved.size());
        // the question list read back from its stored JSON, as the IM SDK does after a restart
        IMMessage questions = saved.get(0).getAttachment() instanceof QuesstionListAttachment ? saved.get(0) : saved.get(1);
        QuesstionListAttachment rebuilt = (QuesstionListAttachment) new CustomAttachParser().parse(questions.getAttachment().toJson(false));
        assertEquals("搜索不到设备怎么办？", rebuilt.getQuestionList().get(0).getSubject());
        ChatActivitySendTest.withText(helper.getWindow().getDecorView(), "搜索不到设备怎么办？").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<IMMessage> all = history(DianHelperActivity.SYSTEM_HELPER_ID, SessionTypeEnum.System);
        assertEquals(4, all.size());
        assertEquals("首次连接设备请先充电激活，并打开手机蓝牙和定位权限。", all.get(3).getContent());
        assertEquals(0, NIMClient.getService(MsgService.class).getTotalUnreadCount());
        screen.pause().stop().destroy();
    }

    @Test
    public void helperTabsNameTheirPagesAndSwitchToThem() throws Exception {
        DianHelperActivity helper = Robolectric.buildActivity(DianHelperActivity.class).setup().get();
        assertTrue(AppTestSupport.waitFor(() -> ChatActivitySendTest.withText(helper.getWindow().getDecorView(), "问题") != null));
        assertTrue(ChatActivitySendTest.withText(helper.getWindow().getDecorView(), "通知").isSelected());
        ChatActivitySendTest.withText(helper.getWindow().getDecorView(), "问题").performClick();
        assertEquals(1, ((ViewPager) helper.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void activityNewsRowOpensItsScreen() throws Exception {
        NimInsertMsgManager.getInstance().insertTextMessage(MsgDirectionEnum.In, DianHelperActivity.SYSTEM_NEW_ACTIVITY_ID, "周末活动");
        ActivityController<MainActivity> controller = openMessageTab();
        MainActivity main = controller.get();
        assertTrue(AppTestSupport.waitFor(() -> row(main, 0) != null));
        assertEquals("最新活动", ((TextView) row(main, 0).findViewById(R.id.tv_msg_friend_name)).getText().toString());
        assertEquals("1", ((TextView) row(main, 0).findViewById(R.id.tv_msg_unread_count)).getText().toString());
        row(main, 0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(NewActivityMsgActivity.class.getName(), open.getComponent().getClassName());
        NewActivityMsgActivity news = Robolectric.buildActivity(NewActivityMsgActivity.class, open).setup().pause().get();
        assertTrue(ChatActivitySendTest.withText(news.getWindow().getDecorView(), "周末活动") != null);
        assertEquals(0, NIMClient.getService(MsgService.class).getTotalUnreadCount());
    }

    @Test
    public void kickedAccountGoesBackToLogin() {
        MainActivity main = openMessageTab().get();
        AuthServiceObserver.notifyStatus(StatusCode.KICKOUT);
        shadowOf(Looper.getMainLooper()).idle();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
