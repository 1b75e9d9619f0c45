// Stand-in for BluetoothKit (com.inuker.bluetooth:library, not served): splits a scan record into its AD structures.
package com.inuker.bluetooth.library.beacon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Beacon {
    public List<BeaconItem> mItems = new ArrayList<>();

    public Beacon(byte[] scanRecord) {
        int i = 0;
        while (scanRecord != null && i + 1 < scanRecord.length && scanRecord[i] != 0) {
            BeaconItem item = new BeaconItem();
            item.len = scanRecord[i] & 0xFF;
            item.type = scanRecord[i + 1] & 0xFF;
            item.bytes = Arrays.copyOfRange(scanRecord, i + 2, Math.min(i + 1 + item.len, scanRecord.length));
            mItems.add(item);
            i += item.len + 1;
        }
    }
}
