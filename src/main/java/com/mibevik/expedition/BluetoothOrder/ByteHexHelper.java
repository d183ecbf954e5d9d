/*
 * Static hex formatting for byte arrays, with no instance state.
 */
package com.mibevik.expedition.BluetoothOrder;

public class ByteHexHelper {

	/** Upper-case hex, two digits per byte, no separator: {0x0a, (byte) 0xff} gives "0AFF". */
	public static String bytesToHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			// Masking with 0xff turns a negative byte such as (byte) 0x80, which is -128, into 128
			// before formatting.
			sb.append(String.format("%02X", b & 0xff));
		}
		return sb.toString();
	}
}
