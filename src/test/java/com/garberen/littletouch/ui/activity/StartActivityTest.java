/*
 * Checks where the app lands on launch, with a stub server started before each test and stopped
 * after it, even when an assertion fails. AppStart.land is given a start state ("first" or
 * "logged-in"), and the test checks the screen it returns: a first start shows the guide, whose
 * button starts login, and a saved login goes to MainActivity.
 */
package com.garberen.littletouch.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.garberen.littletouch.AppStart;
import com.garberen.littletouch.AppTestSupport;
import com.garberen.littletouch.R;
import com.garberen.littletouch.stubserver.StubServer;
import com.garberen.littletouch.util.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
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
    public void firstStartShowsTheGuideWhichLeadsToLogin() throws Exception {
        // getInt2's third argument, 1, is the default returned when nothing is stored, so reading
        // 2 shows the guide wrote the version rather than the default coming back.
        Activity guide = AppStart.land(server, "first");
        assertTrue(guide instanceof GuideActivity);
        // the guide is shown once per version
        assertEquals(2, PreferencesUtils.getInt2(guide, "current_version", 1));
        guide.findViewById(R.id.guide_btn).performClick();
        // The login start is read off the application's shadow and must be the next start recorded
        // after the guide button's click.
        assertEquals(LoginActivity.class.getName(), shadowOf(guide.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void savedLoginLandsOnMainActivity() throws Exception {
        assertTrue(AppStart.land(server, "logged-in") instanceof MainActivity);
    }
}
