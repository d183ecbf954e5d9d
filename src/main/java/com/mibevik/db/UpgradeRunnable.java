/*
 * Runnable that syncs the car table with CarIcon on MainActivity.database in one transaction,
 * keeping learnt soft ids; the helper seeds only a new database, so an existing one needs this.
 */
package com.mibevik.db;

import android.content.Context;

import com.mibevik.expeditionphone.MainActivity;

/** Brings the car table up to the brand catalogue of this build (CarIcon). */
public class UpgradeRunnable implements Runnable {
	private Context context;

	public UpgradeRunnable(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		DBDao.getInstance(context).upgradeCars(MainActivity.database);
	}
}
