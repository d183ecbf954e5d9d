/*
 * Small context helpers: a connectivity check, a language-id to display-name mapping, and a
 * one-button alert.
 */
package com.mibevik.util;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

public class Common {

	/**
	 * True only for an active network that reports connected; no active network at all gives
	 * false.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** Name, in the device language, of a language id of the soft centre (see AndroidToLan.getLanId). */
	public static String getLanguageName(Context context, int lanId) {
		Locale locale;
		// Languages without a Locale constant are built from their ISO 639 code; e.g. 3 gives
		// Locale("ru"), shown as "Russian" on an English device.
		switch (lanId) {
		case 1002: locale = Locale.SIMPLIFIED_CHINESE; break;
		case 221: locale = Locale.TRADITIONAL_CHINESE; break;
		case 1001: locale = Locale.ENGLISH; break;
		case 1: locale = Locale.GERMAN; break;
		case 2: locale = Locale.JAPANESE; break;
		case 3: locale = new Locale("ru"); break;
		case 4: locale = Locale.FRENCH; break;
		case 5: locale = new Locale("es"); break;
		case 6: locale = new Locale("pt"); break;
		case 7: locale = new Locale("pl"); break;
		case 8: locale = new Locale("tr"); break;
		case 9: locale = new Locale("nl"); break;
		case 10: locale = new Locale("el"); break;
		case 11: locale = new Locale("hu"); break;
		case 12: locale = new Locale("ar"); break;
		case 13: locale = new Locale("da"); break;
		case 14: locale = Locale.KOREAN; break;
		case 15: locale = new Locale("fa"); break;
		case 16: locale = new Locale("ro"); break;
		case 17: locale = new Locale("sr"); break;
		case 18: locale = new Locale("fi"); break;
		case 19: locale = new Locale("sv"); break;
		case 20: locale = new Locale("cs"); break;
		case 1003: locale = Locale.ITALIAN; break;
		// An unknown id comes back as its number, e.g. 99 gives "99".
		default: return String.valueOf(lanId);
		}
		return locale.getDisplayName();
	}

	public static void showDialog(Context context, String title,
			String message, String button) {
		// The button only closes the dialog, since no listener is given.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(button, null).show();
	}
}
