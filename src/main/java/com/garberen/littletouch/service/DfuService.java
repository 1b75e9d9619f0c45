/*
 * Nordic DFU service subclass whose getNotificationTarget returns null.
 */
package com.garberen.littletouch.service;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {
	@Override
	protected Class<? extends Activity> getNotificationTarget() {
		return null;
	}
}
