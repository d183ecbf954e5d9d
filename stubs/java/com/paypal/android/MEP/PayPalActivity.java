// Stand-in for the PayPal checkout screen, written for this project (not the real library):
// no money moves; it finishes at once with RESULT_FAILURE ("not paid").
package com.paypal.android.MEP;

import android.app.Activity;
import android.os.Bundle;

public class PayPalActivity extends Activity {

	public static final int RESULT_FAILURE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_FAILURE);
		finish();
	}
}
