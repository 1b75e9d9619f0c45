/*
 * Drives the account screens as a user would under Robolectric, against a StubServer from
 * AppTestSupport. Each flow types into fields, clicks after a pause, and moves on by building the
 * next activity from the Intent the current one started; SMS codes are read back from the server.
 * Flows end by checking what TokenManager stored and, where it matters, by logging in straight
 * through NetHttpApi to see what the server now accepts. A WeChat answer is posted on EventBus
 * with 11 and an open ID, while QQ and Weibo are signed in by clicking their buttons. The helpers
 * at the end do the finding, typing, clicking, waiting and profile completion that the flows
 * share.
 */
package com.garberen.littletouch.ui.activity;

import static com.garberen.littletouch.AppTestSupport.body;
import static com.garberen.littletouch.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garberen.littletouch.AppTestSupport;
import com.garberen.littletouch.R;
import com.garberen.littletouch.http.NetHttpApi;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.BaseBean;
import com.garberen.littletouch.model.entity.EventBusBean;
import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.http.RxHelper;
import com.garberen.littletouch.model.entity.ResultBean;
import com.garberen.littletouch.service.LoginService;
import com.garberen.littletouch.service.UserInfoService;
import com.garberen.littletouch.service.VerificationService;
import com.garberen.littletouch.stubserver.StubServer;
import com.garberen.littletouch.ui.fragment.PasswordLoginFragment;
import com.garberen.littletouch.ui.fragment.VerifyLoginFragment;
import com.garberen.littletouch.ui.widget.crop.UCrop;
import com.garberen.littletouch.util.CacheDirectoryManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import rx.Observable;

