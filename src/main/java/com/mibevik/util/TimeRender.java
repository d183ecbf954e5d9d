/*
 * Formats the current time in the default time zone and locale.
 */
package com.mibevik.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeRender {

	/** Now, as "yyyy-MM-dd HH:mm:ss". */
	public static String getDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
