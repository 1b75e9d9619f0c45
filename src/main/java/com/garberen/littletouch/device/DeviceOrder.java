/*
 * Holds the state of the one connected device in static fields and is where command frames are
 * written and notifications decoded. Every send method ends in sendFrame, which writes to the MAC
 * held by TokenManager on a fixed service and characteristic, with one shared callback that only
 * logs failures. Replies come back through onReceive, which updates batteryLevel and batteryInfo
 * and turns each reply into an EventBusBean with a numeric type for listeners. A successful auth
 * reply triggers a battery query, so batteryLevel is filled in before vibration commands reach the
 * sendIfBatteryOk gate.
 */
package com.garberen.littletouch.device;

import com.garberen.littletouch.manager.TokenManager;
import com.garberen.littletouch.model.entity.Cmdorder;
import com.garberen.littletouch.model.entity.DeviceBattery;
import com.garberen.littletouch.model.entity.DeviceBinding;
import com.garberen.littletouch.model.entity.DeviceCmd;
import com.garberen.littletouch.model.entity.EventBusBean;
import com.garberen.littletouch.util.LogUtil;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.UUID;

/**
 * 设备指令层：组帧写入设备，解析设备通知并发出 EventBus 事件。
 * 帧 = [操作码][数据]；振动指令（Cmdorder/CmdFast）原样写入，设备不回复。
 * 其余每条指令设备都以通知回复 [操作码][状态或数据]：
 * 认证 [A0] → [A0][0 新绑定 / 1 已绑定 / 其他 失败]，解绑 [A1] → [A1][0][设备ID 6B] 或 [A1][失败]，
 * 电量 [A2] → [A2][电量%][充电状态][电压 mV 2B]，状态 [A3] → [A3][设备ID 6B][产品类型 2B][版本 ASCII]，
 * 改名 [A4][名称] → [A4][状态]，进入升级模式 [A5] → [A5][状态]（成功后设备断开，以 DfuTarg 广播）。
 */
public final class DeviceOrder {
    private static final String TAG = "DeviceOrder";

    /**
     * Service and characteristic used by sendFrame for every write.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("00001523-1212-efde-1523-785feabcd123");
    public static final UUID WRITE_UUID = UUID.fromString("00001524-1212-efde-1523-785feabcd123");

    /**
     * Each opcode is the first byte of both the frame sent and its reply, which is what onReceive
     * switches on.
     */
    public static final byte OP_AUTH = (byte) 0xA0;
    public static final byte OP_UNBIND = (byte) 0xA1;
    public static final byte OP_BATTERY = (byte) 0xA2;
    public static final byte OP_STATUS = (byte) 0xA3;
    public static final byte OP_RENAME = (byte) 0xA4;
    public static final byte OP_BOOTLOADER = (byte) 0xA5;
    /**
     * For auth this means a new binding; for unbind, rename and bootloader replies only 0 counts
     * as success.
     */
    public static final byte STATUS_OK = 0x00;
    /** 认证回复：设备早已绑定，本次只是连接 */
    public static final byte STATUS_BOUND_BEFORE = 0x01;
    /**
     * onReceive treats any status other than the ones it checks as failure, not only this value.
     */
    public static final byte STATUS_FAIL = (byte) 0xFF;

    /** 电量低于此值（%）不再发振动指令，与断线重连的门槛相同 */
    public static final int MIN_BATTERY_LEVEL = 4;
    /** 默认动作（设备内置的固定模式）的时长 */
    private static final int DEFAULT_TIME = 10;

    public static DeviceBinding deviceBinding;
    /** 用户主动断开，断开后不自动重连 */
    public static boolean sendEnabled;
    /**
     * Starts at 0, below MIN_BATTERY_LEVEL, so vibration commands are dropped until the first
     * battery reply arrives.
     */
    public static int batteryLevel;
    /**
     * The whole last battery reply, replaced by each new one.
     */
    public static DeviceBattery batteryInfo;
    /** 0 新设备，1 已绑定列表中的设备 */
    public static int bindMode;
    /** 已绑定设备页发出了解绑 */
    public static int deviceIdPending;
    /** 我的设备页发出了解绑 */
    public static int unbindFlag;

    /**
     * Shared by every write; a nonzero code is only logged, so callers get no failure signal and
     * nothing is retried.
     */
    private static final BleWriteResponse WRITE_RESPONSE = new BleWriteResponse() {
        @Override
        public void onResponse(int code) {
            if (code != 0) {
                LogUtil.logError(TAG, "写入失败 code=" + code);
            }
        }
    };

    /**
     * Only static members; never instantiated.
     */
    private DeviceOrder() {
    }

    /** 认证帧：只有操作码 */
    public static byte[] emptyFrame() {
        return new byte[]{OP_AUTH};
    }

    public static void sendFrame(byte[] frame) {
        // The write is asynchronous; its outcome reaches only WRITE_RESPONSE, not the caller.
        ClientManager.getClient().write(TokenManager.getInstance().getMac(), SERVICE_UUID, WRITE_UUID, frame, WRITE_RESPONSE);
    }

    public static void sendOrder(byte[] cmd) {
        // Passes the frame straight to sendFrame with no battery check; sendIfBatteryOk adds that.
        sendFrame(cmd);
    }

