/*
 * Drives DeviceOrder through a BLE client under Robolectric. findAndConnect scans for two seconds,
 * takes the address and a six-byte ID from the scan record, connects, and hands every notification
 * on the shown characteristic to DeviceOrder.onReceive. Events posted on the default EventBus are
 * collected in posting order, so tests read the first and last to see how a sequence ended.
 * DeviceOrder's static fields and TouchDevice.DEVICE outlive a single test, so each test sets the
 * values it relies on. Queued callbacks run only when the main looper is idled between steps.
 */
package com.garberen.littletouch.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.Cmdorder;
import com.garberen.littletouch.model.entity.DeviceBinding;
import com.garberen.littletouch.model.entity.EventBusBean;
import com.inuker.bluetooth.library.beacon.Beacon;
import com.inuker.bluetooth.library.beacon.BeaconItem;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.standin.TouchDevice;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** Binding goes search → connect → notify → auth frame (DeviceListActivity's steps); motor commands need battery. */
@RunWith(RobolectricTestRunner.class)
public class DeviceOrderTest {
    /**
     * Filled by onEvent in posting order; JUnit builds a new instance per test method, so each
     * test starts with an empty list.
     */
    private final List<EventBusBean> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBusBean event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        // Registered here and unregistered in tearDown, so an instance from an earlier test never
        // receives a later test's events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Uses the MAC that the connect callback saved, so the link this test opened is the one
        // disconnected.
        ClientManager.getClient().disconnect(TokenManager.getInstance().getMac());
        EventBus.getDefault().unregister(this);
    }

    /**
     * The binding is final so the anonymous search callback can fill it; it is returned only after
     * the looper has run the connect and notify callbacks.
     */
    private DeviceBinding findAndConnect() {
        final DeviceBinding binding = new DeviceBinding();
        ClientManager.getClient().search(new SearchRequest.Builder().searchBluetoothLeDevice(2000).build(), new SearchResponse() {
            public void onSearchStarted() {}
            public void onDeviceFounded(SearchResult device) {
                // Each device found overwrites the address, so with several devices the last one
                // reported is the one connected.
                binding.setIme(device.getAddress());
                for (BeaconItem item : new Beacon(device.scanRecord).mItems) {
                    // Only an item of type 255 and length 12 yields an ID: bytes 2 to 7 are
                    // printed as two lowercase hex digits each, so bytes 0a 0b 0c 0d 0e 0f give
                    // "0a0b0c0d0e0f", twelve characters.
                    if (item.type == 255 && item.len == 12) {
                        binding.setDeviceID(String.format("%02x%02x%02x%02x%02x%02x", item.bytes[2], item.bytes[3], item.bytes[4], item.bytes[5], item.bytes[6], item.bytes[7]));
                    }
                }
            }
            public void onSearchStopped() {}
            public void onSearchCanceled() {}
        });
        // Advances the main looper three seconds, past the 2000 ms search, so the scan has ended
        // and the binding holds an address before connect reads it.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        ClientManager.getClient().connect(binding.getIme(), new BleConnectOptions.Builder().build(), (code, profile) -> {
            // Saved before notify is set up so tearDown can disconnect this same address.
            TokenManager.getInstance().saveMac(binding.getIme());
            // Every value the device notifies on this characteristic goes to
            // DeviceOrder.onReceive, which is how the device's replies reach DeviceOrder.
            ClientManager.getClient().notify(binding.getIme(), DeviceOrder.SERVICE_UUID, UUID.fromString("00001525-1212-efde-1523-785feabcd123"), new BleNotifyResponse() {
                public void onNotify(UUID service, UUID character, byte[] value) {
                    DeviceOrder.onReceive(value);
                }
                public void onResponse(int code) {}
            });
        });
        // Runs the queued connect and notify callbacks before the binding is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return binding;
    }

    @Test
    public void bindingEndsWithEvent40AndTheDeviceStored() {
        DeviceBinding binding = findAndConnect();
        // The frame goes out first and the two fields are set after it; the assertions run only
        // once the idle below has let the replies be handled.
        DeviceOrder.sendFrame(DeviceOrder.emptyFrame());
        DeviceOrder.bindMode = 0;
        DeviceOrder.deviceBinding = binding;
        shadowOf(Looper.getMainLooper()).idle();

        // The first collected event must carry 40, the stored binding must be this same object,
        // and a battery level above zero must have been recorded during binding.
        assertEquals(40, events.get(0).operationType);
        assertSame(binding, DeviceOrder.deviceBinding);
        assertTrue(DeviceOrder.batteryLevel > 0);

        // unbindFlag is set before the command is sent; the last event must then carry 42 with the
        // binding's device ID as its payload.
        DeviceOrder.unbindFlag = 1;
        DeviceOrder.sendUnbindCommand();
        shadowOf(Looper.getMainLooper()).idle();
        EventBusBean last = events.get(events.size() - 1);
        assertEquals(42, last.operationType);
        assertEquals(binding.getDeviceID(), last.obj);
    }

    @Test
    public void motorCommandsAreRefusedWhileTheBatteryIsTooLow() {
        findAndConnect();
        // Built once and reused for both attempts, so only the battery level differs between them.
        byte[] touch = new Cmdorder(Cmdorder.CMD_MANUAL, new int[]{1}, 0x42, 10).getCmd();
        // Cleared so the counts below include only frames sent by this test.
        TouchDevice.DEVICE.motorFrames.clear();

        // One below MIN_BATTERY_LEVEL; the looper is idled so the query reply is handled before
        // sendIfBatteryOk checks the level, and no motor frame may reach the device.
        TouchDevice.DEVICE.battery = DeviceOrder.MIN_BATTERY_LEVEL - 1;
        DeviceOrder.sendBatteryQuery();
        shadowOf(Looper.getMainLooper()).idle();
        DeviceOrder.sendIfBatteryOk(touch);
        assertEquals(0, TouchDevice.DEVICE.motorFrames.size());

        // After a fresh query reports 80, the same frame must get through exactly once.
        TouchDevice.DEVICE.battery = 80;
        DeviceOrder.sendBatteryQuery();
        shadowOf(Looper.getMainLooper()).idle();
        DeviceOrder.sendIfBatteryOk(touch);
        assertEquals(1, TouchDevice.DEVICE.motorFrames.size());
    }
}
