// Stand-in for the PayPal checkout screen, written for this project (not the real library):
// no money moves; it finishes at once with RESULT_FAILURE ("not paid"), or with RESULT_OK and
// the pay key when a test set one through PayPal.setPayKeyForTest.
package com.paypal.android.MEP;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayPalActivity extends Activity {

	public static final int RESULT_FAILURE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (PayPal.payKeyForTest != null) {
			setResult(RESULT_OK, new Intent().putExtra("com.paypal.android.PAY_KEY", PayPal.payKeyForTest));
		} else {
			setResult(RESULT_FAILURE);
		}
		finish();
	}
}
