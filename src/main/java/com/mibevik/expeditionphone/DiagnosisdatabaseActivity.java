/*
 * Inflates diagnosis_database straight into this LinearLayout, so the view is complete as soon as
 * it is constructed.
 */
package com.mibevik.expeditionphone;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cnlaunch.x431frame.R;

/** Panel view put into MainActivity.panel. */
public class DiagnosisdatabaseActivity extends LinearLayout {

	public DiagnosisdatabaseActivity(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.diagnosis_database, this, true);
	}
}
