/*
 * Maps a string key to a fixed, ordered list of CmdFast entries and sends that list to the device
 * through DeviceOrder.sendIfBatteryOk. sendFastCommands looks up the list with getCmdFastsByKey
 * and never sends more than four entries in one call. A list of up to four goes out at once. A
 * longer list is split: the first four go out immediately and the rest follow 1200 ms later on a
 * shared static Handler. Each new call first clears that Handler's pending messages, so a quick
 * second call cancels the delayed tail of the one before.
 */
package com.garberen.littletouch.util;

import android.os.Handler;
import android.os.Message;

import com.garberen.littletouch.device.DeviceOrder;
import com.garberen.littletouch.model.entity.CmdFast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomExpressionUtil {

    /**
     * Every call shares this Handler. It is built with the no-argument constructor, so it posts to
     * the Looper of the thread that first loads this class, and the delayed second batch runs on
     * that thread. handleMessage adds nothing to the default behaviour, so the Handler is used
     * only for removeMessages and postDelayed.
     */
    private static Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * A null or unknown key matches no branch in getCmdFastsByKey and gives an empty list, so an
     * empty array is passed on in a single send with no delay.
     */
    public static void sendFastCommands(String key) {
        // Runnables queued by postDelayed are stored as messages with what 0. This call therefore
        // drops any second batch still waiting from an earlier call before the new list is sent;
        // without it, the earlier tail would still go out after the new commands.
        messageHandler.removeMessages(0);
        List<CmdFast> cmdFastList = CustomExpressionUtil.getCmdFastsByKey(key);
        // Declared final so the anonymous Runnable below can capture it.
        final CmdFast[] laterFasts;
        CmdFast[] firstFasts;
        CmdFast[] fastArray = new CmdFast[cmdFastList.size()];
        // Four is the split point. With six entries, as for ajmd06, indexes 0 to 3 fill firstFasts
        // and indexes 4 and 5 fill laterFasts. No key below yields more than six entries, so the
        // delayed batch holds one or two.
        if(cmdFastList.size() > 4) {
            firstFasts = new CmdFast[4];
            laterFasts = new CmdFast[cmdFastList.size() - 4];
            // laterPos counts separately from index because laterFasts starts at 0 while its
            // entries start at index 4 of the list.
            int laterPos = 0;
            for (int index = 0; index < cmdFastList.size(); index ++ ) {
                if (index > 3) {
                    laterFasts[laterPos] = cmdFastList.get(index);
                    laterPos ++;
                } else {
                    firstFasts[index] = cmdFastList.get(index);
                }
            }
            // Only the first four go out now, as the value CmdFast.getCmdFast builds from the
            // four-element array.
            DeviceOrder.sendIfBatteryOk(CmdFast.getCmdFast(firstFasts));
            // The remaining entries are sent 1200 ms later on messageHandler's thread.
            // sendIfBatteryOk is called again at that point, with no state carried over from the
            // first call in this method.
            messageHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DeviceOrder.sendIfBatteryOk(CmdFast.getCmdFast(laterFasts));
                }
            }, 1200);
        } else {
            // Four or fewer entries, including none, are copied in order into fastArray and sent
            // in one call with no delay.
            for (int index = 0; index < cmdFastList.size(); index ++ ) {
                fastArray[index] = cmdFastList.get(index);
            }
            DeviceOrder.sendIfBatteryOk(CmdFast.getCmdFast(fastArray));
        }
    }

    /**
     * Returns a new list on every call. It compares key against each literal in turn with equals,
     * so matching is exact and case-sensitive and the first equal literal wins. Entries are added
     * in the order sendFastCommands will send them, and repeats are kept as separate entries.
     */
    private static List<CmdFast> getCmdFastsByKey(String key) {
        List<CmdFast> cmdFastList = new ArrayList<>();
        new HashMap<>();

        // Keys ajmd01 to ajmd22 and touchTwo01 to touchTwo18 each map to between one and six
        // entries. Any other key, including null, skips every branch.
        if ("ajmd01".equals(key)) {
            cmdFastList.add(new CmdFast(3, 2, 5));
            cmdFastList.add(new CmdFast(3, 2, 2));
        } else if ("ajmd02".equals(key)) {
            cmdFastList.add(new CmdFast(3, 2, 4));
            cmdFastList.add(new CmdFast(3, 2, 5));
            cmdFastList.add(new CmdFast(3, 2, 6));
            cmdFastList.add(new CmdFast(3, 2, 3));
        } else if ("ajmd03".equals(key)) {
            cmdFastList.add(new CmdFast(3, 2, 4));
            cmdFastList.add(new CmdFast(3, 2, 6));
            cmdFastList.add(new CmdFast(3, 2, 3));
            cmdFastList.add(new CmdFast(3, 2, 1));
        } else if ("ajmd04".equals(key)) {
            cmdFastList.add(new CmdFast(3, 2, 4));
            cmdFastList.add(new CmdFast(3, 3, 5));
            cmdFastList.add(new CmdFast(3, 3, 3));
            cmdFastList.add(new CmdFast(3, 3, 2));
        } else if ("ajmd05".equals(key)) {
            cmdFastList.add(new CmdFast(3, 3, 4));
            cmdFastList.add(new CmdFast(3, 2, 3));
        } else if ("ajmd06".equals(key)) {
            cmdFastList.add(new CmdFast(3, 2, 4));
            cmdFastList.add(new CmdFast(3, 2, 5));
            cmdFastList.add(new CmdFast(3, 2, 6));
            cmdFastList.add(new CmdFast(3, 2, 3));
            cmdFastList.add(new CmdFast(3, 3, 2));
            cmdFastList.add(new CmdFast(3, 3, 1));
        } else if ("ajmd07".equals(key)) {
            cmdFastList.add(new CmdFast(3, 3, 4));
            cmdFastList.add(new CmdFast(3, 2, 6));
            cmdFastList.add(new CmdFast(3, 2, 3));
            cmdFastList.add(new CmdFast(3, 2, 1));
        } else if ("ajmd08".equals(key)) {
            cmdFastList.add(new CmdFast(3, 3, 4));
            cmdFastList.add(new CmdFast(3, 3, 5));
            cmdFastList.add(new CmdFast(3, 3, 6));
            cmdFastList.add(new CmdFast(3, 3, 3));
            cmdFastList.add(new CmdFast(3, 3, 2));
            cmdFastList.add(new CmdFast(3, 3, 1));
        } else if ("ajmd09".equals(key)) {
            cmdFastList.add(new CmdFast(3, 2, 4));
            cmdFastList.add(new CmdFast(3, 2, 5));
            cmdFastList.add(new CmdFast(3, 2, 6));
            cmdFastList.add(new CmdFast(3, 2, 3));
            cmdFastList.add(new CmdFast(3, 2, 2));
            cmdFastList.add(new CmdFast(3, 2, 1));
        } else if ("ajmd10".equals(key)) {
            cmdFastList.add(new CmdFast(3, 3, 6));
            cmdFastList.add(new CmdFast(3, 3, 1));
        } else if ("ajmd11".equals(key)) {
            cmdFastList.add(new CmdFast(3, 2, 6));
            cmdFastList.add(new CmdFast(3, 3, 1));
        } else if ("ajmd12".equals(key)) {
            cmdFastList.add(new CmdFast(3, 2, 6));
            cmdFastList.add(new CmdFast(3, 2, 1));
            cmdFastList.add(new CmdFast(3, 3, 5));
            cmdFastList.add(new CmdFast(3, 3, 2));
            cmdFastList.add(new CmdFast(3, 2, 4));
            cmdFastList.add(new CmdFast(3, 2, 3));
        } else if ("ajmd13".equals(key)) {
            cmdFastList.add(new CmdFast(3, 2, 1));
            cmdFastList.add(new CmdFast(3, 2, 2));
            cmdFastList.add(new CmdFast(3, 3, 3));
            cmdFastList.add(new CmdFast(3, 3, 4));
            cmdFastList.add(new CmdFast(3, 3, 5));
            cmdFastList.add(new CmdFast(3, 3, 6));
        } else if ("ajmd14".equals(key)) {
            cmdFastList.add(new CmdFast(3, 2, 6));
            cmdFastList.add(new CmdFast(3, 2, 1));
            cmdFastList.add(new CmdFast(3, 2, 5));
            cmdFastList.add(new CmdFast(3, 2, 2));
        } else if ("ajmd15".equals(key)) {
            cmdFastList.add(new CmdFast(3, 2, 6));
            cmdFastList.add(new CmdFast(3, 2, 1));
            cmdFastList.add(new CmdFast(3, 2, 5));
            cmdFastList.add(new CmdFast(3, 2, 2));
            cmdFastList.add(new CmdFast(3, 2, 4));
            cmdFastList.add(new CmdFast(3, 2, 3));
        } else if ("ajmd16".equals(key)) {
            cmdFastList.add(new CmdFast(3, 3, 1));
            cmdFastList.add(new CmdFast(3, 2, 6));
            cmdFastList.add(new CmdFast(3, 2, 2));
            cmdFastList.add(new CmdFast(3, 3, 5));
            cmdFastList.add(new CmdFast(3, 2, 4));
        } else if ("ajmd17".equals(key)) {
            cmdFastList.add(new CmdFast(3, 3, 1));
            cmdFastList.add(new CmdFast(3, 2, 2));
            cmdFastList.add(new CmdFast(3, 2, 5));
            cmdFastList.add(new CmdFast(3, 2, 6));
        } else if ("ajmd18".equals(key)) {
            cmdFastList.add(new CmdFast(3, 2, 5));
            cmdFastList.add(new CmdFast(3, 2, 2));
        } else if ("ajmd19".equals(key)) {
            cmdFastList.add(new CmdFast(3, 3, 5));
            cmdFastList.add(new CmdFast(3, 3, 2));
            cmdFastList.add(new CmdFast(3, 2, 5));
            cmdFastList.add(new CmdFast(3, 2, 2));
        } else if ("ajmd20".equals(key)) {
            // The same entry appears twice in a row, so it is added twice and sent twice in
            // sequence.
            cmdFastList.add(new CmdFast(3, 2, 1));
            cmdFastList.add(new CmdFast(3, 2, 1));
            cmdFastList.add(new CmdFast(3, 2, 6));
            cmdFastList.add(new CmdFast(3, 2, 6));
        } else if ("ajmd21".equals(key)) {
            cmdFastList.add(new CmdFast(3, 2, 5));
            cmdFastList.add(new CmdFast(3, 2, 2));
            cmdFastList.add(new CmdFast(3, 2, 6));
            cmdFastList.add(new CmdFast(3, 2, 1));
        } else if ("ajmd22".equals(key)) {
            cmdFastList.add(new CmdFast(3, 3, 5));
            cmdFastList.add(new CmdFast(3, 3, 5));
            cmdFastList.add(new CmdFast(3, 2, 2));
            cmdFastList.add(new CmdFast(3, 2, 2));
            cmdFastList.add(new CmdFast(3, 3, 1));
            cmdFastList.add(new CmdFast(3, 3, 6));
        } else if ("touchTwo01".equals(key)) {
            cmdFastList.add(new CmdFast(3, 3, 5));
            cmdFastList.add(new CmdFast(3, 3, 2));
            cmdFastList.add(new CmdFast(3, 3, 1));
        } else if ("touchTwo02".equals(key)) {
            // This list has six entries, so the first four go out at once and the entries at
            // indexes 4 and 5 follow after the delay.
            cmdFastList.add(new CmdFast(3, 3, 1));
            cmdFastList.add(new CmdFast(3, 3, 2));
            cmdFastList.add(new CmdFast(3, 3, 3));
            cmdFastList.add(new CmdFast(3, 3, 4));
            cmdFastList.add(new CmdFast(3, 3, 5));
            cmdFastList.add(new CmdFast(3, 3, 6));
        } else if ("touchTwo03".equals(key)) {
            cmdFastList.add(new CmdFast(3, 2, 1));
            cmdFastList.add(new CmdFast(3, 2, 2));
            cmdFastList.add(new CmdFast(3, 2, 5));
            cmdFastList.add(new CmdFast(3, 2, 6));
        } else if ("touchTwo04".equals(key)) {
            cmdFastList.add(new CmdFast(3, 3, 4));
            cmdFastList.add(new CmdFast(3, 2, 3));
            cmdFastList.add(new CmdFast(3, 3, 4));
            cmdFastList.add(new CmdFast(3, 2, 3));
        } else if ("touchTwo05".equals(key)) {
            cmdFastList.add(new CmdFast(3, 2, 5));
            cmdFastList.add(new CmdFast(3, 3, 4));
            cmdFastList.add(new CmdFast(3, 2, 2));
        } else if ("touchTwo06".equals(key)) {
            cmdFastList.add(new CmdFast(3, 3, 5));
            cmdFastList.add(new CmdFast(3, 2, 1));
            cmdFastList.add(new CmdFast(3, 3, 5));
            cmdFastList.add(new CmdFast(3, 2, 1));
        } else if ("touchTwo07".equals(key)) {
            cmdFastList.add(new CmdFast(3, 2, 1));
            cmdFastList.add(new CmdFast(3, 3, 4));
        } else if ("touchTwo08".equals(key)) {
            cmdFastList.add(new CmdFast(3, 2, 6));
            cmdFastList.add(new CmdFast(3, 2, 3));
            cmdFastList.add(new CmdFast(3, 2, 4));
            cmdFastList.add(new CmdFast(3, 2, 1));
        } else if ("touchTwo09".equals(key)) {
            cmdFastList.add(new CmdFast(3, 3, 5));
            cmdFastList.add(new CmdFast(3, 3, 2));
            cmdFastList.add(new CmdFast(3, 2, 4));
            cmdFastList.add(new CmdFast(3, 2, 1));
        } else if ("touchTwo10".equals(key)) {
            // This is the only single-entry list; it is sent as a one-element array.
            cmdFastList.add(new CmdFast(3, 3, 2));
        } else if ("touchTwo11".equals(key)) {
            cmdFastList.add(new CmdFast(3, 2, 3));
            cmdFastList.add(new CmdFast(3, 2, 2));
        } else if ("touchTwo12".equals(key)) {
            cmdFastList.add(new CmdFast(3, 3, 1));
            cmdFastList.add(new CmdFast(3, 2, 4));
            cmdFastList.add(new CmdFast(3, 2, 3));
            cmdFastList.add(new CmdFast(3, 2, 2));
        } else if ("touchTwo13".equals(key)) {
            // Six identical entries. The split still applies, so four copies go out at once and
            // two more after 1200 ms.
            cmdFastList.add(new CmdFast(3, 3, 1));
            cmdFastList.add(new CmdFast(3, 3, 1));
            cmdFastList.add(new CmdFast(3, 3, 1));
            cmdFastList.add(new CmdFast(3, 3, 1));
            cmdFastList.add(new CmdFast(3, 3, 1));
            cmdFastList.add(new CmdFast(3, 3, 1));
        } else if ("touchTwo14".equals(key)) {
            cmdFastList.add(new CmdFast(3, 3, 5));
            cmdFastList.add(new CmdFast(3, 2, 1));
            cmdFastList.add(new CmdFast(3, 3, 6));
            cmdFastList.add(new CmdFast(3, 2, 4));
            cmdFastList.add(new CmdFast(3, 3, 1));
        } else if ("touchTwo15".equals(key)) {
            cmdFastList.add(new CmdFast(3, 3, 6));
            cmdFastList.add(new CmdFast(3, 2, 4));
            cmdFastList.add(new CmdFast(3, 3, 6));
            cmdFastList.add(new CmdFast(3, 2, 4));
        } else if ("touchTwo16".equals(key)) {
            cmdFastList.add(new CmdFast(3, 2, 6));
            cmdFastList.add(new CmdFast(3, 2, 2));
            cmdFastList.add(new CmdFast(3, 2, 5));
            cmdFastList.add(new CmdFast(3, 2, 1));
        } else if ("touchTwo17".equals(key)) {
            cmdFastList.add(new CmdFast(3, 3, 4));
            cmdFastList.add(new CmdFast(3, 3, 3));
            cmdFastList.add(new CmdFast(3, 3, 4));
            cmdFastList.add(new CmdFast(3, 3, 3));
        } else if ("touchTwo18".equals(key)) {
            cmdFastList.add(new CmdFast(3, 3, 1));
            cmdFastList.add(new CmdFast(3, 3, 1));
            cmdFastList.add(new CmdFast(3, 3, 6));
            cmdFastList.add(new CmdFast(3, 3, 6));
            cmdFastList.add(new CmdFast(3, 3, 4));
            cmdFastList.add(new CmdFast(3, 3, 3));
        }
        // Callers always get a list, even an empty one. sendFastCommands relies on never receiving
        // null, since it reads size() straight away.
        return cmdFastList;

    }
}
