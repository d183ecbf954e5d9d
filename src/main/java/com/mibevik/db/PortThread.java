/*
 * Worker thread that saves each (cc, serialNo) map of its list into the serialno table through the
 * shared DBDao and MainActivity.database; pairs already stored are skipped, so running it again
 * with the same list adds nothing.
 */
package com.mibevik.db;

import android.content.Context;

import com.mibevik.expeditionphone.MainActivity;

import java.util.HashMap;
import java.util.List;

/** Stores the serial numbers registered to the account (maps with "cc" and "serialNo"). */
public class PortThread extends Thread {
	private Context context;
	private List<HashMap<String, String>> list;

	public PortThread(Context context, List<HashMap<String, String>> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public void run() {
		DBDao dao = DBDao.getInstance(context);
		for (HashMap<String, String> map : list) {
			dao.saveSerialNo(map.get("cc"), map.get("serialNo"), MainActivity.database);
		}
	}
}
