/*
 * Carries a numeric service error code and turns it into a localized toast, whose text comes only
 * from the string table.
 */
package com.mibevik.util;

import android.content.Context;
import android.widget.Toast;

import com.cnlaunch.x431frame.R;

/** A service error code, shown to the user as a toast. */
public class MyHttpException extends Exception {
	private int code;

	public MyHttpException(int code) {
		// The exception message keeps the raw code for logs, e.g. "service code 771".
		super("service code " + code);
		this.code = code;
	}

	/**
	 * The message id is chosen from the code on each call.
	 */
	public void showToast(Context context) {
		Toast.makeText(context, getMessageId(), Toast.LENGTH_SHORT).show();
	}

	private int getMessageId() {
		// Codes 658 and 773 share package_null; anything not listed, e.g. 790 or 0, falls to
		// get_data_fail.
		switch (code) {
		case 401: return R.string.notic_null;
		case 500: return R.string.notic_serv;
		case 607: return R.string.main_softid_null;
		case 610: return R.string.soft_doc_null;
		case 653: return R.string.ERROR_UNREGISTER_PRODUCT;
		case 658: return R.string.package_null;
		case 770: return R.string.io_exception;
		case 771: return R.string.not_match_the_product;
		case 772: return R.string.User_didnt_log_in;
		case 773: return R.string.package_null;
		case 774: return R.string.Serial_numbe_is_empty;
		case 775: return R.string.Select_software_number_is_greater;
		case 776: return R.string.software_in_the_package;
		case 777: return R.string.Package_has_to_buy;
		case 778: return R.string.requesting_data_configuration_errors;
		case 779: return R.string.data_is_used_in_invalid_credentials;
		case 780: return R.string.Http_request_data_anomalies;
		case 781: return R.string.response_when_the_request_data;
		case 782: return R.string.When_the_requested_data_CLIENT_ACTION_REQUIRED;
		case 783: return R.string.request_data_lack_of_credentials;
		case 784: return R.string.request_data_authentication_anomalies;
		case 785: return R.string.Request_to_interrupt;
		case 786: return R.string.In_response_to_failure;
		case 787: return R.string.PAYPAL_TRANSACTION_NOT_COMPLETE;
		case 788: return R.string.PAYPAL_PRICE_ERROR;
		case 789: return R.string.PAYPAL_ORDER_NULL;
		case 791: return R.string.PAYPAL_CURRENCY_CODE_ERROR;
		default: return R.string.get_data_fail;
		}
	}
}
