/*
 * Dialog helpers shared by the screens: a login prompt, its reuse for an expired token, and
 * progress-dialog open and close.
 */
package com.mibevik.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.cnlaunch.x431frame.R;
import com.mibevik.expeditionphone.LoginActivity2;
import com.mibevik.expeditionphone.MainActivity;

public class SimpleDialog {

	/**
	 * Asks the user to log in; OK starts LoginActivity2 for result 11 (the code the login
	 * screens answer), Cancel only closes the dialog. context must be an Activity.
	 */
	public static void ToastToLogin(final Context context) {
		// The context is cast to Activity only when OK is tapped, not when the dialog is shown.
		new AlertDialog.Builder(context)
				.setMessage(R.string.pleaselogin)
				.setPositiveButton(R.string.Ensure,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								Intent intent = new Intent(context, LoginActivity2.class);
								// NO_ANIMATION and the zero transition below make the login screen
								// appear with no animation.
								intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								((Activity) context).startActivityForResult(intent, MainActivity.REQUEST_LOGIN);
								((Activity) context).overridePendingTransition(0, 0);
							}
						})
				.setNegativeButton(R.string.Cancel, null).show();
	}

	/** A service answered -1 (the login token is no longer valid): asks to log in again. */
	public static void validTokenDialog(Context context) {
		ToastToLogin(context);
	}

	public static void openProgressDialog(Context context, String title,
			String message, ProgressDialog progressDialog) {
		// Only sets and shows the given dialog; the caller creates it and later passes it to
		// closeProgressDialog.
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public static void closeProgressDialog(ProgressDialog progressDialog) {
		// A null or already hidden dialog is ignored, so tasks may call this on every outcome.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
