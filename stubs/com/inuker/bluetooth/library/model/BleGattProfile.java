// Stand-in for BluetoothKit (com.inuker.bluetooth:library, not served): the connected device's GATT profile (the app uses it only as a type).
package com.inuker.bluetooth.library.model;

public class BleGattProfile {
}
