// Stand-in for the LittleTouch Bluetooth touch device (hardware, not available): advertises as
// DeviceListActivity expects and answers the frames of com.garberen.littletouch.device.DeviceOrder.
package com.inuker.bluetooth.library.standin;

import com.garberen.littletouch.device.DeviceOrder;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class TouchDevice {
    /** the one device in range of the stand-in BluetoothClient */
    public static final TouchDevice DEVICE = new TouchDevice("C8:2E:47:5A:10:01", new byte[]{(byte) 0xC8, 0x2E, 0x47, 0x5A, 0x10, 0x01}, 0x0001);

    public static final UUID NOTIFY_UUID = UUID.fromString("00001525-1212-efde-1523-785feabcd123");
    private static final String DFU_NAME = "DfuTarg";
    /** a BLE advertising record holds at most 31 bytes */
    private static final int MAX_RECORD = 31;
    private static final int MIN_DFU_BATTERY = 35;

    private final String mac;
    private final byte[] id;
    private final int productType;
    private String name = "LittleTouch";
    private boolean bound;
    private boolean bootloader;
    public int battery = 80;
    public int charging = 0;
    public int millivolts = 3950;
    public String version = "12";
    /** motor frames received, in order */
    public final List<byte[]> motorFrames = new ArrayList<>();

    public TouchDevice(String mac, byte[] id, int productType) {
        this.mac = mac;
        this.id = id;
        this.productType = productType;
    }

    /** In the bootloader the device advertises as DfuTarg at its address + 1, like a Nordic bootloader. */
    public synchronized String getAddress() {
        if (!bootloader) {
            return mac;
        }
        int last = Integer.parseInt(mac.substring(15), 16) + 1;
        return mac.substring(0, 15) + String.format("%02X", last & 0xFF);
    }

    public synchronized String getName() {
        return bootloader ? DFU_NAME : name;
    }

    /** flags, complete local name (type 9), manufacturer data (type 255: 01DD, id, product type, bound state) */
    public synchronized byte[] getScanRecord() {
        return record(getName(), !bootloader);
    }

    private byte[] record(String localName, boolean withManufacturer) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        byte[] n = localName.getBytes(StandardCharsets.UTF_8);
        out.write(n.length + 1);
        out.write(0x09);
        out.write(n, 0, n.length);
        if (withManufacturer) {
            out.write(12);
            out.write(0xFF);
            out.write(0x01);
            out.write(0xDD);
            out.write(id, 0, id.length);
            out.write(productType >> 8);
            out.write(productType);
            out.write(bound ? 1 : 0);
        }
        return out.toByteArray();
    }

    /** Handles one written frame; returns the notification to send back, or null when none is due. */
    public synchronized byte[] onWrite(byte[] frame) {
        if (bootloader || frame.length == 0) {
            return null;
        }
        byte op = frame[0];
        switch (op) {
            case DeviceOrder.OP_AUTH:
                byte auth = bound ? DeviceOrder.STATUS_BOUND_BEFORE : DeviceOrder.STATUS_OK;
                bound = true;
                return new byte[]{op, auth};
            case DeviceOrder.OP_UNBIND:
                if (!bound) {
                    return new byte[]{op, DeviceOrder.STATUS_FAIL};
                }
                bound = false;
                return DeviceOrder.concat(new byte[]{op, DeviceOrder.STATUS_OK}, id);
            case DeviceOrder.OP_BATTERY:
                return new byte[]{op, (byte) battery, (byte) charging, (byte) (millivolts >> 8), (byte) millivolts};
            case DeviceOrder.OP_STATUS:
                byte[] head = DeviceOrder.concat(new byte[]{op}, id);
                head = DeviceOrder.concat(head, new byte[]{(byte) (productType >> 8), (byte) productType});
                return DeviceOrder.concat(head, version.getBytes(StandardCharsets.US_ASCII));
            case DeviceOrder.OP_RENAME:
                String newName = new String(frame, 1, frame.length - 1, StandardCharsets.UTF_8);
                if (frame.length == 1 || record(newName, true).length > MAX_RECORD) {
                    return new byte[]{op, DeviceOrder.STATUS_FAIL};
                }
                name = newName;
                return new byte[]{op, DeviceOrder.STATUS_OK};
            case DeviceOrder.OP_BOOTLOADER:
                if (battery < MIN_DFU_BATTERY) {
                    return new byte[]{op, DeviceOrder.STATUS_FAIL};
                }
                bootloader = true;
                return new byte[]{op, DeviceOrder.STATUS_OK};
            default:
                motorFrames.add(Arrays.copyOf(frame, frame.length));
                return null;
        }
    }
}
