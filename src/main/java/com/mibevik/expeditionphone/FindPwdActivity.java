/*
 * Inflates find_pwd into this LinearLayout at construction; MainActivity opens it in the panel
 * after a forgot-password login result.
 */
package com.mibevik.expeditionphone;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cnlaunch.x431frame.R;

/** Panel view put into MainActivity.panel. */
public class FindPwdActivity extends LinearLayout {

	public FindPwdActivity(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.find_pwd, this, true);
	}
}
