package com.garberen.littletouch.ui.im;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.garberen.littletouch.listener.IMRequestCallback;
import com.garberen.littletouch.model.impl.MsgListInteractor;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A text sent from the chat screen is stored and comes back from the recent-contacts query. */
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
}
