// Stand-in for the Alipay secure-pay demo helper, written for this project (not the real library).
package com.alipay.android.appDemo4;

import android.content.Context;

public class MobileSecurePayHelper {

	public MobileSecurePayHelper(Context context) {
	}

	// The stand-in payment service (MobileSecurePayer) is always present.
	public boolean detectMobile_sp() {
		// No check for the installed secure-pay app and no install prompt, which the real demo
		// helper gives when it is missing.
		return true;
	}
}
