// Stand-in for the Alipay demo result checker, written for this project (not the real library):
// the app only constructs it.
package com.alipay.android.appDemo4;

public class ResultChecker {

	String mContent;

	public ResultChecker(String content) {
		mContent = content;
	}
}
