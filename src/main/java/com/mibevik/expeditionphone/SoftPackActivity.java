/*
 * Shows the software packages for the device serial number stored in preferences, and opens a
 * selection screen for a tapped package. Each time the screen resumes with a network connection,
 * SoftpackTask fetches package info in the background using the stored CC and token and a language
 * id derived from MainActivity.country. onPostExecute then refills the shared list and creates or
 * refreshes the adapter, or answers other result codes with a token dialog or toasts. Timeouts and
 * failures in the background thread are posted to mHandler, which closes the progress dialog and
 * shows a message on the main thread.
 */
package com.mibevik.expeditionphone;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.car.result.SoftPackageInfoResult;
import com.cnlaunch.x431frame.R;
import com.mibevik.adapter.SoftPackAdapter;
import com.mibevik.entity.PackageDetailDto;
import com.mibevik.entity.SoftPackageDto;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.Common;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.mibevik.webservice.ProductService;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SoftPackActivity extends BaseActivity implements View.OnClickListener{
	private Button backBtn;
	private SoftPackAdapter adapter;
	private Context context;
	private ListView listView;
	private LayoutInflater inflater = null;
	private RelativeLayout softPaceView;
	private TextView show_name;
	private SoftPackageInfoResult packageInfoResult;
	/**
	 * Backing list handed to the adapter; it is cleared and refilled in place, so the adapter
	 * keeps the same reference and notifyDataSetChanged is enough after the first load.
	 */
	private List<SoftPackageDto> list = new ArrayList<SoftPackageDto>();
	/**
	 * cc and token are re-read from preferences on every background run and passed to the service
	 * before the request.
	 */
	private String cc;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soft_package);
		MyApplication.getInstance().addActivity(this);
		initLeftBtnNew(this, 0);
		context = this;
		initView();
	}

	private void initView() {
		show_name = (TextView) findViewById(R.id.show_name);
		show_name.setVisibility(View.VISIBLE);
		String name = MySharedPreferences.getStringValue(context, "usernames");
		// The label keeps its layout text when the stored name is null or empty.
		if(name != null && ! "".equals(name)){
			show_name.setText(name);
		}
		backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.packListView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				SoftPackageDto softPackageDto = (SoftPackageDto) parent.getItemAtPosition(position);
				if(softPackageDto != null){
					List<PackageDetailDto> lists = softPackageDto.getPackageDetailList();
					// A package whose detail list is empty gets a toast instead of opening the
					// selection screen.
					if(lists.size() > 0) {
						Intent intent = createSoftSelectIntent();
						Bundle bundle = new Bundle();
						// The whole package travels as a Serializable extra under "packInfo", the
						// key SoftSelectActivity reads back in onCreate.
						bundle.putSerializable("packInfo", softPackageDto);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						Toast.makeText(context, R.string.soft_pack_null, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The fetch runs in onResume rather than onCreate, so the list reloads whenever the user
		// returns to this screen.
		boolean networkAvailable = Common.isNetworkAvailable(this);
		if(networkAvailable) {
			SoftpackTask softpackTask = new SoftpackTask();
			softpackTask.execute();
		} else {
			Toast.makeText(context, R.string.network_exception, Toast.LENGTH_SHORT).show();
		}
	}
	class SoftpackTask extends AsyncTask<String, String, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is kept in the outer field so that both onPostExecute and mHandler can
			// dismiss it; it is not cancelable, so the user waits for the request.
			progressDialogs = new ProgressDialog(context);
			progressDialogs.setMessage(getResources().getString(R.string.find_wait));
			progressDialogs.setCancelable(false);
			progressDialogs.show();
		}
		@Override
		protected String doInBackground(String... params) {
			String serialNo = MySharedPreferences.getStringValue(
					SoftPackActivity.this, "serialNoKey");
			ProductService softService = new ProductService();
			cc = MySharedPreferences.getStringValue(context, "CCKey");
			token = MySharedPreferences.getStringValue(context, "TokenKey");
			softService.setCc(cc);
			softService.setToken(token);
			try {
				int lanId = 0;
				// MainActivity.country is filled from the default locale only when it is null or
				// empty, and the static field then keeps that value for later runs.
				if(MainActivity.country == null|| MainActivity.country.length() <= 0) {
					Locale locale = Locale.getDefault();
					MainActivity.country = locale.getCountry();
				}
				lanId = AndroidToLan.getLanId(MainActivity.country);
				packageInfoResult = softService.getSoftPackageInfo(lanId, serialNo);
			} catch (SocketTimeoutException e) {
				// The background thread may not touch the UI, so message 0 (timeout) and message 1
				// (failure) are handed to mHandler. This run then leaves packageInfoResult
				// unassigned.
				mHandler.obtainMessage(0).sendToTarget();
			} catch (NullPointerException e){
				mHandler.obtainMessage(1).sendToTarget();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result only closes the dialog; the messages for exceptions come from
			// mHandler.
			if(packageInfoResult != null) {
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
				// Code -1 opens the token dialog, 0 loads the list, and 401, 500, 658, 793 and 794
				// show toasts. Any other code only closes the dialog.
				switch (packageInfoResult.getCode()) {
					case -1:
						SimpleDialog.validTokenDialog(context);
						break;
					case 0:
						if(null != list) {
							list.clear();
						}
						List<SoftPackageDto> packages = packageInfoResult.getSoftPackageList();
						// Entries are copied into the existing list rather than replacing the
						// reference the adapter holds.
						for(SoftPackageDto dto:packages) {
							list.add(dto);
						}
						// The adapter is created and attached only on the first successful load;
						// later loads just notify it.
						if(adapter == null){
							adapter = new SoftPackAdapter(context,list);
							listView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
						break;
					case 401:
						Toast.makeText(context, R.string.notic_null , Toast.LENGTH_SHORT).show();
						break;
					case 500:
						Toast.makeText(context, R.string.notic_serv , Toast.LENGTH_SHORT).show();
						break;
					case 658:
						Toast.makeText(context, R.string.package_null , Toast.LENGTH_SHORT).show();
						break;
					case 793:
						// Codes 793 and 794 are handled the same way: if the server message
						// contains the fixed marker text, the rmb string resource is shown,
						// otherwise the usd one. A null message shows nothing.
						if(packageInfoResult.getMessage() != null ){
							if(packageInfoResult.getMessage().contains("人民币")){
								Toast.makeText(context, R.string.buy_softpackage_by_rmb , Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, R.string.buy_softpackage_by_usd , Toast.LENGTH_SHORT).show();
							}
						}
						break;
					case 794:
						if(packageInfoResult.getMessage() != null ){
							if(packageInfoResult.getMessage().contains("人民币")){
								Toast.makeText(context, R.string.buy_softpackage_by_rmb , Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(context, R.string.buy_softpackage_by_usd , Toast.LENGTH_SHORT).show();
							}
						}
						break;
				}
			} else {
				if(progressDialogs != null && progressDialogs.isShowing()){
					progressDialogs.dismiss();
				}
			}
		}
	}
	ProgressDialog progressDialogs;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * handleMessage runs on the UI thread even when messages come from doInBackground.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:{
					if (progressDialogs != null && progressDialogs.isShowing())
						progressDialogs.dismiss();
					Toast.makeText(context, R.string.timeout, Toast.LENGTH_SHORT)
							.show();
				}
					break;
				case 1:{
					if (progressDialogs != null && progressDialogs.isShowing())
						progressDialogs.dismiss();
					Toast.makeText(context, R.string.get_data_fail, Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backBtn) {
			this.finish();
		}
	}
	/**
	 * Returns an explicit intent for SoftSelectActivity with no extras; the item click listener
	 * adds the package bundle.
	 */
	public Intent createSoftSelectIntent(){
		Intent intent = new Intent(this,SoftSelectActivity.class);
		return intent;
	}
}
