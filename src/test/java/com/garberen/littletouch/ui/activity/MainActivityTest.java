/*
 * Checks MainActivity's tab switching and its camera permission request. Each test first saves a
 * user as signed in through TokenManager and then builds its own MainActivity with openSignedIn.
 */
package com.garberen.littletouch.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.garberen.littletouch.R;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.ui.fragment.DianFragment;
import com.garberen.littletouch.ui.fragment.EvenSmallFragment;
import com.garberen.littletouch.ui.fragment.FriendFragment;
import com.garberen.littletouch.ui.fragment.MeFragment;
import com.garberen.littletouch.ui.fragment.MsmFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** MainActivity is only opened for a signed-in user. */
    private static MainActivity openSignedIn() {
        // The saved login supplies the UID, token, nickname, gender and phone that the opened
        // activity reads.
        RegisterRequestBean user = new RegisterRequestBean();
        user.setUID("10086");
        user.setToken("token");
        user.setNickname("小触");
        user.setGender(1);
        user.setPhone("13800000000");
        TokenManager.getInstance().saveLogin(user);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void eachTabShowsOnlyItsFragment() {
        MainActivity activity = openSignedIn();
        // The two arrays run in parallel: clicking tabs[i] must leave exactly one fragment of
        // class shown[i] visible.
        int[] tabs = {R.id.tv_tab_friend, R.id.tv_tab_msg, R.id.tv_tab_even_small, R.id.tv_tab_me, R.id.tv_tab_dian};
        Class<?>[] shown = {FriendFragment.class, MsmFragment.class, EvenSmallFragment.class, MeFragment.class, DianFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            // Idling the main looper runs the fragment transactions posted by the click before the
            // fragment manager is read.
            shadowOf(Looper.getMainLooper()).idle();
            List<Fragment> visible = new ArrayList<>();
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // Only fragments in fl_content that are added and not hidden count as visible.
                // Exactly one must remain, so every other tab's fragment must be hidden or
                // removed.
                if (fragment.getId() == R.id.fl_content && fragment.isAdded() && !fragment.isHidden()) {
                    visible.add(fragment);
                }
            }
            assertEquals(1, visible.size());
            assertTrue(shown[i].isInstance(visible.get(0)));
            assertTrue(activity.findViewById(tabs[i]).isSelected());
        }
    }

    @Test
    public void aPermissionRefusedOnceIsAskedForAgain() {
        MainActivity activity = openSignedIn();
        // A shown rationale marks the camera permission as refused before. needPermission must
        // still issue the request, and the request must name exactly that one permission.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        activity.needPermission(new String[]{Manifest.permission.CAMERA});
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
    }
}
