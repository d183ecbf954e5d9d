/*
 * Worker thread that copies each (softPackageId, softId) pair of a server result into car.softId
 * through DBDao.saveSoftId on MainActivity.database. Packages not in the catalogue match no row
 * and are dropped, and each pair is its own update, with no transaction.
 */
package com.mibevik.db;

import android.content.Context;

import com.car.result.DiagSoftIdListResult;
import com.mibevik.entity.DiagSoftIdDTO;
import com.mibevik.expeditionphone.MainActivity;

/** Stores the soft id of every soft package of the list, so later taps on a car know it. */
public class SaveSoftId extends Thread {
	private Context context;
	private DiagSoftIdListResult result;

	public SaveSoftId(Context context, DiagSoftIdListResult result) {
		this.context = context;
		this.result = result;
	}

	@Override
	public void run() {
		DBDao dao = DBDao.getInstance(context);
		for (DiagSoftIdDTO dto : result.getDiagSoftIdList()) {
			dao.saveSoftId(dto.getSoftPackageId(), dto.getSoftId(), MainActivity.database);
		}
	}
}
