/*
 * Keeps a two-value connection state behind the instance lock, so getState, start and stop called
 * from different threads see one consistent value. The public statics are shared by every instance
 * and every caller, and nothing here resets them, so values written by one exchange remain visible
 * to the next.
 */
package com.mibevik.expedition.BluetoothChat;

import android.bluetooth.BluetoothSocket;

import com.mibevik.util.Bridge;

import java.util.Timer;

/**
 * Stand-in for the Bluetooth link to the diagnostic device (not the real link): it never
 * connects. start() only puts it in the listening state, stop() back to none, and the device
 * is never heard from (readDPUVersionInfo2105 answers ""). The statics are the shared state of
 * the command/answer exchange that WriteByteData uses.
 */
public class BluetoothChatService {
	public static final int STATE_NONE = 0;
	public static final int STATE_LISTEN = 1;

	public static BluetoothSocket remoteSocket;
	public static byte[] send;
	public static String readData = "";
	public static Bridge bridge;
	public static Timer timer;
	public static long DELAY = 5000;
	public static boolean readEnd;
	public static int totalLength;
	public static int length;
	public static int flag;

	/**
	 * Starts at STATE_NONE; only start and stop change it.
	 */
	private int state = STATE_NONE;

	public synchronized int getState() {
		return state;
	}

	public synchronized void start() {
		state = STATE_LISTEN;
	}

	public synchronized void stop() {
		state = STATE_NONE;
	}

	/** Version of the device's firmware; "" as no device is connected. */
	public String readDPUVersionInfo2105() {
		return "";
	}
}
