/*
 * Holds only the key under which a picked device address travels. No lifecycle method is
 * overridden.
 */
package com.mibevik.expedition.BluetoothChat;

import android.app.Activity;

/**
 * Stand-in for the Bluetooth device picker (not the real one): only the name of the extra (also
 * used as a broadcast action) that carries the picked device's address.
 */
public class DeviceListActivity extends Activity {
	public static String EXTRA_DEVICE_ADDRESS = "device_address";
}
