package com.mibevik.util;

import android.content.Context;

/**
 * Check for a newer version of the app itself. The code names no service that publishes app
 * versions, so there is nothing to ask and the check never finds a newer version.
 */
public class MySoftUpdate {
	private Context context;

	public MySoftUpdate(Context context) {
		this.context = context;
	}

	public void checkUpdateAsync() {
	}
}
