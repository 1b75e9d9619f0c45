/*
 * Drives the device screens end to end against a local test server and the TouchDevice.DEVICE
 * instance in range. Each test signs a user in, usually binds the device through the search list
 * as a user would, and then checks what the screens show against what the server and the static
 * DeviceOrder state hold. setUp starts the server, signs in, saves the IM token and enables the
 * Bluetooth adapter. tearDown destroys every opened activity, stops leftover dialog timer threads,
 * resets the device's fields and the static connection state, and stops the server, so no test
 * inherits another's binding. Asynchronous outcomes are awaited through AppTestSupport.waitFor and
 * are never assumed to be done right after a click.
 */
package com.garberen.littletouch.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garberen.littletouch.AppTestSupport;
import com.garberen.littletouch.R;
import com.garberen.littletouch.device.ClientManager;
import com.garberen.littletouch.device.DeviceOrder;
import com.garberen.littletouch.http.NetHttpApi;
import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.DeviceBinding;
import com.garberen.littletouch.model.entity.RegisterRequestBean;
import com.garberen.littletouch.service.DeviceService;
import com.garberen.littletouch.service.DfuService;
import com.garberen.littletouch.stubserver.StubServer;
import com.garberen.littletouch.ui.widget.deviceview.PullToRefreshFrameLayout;
import com.garberen.littletouch.util.CacheDirectoryManager;
import com.inuker.bluetooth.library.standin.TouchDevice;
import com.netease.nimlib.sdk.auth.LoginInfo;

