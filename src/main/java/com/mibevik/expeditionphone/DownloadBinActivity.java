/*
 * Reads an optional SoftMaxVersion from the intent and, when it is present, shows its number and
 * reveals the download button. DownloadBin then runs off the UI thread: it posts the serial number
 * and version with a signed header and streams the reply to disk. It records the version through
 * DBDao in MainActivity's shared database and toasts the resulting string id on the UI thread.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cnlaunch.x431frame.R;
import com.mibevik.db.DBDao;
import com.mibevik.entity.Constant;
import com.mibevik.entity.SoftMaxVersion;
import com.mibevik.md5.MD5;
import com.mibevik.util.MySharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Shows the firmware version passed in "downloadBinInfo" (absent when there is none) and offers it
 * for download: a tap downloads it for serialNoKey into Constant.DOWBIN_UPGRADE_PATH and records it
 * in the downloadbin table.
 */
public class DownloadBinActivity extends Activity {
	private String downloadUrl = "http://portal.example/services/downloadBinFileWs.action";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_bin);
		final SoftMaxVersion info = (SoftMaxVersion) getIntent()
				.getSerializableExtra("downloadBinInfo");
		// With no extra, the version text and the button stay as the layout defines them.
		if (info != null) {
			((TextView) findViewById(R.id.softVer)).setText(info
					.getVersionNo());
			View download = findViewById(R.id.downloadBin);
			download.setVisibility(View.VISIBLE);
			download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					new DownloadBin().execute(info.getVersionNo());
				}
			});
		}
	}

	/** Downloads the firmware version given; the result is the message to show. */
	class DownloadBin extends AsyncTask<String, String, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			String versionNo = params[0];
			String serialNo = MySharedPreferences.getStringValue(DownloadBinActivity.this, "serialNoKey");
			String token = MySharedPreferences.getStringValue(DownloadBinActivity.this, "TokenKey");
			try {
				HttpURLConnection con = (HttpURLConnection) new URL(downloadUrl).openConnection();
				// Gives the connection 10 s to connect; going past that raises
				// SocketTimeoutException, which becomes the timeout message.
				con.setConnectTimeout(10000);
				con.setRequestMethod("POST");
				con.setRequestProperty("cc", MySharedPreferences.getStringValue(DownloadBinActivity.this, "CCKey"));
				// MD5 of serial number, version and token joined with nothing between: "S1" +
				// "2.0" + "tk" hashes "S12.0tk".
				con.setRequestProperty("sign", MD5.getMD5Str(serialNo + versionNo + token));
				con.setDoOutput(true);
				OutputStreamWriter writer = new OutputStreamWriter(con.getOutputStream());
				writer.write("serialNo=" + serialNo + "&versionNo=" + versionNo);
				// Closing the writer flushes the body, and this has to happen before
				// getInputStream reads the reply.
				writer.close();
				// On an HTTP error status, getInputStream throws an IOException, which ends in
				// download_fail.
				InputStream is = con.getInputStream();
				new File(Constant.DOWBIN_UPGRADE_PATH).mkdirs();
				// DOWBIN_UPGRADE_PATH is joined to the file name with no separator, so it has to
				// end with one. An existing file for that version is overwritten.
				OutputStream fos = new FileOutputStream(Constant.DOWBIN_UPGRADE_PATH + versionNo + ".bin");
				try {
					byte[] buff = new byte[1024];
					int num;
					while ((num = is.read(buff)) != -1) {
						fos.write(buff, 0, num);
					}
				} finally {
					// Both streams close even when a read or write throws, before the exception
					// reaches the catches below.
					fos.close();
					is.close();
				}
				// Reached only after the whole body is copied, so a failed transfer is never
				// recorded.
				DBDao.getInstance(DownloadBinActivity.this).saveDownloadVersion(versionNo, MainActivity.database);
				return R.string.label_download_success;
			} catch (SocketTimeoutException e) {
				return R.string.timeout;
			} catch (IOException e) {
				// refused (not the user's serial number, a version it does not have) or unreachable
				return R.string.download_fail;
			}
		}

		@Override
		protected void onPostExecute(Integer message) {
			Toast.makeText(DownloadBinActivity.this, message, Toast.LENGTH_SHORT).show();
		}
	}
}
