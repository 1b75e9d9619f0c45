/*
 * Runs end-to-end social flows against a stub server started per test. Users are registered or
 * signed in through AppTestSupport, server state is set up with blocking calls on service
 * interfaces created by NetHttpApi, and IM events are injected through the NIM SDK. Real
 * activities are then driven by clicks, synthetic touch events and typed text, with waitFor
 * polling until the UI or the server shows the result. Robolectric only records started intents,
 * so each test builds the next screen from the intent the previous one recorded. Helpers find
 * visible text in view trees, fake the device's location, synthesize swipes and read the nearby
 * deck's top card.
 */
package com.garberen.littletouch.ui.fragment;

import static com.garberen.littletouch.AppTestSupport.body;
import static com.garberen.littletouch.AppTestSupport.register;
import static com.garberen.littletouch.AppTestSupport.signIn;
import static com.garberen.littletouch.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.app.Activity;
import android.net.Uri;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.ContactsContract;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;

import com.garberen.littletouch.AppTestSupport;
import com.garberen.littletouch.R;
import com.garberen.littletouch.http.NetHttpApi;
import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.service.DeviceService;
import com.garberen.littletouch.service.IndexService;
import com.garberen.littletouch.service.UserInfoService;
import com.garberen.littletouch.stubserver.StubServer;
import com.garberen.littletouch.ui.activity.MainActivity;
import com.garberen.littletouch.ui.activity.AddFriendActivity;
import com.garberen.littletouch.ui.activity.BlackListActivity;
import com.garberen.littletouch.ui.activity.InterestedActivity;
import com.garberen.littletouch.ui.activity.PersonalInfoActivity;
import com.garberen.littletouch.ui.activity.DianDetailActivity;
import com.garberen.littletouch.ui.widget.cardslidepanel.CardSlidePanel;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import java.util.Collections;
import com.garberen.littletouch.ui.activity.ReportActivity;
import com.garberen.littletouch.ui.activity.PhoneAddressBookActivity;
import com.garberen.littletouch.db.DBHelper;
import com.garberen.littletouch.ui.activity.InvitingFriendsActivity;
import com.garberen.littletouch.ui.activity.InvitingRecordActivity;
import com.garberen.littletouch.ui.activity.ShareActivity;
import com.garberen.littletouch.service.VerificationService;
import com.garberen.littletouch.ui.activity.ScreenActivity;
import com.garberen.littletouch.ui.activity.ReportTypeListActivity;
import com.garberen.littletouch.service.FriendInfoService;
import com.garberen.littletouch.model.entity.MessageNameAndAvatar;
import com.garberen.littletouch.db.entity.SystemInterestedMessage;
import com.garberen.littletouch.db.manager.SystemInterestedMessageManager;
import com.google.gson.Gson;
import com.garberen.littletouch.ui.im.ChatActivity;
import com.garberen.littletouch.ui.activity.MatchSuccessActivity;
import com.garberen.littletouch.ui.activity.ShareActivity;
import com.garberen.littletouch.util.CacheDirectoryManager;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The social jobs: nearby cards, likes and matches, friends, requests, blacklist, reports. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
    private StubServer server;
    /**
     * Shared by the helpers and tests for nearby, location and like calls; the field is built when
     * the test instance is made, before setUp starts the server.
     */
    private final IndexService index = NetHttpApi.getInstance().create(IndexService.class);

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // the app keeps its database session in a static, which outlives the test that opened it
        DBHelper.initialize(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Reports a position for the given user straight to the server, with that user's own UID and
     * token, and blocks until the reply. Longitude comes before latitude in both the parameters
     * and the body.
     */
    private void locateAt(RegisterRequestBean user, double lon, double lat) {
        index.reportLocation(body("UID", user.getUID(), "Token", user.getToken(), "Longitude", lon, "Latitude", lat)).toBlocking().first();
    }

    /**
     * Fakes this device's position by granting fine-location permission and setting only the
     * network provider's last known fix; another provider would still report no fix.
     */
    private static void deviceAt(double lon, double lat) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLongitude(lon);
        fix.setLatitude(lat);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
    }

    /**
     * Depth-first search for a TextView whose text equals the string exactly. isShown requires the
     * view and every ancestor to be visible, so text in a hidden view does not count, and a
     * partial match such as 红 against 小红 is false.
     */
    private static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) return true;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Synthesizes a horizontal drag through the panel's centre: down, two moves and up, 20 ms
     * apart, each a sixth of the width further. For a 600-pixel panel and direction 1, x runs 300,
     * 400, 500, 600; -1 drags left. The panel must already be laid out, or a width of 0 gives a
     * drag that never moves.
     */
    private static void swipe(View panel, int direction) {
        float x = panel.getWidth() / 2f, y = panel.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            panel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], x + direction * i * panel.getWidth() / 6f, y, 0));
        }
    }

    /** MainActivity on the nearby tab, past the first-use guide, the device near the others. */
    private static MainActivity openNearby() throws Exception {
        // A hundredth of a degree from 116.40, 39.90, where most tests locate the other users.
        deviceAt(116.41, 39.91);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // waitFor polls until the guide's next button exists, and one click on it gets past the
        // guide.
        assertTrue(waitFor(() -> main.findViewById(R.id.iv_next) != null));
        main.findViewById(R.id.iv_next).performClick();
        return main;
    }

    @Test
    public void likingSomeoneWhoLikedYouOpensTheMatchScreen() throws Exception {
        RegisterRequestBean her = register(server, "小红", 2);
        locateAt(her, 116.40, 39.90);
        RegisterRequestBean me = signIn(server, "小明", 1);
        // Her like of me reaches the server before my deck opens, so my right swipe on her card is
        // the second like of the pair.
        index.setLike(body("UID", her.getUID(), "Token", her.getToken(), "LikeUID", me.getUID())).toBlocking().first();
        MainActivity main = openNearby();
        // The swipe acts on whatever card is on top, so her card has to be showing first.
        assertTrue(waitFor(() -> shows(main.getWindow().getDecorView(), "小红")));
        swipe(main.findViewById(R.id.image_slide_panel), 1);
        // peek leaves the intent queued, so getNextStartedActivity can still take it below.
        assertTrue(waitFor(() -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(MatchSuccessActivity.class.getName());
        }));
        // Built from the recorded intent, so the match screen sees exactly the extras MainActivity
        // put there.
        MatchSuccessActivity match = Robolectric.buildActivity(MatchSuccessActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("小红", ((TextView) match.findViewById(R.id.tv_right_name)).getText().toString());
        match.findViewById(R.id.btn_begin_msm).performClick();
        Intent chat = shadowOf(match).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Only checks that her UID appears somewhere in the extras' string form, without depending
        // on the extra's key.
        assertTrue(chat.getExtras().toString().contains(her.getUID()));
    }

    /** Asks her to be friends with my account, and she agrees on hers. */
    private static void befriend(RegisterRequestBean me, RegisterRequestBean her) {
        NetHttpApi.getInstance().create(DeviceService.class).addFriend(body("UID", me.getUID(), "Token", me.getToken(), "DstUID", her.getUID())).toBlocking().first();
        NetHttpApi.getInstance().create(UserInfoService.class).agreeFriend(body("UID", her.getUID(), "Token", her.getToken(), "DstUID", me.getUID())).toBlocking().first();
    }

    @Test
    public void friendRequestsAgreedOnTheOtherAccountsShowInTheFriendListAndItsSearch() throws Exception {
        RegisterRequestBean me = signIn(server, "小明", 1);
        // Logs the IM client in as me before any system message is injected.
        NIMClient.getService(AuthService.class).login(new LoginInfo(me.getUID(), me.getImToken()));
        for (String name : new String[]{"小红", "小刚"}) {
            RegisterRequestBean friend = register(server, name, 2);
            befriend(me, friend);
            // Besides the server-side friendship, an IM AddFriend notice with the agree event is
            // injected for each friend.
            NIMClient.getService(SystemMessageService.class).injectSystemMessage(new SystemMessage(SystemMessageType.AddFriend, friend.getUID(), "",
                    new AddFriendNotify(friend.getUID(), AddFriendNotify.Event.RECV_AGREE_ADD_FRIEND, "")));
        }
        // Built only after both friends exist, so the friends tab's first load has to list both.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_friend).performClick();
        View root = main.getWindow().getDecorView();
        // Typing 红 must then filter the list: 小红 contains it and 小刚 does not, so only 小红 stays
        // shown.
        assertTrue(waitFor(() -> shows(root, "小红") && shows(root, "小刚")));
        ((EditText) main.findViewById(R.id.et_search)).setText("红");
        assertTrue(waitFor(() -> shows(root, "小红") && !shows(root, "小刚")));
    }

    @Test
    public void aFriendAddedWhileTheFriendsTabIsAwayShowsWhenItIsShownAgain() throws Exception {
        RegisterRequestBean me = signIn(server, "小明", 1);
        NIMClient.getService(AuthService.class).login(new LoginInfo(me.getUID(), me.getImToken()));
        // Built before any friend exists, so neither friend is known when the activity is created.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String name : new String[]{"小刚", "小红"}) {
            RegisterRequestBean friend = register(server, name, 2);
            befriend(me, friend);
            NIMClient.getService(SystemMessageService.class).injectSystemMessage(new SystemMessage(SystemMessageType.AddFriend, friend.getUID(), "",
                    new AddFriendNotify(friend.getUID(), AddFriendNotify.Event.RECV_AGREE_ADD_FRIEND, "")));
            // 小刚 is listed when the tab is first made; 小红 becomes a friend while the messages tab shows
            main.findViewById(R.id.tv_tab_friend).performClick();
            // shows needs the name visible, so the check passes only while the friends tab is the
            // one on screen.
            assertTrue(waitFor(() -> shows(main.getWindow().getDecorView(), name)));
            main.findViewById(R.id.tv_tab_msg).performClick();
        }
    }

    @Test
    public void swipingACardLeftPassesOnTheUserForGood() throws Exception {
        RegisterRequestBean her = register(server, "小红", 2);
        locateAt(her, 116.40, 39.90);
        RegisterRequestBean me = signIn(server, "小明", 1);
        MainActivity main = openNearby();
        assertTrue(waitFor(() -> shows(main.getWindow().getDecorView(), "小红")));
        // -1 drags the card left.
        swipe(main.findViewById(R.id.image_slide_panel), -1);
        // Asks the server directly for my nearby list at the device's position and polls until she
        // is absent, so the pass must have reached the server, not just removed a card.
        assertTrue(waitFor(() -> index.getNearbyUsers(body("UID", me.getUID(), "Token", me.getToken(), "Longitude", 116.41, "Latitude", 39.91,
                "PageNum", 1, "PageSize", 20)).toBlocking().first().getData().getData().stream().noneMatch(d -> her.getUID().equals(d.getUID()))));
        // A pass must start no activity.
        assertTrue(shadowOf(main).peekNextStartedActivity() == null);
    }

    /** The top card of the nearby deck, and the name on it ("" when it shows no user). */
    private static View topCard(MainActivity main) {
        // Takes index 0 of the panel's view list as the top card.
        return ((CardSlidePanel) main.findViewById(R.id.image_slide_panel)).getViewList().get(0);
    }

    private static String topName(MainActivity main) {
        TextView name = topCard(main).findViewById(R.id.tv_name);
        // A hidden name view reads as "", whatever text it still holds.
        return name.isShown() ? name.getText().toString() : "";
    }

    @Test
    public void aFilterChangedAfterSwipesShowsItsFirstCardOnTop() throws Exception {
        // Three users are registered with 2 and 小刚 with 1, all at one spot; only 小刚 is expected on
        // top once the man filter is picked.
        for (String name : new String[]{"小红", "小芳", "小丽"}) locateAt(register(server, name, 2), 116.40, 39.90);
        locateAt(register(server, "小刚", 1), 116.40, 39.90);
        signIn(server, "小明", 1);
        MainActivity main = openNearby();
        // Three left swipes, each waiting for a named top card and then for the name to change, so
        // the deck has moved on three times before the filter changes.
        for (int i = 0; i < 3; i++) {
            assertTrue(waitFor(() -> !topName(main).isEmpty()));
            String shown = topName(main);
            swipe(main.findViewById(R.id.image_slide_panel), -1);
            assertTrue(waitFor(() -> !shown.equals(topName(main))));
        }
        main.findViewById(R.id.iv_dian_right_top).performClick();
        // parcelled, as the system delivers it: the screen edits its own copy of the filters
        Parcel parcel = Parcel.obtain();
        shadowOf(main).getNextStartedActivity().writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads the intent from its start.
        parcel.setDataPosition(0);
        // made visible: the filter screen's layout settles
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        ((RadioButton) screen.findViewById(R.id.rb_gender_man)).setChecked(true);
        // The filter is changed only by checking the radio button and finishing; no confirm button
        // is pressed.
        screen.finish();
        // The main deck must then show the new filter's first user on its top card.
        assertTrue(waitFor(() -> "小刚".equals(topName(main))));
    }

    @Test
    public void aLikeInTheProfileOpenedFromTheTopCardReachesTheServerAndTakesTheCard() throws Exception {
        RegisterRequestBean her = register(server, "小红", 2);
        locateAt(her, 116.40, 39.90);
        RegisterRequestBean me = signIn(server, "小明", 1);
        index.setLike(body("UID", her.getUID(), "Token", her.getToken(), "LikeUID", me.getUID())).toBlocking().first();
        MainActivity main = openNearby();
        assertTrue(waitFor(() -> "小红".equals(topName(main))));
        // Tapping the top card's avatar must open the detail screen rather than act as a swipe.
        topCard(main).findViewById(R.id.iv_avatar).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(DianDetailActivity.class.getName(), profile.getComponent().getClassName());
        DianDetailActivity detail = Robolectric.buildActivity(DianDetailActivity.class, profile).setup().get();
        // The like is made from the detail screen, not by swiping the deck.
        detail.findViewById(R.id.iv_detail_like).performClick();
        // she liked me first: the server answers my like with a match
        assertTrue(waitFor(() -> {
            Intent next = shadowOf(main).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(MatchSuccessActivity.class.getName());
        }));
        // She is the only nearby user, so once her card leaves, the top card shows no name.
        assertTrue(waitFor(() -> topName(main).isEmpty()));
    }

    @Test
    public void theFriendStripSwipedUpListsMyFriends() throws Exception {
        RegisterRequestBean her = register(server, "小红", 2);
        RegisterRequestBean me = signIn(server, "小明", 1);
        // Logs in as her only to set her IM nickname, then logs back in as me before her agree
        // notice is injected.
        NIMClient.getService(AuthService.class).login(new LoginInfo(her.getUID(), her.getImToken()));
        NIMClient.getService(UserService.class).updateUserInfo(Collections.singletonMap(UserInfoFieldEnum.Name, "小红"));
        NIMClient.getService(AuthService.class).login(new LoginInfo(me.getUID(), me.getImToken()));
        NIMClient.getService(SystemMessageService.class).injectSystemMessage(new SystemMessage(SystemMessageType.AddFriend, her.getUID(), "",
                new AddFriendNotify(her.getUID(), AddFriendNotify.Event.RECV_AGREE_ADD_FRIEND, "")));
        MainActivity main = openNearby();
        View strip = main.findViewById(R.id.ll_dian_bottom_friend_contain);
        long t = android.os.SystemClock.uptimeMillis();
        // A down at y=60 and an up at y=10, 50 ms later, with no move between them: a 50-pixel
        // upward flick on the strip.
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 60, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 10, 0));
        // Her name must then show inside the friend recycler view itself, not just anywhere on
        // screen.
        assertTrue(waitFor(() -> shows(main.findViewById(R.id.rv_friend_recyclerView), "小红")));
    }

    /**
     * Same search as shows, but returns the first matching visible TextView, or null, so a caller
     * can click it or its parent.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Serialises the server's relation list for the user, first page of up to 100, to JSON so a
     * test can look for a UID anywhere in it.
     */
    private static String friendsOf(RegisterRequestBean user) {
        return new Gson().toJson(NetHttpApi.getInstance().create(FriendInfoService.class)
                .getRelationList(body("UID", user.getUID(), "Token", user.getToken(), "PageNum", 1, "PageSize", 100)).toBlocking().first().getData());
    }

    @Test
    public void searchingANicknameListsTheUserAndOpensTheProfile() throws Exception {
        RegisterRequestBean her = register(server, "小红", 2);
        signIn(server, "小明", 1);
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        EditText search = add.findViewById(R.id.et_search);
        search.setText("红");
        // Triggers the search the way the keyboard's search action does.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for the result, then clicks the name's parent, taken as the clickable row.
        assertTrue(waitFor(() -> find(add.getWindow().getDecorView(), "小红") != null));
        ((View) find(add.getWindow().getDecorView(), "小红").getParent()).performClick();
        Intent profile = shadowOf(add).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The profile intent is read through the literal toUID extra key.
        assertEquals(her.getUID(), profile.getStringExtra("toUID"));
    }

    @Test
    public void agreeingToARequestOnInterestedMakesUsFriends() throws Exception {
        RegisterRequestBean her = register(server, "小红", 2);
        RegisterRequestBean me = signIn(server, "小明", 1);
        NIMClient.getService(AuthService.class).login(new LoginInfo(me.getUID(), me.getImToken()));
        // She asks me on the server first, so my later agree on the screen has a request to
        // answer.
        NetHttpApi.getInstance().create(DeviceService.class).addFriend(body("UID", her.getUID(), "Token", her.getToken(), "DstUID", me.getUID())).toBlocking().first();
        // The notice carries her name and avatar as MessageNameAndAvatar JSON, both as the message
        // content and as the notify's message.
        String card = new Gson().toJson(new MessageNameAndAvatar("小红", "", 2));
        NIMClient.getService(SystemMessageService.class).injectSystemMessage(new SystemMessage(SystemMessageType.AddFriend, her.getUID(), card,
                new AddFriendNotify(her.getUID(), AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST, card)));
        // Not asserted: it only waits until the first request is stored, so the second one below
        // meets an existing row.
        waitFor(() -> SystemInterestedMessageManager.findByFromAccount(her.getUID()) != null);
        // she asks again under a new name: her newer request replaces the stored one
        String again = new Gson().toJson(new MessageNameAndAvatar("小红红", "", 2));
        NIMClient.getService(SystemMessageService.class).injectSystemMessage(new SystemMessage(SystemMessageType.AddFriend, her.getUID(), again,
                new AddFriendNotify(her.getUID(), AddFriendNotify.Event.RECV_ADD_FRIEND_VERIFY_REQUEST, again)));
        // the stored row is replaced, so a poll between its delete and insert finds none
        assertTrue(waitFor(() -> {
            SystemInterestedMessage stored = SystemInterestedMessageManager.findByFromAccount(her.getUID());
            return stored != null && "小红红".equals(stored.getFromName());
        }));
        InterestedActivity interested = Robolectric.buildActivity(InterestedActivity.class).setup().get();
        assertTrue(waitFor(() -> find(interested.getWindow().getDecorView(), "小红红") != null));
        // findViewById returns the first btn_agree in the tree, which with one request listed is
        // hers.
        interested.findViewById(R.id.btn_agree).performClick();
        // The agree must reach the server: my relation list has to come to contain her UID.
        assertTrue(waitFor(() -> friendsOf(me).contains(her.getUID())));
    }

    @Test
    public void removingSomeoneFromTheBlacklistTakesThemOffTheServersList() throws Exception {
        RegisterRequestBean her = register(server, "小红", 2);
        RegisterRequestBean me = signIn(server, "小明", 1);
        UserInfoService users = NetHttpApi.getInstance().create(UserInfoService.class);
        // She is blacklisted on the server before the screen opens, so the list's first load must
        // show her.
        users.addToBlacklist(body("UID", me.getUID(), "Token", me.getToken(), "DstUID", her.getUID())).toBlocking().first();
        BlackListActivity black = Robolectric.buildActivity(BlackListActivity.class).setup().get();
        assertTrue(waitFor(() -> find(black.getWindow().getDecorView(), "小红") != null));
        // The first delete button in the tree is hers; it opens a dialog whose 确定 button carries
        // out the removal.
        black.findViewById(R.id.btn_del).performClick();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertTrue(waitFor(() -> find(black.getWindow().getDecorView(), "小红") == null));
        // The server blacklist is re-read after the row goes, and the JSON is the assertion's
        // message, so a failure shows what was left.
        String left = new Gson().toJson(users.getBlacklist(body("UID", me.getUID(), "Token", me.getToken(), "PageNum", 1, "PageSize", 50)).toBlocking().first().getData());
        assertTrue(left, !left.contains(her.getUID()));
    }

    @Test
    public void aReportWithAPictureReachesTheServer() throws Exception {
        RegisterRequestBean her = register(server, "小红", 2);
        RegisterRequestBean me = signIn(server, "小明", 1);
        // reportId carries the reported user's UID.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ReportTypeListActivity.class).putExtra("reportId", her.getUID());
        ReportTypeListActivity types = Robolectric.buildActivity(ReportTypeListActivity.class, start).setup().get();
        assertTrue(waitFor(() -> find(types.getWindow().getDecorView(), "骚扰广告") != null));
        find(types.getWindow().getDecorView(), "骚扰广告").performClick();
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, shadowOf(types).getNextStartedActivity()).setup().get();
        GridView grid = report.findViewById(R.id.gv);
        // Clicks grid position 0 with a view built from its adapter; this must record the picture
        // picker as the next start.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent picker = shadowOf(report).getNextStartedActivity();
        File picture = File.createTempFile("shot", ".jpg");
        // Three bytes make the file; only that it is uploaded under the expected path is checked,
        // not that it decodes as an image.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        shadowOf(report).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The grid has to grow to two items once the picked picture is added.
        assertTrue(waitFor(() -> grid.getAdapter().getCount() == 2));
        ((EditText) report.findViewById(R.id.ed_text)).setText("一直发广告");
        find(report.getWindow().getDecorView(), "提交").performClick();
        assertTrue(waitFor(report::isFinishing));
        // The stub's received reports, as a string, must hold her UID, the typed text and a path
        // under ddq-report/ followed by my UID.
        String held = server.reports().toString();
        assertTrue(held, held.contains(her.getUID()) && held.contains("一直发广告") && held.contains("ddq-report/" + me.getUID()));
    }

    @Test
    public void theInvitationBannerCountsAndListsFriendsWhoJoinedThroughMe() throws Exception {
        RegisterRequestBean me = signIn(server, "小明", 1);
        // A third-party sign-up whose Channel is my UID ties 小芳 to me; the banner screen must then
        // count one invitation.
        NetHttpApi.getInstance().create(VerificationService.class).registerThirdParty(body("OpenID", "wx-1", "AccountType", 1,
                "Nickname", "小芳", "Birthday", "19960101", "Gender", 2, "Channel", me.getUID())).toBlocking().first();
        // EXTRA_TAB set to TAB_ME opens the main screen on the tab where the banner strip lives.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.EXTRA_TAB, MainActivity.TAB_ME);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ViewGroup banners = main.findViewById(R.id.ll_banner);
        assertTrue(waitFor(() -> banners.getChildCount() > 0));
        banners.getChildAt(0).performClick();
        InvitingFriendsActivity invite = Robolectric.buildActivity(InvitingFriendsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView count = invite.findViewById(R.id.tv_invitation_count);
        // The whole label is compared, so both the count of 1 and the text around it must match.
        assertTrue(waitFor(() -> "已邀请好友1人>".contentEquals(count.getText())));
        count.performClick();
        InvitingRecordActivity record = Robolectric.buildActivity(InvitingRecordActivity.class, shadowOf(invite).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> find(record.getWindow().getDecorView(), "小芳") != null));
    }

    /**
     * Any dialog that is showing and displays the exact tip counts; its line breaks must match as
     * written.
     */
    private static boolean avatarTipShown() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing()
                && shows(d.getWindow().getDecorView(), "你的头像不符合平台要求，请上传\n清晰真实的个人头像照，否则无法\n被其他用户刷到哦~"));
    }

    @Test
    public void theDefaultFiltersShowTheOppositeSexOfAnyAgeFrom18AtAnyDistanceAndTheAvatarTipOnlyWhenRejected() throws Exception {
        RegisterRequestBean her = register(server, "小红", 2);
        // An early birth year puts her past 35, the top of the age bar, so she shows only if the
        // default range is open-ended at the top.
        NetHttpApi.getInstance().create(UserInfoService.class).setBirthday(body("UID", her.getUID(), "Token", her.getToken(), "Birthday", "19800101")).toBlocking().first();
        locateAt(her, 121.47, 31.23); // Shanghai: past the slider's top, "100km+"
        locateAt(register(server, "小刚", 1), 116.40, 39.90);
        RegisterRequestBean me = signIn(server, "小明", 1);
        MainActivity main = openNearby();
        assertTrue(waitFor(() -> shows(main.getWindow().getDecorView(), "小红")));
        // Once her card shows, 小刚 must be absent and the avatar tip must not have appeared yet.
        assertTrue(!shows(main.getWindow().getDecorView(), "小刚") && !avatarTipShown());
        // the filter screen's age bar runs 18..35+
        main.findViewById(R.id.iv_dian_right_top).performClick();
        // Stops at resume, so the activity is never made visible and nothing lays out the bar; it
        // is measured and laid out by hand below.
        ScreenActivity screen = Robolectric.buildActivity(ScreenActivity.class, shadowOf(main).getNextStartedActivity()).create().start().resume().get();
        View bar = screen.findViewById(R.id.rsb_age);
        // Exact specs of 400 by 60 pixels give the bar a known width for the touch below.
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 400, 60);
        long t = android.os.SystemClock.uptimeMillis();
        // A single down 50 pixels past the bar's right end; the label must still read 18-35+, the
        // bar's full span.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() + 50, bar.getHeight() / 2f, 0));
        assertEquals("18-35+", ((TextView) screen.findViewById(R.id.tv_screen_age)).getText().toString());
        // After the stub rejects my avatar, a newly built main screen must show the tip that was
        // absent before.
        server.rejectAvatar(me.getUID());
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(waitFor(SocialJobsTest::avatarTipShown));
    }

    @Test
    public void theInvitationPostersQrCodeCarriesTheUidOnceAndItsFirstShareTapReachesItsTarget() throws Exception {
        RegisterRequestBean me = signIn(server, "小明", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra(MainActivity.EXTRA_TAB, MainActivity.TAB_ME);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        ViewGroup banners = main.findViewById(R.id.ll_banner);
        assertTrue(waitFor(() -> banners.getChildCount() > 0));
        banners.getChildAt(0).performClick();
        InvitingFriendsActivity invite = Robolectric.buildActivity(InvitingFriendsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        invite.findViewById(R.id.btn_immediate_invitation).performClick();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, shadowOf(invite).getNextStartedActivity()).setup().get();
        share.getWindow().getDecorView().buildDrawingCache(); // the host's first drawing is slow; a phone captures at once
        // Decodes the first file in the cache directory whose name ends in _QrCode.png, the image
        // the share screen writes.
        File qr = new File(CacheDirectoryManager.getInstance().getCachePath()).listFiles((d, n) -> n.endsWith("_QrCode.png"))[0];
        String[] text = new String[1];
        // text[0] is read right after this call, so the callback has to run before analyzeBitmap
        // returns.
        CodeUtils.analyzeBitmap(qr.getPath(), new CodeUtils.AnalyzeCallback() {
            @Override public void onAnalyzeSuccess(android.graphics.Bitmap bitmap, String result) { text[0] = result; }
            @Override public void onAnalyzeFailed() { }
        });
        // The decoded text must equal one URL: the configured server base, the invite image path
        // and my UID once, so a repeated UID parameter fails the equality.
        assertEquals(main.getString(R.string.server_base_url) + "activity/invite-qrcode.jpg?UID=" + me.getUID(), text[0]);
        Thread.sleep(550); // past the fast-click window of the taps before
        RecyclerView targets = share.findViewById(R.id.rv_share_recyclerView);
        targets.findViewHolderForAdapterPosition(0).itemView.performClick(); // 微信朋友, before the poster is captured
        // The tap must get as far as a toast reading 未安装微信.
        assertTrue(waitFor(() -> "未安装微信".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** The phone's address book: one contact. */
    public static class Contacts extends ContentProvider {
        /**
         * Static so the test can set the single row before registering the provider; the values
         * stay set for any later test in the same JVM.
         */
        static String name, phone;

        @Override public boolean onCreate() { return true; }

        /**
         * Ignores the URI, projection, selection and order: every query returns one row with
         * display name and number columns, so any contacts query sees the same contact.
         */
        @Override public Cursor query(Uri uri, String[] cols, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{name, phone});
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void aContactWhoUsesTheAppCanBeAskedToBeAFriendFromTheAddressBook() throws Exception {
        RegisterRequestBean her = register(server, "小红", 2);
        RegisterRequestBean me = signIn(server, "小明", 1);
        Contacts.name = "红红";
        // Her number is given with a +86 prefix and a space, so the app has to match it to her
        // stored phone despite the prefix.
        Contacts.phone = "+86 " + her.getPhone();
        // Registered under the contacts authority, so the app's ContactsContract queries reach
        // this provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        // Waits until the address-book import has stored exactly one row in the local mail-list
        // table.
        assertTrue(waitFor(() -> DBHelper.getDaoSession(add).getMailListDao().count() == 1));
        add.findViewById(R.id.ll_txl).performClick();
        PhoneAddressBookActivity book = Robolectric.buildActivity(PhoneAddressBookActivity.class, shadowOf(add).getNextStartedActivity()).setup().get();
        View root = book.getWindow().getDecorView();
        // Her row must show both her app name and the contact's name after the 通讯录好友： label.
        assertTrue(waitFor(() -> shows(root, "小红") && shows(root, "通讯录好友：红红")));
        find(root, "添加好友").performClick();
        // Pressing 添加好友 must change the row to show 已申请.
        assertTrue(waitFor(() -> shows(root, "已申请")));
        // Her agree on the server returning code 0 is taken as proof that my request was sent.
        assertEquals(0, NetHttpApi.getInstance().create(UserInfoService.class)
                .agreeFriend(body("UID", her.getUID(), "Token", her.getToken(), "DstUID", me.getUID())).toBlocking().first().getCode());
    }
}
