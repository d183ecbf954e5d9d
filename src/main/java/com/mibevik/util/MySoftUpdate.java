/*
 * The constructor and checkUpdateAsync do nothing, so calling them has no effect and needs no
 * network.
 */
package com.mibevik.util;

import android.content.Context;

/**
 * Stand-in for the maker's app-update service (a newer version of the app itself), which cannot be
 * had here: the check asks nothing and never finds a newer version.
 */
public class MySoftUpdate {
	public MySoftUpdate(Context context) {
	}

	public void checkUpdateAsync() {
	}
}
