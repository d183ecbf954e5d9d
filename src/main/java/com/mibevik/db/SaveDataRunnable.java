/*
 * Worker run once per downloaded package. The softversion row is written only after a successful
 * unpack, so DBDao.query's flag and hasSoftVersion count only versions that were unpacked.
 */
package com.mibevik.db;

import android.content.Context;
import android.os.Handler;

import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.expeditionphone.MainActivity;
import com.mibevik.util.Unzip;

/**
 * After a software zip is downloaded: unpacks it into the serial number's folder (carPath),
 * deletes the zip and records the version in the DB. Then posts to handler 4 (saved) or 0
 * (failed), both with arg1/arg2 = downloadTotal and obj = the soft id, like DownloadTask.
 */
public class SaveDataRunnable extends Thread {
	private Context context;
	private String zipPath;
	private String carPath;
	private X431PadSoftDTO dto;
	private Handler handler;
	private int downloadTotal;
	private String versionNo;
	private String serialNo;

	public SaveDataRunnable(Context context, String carVersionFilePath, String zipPath,
			String carPath, X431PadSoftDTO dto, Handler handler, int downloadTotal,
			String versionNo, String serialNo) {
		this.context = context;
		this.zipPath = zipPath;
		this.carPath = carPath;
		this.dto = dto;
		this.handler = handler;
		this.downloadTotal = downloadTotal;
		this.versionNo = versionNo;
		this.serialNo = serialNo;
	}

	@Override
	public void run() {
		// The database write and the success message both depend on unZip returning true; a failed
		// unpack records nothing.
		if (Unzip.unZip(zipPath, carPath, true)) {
			DBDao.getInstance(context).saveSoftVersion(serialNo, dto.getSoftPackageID(),
					versionNo, dto.getLanId(), MainActivity.database);
			// arg1 and arg2 both carry downloadTotal; the version is saved before this message is
			// sent, so the handler already sees it in the database.
			handler.obtainMessage(4, downloadTotal, downloadTotal, dto.getSoftId()).sendToTarget();
		} else {
			handler.obtainMessage(0, downloadTotal, downloadTotal, dto.getSoftId()).sendToTarget();
		}
	}
}