/** The account jobs: register, log in by password, SMS or WeChat, reset and change the password, bind a phone, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * A new server for every test, started in setUp and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // Granted so that completeProfile can write the gallery photo to external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppTestSupport.forgetFileProviderPaths();
        // EventBus keeps the screens of earlier tests registered
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @After
    public void tearDown() {
        // JUnit runs this even when a test fails, so the next setUp starts from a new server.
        server.stop();
    }

    @Test
    public void registeringMakesAnAccountThatLogsIn() throws Exception {
        String phone = "13712345678";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_register_btn);
        // Each later screen is built from the Intent that next() took from the screen before it,
        // so extras the app put there reach the new activity.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, next(login, RegisterActivity.class)).setup().get();
        type(register, R.id.et_username, phone);
        click(register, R.id.btn_getverify);
        // The code typed below is the one the server recorded for this phone, so the flow can
        // continue only after the server has issued it.
        assertTrue(waitFor(() -> server.sentCode("+86", phone) != null));
        type(register, R.id.et_register_pwd, "secret9");
        type(register, R.id.et_verify, server.sentCode("+86", phone));
        click(register, R.id.btn_next_step);
        Intent first = next(register, RegisterFirstActivity.class);
        Activity done = completeProfile(first, "新人");
        RegisterSuccessActivity success = Robolectric.buildActivity(RegisterSuccessActivity.class,
                next(done, RegisterSuccessActivity.class)).setup().get();
        // Cancelling on the success screen, with a null view, must lead to MainActivity with the
        // new phone stored on the login.
        success.doCancel(null);
        next(success, MainActivity.class);
        assertEquals(phone, TokenManager.getInstance().getLoginObject().getPhone());
        // The password chosen while registering must then work for a login straight over the API.
        assertEquals(0, passwordLogin(phone, "secret9").getCode());
    }

    @Test
    public void passwordLoginOpensTheMainScreen() throws Exception {
        RegisterRequestBean user = AppTestSupport.register(server, "阿触", 1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Typing and clicking go through the fragment's root view, because the login fields live
        // inside that page.
        View page = page(login, PasswordLoginFragment.class);
        type(page, R.id.et_username, user.getPhone());
        type(page, R.id.et_register_pwd, "secret1");
        click(page, R.id.btn_login);
        next(login, MainActivity.class);
        // The app must have stored the UID of the account that just logged in.
        assertEquals(user.getUID(), TokenManager.getInstance().getUid());
    }

    @Test
    public void smsLoginOpensTheMainScreen() throws Exception {
        RegisterRequestBean user = AppTestSupport.register(server, "短信", 2);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View page = page(login, VerifyLoginFragment.class);
        type(page, R.id.et_username, user.getPhone());
        click(page, R.id.btn_getverify);
        assertTrue(waitFor(() -> server.sentCode("+86", user.getPhone()) != null));
        type(page, R.id.et_verify, server.sentCode("+86", user.getPhone()));
        click(page, R.id.btn_login);
        next(login, MainActivity.class);
        assertEquals(user.getUID(), TokenManager.getInstance().getUid());
    }

    @Test
    public void smsLoginOfANewNumberCompletesTheProfile() throws Exception {
        String phone = "13698765432";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View page = page(login, VerifyLoginFragment.class);
        type(page, R.id.et_username, phone);
        click(page, R.id.btn_getverify);
        assertTrue(waitFor(() -> server.sentCode("+86", phone) != null));
        type(page, R.id.et_verify, server.sentCode("+86", phone));
        click(page, R.id.btn_login);
        // A number with no account is sent to RegisterFirstActivity rather than MainActivity, and
        // the nickname typed there ends up on the stored login.
        Activity done = completeProfile(next(login, RegisterFirstActivity.class), "验证");
        next(done, RegisterSuccessActivity.class);
        assertEquals("验证", TokenManager.getInstance().getLoginObject().getNickname());
    }

    @Test
    public void weChatFirstLoginRegistersThenBindsAPhone() throws Exception {
        // 0 selects the EventBus path in signIn instead of a button click.
        firstLoginThenAgain(0, "微信", "13511112222");
    }

    @Test
    public void qqAndWeiboFirstLoginsRegisterThenBindAPhone() throws Exception {
        // Both run in one test with different phones, so each first login makes its own account.
        firstLoginThenAgain(R.id.iv_qq_btn, "QQ", "13511113333");
        firstLoginThenAgain(R.id.iv_sina_btn, "微博", "13511114444");
    }

    /** Signs in by the button (0: WeChat's answer), registers and binds the phone; the next sign-in signs straight in. */
    private void firstLoginThenAgain(int button, String nickname, String phone) throws Exception {
        // The first sign-in goes through the profile screens and ends at BindPhoneActivity.
        Activity done = completeProfile(next(signIn(button), RegisterFirstActivity.class), nickname);
        Intent bind = next(done, BindPhoneActivity.class);

        BindPhoneActivity bindPhone = Robolectric.buildActivity(BindPhoneActivity.class, bind).setup().get();
        type(bindPhone, R.id.et_phone, phone);
        click(bindPhone, R.id.btn_getverify);
        assertTrue(waitFor(() -> server.sentCode("+86", phone) != null));
        type(bindPhone, R.id.et_verify, server.sentCode("+86", phone));
        type(bindPhone, R.id.et_register_pwd, "secret3");
        click(bindPhone, R.id.btn_bind_phone);
        next(bindPhone, RegisterSuccessActivity.class);
        assertEquals(phone, TokenManager.getInstance().getLoginObject().getPhone());
        // After binding, the phone and the password typed on the bind screen log in over the API.
        assertEquals(0, passwordLogin(phone, "secret3").getCode());

        // The second sign-in with the same method opens MainActivity directly.
        next(signIn(button), MainActivity.class);
    }

    private static LoginActivity signIn(int button) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Posted after setup, so the LoginActivity built above is already registered on the
        // default EventBus when the answer arrives.
        if (button == 0) EventBus.getDefault().post(new EventBusBean<>(11, "openid-wx1"));
        else click(login, button);
        return login;
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        RegisterRequestBean user = AppTestSupport.register(server, "忘记", 1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(page(login, PasswordLoginFragment.class), R.id.tv_forget_pwd);
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, next(login, ForgetPwdActivity.class)).setup().get();
        type(forget, R.id.et_username, user.getPhone());
        click(forget, R.id.btn_getverify);
        assertTrue(waitFor(() -> server.sentCode("+86", user.getPhone()) != null));
        type(forget, R.id.et_verify, server.sentCode("+86", user.getPhone()));
        type(forget, R.id.et_register_pwd, "newpass1");
        click(forget, R.id.btn_next_step);
        // Resetting the password closes the screen rather than starting another, so the test waits
        // for it to finish; then the new password logs in and the old one answers 1.
        assertTrue(waitFor(forget::isFinishing));
        assertEquals(0, passwordLogin(user.getPhone(), "newpass1").getCode());
        assertEquals(1, passwordLogin(user.getPhone(), "secret1").getCode());
    }

    @Test
    public void changingThePasswordSendsTheUserToLogin() throws Exception {
        RegisterRequestBean user = AppTestSupport.signIn(server, "改密", 2);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.change_pwd);
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class,
                next(setting, ModifyPasswordActivity.class)).setup().get();
        type(modify, R.id.new_password, "changed1");
        click(modify, R.id.btn_getverify);
        assertTrue(waitFor(() -> server.sentCode("+86", user.getPhone()) != null));
        type(modify, R.id.et_verify, server.sentCode("+86", user.getPhone()));
        click(modify, R.id.finish);
        // After the change the app returns to LoginActivity, and the new password logs in over the
        // API.
        next(modify, LoginActivity.class);
        assertEquals(0, passwordLogin(user.getPhone(), "changed1").getCode());
    }

    @Test
    public void logoutEndsTheSessionOnTheServer() throws Exception {
        RegisterRequestBean user = AppTestSupport.signIn(server, "退出", 1);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The settings screen shows the signed-in phone number before logout.
        assertEquals(user.getPhone(), text(setting, R.id.phone_bind_state));
        click(setting, R.id.logout);
        next(setting, LoginActivity.class);
        // Logout clears the stored login, and the server answers 99 for the old token.
        assertEquals(null, TokenManager.getInstance().getLoginObject());
        assertEquals(99, NetHttpApi.getInstance().create(UserInfoService.class).getUserProfile(
                body("UID", user.getUID(), "Token", user.getToken())).toBlocking().first().getCode());
    }

    @Test
    public void clearingTheCacheDeletesItsFiles() throws Exception {
        AppTestSupport.signIn(server, "缓存", 1);
        // Placed in the app's cache directory before the settings screen opens, so clearing the
        // cache must delete it.
        File cached = new File(CacheDirectoryManager.getInstance().getCachePath(), "a.jpg");
        write(cached);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.clear_cache);
        // the confirm dialog
        View ok = ShadowDialog.getLatestDialog().findViewById(R.id.ok);
        ok.performClick();
        // Waits until the label shows the clear_finish text, then the file must be gone.
        assertTrue(waitFor(() -> setting.getString(R.string.clear_finish).equals(text(setting, R.id.clear_tv))));
        assertFalse(cached.exists());
    }

    @Test
    public void aStaleTokenSendsTheUserToLogin() throws Exception {
        RegisterRequestBean user = AppTestSupport.signIn(server, "顶号", 1);
        passwordLogin(user.getPhone(), "secret1"); // logged in on another device
        // Built with no Intent; the request it makes carries the replaced token and must send the
        // user to LoginActivity.
        BindPhoneActivity screen = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        Intent login = next(screen, LoginActivity.class);
        LoginActivity shown = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // The login screen shows an alert, the stored token is empty, and the screen stays open.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("", TokenManager.getInstance().getToken());
        assertFalse(shown.isFinishing());
    }

    @Test
    public void wrongPasswordsAndCodesShowTheirErrors() throws Exception {
        RegisterRequestBean user = AppTestSupport.signIn(server, "错误", 1);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View page = page(login, PasswordLoginFragment.class);
        type(page, R.id.et_username, user.getPhone());
        type(page, R.id.et_register_pwd, "wrong12");
        click(page, R.id.btn_login);
        // A wrong password shows the server's message in the top tips.
        assertTrue(waitFor(() -> "账号或密码错误".equals(text(login, R.id.tv_base_top_tips))));
        type(page, R.id.et_register_pwd, "12345");
        click(page, R.id.btn_login);
        // Checked without waitFor, so the hint text must already be shown when performClick
        // returns.
        assertEquals(login.getString(R.string.register_pwd_hint), text(login, R.id.tv_base_top_tips));

        // a code other than the one sent: registering stays on its first step
        String phone = "13811110000";
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_username, phone);
        click(register, R.id.btn_getverify);
        assertTrue(waitFor(() -> server.sentCode("+86", phone) != null));
        type(register, R.id.et_register_pwd, "secret9");
        type(register, R.id.et_verify, wrong(server.sentCode("+86", phone)));
        click(register, R.id.btn_next_step);
        assertTrue(waitFor(() -> "验证失败".equals(text(register, R.id.tv_base_top_tips))));
        // Drains every Intent started so far; none of them may open RegisterFirstActivity.
        for (Intent i; (i = shadowOf(register).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(i.getComponent()).contains("RegisterFirstActivity"));
        }
        // the code sent still works after the typo
        type(register, R.id.et_verify, server.sentCode("+86", phone));
        click(register, R.id.btn_next_step);
        next(register, RegisterFirstActivity.class);

        // and changing the password keeps the old one
        AppTestSupport.signIn(server, "改密失败", 1);
        RegisterRequestBean me = TokenManager.getInstance().getLoginObject();
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        type(modify, R.id.new_password, "changed1");
        click(modify, R.id.btn_getverify);
        assertTrue(waitFor(() -> server.sentCode("+86", me.getPhone()) != null));
        type(modify, R.id.et_verify, wrong(server.sentCode("+86", me.getPhone())));
        click(modify, R.id.finish);
        // A wrong code shows this error under the field, and the old password still logs in.
        assertTrue(waitFor(() -> "验证码错误或已过期".equals(text(modify, R.id.verify_code_error_tv))));
        assertEquals(0, passwordLogin(me.getPhone(), "secret1").getCode());
    }

    @Test
    public void aWeChatAccountWithoutPhoneBindsOneAndTakesOverItsAccount() throws Exception {
        RegisterRequestBean old = AppTestSupport.register(server, "旧号", 1);
        // Makes an account with the open ID and no phone, so the WeChat sign-in below finds an
        // account that needs a phone bound.
        NetHttpApi.getInstance().create(VerificationService.class).registerThirdParty(body("OpenID", "openid-wx2",
                "AccountType", 1, "Nickname", "微信", "Birthday", "19950310", "Gender", 2, "Device", "Android")).toBlocking().first();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EventBus.getDefault().post(new EventBusBean<>(11, "openid-wx2"));
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, next(login, BindPhoneActivity.class)).setup().get();
        type(bind, R.id.et_phone, old.getPhone());
        click(bind, R.id.btn_getverify);
        // the number has an account: the user confirms before a code is sent
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ArrayList<View> sure = new ArrayList<>();
        // Finds the confirm button by its text and clicks the first match.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(sure, "确定", View.FIND_VIEWS_WITH_TEXT);
        sure.get(0).performClick();
        assertTrue(waitFor(() -> server.sentCode("+86", old.getPhone()) != null));
        type(bind, R.id.et_verify, server.sentCode("+86", old.getPhone()));
        type(bind, R.id.et_register_pwd, "secret4");
        click(bind, R.id.btn_bind_phone);
        // Binding a number that already has an account goes to MainActivity instead of the success
        // screen.
        next(bind, MainActivity.class);
        BaseBean<RegisterRequestBean> now = passwordLogin(old.getPhone(), "secret4");
        assertEquals(TokenManager.getInstance().getUid(), now.getData().getUID());
        // The phone now logs into the account that is stored in TokenManager, and its UID is not
        // the one the number was first registered with.
        assertFalse(old.getUID().equals(now.getData().getUID()));
    }

    @Test
    public void code1125OpensLoginWithTheServerMessage() throws Exception {
        AppTestSupport.signIn(server, "别处", 1);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        BaseBean<ResultBean> kicked = new BaseBean<>();
        kicked.setCode(1125);
        kicked.setMessage("您的账号已在别处登录");
        // A reply with 1125 and a message is pushed through transformResponse; both handlers
        // ignore the outcome, because only the screen it opens is checked.
        Observable.just(kicked).compose(RxHelper.<ResultBean>transformResponse()).subscribe(r -> { }, e -> { });
        Intent login = next(setting, LoginActivity.class);
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        ArrayList<View> shown = new ArrayList<>();
        // The login screen's dialog must show the server's message exactly once.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(shown, "您的账号已在别处登录", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }

    // ---- helpers ----

    private static String wrong(String code) {
        // Always differs from the sent code: "000000" gives "111111", and any other code gives
        // "000000".
        return code.equals("000000") ? "111111" : "000000";
    }

    /** RegisterFirstActivity (nickname, gender) then RegisterDataActivity (head image); returns the last screen. */
    private Activity completeProfile(Intent first, String nickname) throws Exception {
        RegisterFirstActivity profile = Robolectric.buildActivity(RegisterFirstActivity.class, first).setup().get();
        type(profile, R.id.et_register_nickname, nickname);
        RadioGroup gender = profile.findViewById(R.id.group);
        // Checks the first option in the gender group.
        gender.check(gender.getChildAt(0).getId());
        click(profile, R.id.btn_into_diandian);
        RegisterDataActivity data = Robolectric.buildActivity(RegisterDataActivity.class,
                next(profile, RegisterDataActivity.class)).setup().get();
        // picks a photo in the gallery, then the crop screen answers with the cropped file
        click(data, R.id.iv_icon);
        // Written before the picker is answered, so the result below points at a file that exists.
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/head.jpg");
        write(photo);
        // Choosing the first item starts the gallery pick for a result, which the next line reads
        // back.
        data.onItemClick(0);
        Intent pick = shadowOf(data).getNextStartedActivityForResult().intent;
        shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The crop screen started after the pick names its output Uri; a file with the same last
        // segment is written to the image cache dir before the result is delivered.
        Intent crop = shadowOf(data).getNextStartedActivityForResult().intent;
        Uri out = UCrop.getOutput(crop);
        write(new File(CacheDirectoryManager.getInstance().getImageCacheDir(), out.getLastPathSegment()));
        shadowOf(data).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("android.support.compat.OutputUri", out));
        // The finishing click is made on RegisterDataActivity, which is returned so the caller can
        // check which screen it opens next.
        click(data, R.id.btn_into_diandian);
        return data;
    }

    /**
     * Logs in through the same NetHttpApi client the app uses, blocking until the answer is in.
     */
    private BaseBean<RegisterRequestBean> passwordLogin(String phone, String password) {
        return NetHttpApi.getInstance().create(LoginService.class).login(body("CountryCode", "+86", "AccountName", phone,
                "Password", password, "Device", "Android")).toBlocking().first();
    }

    /**
     * Returns the root view of the first fragment of the given type, or fails the test with that
     * type's name.
     */
    private static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits for the screen the activity opens next and checks that it is the expected one. */
    private static Intent next(Activity from, Class<?> expected) throws InterruptedException {
        // A one-element array lets the lambda keep the Intent it pulled.
        Intent[] started = new Intent[1];
        // Each poll takes the next started Intent and drops any that open a different screen or
        // have no component; the wait stops at the first match. If it gives up, the assertions
        // below report the last Intent taken, or null.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null
                && expected.getName().equals(started[0].getComponent() == null ? null : started[0].getComponent().getClassName()));
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), started[0]);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /**
     * The root is an Activity or a View; find() looks the id up under it.
     */
    private static void type(Object root, int id, String text) {
        ((TextView) find(root, id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Clicks as a user does: not faster than the app's double-click guard. */
    private static void click(Object root, int id) throws InterruptedException {
        // Sleeps before every click, including the first.
        Thread.sleep(550);
        find(root, id).performClick();
    }

    private static View find(Object root, int id) {
        // Any root that is not an Activity is cast to View, so another type throws
        // ClassCastException.
        return root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
    }

    private static void write(File file) throws Exception {
        // Parent folders are created first; an existing file is overwritten with the same five
        // bytes.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
    }
}
