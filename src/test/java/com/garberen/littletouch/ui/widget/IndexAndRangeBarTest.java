/*
 * Gives four custom widgets a real size and feeds them synthetic touches under Robolectric, then
 * checks what each one reports. The widgets are the letter index bar, the two-thumb range bar, the
 * bouncing scroll view and the two action-sheet dialogs. The two static helpers are used in order:
 * `layout` first, because without it a view has zero size and every touch coordinate lands outside
 * it, then `touch` for each gesture step.
 */
package com.garberen.littletouch.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garberen.littletouch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IndexAndRangeBarTest {
    /**
     * Robolectric's application, shared by every widget built here.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Measures with EXACTLY specs so the view takes exactly width by height whatever it asks for,
     * then places it at the origin so touch coordinates equal view-local coordinates.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /**
     * Down time and event time are both now, with meta state 0; going through `dispatchTouchEvent`
     * runs touch listeners as well as `onTouchEvent`, as a real finger would.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void sideBarPicksTheTouchedLetter() {
        SideBar sideBar = new SideBar(context, null);
        TextView letterView = new TextView(context);
        // A one-element array, because the lambda can only capture effectively final locals yet
        // must hand the letter back.
        String[] picked = new String[1];
        sideBar.setTextView(letterView);
        sideBar.setOnTouchingLetterChangedListener(letter -> picked[0] = letter);
        // The expected letter at y = 25 is tied to this 260-pixel height, so changing either one
        // changes which letter is hit.
        layout(sideBar, 30, 260);
        touch(sideBar, MotionEvent.ACTION_DOWN, 15, 25);
        assertEquals("C", picked[0]);
        // While the finger is down, the attached text view echoes the picked letter and is
        // visible; lifting the finger hides it again.
        assertEquals("C", letterView.getText().toString());
        assertEquals(View.VISIBLE, letterView.getVisibility());
        touch(sideBar, MotionEvent.ACTION_UP, 15, 25);
        assertEquals(View.INVISIBLE, letterView.getVisibility());
    }

    @Test
    public void rangeSeekBarStaysWithinItsXmlBounds() {
        // Builds the attributes as if inflated from XML, with bounds 18 to 35.
        RangeSeekBar bar = new RangeSeekBar(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.rsb_min, "18").addAttribute(R.attr.rsb_max, "35").build());
        float[] range = new float[2];
        bar.setOnRangeChangedListener((view, min, max) -> { range[0] = min; range[1] = max; });
        // Gives the bar a parent, as it would have inside a real layout.
        new FrameLayout(context).addView(bar);
        layout(bar, 400, 60);
        bar.setValue(20, 30);
        // x = -100 is left of the 400-pixel bar, so the left thumb is pushed past the start and
        // must settle at the lower bound 18 while the upper value keeps its 30.
        touch(bar, MotionEvent.ACTION_DOWN, -100, 30);
        assertEquals(18f, range[0], 0f);
        assertEquals(30f, range[1], 0f);
        touch(bar, MotionEvent.ACTION_UP, -100, 30);
        // Requests 0 to 100, outside both bounds; after a touch far to the right (x = 1000) the
        // reported range must still be exactly 18 to 35.
        bar.setValue(0, 100);
        touch(bar, MotionEvent.ACTION_DOWN, 1000, 30);
        assertEquals(18f, range[0], 0f);
        assertEquals(35f, range[1], 0f);
    }

    @Test
    public void bounceScrollViewTakesANewDragFromWhereItStarts() {
        // Content 300 pixels tall inside a 100-pixel viewport, so the view has 200 pixels to
        // scroll.
        BounceScrollView scroll = new BounceScrollView(context, null);
        View content = new View(context);
        scroll.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 300));
        // Called by hand because the view is built in code, and only inflation calls
        // `onFinishInflate`.
        scroll.onFinishInflate();
        layout(scroll, 100, 100);
        // a drag that ends mid-content
        scroll.scrollTo(0, 100);
        // Drags 10 pixels upward and lifts, leaving the previous gesture's last y at 80.
        touch(scroll, MotionEvent.ACTION_DOWN, 50, 90);
        touch(scroll, MotionEvent.ACTION_MOVE, 50, 80);
        touch(scroll, MotionEvent.ACTION_UP, 50, 80);
        // the next one, at the top edge, has not moved yet
        scroll.scrollTo(0, 0);
        touch(scroll, MotionEvent.ACTION_DOWN, 50, 10);
        touch(scroll, MotionEvent.ACTION_MOVE, 50, 10);
        // A zero-distance move from a fresh down must leave the content at its resting top, so the
        // new drag is measured from its own down point, not from where the previous drag ended.
        assertEquals(0, content.getTop());
    }

    @Test
    public void actionSheetsShowAgainAfterTheBackKeyOrTheirCancelButton() {
        // A fully set-up activity supplies the window the dialogs need in order to show.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActionSheet sheet = new ActionSheet(activity).setTitle("取消").setItems("举报");
        ActionSheetAddRed red = new ActionSheetAddRed(activity).setTitleText("取消").setItems(0, "举报");
        for (Dialog dialog : new Dialog[]{sheet, red}) {
            // The two sheet classes are handled in the same loop, so each picks its own
            // `showSheet`.
            Runnable show = dialog == sheet ? sheet::showSheet : red::showSheet;
            show.run();
            // Dismissing with back, then showing again, must leave the dialog showing.
            dialog.onBackPressed();
            show.run();
            assertTrue(dialog.isShowing());
            // Both sheets are expected to give their cancel row the id 100.
            View cancel = dialog.findViewById(100);
            cancel.performClick();
            assertFalse(dialog.isShowing());
            // Shown once more after the cancel button closed it.
            show.run();
            // the rows slide in again, not kept where the slide-out left them
            assertFalse(((View) cancel.getParent()).getAnimation().getFillAfter());
        }
    }
}
