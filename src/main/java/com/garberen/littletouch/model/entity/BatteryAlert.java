/*
 * Holds two static boolean flags, false at class load, that any code can read and change.
 */
package com.garberen.littletouch.model.entity;

/**
 * Description: 电量提醒
 */

public class BatteryAlert {
    public static boolean TenAler = false;
    public static boolean ThirtyAler = false;
}
