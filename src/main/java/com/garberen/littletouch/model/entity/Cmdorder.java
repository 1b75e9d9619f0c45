package com.garberen.littletouch.model.entity;

import com.garberen.littletouch.device.DeviceOrder;

/**
 * Command frame: pattern byte, duration, then strength for motors 1 to 6. CMD_STOP, written -0x80,
 * is the byte 0x80.
 */
public class Cmdorder {
    /**
     * 停止指令
     */
    public static final byte CMD_STOP = -0x80;
    /**
     * 手动输入指令
     */
    public static final byte CMD_MANUAL = 0x01;
    /**
     * 固定模式指令
     */
    public static final byte CMD_FIXED = 0x02;
    /**
     * 音乐模式指令
     */
    public static final byte CMD_MUSIC = 0x03;
    /**
     * 快速模式指令
     */
    public static final byte CMD_FAST = 0x04;
    /**
     * 指令
     */
    private byte Pattern;
    private int[] Point;
    private int[] leveles;
    private int level;
    private int time;

    /**
     * 通用
     *
     * @param pattern 指令
     * @param point   电机序号
     * @param level   强度
     * @param time    时长
     */
    public Cmdorder(byte pattern, int[] point, int level, int time) {
        // The single level applies to every listed motor, and leveles stays null.
        Pattern = pattern;
        Point = point;
        this.level = level;
        this.time = time;
    }

    /**
     * 各电机强度分别指定
     *
     * @param pattern 指令
     * @param point   电机序号
     * @param leveles 电机强度
     * @param time    时长
     */
    public Cmdorder(byte pattern, int[] point, int[] leveles, int time) {
        // level stays 0 here. getCmd reads leveles through getcmdPointes when leveles is set.
        Pattern = pattern;
        Point = point;
        this.leveles = leveles;
        this.time = time;
    }

    /**
     * 获取指令
     *
     * @return 指令 + 时间 + 各电机强度
     */
    public byte[] getCmd() {
        // The frame is the pattern byte, then time as converted by shortToBytes, then the six
        // motor bytes from getcmdPointes when leveles is set, else from getcmdPoint.
        byte[] cmd = new byte[0];
        byte[] start = new byte[]{getPattern()};//指令
        byte[] middle = DeviceOrder.shortToBytes(getTime());//时间
        cmd = DeviceOrder.concat(DeviceOrder.concat(start, middle),
                leveles != null ? getcmdPointes() : getcmdPoint());
        return cmd;
    }

    /**
     * 根据电机序号生成指令
     *
     * @return 各电机强度
     */
    byte[] getcmdPoint() {
        // There is one slot per motor, 1 to 6. Other indexes are skipped, unlisted motors stay 0,
        // and a repeated index rewrites the same slot. Level is cast to a byte.
        byte[] point = new byte[6];//强度
        for (int apoint : getPoint()) {
            switch (apoint) {
                case 1:
                    point[0] = (byte) getLevel();
                    break;
                case 2:
                    point[1] = (byte) getLevel();
                    break;
                case 3:
                    point[2] = (byte) getLevel();
                    break;
                case 4:
                    point[3] = (byte) getLevel();
                    break;
                case 5:
                    point[4] = (byte) getLevel();
                    break;
                case 6:
                    point[5] = (byte) getLevel();
                    break;
            }
        }
        return point;
    }

    /**
     * 按各电机各自的强度生成指令
     *
     * @return 各电机强度
     */
    byte[] getcmdPointes() {
        byte[] point = new byte[6];//强度
        // leveles[count] pairs with Point[count]. leveles must be non-null and at least as long as
        // Point, or indexing throws.
        for (int count = 0; count < Point.length; count++) {
            switch (Point[count]) {
                case 1:
                    point[0] = (byte) leveles[count];
                    break;
                case 2:
                    point[1] = (byte) leveles[count];
                    break;
                case 3:
                    point[2] = (byte) leveles[count];
                    break;
                case 4:
                    point[3] = (byte) leveles[count];
                    break;
                case 5:
                    point[4] = (byte) leveles[count];
                    break;
                case 6:
                    point[5] = (byte) leveles[count];
                    break;
            }
        }
        return point;
    }

    public byte getPattern() {
        return Pattern;
    }

    public void setPattern(byte pattern) {
        Pattern = pattern;
    }

    public int[] getPoint() {
        return Point;
    }

    public void setPoint(int[] point) {
        Point = point;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getLevel() {

        return level;
    }

    public void setLevel(int level) {

        this.level = level;
    }
}
