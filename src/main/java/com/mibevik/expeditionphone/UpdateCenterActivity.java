/*
 * Runs an update-center screen with two tabs, each showing the view of a child activity hosted by
 * a LocalActivityManager. The brand-software tab embeds KeyToUpgradeActivity at creation and again
 * when the user switches back to it. The firmware tab first checks for mounted external storage, a
 * stored "CCKey" value and a serial number. Only then does the DownloadSoftware task ask the
 * server for the newest bin version, after which DownloadBinActivity is embedded. currentLayout
 * records which child is loaded, and binProgressDialogs is shared by the task and mHandler so
 * either one can close it.
 */
package com.mibevik.expeditionphone;

import android.app.LocalActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.car.result.DiagSoftOrderResult;
import com.car.result.DownloadBinResult;
import com.cnlaunch.x431frame.R;
import com.mibevik.db.DBDao;
import com.mibevik.entity.DiagSoftOrder;
import com.mibevik.entity.SoftMaxVersion;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.mibevik.webservice.UpdateSoftware;
import com.mibevik.webservice.X431PadDiagSoftServiceCodes;

import java.net.SocketTimeoutException;

public class UpdateCenterActivity extends BaseActivity {
	private Context context;
	public LocalActivityManager mlocalActivityManager = null;
	private String TAG = UpdateCenterActivity.class.getSimpleName();
	/**
	 * Static base version sent to the server and compared with the server's answer; it starts at
	 * "00.00" and doClick overwrites it only when the database returns a non-empty version, and
	 * the value lives on across instances of this activity.
	 */
	public static String DOWNLOAD_BIN_BASE_VERSION = "00.00";
	public RelativeLayout carBrandSoftUpgradeLayout;
	private RelativeLayout firmwareUpgradeLayout;
	private DiagSoftOrderResult orderListResult;
	private TextView carBrandSoftUpgradeText, firmwareUpgradeText;
	private ImageView view0, view1;
	private ProgressDialog progressDialogs;
	private String token;
	/**
	 * Names the child activity currently embedded; its starting value matches the
	 * KeyToUpgradeActivity view that onCreate loads, so the first tap on that tab does not restart
	 * it.
	 */
	private String currentLayout = "carBrandSoftUpgradeLayout";
	private String cc;
	private DiagSoftOrder orderInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_center);
		MyApplication.getInstance().addActivity(this);
		context = this;
		mlocalActivityManager = new LocalActivityManager(this, false);
		// dispatchCreate must follow the manager's construction so hosted activities are created
		// with this activity's saved state.
		mlocalActivityManager.dispatchCreate(savedInstanceState);
		initView();
		Intent intent = new Intent(context, KeyToUpgradeActivity.class);
		View v = mlocalActivityManager.startActivity("KeyToUpgradeActivity", intent).getDecorView();
		carBrandSoftUpgradeLayout.removeAllViews();
		carBrandSoftUpgradeLayout.addView(v);
	}
	
	/**
	 * Handles both tab buttons by view id: it hides the other tab's layout, highlights the chosen
	 * label in yellow, and loads that tab's child activity only when it is not already the current
	 * one.
	 */
	public void doClick(View v){
		if(v.getId() == R.id.car_brand_soft_update){
			if(firmwareUpgradeLayout.getVisibility() == View.VISIBLE){
				firmwareUpgradeLayout.setVisibility(View.GONE);
			}
			if(View.GONE == carBrandSoftUpgradeLayout.getVisibility()){
				carBrandSoftUpgradeLayout.setVisibility(View.VISIBLE);
			}
			carBrandSoftUpgradeText.setTextColor(Color.YELLOW);
			firmwareUpgradeText.setTextColor(Color.WHITE);
			// Reload happens only after the firmware tab was active, because currentLayout is left
			// unchanged otherwise.
			if(!"carBrandSoftUpgradeLayout".equals(currentLayout)){
				Intent intent = new Intent(context, KeyToUpgradeActivity.class);
				View view = mlocalActivityManager.startActivity("KeyToUpgradeActivity", intent).getDecorView();
				carBrandSoftUpgradeLayout.removeAllViews();
				carBrandSoftUpgradeLayout.addView(view);
				currentLayout = "carBrandSoftUpgradeLayout";
			}
		}
		if(v.getId() == R.id.firmware_upgrade){
			if(carBrandSoftUpgradeLayout.getVisibility() == View.VISIBLE){
				carBrandSoftUpgradeLayout.setVisibility(View.GONE);
			}
			if(View.GONE == firmwareUpgradeLayout.getVisibility()) {
				firmwareUpgradeLayout.setVisibility(View.VISIBLE);
			}
			firmwareUpgradeText.setTextColor(Color.YELLOW);
			carBrandSoftUpgradeText.setTextColor(Color.WHITE);
			// currentLayout is set only when the download starts, so after storage not mounted, no
			// login or no serial another tap on this tab tries again.
			if(!"firmwareUpgradeLayout".equals(currentLayout)){
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String cc = MySharedPreferences.getStringValue(context, "CCKey");
					if (TextUtils.isEmpty(cc)) {
						SimpleDialog.ToastToLogin(context);
					} else {
						String productSerialNo = MySharedPreferences.getStringValue(
								context, "serialNoKey");
						if (TextUtils.isEmpty(productSerialNo)) {
							Intent intent = new Intent(context,
									SerialNumberActivity.class);
							context.startActivity(intent);
						} else {
							// An empty version from the database keeps the previous base, for
							// example "00.00", while a value like "01.02" replaces it before the
							// request is built.
							String version = DBDao.getInstance(context)
									.getDownloadVersion(MainActivity.database);
							if (version.length() > 0) {
								DOWNLOAD_BIN_BASE_VERSION = version;

							}
							// The layout stays disabled while the task runs; onPostExecute enables
							// it again.
							firmwareUpgradeLayout.setEnabled(false);
							new DownloadSoftware().execute();
							currentLayout = "firmwareUpgradeLayout";
						}
						
					}
				} else {
					Toast.makeText(context,
							getResources().getString(R.string.sdcard),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	public void initView() {
		view0 = (ImageView) findViewById(R.id.view0);
		view1 = (ImageView) findViewById(R.id.view1);
		carBrandSoftUpgradeLayout = (RelativeLayout) findViewById(R.id.car_brand_soft_upgrade_layout);
		firmwareUpgradeLayout = (RelativeLayout) findViewById(R.id.firmware_upgrade_layout);
		carBrandSoftUpgradeText = (TextView) findViewById(R.id.car_brand_soft_upgrade_text);
		firmwareUpgradeText = (TextView) findViewById(R.id.firmware_upgrade_text);
		carBrandSoftUpgradeText.setTextColor(Color.YELLOW);
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mlocalActivityManager.dispatchDestroy(isFinishing());
	}
	/**
	 * Shared by DownloadSoftware and mHandler, so the dialog can be dismissed from the normal
	 * result path or from the error messages.
	 */
	private ProgressDialog binProgressDialogs;

	/**
	 * 下载升级包
	 * 
	 */
	class DownloadSoftware extends
			AsyncTask<String, String, DownloadBinResult> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is built on MainActivity.contexts rather than on this activity, and it
			// cannot be cancelled, so the user waits for the request to finish.
			binProgressDialogs = new ProgressDialog(MainActivity.contexts);
			binProgressDialogs.setMessage(getResources().getString(
					R.string.shopping_wait));
			binProgressDialogs.setCancelable(false);
			// 显示进度框
			if (binProgressDialogs != null && !binProgressDialogs.isShowing()) {
				binProgressDialogs.show();

			}

		}

		@Override
		protected DownloadBinResult doInBackground(String... params) {
			String cc = MySharedPreferences
					.getStringValue(context, "CCKey");
			String productSerialNo = MySharedPreferences.getStringValue(context,
					"serialNoKey");			
			UpdateSoftware updateSoftware = new UpdateSoftware();
			DownloadBinResult result = null;
			try {
				result = updateSoftware.getBinFileMaxVersion(context, cc,
						productSerialNo, DOWNLOAD_BIN_BASE_VERSION, "CN");
			} catch (SocketTimeoutException e) {
				mHandler.obtainMessage(0).sendToTarget();
			} catch (NullPointerException e) {
				mHandler.obtainMessage(1).sendToTarget();

			}
			return result;
		}

		@Override
		protected void onPostExecute(DownloadBinResult result) {
			super.onPostExecute(result);
			// This intent is created and embedded below whatever the outcome; the
			// "downloadBinInfo" extra is added only in some branches.
			Intent intent = new Intent(context, DownloadBinActivity.class);
			if(null != result) {
				if (null != binProgressDialogs && binProgressDialogs.isShowing()) {
					binProgressDialogs.dismiss();
				}

				if (result.getCode() == 0) {
					// 请求成功后的处理
					if (result.getVersioninfo() != null) {
						SoftMaxVersion rs = result.getVersioninfo();
						// With base "00.00", a server version "01.05" differs and is passed on as
						// an extra; "00.00" only shows the up-to-date toast; a null version shows
						// that toast and still passes rs along.
						if (rs.getVersionNo() != null
								&& !rs.getVersionNo().equalsIgnoreCase(
										DOWNLOAD_BIN_BASE_VERSION)) {
							intent.putExtra("downloadBinInfo",
									rs);
						} else if (rs.getVersionNo() != null
								&& rs.getVersionNo().equalsIgnoreCase(
										DOWNLOAD_BIN_BASE_VERSION)) {
							Toast.makeText(context,
									R.string.isnew,
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context,
									R.string.isnew,
									Toast.LENGTH_SHORT).show();
							intent.putExtra("downloadBinInfo",
									rs);
						}
					}

				} else if (result.getCode() == 405) {
					Toast.makeText(context,
							R.string.isnew,
							Toast.LENGTH_SHORT).show();
				}else {// 获取服务器状态码
					// Any other non-zero code is turned into a message by
					// X431PadDiagSoftServiceCodes and shown as a toast.
					String requst_result = new X431PadDiagSoftServiceCodes().queryLatestDiagSoftsCode(result.getCode());				
					Toast.makeText(context, requst_result,
							Toast.LENGTH_SHORT).show();
				}
			}
			else{
				if (null != binProgressDialogs && binProgressDialogs.isShowing()) {
					binProgressDialogs.dismiss();
				}
			}

			// DownloadBinActivity is embedded even after an error, and the layout is re-enabled so
			// the screen is usable again.
			View v = mlocalActivityManager.startActivity("DownloadBinActivity",
					intent).getDecorView();
			firmwareUpgradeLayout.removeAllViews();
			firmwareUpgradeLayout.addView(v);
			firmwareUpgradeLayout.setEnabled(true);
		}
	}
	/**
	 * Created during construction of the activity on the main thread, so handleMessage runs on the
	 * UI thread and can show toasts for failures reported from doInBackground.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 0 comes from a socket timeout and message 1 from a NullPointerException
			// during the request; both close the progress dialog first.
			case 0: // 网络异常
				if ((null != binProgressDialogs) && (binProgressDialogs.isShowing())) {
					binProgressDialogs.dismiss();
				}
				Toast.makeText(context, R.string.timeout,
						Toast.LENGTH_SHORT).show();

				break;
			case 1: // 获取数据失败
				if ((null != binProgressDialogs) && (binProgressDialogs.isShowing())) {
					binProgressDialogs.dismiss();
				}
				Toast.makeText(context, R.string.get_data_fail,
						Toast.LENGTH_LONG).show();
				break;
			}
		}

	};
}
