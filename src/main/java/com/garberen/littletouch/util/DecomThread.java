/*
 * Turns a level value into one device command and picks a music icon by list position.
 * sendFftCommand scales a positive value by 0.7734375 and adds an offset in the lower bands. It
 * then chooses a pattern array by which band the value falls in (the bands are mostly ten wide)
 * and sends the result through DeviceOrder.sendIfBatteryOk. A value of zero or below sends
 * DeviceOrder.sendDefaultPayload instead. getMusicIcon cycles through seven drawable resources.
 */
package com.garberen.littletouch.util;

import com.garberen.littletouch.R;
import com.garberen.littletouch.device.DeviceOrder;
import com.garberen.littletouch.model.entity.Cmdorder;

public class DecomThread {

    private static final String logTag = DecomThread.class.getSimpleName();

    public static void sendFftCommand(int fft) {
        LogUtil.logError(logTag, "fft==========" + fft);
        int tempFft;
        if (fft > 0){
            // 0.7734375 times 128 is exactly 99, so inputs up to 128 scale to at most 99. For
            // example, 100 gives 77.34375, which rounds to 77.
            tempFft = (int)Math.round(0.7734375 * fft);
        }
        else {
            tempFft = 0;
        }
        Cmdorder cmdorder = null;
        if (fft <= 0) {
            cmdorder = new Cmdorder((byte)1, new int[]{2, 0, 0, 0, 0, 0}, fft, 10);
        }
        else if (fft > 0 && fft <= 10) {
            // Values 1 to 10 get 20 added and the bands up to 80 get 10, while bands above 80 send
            // the scaled value as is. For example, 5 becomes round(3.87) = 4 and then 24, and 15
            // becomes 12 and then 22.
            tempFft += 20;
            cmdorder = new Cmdorder((byte)1, new int[]{1, 0, 0, 0, 0, 0}, tempFft, 10);
        }
        else if (fft > 10 && fft <= 20) {
            tempFft += 10;
            cmdorder = new Cmdorder((byte)1, new int[]{6, 0, 0, 0, 0, 0}, tempFft, 10);
        }
        else if (fft > 20 && fft <= 30) {
            tempFft += 10;
            cmdorder = new Cmdorder((byte)1, new int[]{2, 0, 0, 0, 0, 0}, tempFft, 10);
        }
        else if (fft > 30 && fft <= 40) {
            tempFft += 10;
            cmdorder = new Cmdorder((byte)1, new int[]{5, 0, 0, 0, 0, 0}, tempFft, 10);
        }
        else if (fft > 40 && fft <= 50) {
            tempFft += 10;
            cmdorder = new Cmdorder((byte)1, new int[]{3, 2, 0, 0, 0, 0}, tempFft, 10);
        }
        else if (fft > 50  && fft <= 60){
            tempFft += 10;
            cmdorder = new Cmdorder((byte)1, new int[]{4, 5, 0, 0, 0, 0}, tempFft, 10);
        }
        else if (fft > 60 && fft <= 70) {
            tempFft += 10;
            cmdorder = new Cmdorder((byte)1, new int[]{3, 2, 1, 0, 0, 0}, tempFft, 10);
        }
        else if (fft > 70 && fft <= 80) {
            tempFft += 10;
            cmdorder = new Cmdorder((byte)1, new int[]{4, 5, 6, 0, 0, 0}, tempFft, 10);
        }
        else if (fft > 80 && fft <= 90) {
            cmdorder = new Cmdorder((byte)1, new int[]{4, 3, 2, 0, 0, 0}, tempFft, 10);
        }
        else if (fft > 90 && fft <= 100){
            cmdorder = new Cmdorder((byte)1, new int[]{2, 1, 5, 6, 0, 0}, tempFft, 10);
        }
        else if (fft > 100 && fft <=110){
            cmdorder = new Cmdorder((byte)1, new int[]{4, 3, 2, 1, 0, 0}, tempFft, 10);
        }
        else if (fft > 110 && fft <=120){
            cmdorder = new Cmdorder((byte)1, new int[]{3, 4, 5, 6, 0, 0}, tempFft, 10);
        }
        else if (fft > 120 && fft <=128){
            cmdorder = new Cmdorder((byte)1, new int[]{3, 2, 4, 5, 0, 0}, fft, 10);
        }
        if(fft <= 0) {
            DeviceOrder.sendDefaultPayload();
        } else {
            DeviceOrder.sendIfBatteryOk(cmdorder.getCmd());
        }
        LogUtil.logError(logTag, "fft="+fft);
    }

    public static int getMusicIcon (int position) {
        int iconRes = 0;
        // Adding 1 before the modulo shifts the cycle: position 0 gives the one icon, 5 the six, 6
        // the seven, and 7 wraps back to one. Java's remainder keeps the sign, so a position of -2
        // or below can yield a negative val, which matches no branch and returns 0.
        int val = (position + 1) % 7;
        if (val == 0) {
            iconRes = R.mipmap.decom_seven_music;
        } else if (val == 1) {
            iconRes = R.mipmap.decom_one_music;
        } else if (val == 2) {
            iconRes = R.mipmap.decom_two_music;
        } else if (val == 3) {
            iconRes = R.mipmap.decom_three_music;
        } else if (val == 4) {
            iconRes = R.mipmap.decom_four_music;
        } else if (val == 5) {
            iconRes = R.mipmap.decom_five_music;
        } else if (val == 6) {
            iconRes = R.mipmap.decom_six_music;
        }
        return iconRes;
    }
}
