/*
 * Runs under Robolectric with native graphics. setUp starts a StubServer on the port of the app's
 * server_base_url, and tearDown stops it. start() calls land for the chosen state, then collects
 * the visible texts of the landed window. It draws the decor view into a bitmap, writes it as
 * start-screen.png and prints the screen class, the texts and the file path. land is public and
 * static and takes the server as an argument.
 */
package com.garberen.littletouch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.stubserver.StubServer;
import com.garberen.littletouch.ui.activity.StartActivity;
import com.garberen.littletouch.util.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (not a test of the normal run): starts the stand-in server, boots the app from its
 * manifest, launches StartActivity, follows it to the screen where it lands, prints that screen and
 * saves a screenshot of it. -Dstart=first|guide-seen|logged-in
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void start() throws Exception {
        // The start state comes from -Dstart and defaults to "first".
        Activity screen = land(server, System.getProperty("start", "first"));
        View decor = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        visibleTexts(decor, texts);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        // Native graphics mode makes this draw real pixels into the bitmap.
        decor.draw(new Canvas(bitmap));
        // Written under -DbuildDir, or under target when that is unset. getAbsoluteFile makes the
        // printed path complete.
        File png = new File(System.getProperty("buildDir", "target"), "start-screen.png").getAbsoluteFile();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + screen.getClass().getName() + "\ntexts: " + texts + "\nscreenshot: " + png);
    }

    /** Prepares the start (first, guide-seen or logged-in), launches StartActivity and returns the screen it lands on. */
    public static Activity land(StubServer server, String start) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TokenManager.getInstance().setToken(null); // as in a new process: no login kept in memory by an earlier test
        if (!start.equals("first")) {
            // For every state except "first", the installed versionCode is stored under
            // current_version before launch.
            PreferencesUtils.putInt(app, "current_version", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
        }
        if (start.equals("logged-in")) {
            // The logged-in state also registers and signs in an account on the server, with
            // nickname 小触 and gender 1.
            AppTestSupport.signIn(server, "小触", 1);
        }
        // The manifest's launcher intent is passed, so StartActivity receives the same intent as a
        // real launch.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        AppTestSupport.waitFor(screen::isFinishing); // the version check, then its 2 s pause
        Intent next;
        // Each pass follows one startActivity. While the current screen is finishing and a next
        // activity was started, that activity is built from its intent. The loop stops at the
        // first screen that stays or starts nothing.
        while (screen.isFinishing() && (next = shadowOf(app).getNextStartedActivity()) != null) {
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Idling the main looper lets work posted by the new screen run before the loop checks
            // it.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    private static void visibleTexts(View view, List<String> texts) {
        // A view that is not shown or has no on-screen area is skipped along with all its
        // children.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty TextView contributes its hint instead, so input fields still report what
            // they show.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) texts.add(shown.toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) visibleTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
