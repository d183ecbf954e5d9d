/*
 * A LinearLayout whose content comes from the space_diagnostic_report layout, inflated into itself
 * when it is constructed.
 */
package com.mibevik.expeditionphone;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cnlaunch.x431frame.R;

/** Panel view put into MainActivity.panel. */
public class SpaceDiagnosticReportLayout extends LinearLayout {

	public SpaceDiagnosticReportLayout(Context context) {
		super(context);
		// Passing this with attachToRoot true adds the inflated views to this layout at once, so
		// no addView call is needed.
		LayoutInflater.from(context).inflate(R.layout.space_diagnostic_report, this, true);
	}
}
