/*
 * Callback for the end of a swipe, given the page it settled on.
 */
package com.mibevik.event;

/** Told by WorkSpace when a swipe has settled on a page. */
public interface OnScrollCompleteListener {
	void onScrollComplete(ScrollEvent e);
}
