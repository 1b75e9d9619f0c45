// Stand-in for BluetoothKit's BluetoothClient (com.inuker.bluetooth:library, not served): searches,
// connects to, writes to and gets notifications from the stand-in TouchDevice; every callback comes
// on the main thread, as in BluetoothKit. State is shared by all clients, like the library's one impl.
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.garberen.littletouch.device.DeviceOrder;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.standin.TouchDevice;
import com.inuker.bluetooth.library.utils.BluetoothUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class BluetoothClient {
    private static final int REQUEST_SUCCESS = 0;
    private static final int REQUEST_FAILED = -1;
    private static final int STATUS_CONNECTED = 0x10;
    private static final int STATUS_DISCONNECTED = 0x20;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Object SEARCH = new Object();
    private static final Object LOCK = new Object();
    private static final Map<String, TouchDevice> connected = new HashMap<>();
    private static final Map<String, BleNotifyResponse> notifies = new HashMap<>();
    private static final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();
    private static SearchResponse searching;

    public BluetoothClient(Context context) {
        BluetoothUtils.setContext(context);
    }

    public boolean isBluetoothOpened() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Runs the request's scans in order; each BLE scan reports the device that is advertising. */
    public void search(SearchRequest request, final SearchResponse response) {
        synchronized (LOCK) {
            stopSearch();
            searching = response;
            MAIN.post(response::onSearchStarted);
            long at = 0;
            for (int[] task : request.getTasks()) {
                if (task[1] == 1) {
                    MAIN.postAtTime(() -> {
                        TouchDevice d = TouchDevice.DEVICE;
                        response.onDeviceFounded(new SearchResult(d.getName(), d.getAddress(), d.getScanRecord()));
                    }, SEARCH, SystemClock.uptimeMillis() + at);
                }
                at += task[0];
            }
            MAIN.postAtTime(() -> {
                synchronized (LOCK) {
                    searching = null;
                }
                response.onSearchStopped();
            }, SEARCH, SystemClock.uptimeMillis() + at);
        }
    }

    public void stopSearch() {
        synchronized (LOCK) {
            MAIN.removeCallbacksAndMessages(SEARCH);
            if (searching != null) {
                MAIN.post(searching::onSearchCanceled);
                searching = null;
            }
        }
    }

    public void connect(String mac, BleConnectResponse response) {
        connect(mac, new BleConnectOptions.Builder().build(), response);
    }

    public void connect(final String mac, BleConnectOptions options, final BleConnectResponse response) {
        synchronized (LOCK) {
            final TouchDevice d = TouchDevice.DEVICE;
            if (!d.getAddress().equals(mac)) {
                MAIN.postDelayed(() -> response.onResponse(REQUEST_FAILED, null), token(mac), options.getFailureDelay());
                return;
            }
            boolean fresh = connected.put(mac, d) == null;
            MAIN.postAtTime(() -> {
                if (fresh) {
                    status(mac, STATUS_CONNECTED);
                }
                response.onResponse(REQUEST_SUCCESS, new BleGattProfile());
            }, token(mac), SystemClock.uptimeMillis());
        }
    }

    public void notify(String mac, UUID service, UUID character, final BleNotifyResponse response) {
        synchronized (LOCK) {
            boolean ok = connected.containsKey(mac) && DeviceOrder.SERVICE_UUID.equals(service) && TouchDevice.NOTIFY_UUID.equals(character);
            if (ok) {
                notifies.put(mac, response);
            }
            MAIN.postAtTime(() -> response.onResponse(ok ? REQUEST_SUCCESS : REQUEST_FAILED), token(mac), SystemClock.uptimeMillis());
        }
    }

    /** The device's answer comes back as a notification; a device that left for its bootloader drops the link. */
    public void write(final String mac, UUID service, UUID character, byte[] value, final BleWriteResponse response) {
        synchronized (LOCK) {
            TouchDevice d = connected.get(mac);
            boolean ok = d != null && DeviceOrder.SERVICE_UUID.equals(service) && DeviceOrder.WRITE_UUID.equals(character);
            byte[] answer = ok ? d.onWrite(value) : null;
            MAIN.postAtTime(() -> response.onResponse(ok ? REQUEST_SUCCESS : REQUEST_FAILED), token(mac), SystemClock.uptimeMillis());
            final BleNotifyResponse notify = notifies.get(mac);
            if (answer != null && notify != null) {
                MAIN.postAtTime(() -> notify.onNotify(DeviceOrder.SERVICE_UUID, TouchDevice.NOTIFY_UUID, answer), token(mac), SystemClock.uptimeMillis());
            }
            if (ok && !d.getAddress().equals(mac)) {
                MAIN.post(() -> disconnect(mac));
            }
        }
    }

    public void disconnect(String mac) {
        synchronized (LOCK) {
            notifies.remove(mac);
            if (connected.remove(mac) != null) {
                MAIN.post(() -> status(mac, STATUS_DISCONNECTED));
            }
        }
    }

    /** Drops the requests still waiting for their answer (type 0 = all). */
    public void clearRequest(String mac, int type) {
        // The type argument is ignored in this stub: every answer still waiting for this address
        // is dropped, whereas BluetoothKit clears only the requests of the given type, and all of
        // them only when the type is 0.
        MAIN.removeCallbacksAndMessages(token(mac));
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        synchronized (LOCK) {
            List<BleConnectStatusListener> list = statusListeners.get(mac);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                statusListeners.put(mac, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        synchronized (LOCK) {
            List<BleConnectStatusListener> list = statusListeners.get(mac);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    /** Handler tokens are matched by identity, so one object per address. */
    private static Object token(String mac) {
        return String.valueOf(mac).intern();
    }

    private static void status(String mac, int status) {
        List<BleConnectStatusListener> list;
        synchronized (LOCK) {
            list = statusListeners.get(mac);
        }
        if (list != null) {
            for (BleConnectStatusListener l : list) {
                l.onConnectStatusChanged(mac, status);
            }
        }
    }
}
