// Stand-in for the PayPal mobile payments library, written for this project (not the real library):
// its checkout opens PayPalActivity, which answers "not paid".
package com.paypal.android.MEP;

import android.content.Context;
import android.content.Intent;

public class PayPal {

	private String language;

	public static PayPal initWithAppID(Context context, String appId, int server) {
		// appId and server are ignored, and each call makes a new object rather than the library's
		// shared instance.
		return new PayPal();
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public CheckoutButton getCheckoutButton(Context context, int style, int textType) {
		return new CheckoutButton(context);
	}

	public Intent checkout(PayPalPayment payment, Context context) {
		return new Intent(context, PayPalActivity.class);
	}
}
