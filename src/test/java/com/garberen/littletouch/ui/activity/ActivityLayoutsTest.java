/*
 * Inflates every layout named in a fixed list under the app theme, and fails if a name matches no
 * layout resource or if inflating it throws. It then checks a few views in chosen layouts for the
 * class, layout params, visibility, tag and text that the screens depend on. One themed context
 * per test instance is shared by the inflate helper and the test method.
 */
package com.garberen.littletouch.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.garberen.littletouch.R;
import com.garberen.littletouch.ui.widget.CenterTitleToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityLayoutsTest {
    /**
     * Layout resource names separated by spaces. The test trims the string and splits it on runs
     * of one or more spaces, so a doubled or trailing space never yields an empty name. Each name
     * must match a layout file's name exactly as spelled, because getIdentifier looks it up by
     * that name.
     */
    private static final String LAYOUTS = "activity_base_layout activity_about_me activity_addfriend activity_advices activity_app_feature"
            + " item_app_feature activity_bind_phone activity_binding_device activity_black_list"
            + " activity_camera activity_change_nick_name activity_change_remark activity_common_web_view"
            + " activity_connect connect_guide_tips1 connect_guide_tips2 connect_guide_tips3 activity_cover"
            + " dialog_cover activity_crop_photo activity_cus_camera activity_decom_music activity_decompress"
            + " activity_device_listctivity activity_device_set_name activity_device_version_updata"
            + " activity_dian_detail activity_larger_perview activity_forget activity_guide"
            + " guide_viewpager_item activity_interested activity_inviting_friends activity_inviting_record"
            + " activity_login activity_match_success activity_modify_password activity_modify_remarks"
            + " activity_mydevice activity_my_qrcode activity_my_tags item_tags activity_msg_remind_setting"
            + " activity_online activity_personal_info activity_personality activity_phone_address_book"
            + " activity_play_vedio activity_preview activity_my_industry activity_record_audio"
            + " activity_register activity_register_data activity_register_first activity_register_success"
            + " activity_report activity_report_type_list activity_scan activity_scanning activity_screen"
            + " activity_select_city activity_setting dialog_clear activity_share activity_start"
            + " activity_trimmer activity_user_info item_add_friends item_black_list device_list_item"
            + " device_nothing item_city detail_viewpager_item detail_viewpager_video_item home_viewpager_item"
            + " home_viewpager_video_item item_interested_layout item_inviting_record mobile_phone_ktj_lient"
            + " mobile_phone_kyq_lient music_item_layout online_msg_item item_online_emoji item_personal_photo"
            + " item_advice item_industry item_report_add item_preview_big_picture_video";

    /**
     * Wrapping the application in AppTheme lets theme attributes that the layouts reference
     * resolve while they are inflated. The bare application context would not carry that theme.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    /**
     * Inflates against a throwaway FrameLayout parent with attachToRoot false. The root's layout_
     * attributes still become FrameLayout params, but the view is not attached to anything.
     */
    private View inflate(int layout) {
        return LayoutInflater.from(context).inflate(layout, new FrameLayout(context), false);
    }

    @Test
    public void everyLayoutInflatesWithTheViewsTheCodeCasts() {
        for (String name : LAYOUTS.trim().split(" +")) {
            // getIdentifier returns 0 when the package has no layout of that name. The name is
            // passed as the assertion message, so a failure reports which entry is missing.
            int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
            assertNotEquals(name, 0, id);
            // The inflated view is discarded. The check is only that inflation completes without
            // an exception, for example from a view class or attribute that cannot be resolved.
            inflate(id);
        }
        View base = inflate(R.layout.activity_base_layout);
        // The base layout's toolbar must be the custom centred-title toolbar class. Both it and
        // the loading overlay must start out GONE.
        assertTrue(base.findViewById(R.id.toolbar) instanceof CenterTitleToolbar);
        assertEquals(View.GONE, base.findViewById(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, base.findViewById(R.id.rl_loading).getVisibility());
        View login = inflate(R.layout.activity_login);
        // The params of the login edit container must be RelativeLayout params, which holds only
        // while its direct parent in the layout is a RelativeLayout.
        assertTrue(login.findViewById(R.id.ll_login_edit_contain).getLayoutParams() instanceof RelativeLayout.LayoutParams);
        View online = inflate(R.layout.activity_online);
        // The online screen's gif view must sit directly inside a LinearLayout, so its params are
        // LinearLayout params.
        assertTrue(online.findViewById(R.id.iv_connect_gif).getLayoutParams() instanceof LinearLayout.LayoutParams);
        // The tags are plain strings set in the layout XML, compared exactly as "6" and "love".
        assertEquals("6", online.findViewById(R.id.iv_girl_dot_r3).getTag());
        assertEquals("love", online.findViewById(R.id.iv_online_send_or_love).getTag());
        // The gender group is reached through the register-first layout. Its child at index 1 must
        // be a RadioButton reading "女", so the order of the buttons inside the group is part of
        // what is checked.
        RadioGroup gender = inflate(R.layout.activity_register_first).findViewById(R.id.group);
        assertEquals("女", ((RadioButton) gender.getChildAt(1)).getText().toString());
    }
}
