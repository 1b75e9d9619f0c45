/*
 * Smoke-tests layouts and custom widgets under the app theme. Every name in a space-separated list
 * must resolve to a layout id and inflate. The conversation adapter's holder must keep its delete
 * view inside the swiped item layout. A few widgets must find their child views once inflated. All
 * inflation goes through a ContextThemeWrapper over AppTheme, so theme attribute references in the
 * layouts have a theme to resolve against.
 */
package com.garberen.littletouch.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.design.widget.BottomSheetBehavior;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberen.littletouch.R;
import com.garberen.littletouch.ui.widget.CenterTitleToolbar;
import com.garberen.littletouch.ui.widget.LoadingView;
import com.garberen.littletouch.ui.widget.cardslidepanel.CardSlidePanel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RestLayoutsTest {
    /**
     * Split on single spaces after trim, so the trailing space is harmless, but two spaces in a
     * row would yield an empty name whose lookup returns 0 and fails. Each name must match a
     * layout resource's name exactly as written, since getIdentifier looks it up by string.
     */
    private static final String LAYOUTS = "activity_customize_detial activity_customize_sticker activity_diandian_helper activity_p2p_chat_setting activity_toolbar_title add_custominze_tips1 add_custominze_tips2 add_custominze_tips3 add_custominze_tips4 circle_dialog_layout customize_stickere_dialog device_dialog_layout dian_guide_tips dian_guide_tips2 fragment_diandian fragment_evensmall fragment_friends_list fragment_goodfriend_list fragment_main_helper friend_blacklist_guide_tips friend_guide_layout item item_chat_water_online_float item_conversation_layout item_customize_power item_customize_sticker item_dian_friend item_friends_list item_head_friend item_sheet_boot_dialog item_sticker_customize_dialog item_tag_friend layout_chat_audio_bottom layout_chat_bottom layout_imagefrom_list_item layout_imageto_list_item layout_msgfrom_list_item layout_msgto_list_item layout_voicefrom_list_item layout_voiceto_list_item loading_layout msg_connecting_guide_tips msg_customer_add_guide_tips msg_language_contact_guide_tips my_camera my_menu nim_answer_item nim_message_activity nim_message_item_connect_cmdorder nim_message_item_heart_words nim_message_item_new_activity_image_text nim_message_item_question nim_message_item_question_list nim_message_item_sticker nim_message_item_system_image nim_message_item_text_web sticker_layout viewpager_verify_login vireual_dialog_layout ";
    /**
     * Wraps the application in AppTheme so theme attributes referenced by the layouts and widgets
     * resolve.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    @Test
    public void everyLayoutInflates() {
        // One parent is reused for every inflation; attachToRoot is false, so it only supplies
        // layout params and never gains children.
        FrameLayout parent = new FrameLayout(context);
        for (String name : LAYOUTS.trim().split(" ")) {
            // getIdentifier returns 0 for an unknown name, which the next assertion reports with
            // the name as its message.
            int id = context.getResources().getIdentifier(name, "layout", context.getPackageName());
            assertTrue(name, id != 0);
            assertNotNull(name, LayoutInflater.from(context).inflate(id, parent, false));
        }
    }

    @Test
    public void conversationRowKeepsDeleteInsideTheSwipedLayout() {
        // createHolder is called directly with view type 0 over an empty list, so nothing is
        // bound; only the views the holder looked up are checked.
        MsgListAdapter.MyViewHolder holder = new MsgListAdapter(context, new ArrayList<>()).createHolder(new FrameLayout(context), 0);
        // The delete view's direct parent must be the holder's item layout, not some other level
        // of the row.
        assertEquals(holder.itemLayout, holder.deleteView.getParent());
        assertNotNull(holder.avatarView);
        assertNotNull(holder.unreadText);
    }

    @Test
    public void widgetsFindTheirViews() {
        CenterTitleToolbar toolbar = new CenterTitleToolbar(context);
        // Setting the title must reach the tv_toolbar_title child view that the toolbar looks up.
        toolbar.setTitle("好友");
        assertEquals("好友", ((TextView) toolbar.findViewById(R.id.tv_toolbar_title)).getText().toString());
        // Constructing a LoadingView from a themed context alone must not throw.
        assertNotNull(new LoadingView(context));

        View card = LayoutInflater.from(context).inflate(R.layout.item, new FrameLayout(context), false);
        // BottomSheetBehavior.from throws IllegalArgumentException unless the view is a child of a
        // CoordinatorLayout with that behavior in its params, so this checks the item layout wires
        // the bottom sheet.
        assertNotNull(BottomSheetBehavior.from(card.findViewById(R.id.bottom_sheet_container)));
        // The voice icon's drawable must inflate as an AnimationDrawable, which is what an
        // animation-list resource gives.
        assertTrue(((ImageView) card.findViewById(R.id.iv_voice)).getDrawable() instanceof AnimationDrawable);
        // Inflated with a null parent, so the panel's params come from its own parent inside the
        // layout; LinearLayout.LayoutParams therefore means the panel sits directly in a
        // LinearLayout.
        View home = LayoutInflater.from(context).inflate(R.layout.fragment_diandian, null);
        CardSlidePanel panel = home.findViewById(R.id.image_slide_panel);
        assertTrue(panel.getLayoutParams() instanceof LinearLayout.LayoutParams);
    }
}
