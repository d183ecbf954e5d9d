// Stand-in for the Alipay secure-pay service, written for this project (not the real library):
// it takes no money and answers "not paid" (resultStatus 4000) unless a test switched it to paid.
package com.alipay.android.appDemo4;

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {

	private static boolean paidForTest;

	// For tests only: makes the next payments answer paid (resultStatus 9000). Nothing in the app calls it.
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	// Posts the result string to the handler as message `what`, as the service does once it is done.
	public boolean pay(String orderInfo, Handler callback, int what, Activity context) {
		String result = paidForTest
				? "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}"
				: "resultStatus={4000};memo={not paid};result={}";
		callback.obtainMessage(what, result).sendToTarget();
		return true;
	}
}
