/*
 * Starts the 3D room activity with a role in the `arg1` extra and checks what reaches the engine
 * view, which the test reads as text lines such as "role = girl1". The static field
 * `VirtualGirlActivity.Sex` holds the role across the process, so each test checks that leaving
 * the room resets it to the empty string.
 */
package com.garberen.littletouch.unity3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The chosen role and the app's "ReactNative" broadcasts reach the 3D engine; back and the engine's exit clear the role. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VirtualGirlActivityTest {

    @Test
    public void roleAndDeviceStateReachTheEngine() {
        Application app = RuntimeEnvironment.getApplication();
        // The start intent carries both the role and a first device state, "N".
        Intent start = new Intent(app, VirtualGirlActivity.class)
                .putExtra("arg1", "girl1").putExtra("method", "deviceConnected").putExtra("value", "N");
        ActivityController<VirtualGirlActivity> controller = Robolectric.buildActivity(VirtualGirlActivity.class, start).setup();
        // A later broadcast for the same method with value "F" must replace the value from the
        // start intent.
        app.sendBroadcast(new Intent("ReactNative").putExtra("method", "deviceConnected").putExtra("value", "F"));
        // Broadcasts reach receivers through the main looper, so it is drained before reading the
        // result.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();

        FrameLayout content = controller.get().findViewById(android.R.id.content);
        // Relies on the layout shape: content, then a FrameLayout, then a TextView as its first
        // child.
        String shown = ((TextView) ((FrameLayout) content.getChildAt(0)).getChildAt(0)).getText().toString();
        assertEquals("girl1", VirtualGirlActivity.Sex);
        // The shown text is the failure message, so a failing run prints what the engine actually
        // received.
        assertTrue(shown, shown.contains("role = girl1") && shown.contains("deviceConnected = F"));

        // Leaving with back must clear the role.
        controller.get().onBackPressed();
        assertEquals("", VirtualGirlActivity.Sex);
    }

    @Test
    public void theEnginesExitLeavesTheRoomAndClearsTheRole() {
        Application app = RuntimeEnvironment.getApplication();
        VirtualGirlActivity room = Robolectric.buildActivity(VirtualGirlActivity.class, new Intent(app, VirtualGirlActivity.class).putExtra("arg1", "boy1")).setup().get();
        // The "exit" method needs no value; it must close the activity and clear the role without
        // a back press.
        app.sendBroadcast(new Intent("ReactNative").putExtra("method", "exit"));
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(room.isFinishing());
        assertEquals("", VirtualGirlActivity.Sex);
    }
}
