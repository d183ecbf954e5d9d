/*
 * Sends one command over the shared Bluetooth socket on a worker thread and arms a timeout for its
 * reply. run records the command, clears the read text and stores the bridge in static fields of
 * BluetoothChatService before writing. It then replaces any pending timer and calls
 * bridge.getData(). If the delay passes first, the inner task resets the shared read counters and
 * calls bridge.putData().
 */
package com.mibevik.util;

import android.util.Log;

import com.mibevik.expedition.BluetoothChat.BluetoothChatService;
import com.mibevik.expedition.BluetoothOrder.ByteHexHelper;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

public class WriteByteData implements Runnable {

	private OutputStream outputStream;
	private boolean D = false;
	private String TAG = "WriteByteData";
	private byte[] buffer;
	private Bridge bridge;

	public WriteByteData(Bridge bridge, byte[] buffer) {
		this.bridge = bridge;
		this.buffer = buffer;
	}

	@Override
	public void run() {
		try {
			outputStream = BluetoothChatService.remoteSocket.getOutputStream();
			if (D)
				System.out.println("准备发送指令");
			if (D)
				Log.v("databuffer",
						"从C端得到的完整指令：   " + ByteHexHelper.bytesToHexString(buffer));
			// Set before the write so the shared state already belongs to this command when the
			// bytes go out.
			BluetoothChatService.send = null;
			BluetoothChatService.send = buffer;// 需要发送的指令
			BluetoothChatService.readData = "";
			BluetoothChatService.bridge = bridge;// 储存桥节类
			outputStream.write(buffer);
			// Cancelling the earlier Timer discards its pending task, so only the latest command
			// can time out.
			if (BluetoothChatService.timer != null) {
				BluetoothChatService.timer.cancel();
			}
			BluetoothChatService.timer = new Timer();
			BluetoothChatService.timer.schedule(new MyTimerTasks(bridge),
					BluetoothChatService.DELAY);
			bridge.getData();
		} catch (IOException e) {
			Log.e(TAG, "Exception during write", e);
		}

	}

	class MyTimerTasks extends TimerTask {
		Bridge bridge;

		public MyTimerTasks(Bridge bridge) {
			this.bridge = bridge;
		}

		@Override
		public void run() {
			BluetoothChatService.readEnd = true;
			BluetoothChatService.totalLength = 7;
			BluetoothChatService.length = 0;
			BluetoothChatService.flag = 0;
			// Replaces only this object's field; the array already stored in send is unaffected.
			buffer = new byte[1024];
			bridge.putData();
			System.out.println("超时重发！");
		}
	}
}