import com.garberen.littletouch.model.entity.EventBusBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.dfu.DfuBaseService;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** The device screens, with the stand-in touch device in range and the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest {
    private StubServer server;
    /**
     * Controllers collected by open, in the order the screens were opened. tearDown pauses, stops
     * and destroys each of them.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * The operationType of each EventBusBean received while this test object is registered on the
     * default EventBus, kept in arrival order.
     */
    private final List<Integer> events = new ArrayList<>();
    /**
     * The account signed in by setUp. Its UID and Token authenticate the direct server queries
     * made in serverDevices.
     */
    private RegisterRequestBean user;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        user = AppTestSupport.signIn(server, "小触", 2);
        // The IM login is stored from the signed-in user's UID and IM token. tearDown overwrites
        // it with empty strings.
        TokenManager.getInstance().saveImToken(new LoginInfo(user.getUID(), user.getImToken()));
        // Marks Robolectric's shadow Bluetooth adapter as enabled, so screens that check the
        // adapter's state go on to scan and connect.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AppTestSupport.serveDownloads();
    }

    /** Opens the screen; it is closed after the test, so that it hears no later test's events. */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start, post-create, resume and visible, so
        // its views exist and its click handlers are set before the test touches them.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void tearDown() throws Exception {
        // Each controller is taken through pause, stop and destroy in turn, in the order the
        // screens were opened.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
        // a status dialog's timer thread posts its last message every second until it is handled: end it here,
        // or the next test's blocking sign-in lets two pile up and the second meets the dialog's cleared thread
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // The thread is matched by a suffix of its class name, and its stopped field is
            // written by reflection, because the test cannot refer to that nested class by type.
            if (t.getClass().getName().endsWith("DeviceDialogUtils$MyThread")) ReflectionHelpers.setField(t, "stopped", true);
        }
        // the device goes back to its factory state (unbound, first name, out of its bootloader)
        for (String[] field : new String[][]{{"bootloader", "false"}, {"bound", "false"}, {"name", "LittleTouch"}}) {
            Field f = TouchDevice.class.getDeclaredField(field[0]);
            // setAccessible lets the test write declared fields that need not be public.
            f.setAccessible(true);
            f.set(TouchDevice.DEVICE, f.getType() == boolean.class ? (Object) false : field[1]);
        }
        DeviceOrder.sendEnabled = true;
        // Disconnects the client from whatever MAC TokenManager holds for the bound device.
        ClientManager.getClient().disconnect(TokenManager.getInstance().getMac());
        // Clearing the static binding matters because bindFromTheList waits for it to become
        // non-null. A binding left over from an earlier test would end that wait before the next
        // test has bound anything.
        DeviceOrder.deviceBinding = null;
        TokenManager.getInstance().saveImToken(new LoginInfo("", ""));
        server.stop();
    }

    /**
     * This handler receives events only while aLostLinkIsReconnectedByTheApplication has
     * registered this instance.
     */
    @Subscribe
    public void onEvent(EventBusBean event) {
        events.add(event.operationType);
    }

    /**
     * Reads the user's bound devices straight from the server with a blocking call, bypassing the
     * app's screens. first() takes the single response, and getData() unwraps its device list.
     */
    private List<DeviceBinding> serverDevices() {
        return NetHttpApi.getInstance().createService(DeviceService.class)
                .getAllDevices(AppTestSupport.body("UID", user.getUID(), "Token", user.getToken())).toBlocking().first().getData();
    }

    /** Searches in DeviceListActivity and taps "连接" on the device found, as the user does. */
    private DeviceListActivity bindFromTheList() throws Exception {
        DeviceListActivity activity = open(DeviceListActivity.class, null);
        ListView list = activity.findViewById(R.id.rlv_ktj);
        // The adapter count must exceed 1 because the row at position 1 is the one tapped next.
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter().getCount() > 1));
        // getView builds a fresh view for position 1, and clicking its tv_bnt runs the same
        // connect handler that the on-screen row would.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_bnt).performClick();
        // Binding counts as done only once both the static DeviceOrder binding is set and the
        // server lists at least one device. The server is queried again on each check.
        assertTrue(AppTestSupport.waitFor(() -> DeviceOrder.deviceBinding != null && !serverDevices().isEmpty()));
        return activity;
    }

    @Test
    public void bindingFromTheSearchListStoresTheDeviceOnTheServer() throws Exception {
        bindFromTheList();
        DeviceBinding onServer = serverDevices().get(0);
        // The device ID and name the server stores must match the local binding and the name the
        // device advertises.
        assertEquals(DeviceOrder.deviceBinding.getDeviceID(), onServer.getDeviceID());
        assertEquals(TouchDevice.DEVICE.getName(), onServer.getDeviceName());
        // The stored state is compared with 1 here. After a user disconnect, another test expects
        // 0.
        assertEquals(1, onServer.getState());
        // A positive battery level shows that the binding flow also read the battery from the
        // device.
        assertTrue(DeviceOrder.batteryLevel > 0);
    }

    @Test
    public void myDeviceShowsBatteryAndVersionAndUnbindsOnDeviceAndServer() throws Exception {
        bindFromTheList();
        // The battery is changed after binding but before the screen opens. The screen must
        // therefore show "60%" from what it reads from the device, not a figure stored during
        // binding.
        TouchDevice.DEVICE.battery = 60;
        MyDeviceActivity activity = open(MyDeviceActivity.class, null);
        TextView battery = activity.findViewById(R.id.tv_electricity), version = activity.findViewById(R.id.tv_version);
        assertTrue(AppTestSupport.waitFor(() -> "60%".equals(battery.getText().toString()) && "V12".equals(version.getText().toString())));
        assertEquals(TouchDevice.DEVICE.getName(), ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());

        // Unbinding takes two steps: the unbind row opens a confirmation dialog, and the test
        // clicks "解绑" inside it. clickText returns true only if it found and clicked that text.
        activity.findViewById(R.id.rl_unbundling).performClick();
        assertTrue(AppTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "解绑"));
        // Success means the screen finishes and the server's device list is empty, after which the
        // static binding must be null.
        assertTrue(AppTestSupport.waitFor(() -> activity.isFinishing() && serverDevices().isEmpty()));
        assertNull(DeviceOrder.deviceBinding);
    }

    @Test
    public void theMainScreensDeviceIconShowsTheBatteryOnlyWhileADeviceIsBound() throws Exception {
        ImageView icon = open(MainActivity.class, null).findViewById(R.id.iv_base_battery);
        // Comparing the drawable's source resource ID tells the not-connected icon apart from any
        // of the battery icons.
        int notConnected = R.mipmap.diandian_top_left_icon;
        assertEquals(notConnected, shadowOf(icon.getDrawable()).getCreatedFromResId());
        bindFromTheList();
        // Any resource ID other than the not-connected icon counts as showing the battery after
        // binding.
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() != notConnected));
        MyDeviceActivity activity = open(MyDeviceActivity.class, null);
        activity.findViewById(R.id.rl_unbundling).performClick();
        assertTrue(AppTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "解绑"));
        // Unbinding from MyDeviceActivity must switch the main screen's icon back, which the same
        // main activity instance shows.
        assertTrue(AppTestSupport.waitFor(() -> shadowOf(icon.getDrawable()).getCreatedFromResId() == notConnected));
    }

    @Test
    public void renamingChangesTheNameTheDeviceAdvertisesAndTheServerHolds() throws Exception {
        bindFromTheList();
        DeviceSetNameActivity activity = open(DeviceSetNameActivity.class, null);
        EditText name = activity.findViewById(R.id.et_name);
        String before = TouchDevice.DEVICE.getName();
        // The rename field opens prefilled with the name the device currently advertises.
        assertEquals(before, name.getText().toString());

        // too long for the device's advertising record: refused, the screen stays
        name.setText("一个非常长的设备名字");
        // Clicking "保存" with the long name must show the failure toast exactly as written,
        // including the space before the full stop. The screen stays open and the device keeps its
        // old name.
        assertTrue(AppTestSupport.clickText(activity.getWindow().getDecorView(), "保存"));
        assertTrue(AppTestSupport.waitFor(() -> "修改名称失败 。".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());
        assertEquals(before, TouchDevice.DEVICE.getName());

        name.setText("小触2号");
        assertTrue(AppTestSupport.clickText(activity.getWindow().getDecorView(), "保存"));
        // A successful rename finishes the screen and stores the new name on the server. The toast
        // is checked only after that wait.
        assertTrue(AppTestSupport.waitFor(() -> activity.isFinishing() && "小触2号".equals(serverDevices().get(0).getDeviceName())));
        assertEquals("修改名称成功", ShadowToast.getTextOfLatestToast());
        // a new search lists the device under its new name
        DeviceListActivity search = open(DeviceListActivity.class, null);
        ListView list = search.findViewById(R.id.rlv_ktj);
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter().getCount() > 1));
        assertEquals("小触2号", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void boundDevicesListShowsTheServersDevices() throws Exception {
        BindingDeviceActivity empty = open(BindingDeviceActivity.class, null);
        // With no device bound, the empty-state view ll_device becomes visible.
        assertTrue(AppTestSupport.waitFor(() -> empty.findViewById(R.id.ll_device).getVisibility() == View.VISIBLE));

        bindFromTheList();
        BindingDeviceActivity activity = open(BindingDeviceActivity.class, null);
        // The list lives inside the PullToRefreshFrameLayout and is reached through it.
        ListView list = ((PullToRefreshFrameLayout) activity.findViewById(R.id.rv_devicelist)).getPullToRefreshListView();
        // The adapter counts header views, so a device row exists only once the count exceeds the
        // header count. Position getHeaderViewsCount() is then the first device row.
        assertTrue(AppTestSupport.waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount()));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_device).getVisibility());
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(TouchDevice.DEVICE.getName(), ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // Each row in the bound-device list offers a visible "解绑" button.
        assertEquals("解绑", ((TextView) row.findViewById(R.id.tv_bnt)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_bnt).getVisibility());
    }

    @Test
    public void disconnectingOnMyDeviceReportsOfflineAndForgetsTheDevice() throws Exception {
        bindFromTheList();
        MyDeviceActivity activity = open(MyDeviceActivity.class, null);
        TextView button = activity.findViewById(R.id.tv_bnt);
        // While a device is bound, the button reads "断开当前设备". After disconnecting, it reads
        // "查找设备".
        assertEquals("断开当前设备", button.getText().toString());
        button.performClick();
        assertTrue(AppTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "断开"));
        // A disconnect keeps the device on the server but with state 0. It also clears the static
        // binding and sets the stored MAC to an empty string.
        assertTrue(AppTestSupport.waitFor(() -> DeviceOrder.deviceBinding == null && serverDevices().get(0).getState() == 0));
        assertEquals("查找设备", button.getText().toString());
        assertEquals("", TokenManager.getInstance().getMac());
    }

    @Test
    public void newerFirmwareOnTheServerIsOfferedAndFlashedToTheDeviceInItsBootloader() throws Exception {
        // Uploads a four-byte body to the server's firmware path for version 13 before binding.
        // The version check can then offer it, and the downloaded file's length can be compared
        // with 4.
        String base = RuntimeEnvironment.getApplication().getString(R.string.server_base_url);
        new OkHttpClient().newCall(new Request.Builder().url(base + "firmware/0001/13.zip")
                .put(RequestBody.create(MediaType.parse("application/zip"), new byte[]{'P', 'K', 3, 4})).build()).execute().close();
        bindFromTheList();
        MyDeviceActivity myDevice = open(MyDeviceActivity.class, null);
        View versionRow = myDevice.findViewById(R.id.rl_version);
        // The test waits until the screen has attached a click listener to the version row before
        // clicking it.
        assertTrue(AppTestSupport.waitFor(versionRow::hasOnClickListeners));

        while (shadowOf(myDevice).getNextStartedActivity() != null) ;
        // below 35% the upgrade is refused
        DeviceOrder.batteryLevel = 20;
        versionRow.performClick();
        assertNull(shadowOf(myDevice).getNextStartedActivity());
        DeviceOrder.batteryLevel = 80;
        versionRow.performClick();
        Intent upgrade = shadowOf(myDevice).getNextStartedActivity();
        assertEquals(DeviceVersionUPdataActivity.class.getName(), upgrade.getComponent().getClassName());

        DeviceVersionUPdataActivity activity = open(DeviceVersionUPdataActivity.class, upgrade);
        // The upgrade screen shows the server's newest version, 13, in its fixed text.
        assertEquals("最新设备版本  13", ((TextView) activity.findViewById(R.id.tv_newversion)).getText().toString());
        // the screen fetches the firmware on opening
        File zip = new File(CacheDirectoryManager.getInstance().getDownloadDir() + "13" + user.getUID() + ".zip");
        // The download counts as finished once the file holds all four uploaded bytes.
        assertTrue(AppTestSupport.waitFor(() -> zip.length() == 4));
        activity.findViewById(R.id.btn_update).performClick();
        // A one-element array lets the lambda keep the DfuService intent across polls, since a
        // lambda may only capture effectively final locals.
        Intent[] dfu = new Intent[1];
        assertTrue(AppTestSupport.waitFor(() -> {
            // getNextStartedService takes recorded service starts one at a time, so starts of any
            // other service are skipped until the DFU one appears.
            Intent started = shadowOf(activity.getApplication()).getNextStartedService();
            if (started != null && DfuService.class.getName().equals(started.getComponent().getClassName())) dfu[0] = started;
            return dfu[0] != null;
        }));
        // The DFU intent must target the device's address. After the button is pressed, the device
        // advertises "DfuTarg".
        assertEquals(TouchDevice.DEVICE.getAddress(), dfu[0].getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));
        assertEquals("DfuTarg", TouchDevice.DEVICE.getName());
        // DFU runs; the served file is no DFU package, and the screen shows DFU's failure
        Dialog before = ShadowDialog.getLatestDialog();
        // Robolectric only records startService calls, so the service is built and its
        // onStartCommand is run here directly.
        Robolectric.buildService(DfuService.class, dfu[0]).create().startCommand(0, 1);
        // Passes once a new dialog is showing and its "知道了" text has been clicked. That click must
        // finish the upgrade screen.
        assertTrue(AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before
                && AppTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "知道了")));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLostLinkIsReconnectedByTheApplication() throws Exception {
        bindFromTheList();
        DeviceBinding bound = DeviceOrder.deviceBinding;
        // Registers this object so onEvent records the app's EventBus events while the link is
        // dropped.
        EventBus.getDefault().register(this);
        try {
            ClientManager.getClient().disconnect(TokenManager.getInstance().getMac());
            // After the disconnect, the first event must be 49, and 41 must arrive later. The same
            // binding object must survive the drop, and the server must still report state 1.
            assertTrue(AppTestSupport.waitFor(() -> events.contains(41)));
            assertEquals(49, (int) events.get(0));
            assertSame(bound, DeviceOrder.deviceBinding);
            assertEquals(1, serverDevices().get(0).getState());
        } finally {
            // Unregistering in finally keeps this instance from receiving events after the test,
            // even when an assertion fails.
            EventBus.getDefault().unregister(this);
        }
    }
}
