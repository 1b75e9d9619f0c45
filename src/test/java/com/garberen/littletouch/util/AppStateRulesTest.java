/*
 * Checks small app-wide helpers: idempotent EventBus registration, wiping the stored login, the
 * verification-code countdown on a button, and a phone field that strips spaces and caps its
 * length. Each test builds its own objects, and the one global it touches, the default EventBus,
 * is left unregistered at the end.
 */
package com.garberen.littletouch.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppStateRulesTest {

    public static class Subscriber {
        int received;

        @Subscribe
        public void onEvent(String event) {
            received++;
        }
    }

    @Test
    public void registeringTwiceDeliversOnce() {
        Subscriber subscriber = new Subscriber();
        EventBusUtils.register(subscriber);
        // EventBus itself throws when one subscriber registers twice, so the helper must turn the
        // second call into a no-op.
        EventBusUtils.register(subscriber);
        EventBus.getDefault().post("x");
        EventBusUtils.unregister(subscriber);
        // A second unregister must not fail either.
        EventBusUtils.unregister(subscriber);
        EventBus.getDefault().post("x");
        // One count from the first post; the post after unregistering must not arrive.
        assertEquals(1, subscriber.received);
    }

    @Test
    public void logoutClearsStoredLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // Stores a list under "login_object" and the uid separately, both meant to be wiped on
        // logout.
        PreferencesUtils.putObject(app, "login_object", new ArrayList<>(Arrays.asList("42", "token")));
        PreferencesUtils.putString(app, "login_uid", "42");
        assertEquals(Arrays.asList("42", "token"), PreferencesUtils.getObject(app, "login_object", null));
        PreferencesUtils.clearLoginData(app);
        assertNull(PreferencesUtils.getObject(app, "login_object", null));
        // After clearing, the stored uid reads as null, not as an empty string.
        assertNull(PreferencesUtils.getString3(app, "login_uid"));
    }

    @Test
    public void verifyButtonCountsDownThenRestores() {
        TextView button = new TextView(RuntimeEnvironment.getApplication());
        button.setText("获取验证码");
        // 60 000 ms in total, ticking every 1000 ms.
        new CountDownTimerUtils(button, 60000, 1000).start();
        // Moves the main looper's clock forward 2 s, so the first ticks run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(button.getText().toString().contains("秒"));
        assertFalse(button.isClickable());
        // Another 60 s takes the timer past its end, where the original label and clickability
        // come back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.isClickable());
    }

    @Test
    public void phoneFieldDropsSpacesAndExtraDigits() {
        EditText phone = new EditText(RuntimeEnvironment.getApplication());
        EditInputUtil.setMaxLengthNoSpace(phone, 11);
        // "138 0013 8000 99" loses its three spaces to become 13 digits, "1380013800099", and is
        // then cut to the first 11, "13800138000".
        phone.setText("138 0013 8000 99");
        assertEquals("13800138000", phone.getText().toString());
    }
}
