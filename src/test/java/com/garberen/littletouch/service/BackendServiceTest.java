/*
 * Calls the service interfaces over HTTP against a StubServer that is started before each test on
 * the port of server_base_url. The Retrofit client uses the same base URL, tries the string
 * converter before Gson, and adapts calls to RxJava. Every call is made blocking with
 * toBlocking().first(), so each answer is in before the next request goes out. register() runs
 * send-code, validate and register and returns the new account, and sentCode reads back the code
 * the server issued for a phone. Tests then check SMS login, friend requests and token replacement
 * through the server's answers.
 */
package com.garberen.littletouch.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.garberen.littletouch.R;
import com.garberen.littletouch.db.entity.FriendInfo;
import com.garberen.littletouch.http.ToStringConverterFactory;
import com.garberen.littletouch.model.entity.BaseBean;
import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.stubserver.StubServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The app's service interfaces, built as NetHttpApi builds them, against the stand-in server of the settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendServiceTest {
    private static StubServer server;
    private static Retrofit retrofit;
    /**
     * Never reset, so the counter keeps growing across the tests of one run and no two
     * registrations share a phone number.
     */
    private static int phones;

    @Before
    public void startServer() throws Exception {
        String base = RuntimeEnvironment.getApplication().getString(R.string.server_base_url);
        server = StubServer.start(Uri.parse(base).getPort());
        // Retrofit asks converter factories in the order they were added, so
        // ToStringConverterFactory gets the first chance and Gson handles the types it declines.
        retrofit = new Retrofit.Builder().baseUrl(base).client(new OkHttpClient())
                .addConverterFactory(new ToStringConverterFactory()).addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void registeredUserLogsInWithTheSmsCode() {
        RegisterRequestBean registered = register();
        VerificationService verification = retrofit.create(VerificationService.class);
        // Type 1 here against 0 in register(); the code the server recorded for this phone is then
        // sent back as the SMS login code.
        verification.sendSecurityCode(body("CountryCode", "+86", "Phone", registered.getPhone(), "Type", 1)).toBlocking().first();
        BaseBean<RegisterRequestBean> login = retrofit.create(LoginService.class).smsLogin(body("CountryCode", "+86",
                "Phone", registered.getPhone(), "SecurityCode", server.sentCode("+86", registered.getPhone()))).toBlocking().first();
        // The SMS login must succeed with code 0 for the same UID and status 0, while a password
        // login with a wrong password answers 1.
        assertEquals(0, login.getCode());
        assertEquals(registered.getUID(), login.getData().getUID());
        assertEquals(0, login.getData().getUserStatus());
        assertEquals(1, retrofit.create(LoginService.class).login(body("CountryCode", "+86", "AccountName", registered.getPhone(),
                "Password", "wrong!", "Device", "Android")).toBlocking().first().getCode());
    }

    @Test
    public void friendAddedOnOneAccountShowsInTheOthersListAfterAgreeing() {
        RegisterRequestBean a = register(), b = register();
        // A's request to B answers "Add", but B's list stays empty until B agrees; after that each
        // account appears in the other's list.
        assertEquals("Add", retrofit.create(DeviceService.class).addFriend(body("UID", a.getUID(), "Token", a.getToken(),
                "DstUID", b.getUID())).toBlocking().first().getData().getFtype());
        assertEquals("[]", friendsOf(b).toString());
        assertTrue(retrofit.create(UserInfoService.class).agreeFriend(body("UID", b.getUID(), "Token", b.getToken(),
                "DstUID", a.getUID())).toBlocking().first().getData().isResult());
        assertEquals("[" + a.getUID() + "]", friendsOf(b).toString());
        assertEquals("[" + b.getUID() + "]", friendsOf(a).toString());
    }

    @Test
    public void tokenOfAnEarlierLoginAnswers99() {
        RegisterRequestBean first = register();
        // A second login of the same account issues a new token; the token returned at
        // registration must then get 99 from getUserProfile.
        retrofit.create(LoginService.class).login(body("CountryCode", "+86", "AccountName", first.getPhone(),
                "Password", "secret1", "Device", "Android")).toBlocking().first();
        assertEquals(99, retrofit.create(UserInfoService.class).getUserProfile(body("UID", first.getUID(),
                "Token", first.getToken())).toBlocking().first().getCode());
    }

    private static RegisterRequestBean register() {
        // Pre-incremented and padded to four digits: the first call gives 13800000001, the twelfth
        // 13800000012.
        String phone = "1380000" + String.format("%04d", ++phones);
        VerificationService verification = retrofit.create(VerificationService.class);
        // Type 0; the code the server recorded is validated before register is called.
        verification.sendSecurityCode(body("CountryCode", "+86", "Phone", phone, "Type", 0)).toBlocking().first();
        verification.validateSecurityCode(body("CountryCode", "+86", "Phone", phone,
                "SecurityCode", server.sentCode("+86", phone))).toBlocking().first();
        return verification.register(body("CountryCode", "+86", "AccountName", phone, "Password", "secret1",
                "Nickname", "用户" + phones, "Birthday", "19950310", "Gender", 1, "Device", "Android")).toBlocking().first().getData();
    }

    /**
     * Collects UIDs from the relation list requested with Sort 4, in the order the server returns
     * them; the tests compare that order as a string.
     */
    private static List<String> friendsOf(RegisterRequestBean user) {
        List<String> uids = new ArrayList<>();
        for (FriendInfo f : retrofit.create(FriendInfoService.class).getRelationList(body("UID", user.getUID(),
                "Token", user.getToken(), "Sort", 4)).toBlocking().first().getData().getData()) {
            uids.add(f.getUID());
        }
        return uids;
    }

    /**
     * Arguments alternate key and value: body("Type", 1) gives {"Type":1}, with numbers kept as
     * JSON numbers. An odd count throws at kv[i + 1], a repeated key keeps its last value, and
     * HashMap gives no fixed key order in the JSON.
     */
    private static RequestBody body(Object... kv) {
        Map<Object, Object> params = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) params.put(kv[i], kv[i + 1]);
        return RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(params));
    }
}
