/*
 * Plain mutable event; curScreen is public and never checked against a page count.
 */
package com.mibevik.event;

public class ScrollEvent {
	/** Index of the page the workspace settled on, 0-based. */
	public int curScreen;

	public ScrollEvent(int curScreen) {
		this.curScreen = curScreen;
	}
}
