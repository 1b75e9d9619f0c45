/*
 * Drives the QR scanner screen under Robolectric with native graphics, so real QR bitmaps can be
 * encoded and then decoded. One test hands a freshly encoded share link straight to the capture
 * fragment's decode handler. The other answers the album picker with a PNG of the same kind of
 * link. Both expect PersonalInfoActivity to start next, carrying the uid taken from the link's
 * query, 42 in each case.
 */
package com.garberen.littletouch.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;

import com.garberen.littletouch.R;
import com.uuzuche.lib_zxing.activity.CaptureFragment;
import com.uuzuche.lib_zxing.encoding.EncodingHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** A share QR code in front of the scanner opens the profile of the user it names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanActivityTest {

    @Test
    public void scannedShareCodeOpensThatProfile() throws Exception {
        // setup() runs create, start, resume and visible, so the capture fragment is attached
        // before its handler is read.
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // The scanner sits as a fragment in the fl_my_container slot, and the cast relies on that
        // slot holding a CaptureFragment.
        CaptureFragment capture = (CaptureFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);

        // Posts a DECODE message whose payload is a 300-pixel QR bitmap of a share link, so the
        // activity's result handling runs without a camera. The from parameter follows uid, so
        // taking the rest of the query after uid= would give 42&from=qr and fail the check below.
        Message.obtain(capture.getHandler(), CaptureFragment.DECODE,
                EncodingHandler.createQRCode("https://share.app.example/share.html?uid=42&from=qr", 300)).sendToTarget();
        // The message is only queued until the main looper is idled, which delivers it and runs
        // the start it triggers.
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric records started intents instead of launching them, and the first one
        // recorded must be the profile.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra(PersonalInfoActivity.INTENT_TAG_TOUID));
        // The scanner must finish itself once it has handed off to the profile.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pictureOfAShareCodePickedFromTheAlbumOpensThatProfile() throws Exception {
        ScanActivity activity = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // Lets two seconds of main-looper time pass, so start-up work posted with a delay inside
        // that window has run before the album button is pressed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Pressing album records a picker intent, which the result below answers.
        activity.findViewById(R.id.album).performClick();
        // A temporary PNG of a uid-only share link plays the picked picture, and Uri.fromFile
        // gives the file: URI the activity has to open.
        File picture = File.createTempFile("code", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            EncodingHandler.createQRCode("https://share.app.example/share.html?uid=42", 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the recorded picker intent with RESULT_OK and the file's URI; from here the
        // activity decodes the picture itself.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("42", next.getStringExtra(PersonalInfoActivity.INTENT_TAG_TOUID));
    }
}
