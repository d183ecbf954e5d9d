/*
 * Static helpers read and write one preferences file through the share field, which each call
 * reopens from the context it is given.
 */
package com.mibevik.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cnlaunch.x431frame.R;

/**
 * The app's settings, all in one named preferences file so that every context reads what any
 * other wrote. share keeps the file last opened: Constant reads SOFT_PRODUCT_TYPE through
 * BaseActivity.mContexts at class init, when that context may still be null.
 */
public class MySharedPreferences {
	private static final String NAME = "settings";

	public static SharedPreferences share;
	// Window background (skin) drawable id; 0 until loaded by getBgId.
	public static int bgID = 0;

	public static SharedPreferences getSharedPref(Context context) {
		// A null context keeps the last file opened, which stays null until some call passes a
		// context.
		if (context != null) {
			share = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		}
		return share;
	}

	/** null when the key is unset. */
	public static String getStringValue(Context context, String key) {
		SharedPreferences sp = getSharedPref(context);
		// Guarded so a read before any context was seen returns null.
		return sp == null ? null : sp.getString(key, null);
	}

	public static void setString(Context context, String key, String value) {
		// commit writes synchronously, so the value can be read at once through any context.
		getSharedPref(context).edit().putString(key, value).commit();
	}

	public static boolean getBooleanValue(Context context, String key,
			boolean defValue) {
		return getSharedPref(context).getBoolean(key, defValue);
	}

	public static void setBoolean(Context context, String key, boolean value) {
		getSharedPref(context).edit().putBoolean(key, value).commit();
	}

	/** The skin chosen in the account panel (BgIdKey), or the default skin when none is. */
	public static int getBgId(Context context) {
		int id = getSharedPref(context).getInt("BgIdKey", 0);
		// A stored 0 counts as unset, so it can never select a skin.
		return id != 0 ? id : R.drawable.skin_hui;
	}
}
