/*
 * LoadSoftware queries the web service off the UI thread. Then, on the UI thread, it filters the
 * answer against DBDao, refills downloadList and the names shown, and switches between the
 * up-to-date text and the upgrade button. The button hands the current downloadList to
 * DownloadSoftwareActivity.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.car.result.X431PadSoftListResult;
import com.cnlaunch.x431frame.R;
import com.mibevik.db.DBDao;
import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.mibevik.webservice.X431PadDiagSoftService;
import com.mibevik.webservice.X431PadDiagSoftServiceCodes;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One-key upgrade: lists the software of the current serial number ("serialNoKey") whose latest
 * version is not recorded yet, and downloads them all with DownloadSoftwareActivity. Lists again
 * whenever a download is recorded ("refreshUi").
 */
public class KeyToUpgradeActivity extends Activity {
	/**
	 * Changed only in onPostExecute on the UI thread; the button sends what it holds at tap time.
	 */
	private ArrayList<X431PadSoftDTO> downloadList = new ArrayList<X431PadSoftDTO>();
	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			new LoadSoftware().execute();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.key_to_upgrade);
		findViewById(R.id.upgradeBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(KeyToUpgradeActivity.this, DownloadSoftwareActivity.class)
						.putExtra("downloadList", downloadList));
			}
		});
		// Registered before the first load and unregistered in onDestroy. The two calls must stay
		// paired: unregistering a receiver that was never registered throws.
		registerReceiver(receiver, new IntentFilter("refreshUi"));
		new LoadSoftware().execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	class LoadSoftware extends AsyncTask<String, String, X431PadSoftListResult> {
		/**
		 * Read when the task is created and reused by the DB check in onPostExecute, so the query
		 * and the filter use the same serial number.
		 */
		private String serialNo = MySharedPreferences.getStringValue(KeyToUpgradeActivity.this, "serialNoKey");

		@Override
		protected X431PadSoftListResult doInBackground(String... arg0) {
			X431PadDiagSoftService service = new X431PadDiagSoftService();
			String cc = MySharedPreferences.getStringValue(KeyToUpgradeActivity.this, "CCKey");
			String token = MySharedPreferences.getStringValue(KeyToUpgradeActivity.this, "TokenKey");
			try {
				return service.queryLatestDiagSofts(cc, token, serialNo,
						AndroidToLan.getLanId(Locale.getDefault().getCountry()), 1001);
			} catch (SocketTimeoutException e) {
				// Only a timeout is caught; it becomes null, shown as get_data_fail.
				return null;
			}
		}

		@Override
		protected void onPostExecute(X431PadSoftListResult result) {
			if (result == null) {
				Toast.makeText(KeyToUpgradeActivity.this, R.string.get_data_fail, Toast.LENGTH_SHORT).show();
			} else if (result.getCode() == -1) {
				// Code -1 opens the token dialog instead of a message. Other non-zero codes are
				// turned into text by X431PadDiagSoftServiceCodes.
				SimpleDialog.validTokenDialog(KeyToUpgradeActivity.this);
			} else if (result.getCode() != 0) {
				Toast.makeText(KeyToUpgradeActivity.this, new X431PadDiagSoftServiceCodes()
						.queryLatestDiagSoftsCode(result.getCode()), Toast.LENGTH_SHORT).show();
			} else {
				List<String> names = new ArrayList<String>();
				// Cleared before refilling, so entries from an earlier load drop out once
				// recorded.
				downloadList.clear();
				for (X431PadSoftDTO dto : result.getDtoList()) {
					// Example: two versions are returned and one is already recorded for this
					// serial number and package, which leaves one row and a one-item list.
					if (!DBDao.getInstance(KeyToUpgradeActivity.this).hasSoftVersion(serialNo,
							dto.getSoftPackageID(), dto.getVersionNo(), MainActivity.database)) {
						downloadList.add(dto);
						names.add(dto.getSoftName() + " " + dto.getVersionNo());
					}
				}
				((ListView) findViewById(R.id.listview)).setAdapter(new ArrayAdapter<String>(
						KeyToUpgradeActivity.this, android.R.layout.simple_list_item_1, names));
				// Exactly one of the up-to-date text and the upgrade button shows: an empty list
				// shows the text and hides the button.
				findViewById(R.id.upgradeState).setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
				findViewById(R.id.upgradeBtn).setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
			}
		}
	}
}
