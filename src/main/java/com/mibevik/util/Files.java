/*
 * Gives the default locale in its toString form, read anew on each call.
 */
package com.mibevik.util;

import java.util.Locale;

public class Files {

	/** The device language as "xx_YY" (e.g. "en_US"); names the documents folder. */
	public static String getLanguage() {
		return Locale.getDefault().toString();
	}
}
