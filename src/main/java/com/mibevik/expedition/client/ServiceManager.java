/*
 * Tracks a started flag and an icon id per instance. startService and stopService only flip the
 * flag, so they may be called in any order or repeatedly. The context is held for the life of the
 * instance.
 */
package com.mibevik.expedition.client;

import android.content.Context;

/**
 * Stand-in for the push-notification client (not the real one): it starts and stops nothing
 * remote; it only remembers whether it was started and the icon notifications would use.
 */
public class ServiceManager {
	private Context context;
	private int notificationIcon;
	private boolean started;

	public ServiceManager(Context context) {
		this.context = context;
	}

	public void setNotificationIcon(int iconId) {
		notificationIcon = iconId;
	}

	public void startService() {
		started = true;
	}

	public void stopService() {
		started = false;
	}
}