    /** 振动指令：电量过低时不发送 */
    public static void sendIfBatteryOk(byte[] cmd) {
        // A level of 3 or lower blocks the command and 4 passes; the command is dropped, not
        // queued.
        if (batteryLevel < MIN_BATTERY_LEVEL) {
            LogUtil.logError(TAG, "电量过低，不发送指令 batteryLevel=" + batteryLevel);
            return;
        }
        sendOrder(cmd);
    }

    /** 设备按内置的固定模式振动 */
    public static void sendDefaultPayload() {
        // Frame built by Cmdorder with an empty int array, 0 and DEFAULT_TIME, then sent through
        // the battery gate.
        sendIfBatteryOk(new Cmdorder(Cmdorder.CMD_FIXED, new int[0], 0, DEFAULT_TIME).getCmd());
    }

    public static void sendUnbindCommand() {
        sendFrame(new byte[]{OP_UNBIND});
    }

    public static void sendBatteryQuery() {
        sendFrame(new byte[]{OP_BATTERY});
    }

    public static void sendStatusQuery() {
        sendFrame(new byte[]{OP_STATUS});
    }

    /** 改名：数据为新名称 */
    public static void sendRawPayload(byte[] payload) {
        // Frame is [A4] followed by the payload, e.g. {0x41,0x42} becomes {0xA4,0x41,0x42}; the
        // text encoding is up to the caller.
        sendFrame(concat(new byte[]{OP_RENAME}, payload));
    }

    /** 让设备进入升级（DFU）模式 */
    public static void sendImeQuery() {
        sendFrame(new byte[]{OP_BOOTLOADER});
    }

    public static byte[] concat(byte[] a, byte[] b) {
        // Copies a into an array long enough for both, then b after it: {1} and {2,3} give
        // {1,2,3}; either may be empty.
        byte[] out = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }

    /** 高字节在前 */
    public static byte[] shortToBytes(int value) {
        // Keeps the low 16 bits, high byte first: 0x1234 gives {0x12,0x34}, 300 gives {0x01,0x2C};
        // higher bits are dropped.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /** 设备通知，在主线程上 */
    public static void onReceive(byte[] value) {
        // Anything shorter than opcode plus one byte is ignored, so value[1] below always exists.
        if (value.length < 2) {
            return;
        }
        // A status for most replies; for the battery reply it is the level and for the status
        // reply the first ID byte.
        byte status = value[1];
        // An opcode not listed falls through the switch and is ignored.
        switch (value[0]) {
            case OP_AUTH:
                // Status 0 posts 40 and 1 posts 41, and both then ask for the battery so the level
                // is refreshed after connecting; any other status posts 44 and nothing more.
                if (status == STATUS_OK || status == STATUS_BOUND_BEFORE) {
                    post(status == STATUS_OK ? 40 : 41, null);
                    sendBatteryQuery();
                } else {
                    post(44, null);
                }
                break;
            case OP_UNBIND:
                // 只处理本机发出的解绑
                if (unbindFlag == 0 && deviceIdPending == 0) {
                    return;
                }
                // Both flags are cleared together, whichever screen set one, so a later unbind
                // reply nobody asked for is ignored again.
                unbindFlag = 0;
                deviceIdPending = 0;
                // Success needs status 0 and at least 8 bytes; bytes 2 to 7 are posted as 12
                // lowercase hex digits, e.g. 01 02 0a 0b 0c 0d gives "01020a0b0c0d". Otherwise 43
                // is posted.
                if (status == STATUS_OK && value.length >= 8) {
                    post(42, hex(value, 2, 8));
                } else {
                    post(43, null);
                }
                break;
            case OP_BATTERY:
                DeviceBattery battery = new DeviceBattery();
                // Masked to unsigned, so byte 0xC8 reads as 200 rather than -56.
                battery.setCurrent(value[1] & 0xFF);
                battery.setChargeStatic(value[2]);
                // Voltage is high byte first: 0x0F 0xA0 gives (15 << 8) | 160 = 4000, stored as
                // the string "4000".
                battery.setVoltage(String.valueOf(((value[3] & 0xFF) << 8) | (value[4] & 0xFF)));
                // Updated before posting, so a handler reading batteryLevel already sees the new
                // value.
                batteryLevel = battery.getCurrent();
                batteryInfo = battery;
                post(45, battery);
                break;
            case OP_STATUS:
                DeviceCmd cmd = new DeviceCmd();
                // Bytes 1 to 6 become 12 hex digits and bytes 7 to 8 four; every byte from 9 on is
                // the version text in the platform default charset, so a 9-byte reply gives an
                // empty version.
                cmd.setSerialnumber(hex(value, 1, 7));
                cmd.setType(hex(value, 7, 9));
                cmd.setVcode(new String(value, 9, value.length - 9));
                post(46, cmd);
                break;
            case OP_RENAME:
                // Rename posts 47 or 48 and bootloader 50 or 51, chosen only by whether status is
                // 0.
                post(status == STATUS_OK ? 47 : 48, null);
                break;
            case OP_BOOTLOADER:
                post(status == STATUS_OK ? 50 : 51, null);
                break;
        }
    }

    private static String hex(byte[] bytes, int from, int to) {
        // Each byte in [from, to) becomes two lowercase hex digits.
        StringBuilder sb = new StringBuilder();
        for (int i = from; i < to; i++) {
            sb.append(String.format("%02x", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    private static void post(int type, Object obj) {
        // Goes to EventBus's default bus; obj is null for replies that carry only a status.
        EventBus.getDefault().post(new EventBusBean<>(type, obj));
    }
}
