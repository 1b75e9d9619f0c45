/*
 * A one-second countdown worker. start2 resets the counter and starts a thread that runs run. Each
 * second, run picks a device command from the current tick, sends it through
 * DeviceOrder.sendIfBatteryOk, and posts the remaining time as "00:MM:SS" with EventBus code 100.
 * Ticks 0–59 and 60–119 cycle four commands, one per second, and ticks 120–239 hold each of four
 * commands for two seconds. Tick 240 sends one final command, and after tick 300 it posts code 101
 * and ends. stop and start2 lock the same monitor as the loop body, and replacing or clearing
 * mThread makes an older thread exit at its next check.
 */
package com.garberen.littletouch.device;

import android.app.Activity;

import com.garberen.littletouch.model.entity.Cmdorder;
import com.garberen.littletouch.model.entity.EventBusBean;
import com.garberen.littletouch.util.NLog;

import org.greenrobot.eventbus.EventBus;

public class ThreadShow implements Runnable {

    /**
     * The tick counter, read and advanced only under the lock. stop sets it to -1, which matches
     * no command range.
     */
    int mIndex=0;   //用来记录时间 秒
    boolean running = true;
    private Activity activity;
    /**
     * Volatile so the unlocked while condition sees a thread that stop or start2 has cleared or
     * replaced.
     */
    private volatile Thread mThread;
    public ThreadShow(Activity activity){
        this.activity=activity;
    }
    /**
     * Does not interrupt the thread. The loop notices at the locked recheck after its current
     * sleep, so one more tick may be delayed by up to a second but is never sent.
     */
    public synchronized void stop(){
        mIndex = -1;
        running = false;
        mThread = null;
    }

    /**
     * Calling this while a previous thread still runs makes that thread exit, because it no longer
     * equals mThread. Only the new thread keeps counting from 0.
     */
    public synchronized void start2(){  //开始计时
        mIndex = 0;
        running = true;
        mThread = new Thread(this);
        mThread.start();
    }

    @Override
    public void run() {
        // The check is repeated inside the lock because stop or start2 may be called during the
        // sleep.
        while (running && Thread.currentThread() == mThread) {
            try {
                Cmdorder cmdOrder = null;
                Thread.sleep(1000);
                synchronized (this) {
                if (!running || Thread.currentThread() != mThread) {
                    break;
                }

                // With four commands per second, mIndex 6 gives 6 % 4 = 2 and sends the command
                // whose first value is 0x01.
                if (mIndex <= 59 && mIndex>=0) {  //0 --59  这是第一组坐标点
                    switch (mIndex % 4) {
                        case 0:
                            cmdOrder = new Cmdorder((byte) 0x01, new int[]{0x05, 0x00, 0x00, 0x00, 0x00, 0x00}, 0x42, 0x0A);
                            break;
                        case 1:
                            cmdOrder = new Cmdorder((byte) 0x01, new int[]{0x06, 0x00, 0x00, 0x00, 0x00, 0x00}, 0x42, 0x0A);
                            break;
                        case 2:
                            cmdOrder = new Cmdorder((byte) 0x01, new int[]{0x01, 0x00, 0x00, 0x00, 0x00, 0x00}, 0x42, 0x0A);
                            break;
                        case 3:
                            cmdOrder = new Cmdorder((byte) 0x01, new int[]{0x02, 0x00, 0x00, 0x00, 0x00, 0x00}, 0x42, 0x0A);
                            break;
                    }
                } else if (mIndex <= 119 && mIndex >=60) {  //60--- 119  画第二组坐标
                    switch (mIndex % 4) {
                        case 0:
                            cmdOrder = new Cmdorder((byte) 0x01, new int[]{0x01, 0x00, 0x00, 0x00, 0x00, 0x00}, 0x63, 0x0A);
                            break;
                        case 1:
                            cmdOrder = new Cmdorder((byte) 0x01, new int[]{0x06, 0x00, 0x00, 0x00, 0x00, 0x00}, 0x63, 0x0A);
                            break;
                        case 2:
                            cmdOrder = new Cmdorder((byte) 0x01, new int[]{0x05, 0x00, 0x00, 0x00, 0x00, 0x00}, 0x63, 0x0A);
                            break;
                        case 3:
                            cmdOrder = new Cmdorder((byte) 0x01, new int[]{0x02, 0x00, 0x00, 0x00, 0x00, 0x00}, 0x63, 0x0A);
                            break;
                        default:
                            break;
                    }
                } else if (mIndex <= 239 && mIndex >=120) {  //120--239 画第3组坐标
                    // Modulo 8 with paired cases keeps each command for two ticks. For example,
                    // 124 % 8 = 4 and 125 % 8 = 5 both send the 0x02 command.
                    switch (mIndex % 8) {
                        case 0:
                        case 1:
                            cmdOrder = new Cmdorder((byte) 0x01, new int[]{0x05, 0x00, 0x00, 0x00, 0x00, 0x00}, 0x63, 0x0A);
                            break;
                        case 2:
                        case 3:
                            cmdOrder = new Cmdorder((byte) 0x01, new int[]{0x01, 0x00, 0x00, 0x00, 0x00, 0x00}, 0x63, 0x0A);
                            break;
                        case 4:
                        case 5:
                            cmdOrder = new Cmdorder((byte) 0x01, new int[]{0x02, 0x00, 0x00, 0x00, 0x00, 0x00}, 0x63, 0x0A);
                            break;
                        case 6:
                        case 7:
                            cmdOrder = new Cmdorder((byte) 0x01, new int[]{0x06, 0x00, 0x00, 0x00, 0x00, 0x00}, 0x63, 0x0A);
                            break;
                        default:
                            break;
                    }
                } else if(mIndex == 240){//240 发送最后一条指令
                    // Sent once, at tick 240 only. From 241 to 300 cmdOrder stays null, so only
                    // the countdown display is updated.
                    cmdOrder = new Cmdorder((byte) 0x01, new int[]{0x05, 0x06, 0x02, 0x01, 0x00, 0x00}, 0x63, 1000);
                }
                if (mIndex <= 300) {  //倒计时共300秒
                    if (cmdOrder != null) {
                        DeviceOrder.sendIfBatteryOk(cmdOrder.getCmd());
                    }
                    // Worked example: mIndex 75 gives s = 225, p = 3 and k = 45, so the display
                    // shows "00:03:45".
                    int s = 300 - mIndex;  //倒计时剩余秒数
                    int p = s/60; //分
                    String str_p = p + "";
                    int k= s%60; //秒
                    String str_k = k + "";
                    // Single-digit minutes and seconds get a leading zero so both fields are
                    // always two digits.
                    String index = "00:"+(str_p.length()<2?"0"+p:p)+":"+(str_k.length()<2?"0"+k:k);      //时间格式：00:00:00
                    EventBus.getDefault().post(new EventBusBean(100,index));
                    NLog.error("打印","index="+index+"s="+s+"mIndex="+mIndex);
                    mIndex+=1; //1秒一次
                }
                // Tick 300 posts "00:00:00" and raises mIndex to 301. The same pass then posts
                // code 101 and clears running.
                if(mIndex > 300){
                    EventBus.getDefault().post(new EventBusBean(101,null));
                    running = false;
                }
                }
            } catch (Exception e) {
                // Any exception, including an interrupt during sleep, is printed and the loop
                // carries on with its next check.
                e.printStackTrace();
            }
        }
    }
}
