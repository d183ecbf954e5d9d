/*
 * Shows the reg layout as a whole screen; the activity adds no behaviour of its own.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.os.Bundle;

import com.cnlaunch.x431frame.R;

public class RegActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg);
	}
}
