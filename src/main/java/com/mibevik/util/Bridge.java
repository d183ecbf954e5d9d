/*
 * Passes a single signal, not data, from one thread to another.
 */
package com.mibevik.util;

/**
 * Hand-off between the thread that sends a command to the device and the one that receives the
 * answer (or the time-out): getData() waits until putData() is called.
 */
public class Bridge {
	/**
	 * Set by putData and cleared by the getData that consumes it, so one putData releases exactly
	 * one waiting getData.
	 */
	private boolean ready;

	public synchronized void getData() {
		while (!ready) {
			try {
				wait();
			} catch (InterruptedException e) {
				// An interrupt returns at once without consuming the signal.
				return;
			}
		}
		ready = false;
	}

	public synchronized void putData() {
		ready = true;
		notifyAll();
	}
}
