/*
 * Adds nothing to ImageView; the three constructors forward to the matching super constructors so
 * the view can be made from code or from layout XML, with or without a style.
 */
package com.mibevik.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Image view of the car and software icons; declared in layouts. */
public class AsyncImageView extends ImageView {

	public AsyncImageView(Context context) {
		super(context);
	}

	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AsyncImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
