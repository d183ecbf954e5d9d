// Messages for the result codes of the software and firmware services.
package com.mibevik.webservice;

public class X431PadDiagSoftServiceCodes {

	public String queryLatestDiagSoftsCode(int code) {
		// Maps a service result code to a user message: -1 means the login expired, and any code
		// not listed falls to the default, which embeds the number, e.g. 7 gives "Request failed
		// (code 7)".
		switch (code) {
		case -1:
			return "Your login has expired, please log in again";
		case 401:
			return "No data found";
		case 405:
			return "Already the latest version";
		case 500:
			return "Server error, please try again later";
		case 607:
			return "No software id for this product";
		case 653:
			return "The serial number is not registered";
		default:
			return "Request failed (code " + code + ")";
		}
	}
}
