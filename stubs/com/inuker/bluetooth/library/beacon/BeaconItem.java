// Stand-in for BluetoothKit (com.inuker.bluetooth:library, not served): one AD structure of a scan record.
package com.inuker.bluetooth.library.beacon;

public class BeaconItem {
    /** length byte as advertised: the type byte plus the data */
    public int len;
    public int type;
    public byte[] bytes;
}
