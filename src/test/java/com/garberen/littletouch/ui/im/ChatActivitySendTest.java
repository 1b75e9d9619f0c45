package com.garberen.littletouch.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garberen.littletouch.AppTestSupport;
import com.garberen.littletouch.R;
import com.garberen.littletouch.http.NetHttpApi;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.ui.activity.ChangeRemarkActivity;
import com.garberen.littletouch.service.ChatService;
import com.garberen.littletouch.service.DeviceService;
import com.garberen.littletouch.service.DownLoadGifServices;
import com.garberen.littletouch.util.Constant;
import com.garberen.littletouch.service.UserInfoService;
import com.garberen.littletouch.stubserver.StubServer;

import com.garberen.littletouch.listener.IMRequestCallback;
import com.garberen.littletouch.model.impl.MsgListInteractor;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.service.TimerService;
import com.netease.nim.uikit.session.emoji.StickerItem;
import com.netease.nim.uikit.session.emoji.StickerManager;
import com.netease.nim.uikit.session.extenstion.StickerAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** The chat screen and its settings: text and own stickers sent, touch invitation refused, friend deleted. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivitySendTest {
    @Test
    public void sentTextShowsInRecentContacts() {
        NIMClient.getService(AuthService.class).login(new LoginInfo("me", "token"));
        NimUIKit.setAccount("me");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("account", "peer").putExtra("type", SessionTypeEnum.P2P);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        chat.onSendTrueHeartWordsClicked("你好");
        final List<RecentContact> recents = new ArrayList<>();
        new MsgListInteractor().queryRecentContacts2(new IMRequestCallback<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                assertEquals(200, code);
                recents.addAll(result);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("peer", recents.get(0).getContactId());
        assertEquals("你好", recents.get(0).getContent());
        assertEquals("me", recents.get(0).getFromAccount());
    }

    /** Finds the view showing the given text (the input bar's buttons carry no ids). */
    static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void ownStickerEditedOnServerIsSentWithItsTouchCodes() throws Exception {
        StubServer server = AppTestSupport.startServer();
        try {
            RegisterRequestBean me = AppTestSupport.signIn(server, "小触", 1);
            NIMClient.getService(AuthService.class).login(new LoginInfo(me.getUID(), me.getImToken()));
            NetHttpApi.getInstance().create(ChatService.class).setEmoticon(AppTestSupport.body("UID", me.getUID(), "Token", me.getToken(),
                    "Ico", "it01", "Name", "抱抱", "Opern", "31,52")).toBlocking().first();
            // the own stickers screen lists the server's stickers; a cell opens the editor
            CustomizeStickerActivity list = Robolectric.buildActivity(CustomizeStickerActivity.class).setup().get();
            RecyclerView grid = list.findViewById(R.id.recycler_view);
            assertTrue(AppTestSupport.waitFor(() -> grid.getAdapter().getItemCount() == 2 && grid.getChildAt(0) != null));
            ImageView picture = grid.getChildAt(0).findViewById(R.id.iv_sticker); // its picture, not the failed one
            assertTrue(AppTestSupport.waitFor(() -> picture.getDrawable() != null));
            assertTrue(picture.getDrawable() instanceof BitmapDrawable && shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.nim_default_img_failed);
            grid.getChildAt(0).performClick();
            Intent edit = shadowOf(list).getNextStartedActivity();
            CustomizeDetialActivity editor = Robolectric.buildActivity(CustomizeDetialActivity.class, edit).setup().get();
            ((EditText) editor.findViewById(R.id.ed_content)).setText("抱抱你");
            withText(editor.getWindow().getDecorView(), "保存").performClick();
            assertTrue(AppTestSupport.waitFor(editor::isFinishing));
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

            Robolectric.buildActivity(CustomizeStickerActivity.class).setup();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                    .putExtra("account", "peer").putExtra("type", SessionTypeEnum.P2P);
            ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
            View bar = chat.messageFragment.inputPanel.getBottomLayout();
            assertTrue(AppTestSupport.waitFor(() -> StickerManager.getInstance().getCustominzeStickers().size() == 2));
            withText(bar, "自定义").performClick();
            GridView stickers = (GridView) ((ViewGroup) withText(bar, "自定义").getParent().getParent()).getChildAt(1);
            stickers.performItemClick(null, 1, 1);
            IMMessage sent = chat.messageFragment.messageListPanel.getMessages().get(0);
            assertEquals("it01", ((StickerAttachment) sent.getAttachment()).getChartlet());
            assertEquals("抱抱你", sent.getRemoteExtension().get("name"));
            assertEquals("31,52", sent.getRemoteExtension().get("opern"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void aFirstOwnStickerIsPickedFromTheShippedPictures() throws Exception {
        CustomizeStickerDialogActivity picker = Robolectric.buildActivity(CustomizeStickerDialogActivity.class).setup().get();
        GridView grid = picker.findViewById(R.id.gv_sticker);
        StickerItem first = (StickerItem) grid.getAdapter().getItem(0);
        picker.getAssets().open("sticker/it/" + first.getName()).close();
        grid.performItemClick(null, 0, 0);
        assertEquals(first.getName(), ((StickerItem) shadowOf(picker).getResultIntent().getSerializableExtra("item")).getName());
    }

    @Test
    public void deletingFriendFromChatSettingsEndsTheSession() throws Exception {
        StubServer server = AppTestSupport.startServer();
        try {
            RegisterRequestBean her = AppTestSupport.register(server, "小美", 2);
            RegisterRequestBean me = AppTestSupport.signIn(server, "小触", 1);
            NetHttpApi.getInstance().create(DeviceService.class).addFriend(AppTestSupport.body("UID", her.getUID(),
                    "Token", her.getToken(), "DstUID", me.getUID())).toBlocking().first();
            NetHttpApi.getInstance().create(UserInfoService.class).agreeFriend(AppTestSupport.body("UID", me.getUID(),
                    "Token", me.getToken(), "DstUID", her.getUID())).toBlocking().first();
            NIMClient.getService(AuthService.class).login(new LoginInfo(me.getUID(), me.getImToken()));
            NIMClient.getService(FriendService.class).ackAddFriendRequest(her.getUID(), true);
            NIMClient.getService(MsgService.class).injectMessage(MessageBuilder.createTextMessage(her.getUID(), SessionTypeEnum.P2P, "你好"));

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), P2PChatSettingActivity.class).putExtra("userId", her.getUID());
            P2PChatSettingActivity settings = Robolectric.buildActivity(P2PChatSettingActivity.class, intent).setup().get();
            settings.findViewById(R.id.rl_chat_setting_deleted_friends).performClick();
            withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
            assertTrue(AppTestSupport.waitFor(settings::isFinishing));
            assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
            assertFalse(NIMClient.getService(FriendService.class).isMyFriend(her.getUID()));
            assertEquals(0, NIMClient.getService(MsgService.class).getTotalUnreadCount());
            assertTrue(NetHttpApi.getInstance().create(UserInfoService.class).agreeFriend(AppTestSupport.body("UID", me.getUID(),
                    "Token", me.getToken(), "DstUID", her.getUID())).toBlocking().first().getCode() != 0);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aChatWithARegisteredUserIsTitledWithHerNicknameAndFetchesTheConnectGifs() throws Exception {
        StubServer server = AppTestSupport.startServer();
        try {
            RegisterRequestBean her = AppTestSupport.register(server, "小美", 2);
            RegisterRequestBean other = AppTestSupport.register(server, "小丽", 2);
            RegisterRequestBean me = AppTestSupport.signIn(server, "小触", 1);
            NIMClient.getService(AuthService.class).login(new LoginInfo(me.getUID(), me.getImToken()));
            AppTestSupport.serveDownloads();
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                    .putExtra("account", her.getUID()).putExtra("type", SessionTypeEnum.P2P);
            ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
            ChatActivity chat = controller.get();
            assertEquals("小美", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
            // a new remark from the chat settings retitles the chat, which stays open
            chat.findViewById(R.id.iv_detail_more).performClick();
            shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("new_remark", "美美"));
            assertEquals("美美", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
            assertFalse(chat.isFinishing());
            Robolectric.buildService(DownLoadGifServices.class, shadowOf(chat).getNextStartedService()).create().startCommand(0, 1);
            String[] gifs = {Constant.GifPath.connectBoyGif, Constant.GifPath.connectGirlBlue2Gif, Constant.GifPath.connectGirlRed2Gif};
            assertTrue(AppTestSupport.waitFor(() -> Arrays.stream(gifs).allMatch(g -> new File(g).length() > 0)));
            assertEquals("GIF", new String(Files.readAllBytes(new File(gifs[0]).toPath()), 0, 3));
            // another contact's chat opened over this one shows her conversation
            controller.newIntent(new Intent(intent).putExtra("account", other.getUID()));
            assertTrue(chat.isFinishing());
            ChatActivity next = Robolectric.buildActivity(ChatActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
            assertEquals("小丽", ((TextView) next.findViewById(R.id.tv_title)).getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void touchInvitationToNonFriendIsRefused() {
        NIMClient.getService(AuthService.class).login(new LoginInfo("me", "token"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("account", "stranger").putExtra("type", SessionTypeEnum.P2P);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        withText(chat.messageFragment.inputPanel.getBottomLayout(), "联机").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View tip = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(withText(tip, "你们还不是好友，你没有权限向对方发起联机邀请!") != null);
        assertEquals(null, shadowOf(chat).getNextStartedActivity());
        assertTrue(withText(chat.messageFragment.inputPanel.getBottomLayout(), "联机").isEnabled());
        // 修改备注 from the menu opens the remark screen for her too, with no old remark.
        RegisterRequestBean me = new RegisterRequestBean();
        me.setGender(1);
        TokenManager.getInstance().setLoginObject(me);
        chat.onItemClick(0);
        assertEquals(ChangeRemarkActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void burnAfterReadingTextIsDeletedWhenItsCountdownEnds() {
        NIMClient.getService(AuthService.class).login(new LoginInfo("me", "token"));
        NimUIKit.setAccount("me");
        Robolectric.buildService(TimerService.class).create().startCommand(0, 0);
        IMMessage burn = MessageBuilder.createTextMessage("peer9", SessionTypeEnum.P2P, "看完就没了");
        burn.setRemoteExtension(new HashMap<String, Object>(Collections.singletonMap("texttype", 1)));
        NIMClient.getService(MsgService.class).injectMessage(burn);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("account", "peer9").putExtra("type", SessionTypeEnum.P2P);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ((View) withText(chat.getWindow().getDecorView(), "看完就没了").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        final List<IMMessage> left = new ArrayList<>();
        NIMClient.getService(MsgService.class).queryMessageListEx(MessageBuilder.createEmptyMessage("peer9", SessionTypeEnum.P2P, 0),
                QueryDirectionEnum.QUERY_OLD, 20, true).setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
            @Override
            public void onResult(int code, List<IMMessage> result, Throwable exception) {
                left.addAll(result);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(left.isEmpty());
    }
}
