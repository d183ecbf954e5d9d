/*
 * Base of every service result: an int code that reads 0 until set, and an optional message text
 * that reads null until set.
 */
package com.car.result;

public class WSResult {
	private int code;
	// A service's own text (e.g. completePay, getSoftPackageInfo); no circle operation sends one.
	private String message;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
