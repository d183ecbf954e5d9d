/*
 * Panel view that inflates the more layout into itself at construction, ready to add with no
 * further calls.
 */
package com.mibevik.expeditionphone;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cnlaunch.x431frame.R;

/** Panel view put into MainActivity.panel. */
public class MoreActivity extends LinearLayout {

	public MoreActivity(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.more, this, true);
	}
}
