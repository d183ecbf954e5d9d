/*
 * Adds no behaviour of its own: each constructor only passes its arguments on to
 * HorizontalScrollView, so inflating it from a layout works like the plain widget.
 */
package com.mibevik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/** Horizontal scroller around a screen and its left menu; declared in layouts. */
public class MenuHorizontalScrollView extends HorizontalScrollView {

	public MenuHorizontalScrollView(Context context) {
		super(context);
	}

	public MenuHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MenuHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
