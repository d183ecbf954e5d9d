/*
 * Refuses every bind because onBind returns null, so clients can only start it, and it runs no
 * work of its own.
 */
package com.mibevik.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the location service (not the real one): it reads no position (Constant.geoLat
 * and geoLng stay 0) and resolves no address (GetLocationName answers "").
 */
public class GetLocationService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public String GetLocationName(double lat, double lng) {
		return "";
	}
}
