// Stand-in for the Alipay secure-pay service, written for this project (not the real library):
// it takes no money and answers "not paid" (resultStatus 4000).
package com.alipay.android.appDemo4;

import android.app.Activity;
import android.os.Handler;

public class MobileSecurePayer {

	// Posts the result string to the handler as message `what`, as the service does once it is done.
	public boolean pay(String orderInfo, Handler callback, int what, Activity context) {
		// orderInfo and context are ignored: every order, valid or not, gets this same reply.
		callback.obtainMessage(what, "resultStatus={4000};memo={not paid};result={}").sendToTarget();
		return true;
	}
}
