/*
 * Turns the intent's list of X431PadSoftDTO into one progress row per usable entry and starts a
 * DownloadTask thread for each, all sharing the serial number read once here. Each task reports
 * through a RowHandler bound to its own row. The handler is created on the UI thread, so its view
 * updates run there. When a task reports that its download is recorded, a "refreshUi" broadcast
 * lets listening screens reload.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cnlaunch.x431frame.R;
import com.mibevik.download.DownloadTask;
import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Downloads the software chosen in SoftwareOptionsActivity (extra downloadList): one DownloadTask
 * per item, each with its own row and handler. Messages: 7 started (arg1 = size), 1 progress
 * (arg1 = bytes), 2 downloaded, 4 unpacked and recorded, 0 failed.
 */
public class DownloadSoftwareActivity extends Activity {

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_software);
		MyApplication.getInstance().addActivity(this);
		Button backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		LinearLayout listLay = (LinearLayout) findViewById(R.id.downloadListLay);
		String serialNo = MySharedPreferences.getStringValue(this, "serialNoKey");
		List<X431PadSoftDTO> downloadList = (List<X431PadSoftDTO>) getIntent()
				.getSerializableExtra("downloadList");
		// Keyed by versionDetailId; HashSet.add returns false for an id already seen, and a null
		// id is accepted once.
		Set<String> shown = new HashSet<String>();
		for (X431PadSoftDTO dto : downloadList) {
			// EOBD2 and DEMO are added unchecked by SoftwareOptionsActivity: an unanswered lookup
			// leaves no dto, a refused one a dto holding only its code, and one the user picked too
			// comes twice (two tasks would write one zip).
			if (dto == null || dto.getCode() != 0 || !shown.add(dto.getVersionDetailId())) {
				continue;
			}
			// Inflated against listLay without attaching, so the row gets the list's layout
			// params; addView below attaches it.
			View row = LayoutInflater.from(this).inflate(R.layout.download_software_item, listLay, false);
			((TextView) row.findViewById(R.id.downloadName)).setText(dto.getSoftName() + " "
					+ dto.getVersionNo());
			listLay.addView(row);
			// The row and its handler exist before the thread starts, so even the first message
			// finds its views.
			new Thread(new DownloadTask(this, new RowHandler(row), dto, serialNo)).start();
		}
	}

	/** Shows one task's messages in its row. */
	class RowHandler extends Handler {
		private ProgressBar progress;
		private TextView state;

		RowHandler(View row) {
			progress = (ProgressBar) row.findViewById(R.id.downloadProgress);
			state = (TextView) row.findViewById(R.id.downloadState);
		}

		@Override
		public void handleMessage(Message msg) {
			// Codes not listed match no case and leave the row unchanged.
			switch (msg.what) {
			case 7:
				// The download size becomes the bar's maximum, so later byte counts fill it in
				// proportion. msg.obj is shown between the two strings.
				progress.setMax(msg.arg1);
				state.setText(getString(R.string.updateApk_now) + msg.obj
						+ getString(R.string.diagnostic_software));
				break;
			case 1:
				progress.setProgress(msg.arg1);
				break;
			case 2:
				// The final byte count fills the bar before the unpack text appears.
				progress.setProgress(msg.arg1);
				state.setText(R.string.download_unzip);
				break;
			case 4:
				state.setText(R.string.download_done);
				// The main page and the download centre list the installed cars again.
				sendBroadcast(new Intent("refreshUi"));
				break;
			case 0:
				state.setText(R.string.download_fail);
				break;
			}
		}
	}
}
