package com.garberen.littletouch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garberen.littletouch.http.NetHttpApi;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.service.VerificationService;
import com.garberen.littletouch.stubserver.StubServer;
import com.garberen.littletouch.util.CacheDirectoryManager;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.download.CustomComponentHolder;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Shared by the tests: the stand-in server on the port of the app's settings, and accounts on it. */
public final class AppTestSupport {
    private static int phones;

    private AppTestSupport() {
    }

    public static StubServer startServer() throws IOException {
        String base = RuntimeEnvironment.getApplication().getString(R.string.server_base_url);
        return StubServer.start(Uri.parse(base).getPort());
    }

    /** FileProvider keeps the directories of the first test's app in a static cache: forget them. */
    public static void forgetFileProviderPaths() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** Registers a new account through the app's own services, as RegisterActivity's steps do. */
    public static RegisterRequestBean register(StubServer server, String nickname, int gender) {
        String phone = "1390000" + String.format("%04d", ++phones);
        VerificationService verification = NetHttpApi.getInstance().create(VerificationService.class);
        verification.sendSecurityCode(body("CountryCode", "+86", "Phone", phone, "Type", 0)).toBlocking().first();
        verification.validateSecurityCode(body("CountryCode", "+86", "Phone", phone,
                "SecurityCode", server.sentCode("+86", phone))).toBlocking().first();
        return verification.register(body("CountryCode", "+86", "AccountName", phone, "Password", "secret1",
                "Nickname", nickname, "Birthday", "19950310", "Gender", gender, "Device", "Android")).toBlocking().first().getData();
    }

    /** Registers an account and keeps its login as the app does, so that screens open signed in. */
    public static RegisterRequestBean signIn(StubServer server, String nickname, int gender) {
        RegisterRequestBean user = register(server, nickname, gender);
        TokenManager.getInstance().saveLogin(user);
        // as LoginUtil.saveLogin: the cache directories of this run's app and user
        CacheDirectoryManager.getInstance().init(RuntimeEnvironment.getApplication(), CacheDirectoryManager.AppType.PHONE);
        CacheDirectoryManager.getInstance().createCacheDirectory(user.getUID());
        return user;
    }

    public static RequestBody body(Object... kv) {
        Map<Object, Object> params = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) params.put(kv[i], kv[i + 1]);
        return RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(params));
    }

    /**
     * Runs the main looper, its clock moving with real time, until the condition holds: the app's
     * requests answer on it and its delayed steps run on it.
     */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /** Clicks the view under root that shows exactly this text (dialog buttons have no ids); false if none. */
    public static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root.performClick();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Binds FileDownloader's download service in process (the host runs no second process), so FileDownloader downloads. */
    public static void serveDownloads() {
        Application app = RuntimeEnvironment.getApplication();
        // FileDownloader's singletons outlive a test's application: start them afresh, as in a new process
        if (FileDownloader.getImpl().isServiceConnected()) FileDownloader.getImpl().unBindService();
        CustomComponentHolder.getImpl().setInitCustomMaker(null);
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create().get().onBind(intent));
    }
}
