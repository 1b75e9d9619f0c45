/*
 * Lazily creates one shared BluetoothClient for the application, using double-checked locking so
 * concurrent first callers get the same client.
 */
package com.garberen.littletouch.device;

import com.garberen.littletouch.application.MainApplication;
import com.inuker.bluetooth.library.BluetoothClient;

public class ClientManager {
	private static volatile BluetoothClient client;

	public static BluetoothClient getClient() {
		if (client == null) {
			synchronized (ClientManager.class) {
				if (client == null) {
					client = new BluetoothClient(MainApplication.getInstance());
				}
			}
		}
		return client;
	}
}
