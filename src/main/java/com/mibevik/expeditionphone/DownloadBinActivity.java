package com.mibevik.expeditionphone;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.cnlaunch.x431frame.R;
import com.mibevik.entity.SoftMaxVersion;

/** Shows the firmware version passed in "downloadBinInfo" (absent when there is none). */
public class DownloadBinActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_bin);
		SoftMaxVersion info = (SoftMaxVersion) getIntent()
				.getSerializableExtra("downloadBinInfo");
		if (info != null) {
			((TextView) findViewById(R.id.softVer)).setText(info
					.getVersionNo());
		}
	}
}
