/*
 * Robolectric tests that drive the relaxation player, feedback, about, feature, web page, camera
 * and video screens against a stub server. setUp starts a fresh server for each test, signs a user
 * in on it and serves downloads; upload then places files on that server for the screens to fetch.
 * Screens are opened only through open, which records each controller so that tearDown can pause,
 * stop and destroy them before it stops the server. Several tests poll with AppTestSupport.waitFor
 * because the screens answer on background work.
 */
package com.garberen.littletouch.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.view.View;
import android.widget.TextView;

import com.garberen.littletouch.AppTestSupport;
import com.garberen.littletouch.R;
import com.garberen.littletouch.device.ClientManager;
import com.garberen.littletouch.device.DeviceOrder;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.DeviceBinding;
import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.service.MusicService;
import com.garberen.littletouch.stubserver.StubServer;
import com.garberen.littletouch.util.CacheDirectoryManager;
import com.inuker.bluetooth.library.standin.TouchDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The relaxation player, the about/feedback/feature/web pages and the camera and video screens. */
@RunWith(RobolectricTestRunner.class)
public class RemainingScreensTest {
    /**
     * A new server per test, started in setUp; tests may stop it early, and tearDown stops it
     * again.
     */
    private StubServer server;
    /**
     * Every controller made by open, in the order opened, so that tearDown can wind each one down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The signed-in user; the feedback test finds its UID in the server's log.
     */
    private RegisterRequestBean user;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        user = AppTestSupport.signIn(server, "小触", 2);
        AppTestSupport.serveDownloads();
    }

    /** Opens the screen; it is closed after the test, so that it hears no later test's events. */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start and resume, so the screen is in its resumed state with views
        // laid out when it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void tearDown() {
        // pause, stop and destroy in that order replay the real lifecycle, so each screen
        // unregisters whatever it registered on the way in.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        server.stop();
    }

    private void upload(String key, byte[] data) throws Exception {
        // The URL is the app's own server_base_url resource plus the key, so a file stored as
        // "music/rain.mp3" sits at the same address the app asks for.
        String base = RuntimeEnvironment.getApplication().getString(R.string.server_base_url);
        // The response is closed at once; only the side effect of storing the bytes on the server
        // is wanted.
        new OkHttpClient().newCall(new Request.Builder().url(base + key)
                .put(RequestBody.create(MediaType.parse("application/octet-stream"), data)).build()).execute().close();
    }

    /** The host's Visualizer lacks the capture limits a device reports; these are a phone's. */
    @Implements(Visualizer.class)
    public static class VisualizerLimits extends ShadowVisualizer {
        @Implementation
        protected static int[] getCaptureSizeRange() {
            // Reported as [min, max] capture size, 128 to 1024.
            return new int[]{128, 1024};
        }

        @Implementation
        protected static int getMaxCaptureRate() {
            // The largest capture rate the shadow reports.
            return 20000;
        }
    }

    @Test
    @Config(shadows = VisualizerLimits.class)
    public void relaxationMusicFromTheServerIsPlayedAndDrivesTheDevice() throws Exception {
        upload("music/rain.mp3", new byte[]{'I', 'D', '3', 4});
        // the device is connected and bound
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        DeviceBinding binding = new DeviceBinding();
        binding.setIme(TouchDevice.DEVICE.getAddress());
        // Connecting to TouchDevice.DEVICE; the callback stores the address as the saved MAC,
        // which the player screen reads as the bound device.
        ClientManager.getClient().connect(binding.getIme(), (code, profile) -> TokenManager.getInstance().saveMac(binding.getIme()));
        // Blocks until the connect callback has saved the MAC, so the screen opens with a bound
        // device.
        AppTestSupport.waitFor(() -> binding.getIme().equals(TokenManager.getInstance().getMac()));
        DeviceOrder.batteryLevel = 80;

        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The service is created before the screen opens, so the screen finds it already running.
        ServiceController<MusicService> music = Robolectric.buildService(MusicService.class).create();
        MusicService service = music.get();
        Field player = MusicService.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        MediaPlayer created = (MediaPlayer) player.get(null);
        String path = CacheDirectoryManager.getInstance().getCachePath() + "1rain.mp3";
        // An empty file under the cache name makes the screen treat the track as already
        // downloaded.
        new java.io.FileOutputStream(path).close();
        DecompressionActivity activity = open(DecompressionActivity.class, null);
        TextView name = activity.findViewById(R.id.tv_decom_music_name);
        assertTrue(AppTestSupport.waitFor(() -> "rain".equals(name.getText().toString())));

        // FileDownloader's second download in one JVM does not report back under Robolectric: the track
        // is in the cache already, as after its download (AboutMe and firmware tests download)
        View play = activity.findViewById(R.id.iv_decom_play);
        assertEquals(View.VISIBLE, play.getVisibility());
        // Registers the cached file with the shadow player as a 60000 ms track with no prepare
        // delay; the shadow player knows only registered sources.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(60000, 0));
        TouchDevice.DEVICE.motorFrames.clear();
        play.performClick();
        assertTrue(AppTestSupport.waitFor(() -> activity.findViewById(R.id.iv_decom_pause).getVisibility() == View.VISIBLE));
        assertTrue(MusicService.isPlaying());
        // The player that existed before play has reached END, so playing released it and made a
        // new one.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(created).getState());

        // the music's spectrum drives the device
        Field field = MusicService.class.getDeclaredField("visualizer");
        field.setAccessible(true);
        // The service's visualizer is read by reflection and its shadow supplies the capture data.
        ShadowVisualizer visualizer = Shadow.extract(field.get(service));
        visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getFft(byte[] fft) {
                // Every FFT byte is set to 40, a constant non-empty spectrum for the service to
                // turn into motor frames.
                for (int i = 0; i < fft.length; i++) fft[i] = 40;
                return Visualizer.SUCCESS;
            }
        });
        // Hands one capture to the service's data listener, which should send frames to the
        // device.
        visualizer.triggerDataCapture();
        assertTrue(AppTestSupport.waitFor(() -> !TouchDevice.DEVICE.motorFrames.isEmpty()));

        // a finished track plays again, with a new spectrum analyser in place of the old one
        Visualizer first = (Visualizer) field.get(service);
        // Read again, since the current player is the one made at play; firing its completion
        // listener ends the track.
        shadowOf((MediaPlayer) player.get(null)).invokeCompletionListener();
        assertTrue(AppTestSupport.waitFor(() -> play.getVisibility() == View.VISIBLE));
        play.performClick();
        assertTrue(AppTestSupport.waitFor(MusicService::isPlaying));
        // The old analyser counts as released once any call on it throws IllegalStateException;
        // waitFor keeps polling until it does.
        assertTrue(AppTestSupport.waitFor(() -> {
            try {
                first.getEnabled();
                return false;
            } catch (IllegalStateException released) {
                return true;
            }
        }));
        music.destroy();
        // Destroying the service ends playback.
        assertFalse(MusicService.isPlaying());
        // Disconnects so later tests start with no device connected.
        ClientManager.getClient().disconnect(binding.getIme());
    }

    @Test
    public void feedbackSentReachesTheServer() throws Exception {
        ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // The stub server logs received feedback to System.out, so stdout is captured as UTF-8 and
        // searched.
        System.setOut(new PrintStream(serverLog, true, "UTF-8"));
        try {
            AdvicesActivity activity = open(AdvicesActivity.class, null);
            View root = activity.getWindow().getDecorView();
            // nothing written and no photo: refused
            assertTrue(AppTestSupport.clickText(root, "发送"));
            // Sending with an empty text box and no photo only shows a toast.
            assertEquals("您还没有提供意见", ShadowToast.getTextOfLatestToast());

            ((EditText) activity.findViewById(R.id.advice_et)).setText("连接设备有时要等很久");
            ((EditText) activity.findViewById(R.id.email_et)).setText("13900001111");
            assertTrue(AppTestSupport.clickText(root, "发送"));
            TextView tip = activity.findViewById(R.id.tv_base_top_tips);
            assertTrue(AppTestSupport.waitFor(() -> "感谢您的反馈".equals(tip.getText().toString())));
            String log = serverLog.toString("UTF-8");
            // The log must hold the user's UID, the feedback text and the contact number together.
            assertTrue(log, log.contains("feedback from " + user.getUID()) && log.contains("连接设备有时要等很久") && log.contains("13900001111"));
            // After thanking the user the screen closes itself.
            assertTrue(AppTestSupport.waitFor(activity::isFinishing));
        } finally {
            // Restored in finally so that a failed assertion doesn't leave stdout captured for
            // later tests.
            System.setOut(out);
        }
    }

    @Test
    public void feedbackThatFailsToSendStaysOnScreenForAnotherTry() throws Exception {
        AdvicesActivity activity = open(AdvicesActivity.class, null);
        EditText advice = activity.findViewById(R.id.advice_et);
        advice.setText("连接设备有时要等很久");
        server.stop(); // the server can't be reached: the send fails
        assertTrue(AppTestSupport.clickText(activity.getWindow().getDecorView(), "发送"));
        TextView tip = activity.findViewById(R.id.tv_base_top_tips);
        // The failure tip replaces the thank-you shown on success.
        assertTrue(AppTestSupport.waitFor(() -> "发送失败".equals(tip.getText().toString())));
        // Main-looper time is moved 2 s ahead, past the 1.5 s after which a sent feedback closes;
        // the failed send must not have scheduled that close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the 1.5 s close of a sent feedback
        assertFalse(activity.isFinishing());
        // The typed text is kept, so the user can try again without retyping.
        assertEquals("连接设备有时要等很久", advice.getText().toString());
    }

    @Test
    public void aboutMeOffersANewerReleaseAndInstallsItOnceDownloadedAndChecked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The installed versionCode; a release stored under this number is no newer than the app.
        int code = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        upload("release/Android/" + code + ".apk", new byte[]{'P', 'K', 5});
        AboutMeActivity current = open(AboutMeActivity.class, null);
        View update = current.findViewById(R.id.ll_check_update);
        // The update check may not have answered yet, so the row is clicked again on each poll
        // until a dialog shows.
        assertTrue(AppTestSupport.waitFor(() -> {
            update.performClick();
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        }));
        assertTrue(AppTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了"));
        // With only the current release on the server, no red dot marks an update.
        assertEquals(View.GONE, current.findViewById(R.id.iv_update_red_dot).getVisibility());

        // One release above the installed code is now on the server.
        upload("release/Android/" + (code + 1) + ".apk", new byte[]{'P', 'K', 5, 6});
        AboutMeActivity activity = open(AboutMeActivity.class, null);
        // This second screen runs its own check and shows the red dot once it finds the newer
        // release.
        assertTrue(AppTestSupport.waitFor(() -> activity.findViewById(R.id.iv_update_red_dot).getVisibility() == View.VISIBLE));
        activity.findViewById(R.id.ll_check_update).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppTestSupport.clickText(dialog, "马上更新"));
        Intent[] install = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> {
            Intent started = shadowOf(activity).getNextStartedActivity();
            // getNextStartedActivity removes each intent it returns, so other started screens are
            // skipped and the first ACTION_VIEW one is kept.
            if (started != null && Intent.ACTION_VIEW.equals(started.getAction())) install[0] = started;
            return install[0] != null;
        }));
        // The install intent carries the package-archive MIME type.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    @Test
    public void featurePagesMoveTheDotAndLinkToTheProductPage() {
        AppFeatureActivity activity = open(AppFeatureActivity.class, null);
        ViewPager pager = activity.findViewById(R.id.vp);
        LinearLayout dots = activity.findViewById(R.id.dots_ll);
        // One dot per feature page, four in all.
        assertEquals(4, dots.getChildCount());
        pager.setCurrentItem(2);
        // The dot of the selected page is drawn wider than the others; with page 2 selected, dot 2
        // is wider than dot 0.
        assertTrue(dots.getChildAt(2).getLayoutParams().width > dots.getChildAt(0).getLayoutParams().width);

        activity.findViewById(R.id.introduce_hardware).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The started intent is opened as a real screen to check what it loads.
        CommonWebViewActivity page = open(CommonWebViewActivity.class, web);
        // The web view loads exactly the "url" extra passed by the feature screen.
        assertEquals(web.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.wb_common)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_bug_btn).getVisibility()); // the product page offers the buy button
    }

    @Test
    public void feedbackWithOnlyAPhotoLeftInTheGridIsSent() throws Exception {
        AdvicesActivity activity = open(AdvicesActivity.class, null);
        RecyclerView grid = activity.findViewById(R.id.rc);
        // After the first photo the add cell moves from position 0 to 1, so the second pass clicks
        // position 1 and still reaches the add cell.
        for (int i = 0; i < 2; i++) { // one photo, then another, each from the add cell
            // Idling lets the grid lay out so findViewHolderForAdapterPosition finds the cell.
            shadowOf(Looper.getMainLooper()).idle();
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            File photo = File.createTempFile("advice", ".jpg");
            Files.write(photo.toPath(), new byte[]{1, 2, 3});
            // Feeds the picker's result back to the screen as if a photo were chosen, pointing at
            // a small temp file.
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Deletes the first photo, leaving one photo and no text; the send must still go through.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_del).performClick();
        assertTrue(AppTestSupport.clickText(activity.getWindow().getDecorView(), "发送"));
        TextView tip = activity.findViewById(R.id.tv_base_top_tips);
        assertTrue(AppTestSupport.waitFor(() -> "感谢您的反馈".equals(tip.getText().toString())));
    }

    @Test
    public void cameraScreenReportsTheCameraErrorToItsCaller() {
        CameraActivity activity = open(CameraActivity.class, null);
        // Under Robolectric the camera can't be opened, so the screen finishes at once with result
        // code 103.
        assertEquals(103, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recordedVideoPlaysToTheEndAndTheScreenCloses() throws Exception {
        String path = CacheDirectoryManager.getInstance().getVideoPath();
        // Registers the video path as a 1000 ms clip so the shadow player can prepare and complete
        // it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PlayVedioActivity.class).putExtra("vedioPath", path);
        PlayVedioActivity activity = open(PlayVedioActivity.class, start);
        SurfaceView surface = activity.findViewById(R.id.sv);
        // Robolectric creates no real surface, so each holder callback is told directly that the
        // surface exists, which starts playback.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // The screen is still open right after playback starts.
        assertFalse(activity.isFinishing());
        // It closes once the 1000 ms clip has played to the end.
        assertTrue(AppTestSupport.waitFor(activity::isFinishing));
    }
}
