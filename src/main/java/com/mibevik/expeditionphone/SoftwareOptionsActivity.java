/*
 * Shows a checkable list of software packages for the stored serial number, and on Next passes the
 * checked packages plus a few fixed extra ones to DownloadSoftwareActivity. onCreate reads the
 * serial number and package id from shared preferences, wires up the list and buttons, and starts
 * LoadSoftware if the network is available. LoadSoftware first queries the latest packages to set
 * isDownload, then fetches the package list to show; onPostExecute fills the adapter and only then
 * attaches the Next handler. The static isSelected map, keyed by list position, is the selection
 * state shared by the row click listener, the select-all box and Next, while mHandler turns
 * background failures into toasts on the main thread.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Toast;

import com.car.result.X431PadSoftListResult;
import com.cnlaunch.x431frame.R;
import com.mibevik.adapter.SoftwareOptionsAdapter;
import com.mibevik.entity.Constant;
import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.Common;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.mibevik.webservice.X431PadDiagSoftService;
import com.mibevik.webservice.X431PadDiagSoftServiceCodes;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SoftwareOptionsActivity extends Activity {
	/**
	 * Stays null until a load succeeds with a non-empty list, so the select-all listener does
	 * nothing before then.
	 */
	private List<X431PadSoftDTO> resultList;
	private ListView softwareListview;
	private SoftwareOptionsAdapter adapter;
	private Button next, back;
	private CheckBox checkBoxs;
	/**
	 * Defaults to false, so if the first query fails, Next only shows the download hint.
	 */
	private boolean isDownload;
	private String serialNo;
    private String softPackageId;
    private String unzipPath = Constant.UPLOAD_UNZIP_PATH;
    private ProgressDialog progressDialogs;
	/**
	 * Copied from MainActivity.database in onCreate.
	 */
	public static SQLiteDatabase database;
	/**
	 * Static, so it outlives this instance; every row is reset to false when a load succeeds.
	 */
	public static Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();// How CheckBox can hold position
	/**
	 * Filled only when null or empty, so a value set earlier survives later instances.
	 */
	public static String country;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // Used for both server queries and handed to the adapter.
		 serialNo = MySharedPreferences.getStringValue(this,"serialNoKey");
		setContentView(R.layout.software_options);
		// Compared against the latest-package ids and passed to the specific-package lookup.
		softPackageId = MySharedPreferences.getStringValue(this,"savesoftPackageId");
		 database = MainActivity.database;

			if(country==null || country.length()<=0){
				Locale locale = Locale.getDefault();
				country = locale.getCountry();
			}
		MyApplication.getInstance().addActivity(this);
		//Set the height of the program button list
		Display d = this.getWindowManager().getDefaultDisplay(); //获取
		int height = d.getHeight(); 
		WindowManager.LayoutParams  p = getWindow().getAttributes();
		// Half the display height plus 150, so a 1280-pixel display gives 640 + 150 = 790.
		p.height = height/2+150;
		softwareListview = (ListView) findViewById(R.id.softwareListview);
		softwareListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Relies on the adapter having stored its ViewHolder as the row view's tag.
				SoftwareOptionsAdapter.ViewHolder vh = (SoftwareOptionsAdapter.ViewHolder) view.getTag();
				vh.checkbox.toggle();//Check CheckBox, if selected the display is displayed; if not the check is hidden
				// Next reads only this map, not the checkboxes, so each toggle must be mirrored
				// here.
				isSelected.put(position, vh.checkbox.isChecked());
				}
		});
		next = (Button) findViewById(R.id.next);
		back = (Button) findViewById(R.id.back);
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoftwareOptionsActivity.this.finish();
			}
		});
		checkBoxs = (CheckBox)findViewById(R.id.software_checkbox);
		
		checkBoxs.setVisibility(View.GONE);
		checkBoxs.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(resultList != null){
				// Checking the box clears every row and shows the check-all label; unchecking
				// selects every row and shows the invert label.
				if(isChecked){
					for(int i=0;i<softwareListview.getCount();i++){
						SoftwareOptionsActivity.isSelected.put(i,false);
					}
					checkBoxs.setText(getResources().getString(R.string.check_all));
				}else{
					for(int i=0;i<softwareListview.getCount();i++){
						SoftwareOptionsActivity.isSelected.put(i,true);
					}
					checkBoxs.setText(getResources().getString(R.string.invert));
				}
				// Redraws the rows so their checkboxes follow the updated map.
				adapter.notifyDataSetChanged();
			}}
		});
		
	
		// Without a network nothing loads, and Next never gets a click listener.
		if (Common.isNetworkAvailable(this)) {
			new LoadSoftware().execute();
		} else {
			Toast.makeText(this, R.string.network, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	class LoadSoftware extends AsyncTask<String, String, X431PadSoftListResult> {
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// Not cancellable, so it stays up until onPostExecute or a mHandler message dismisses
			// it.
			progressDialogs = new ProgressDialog(SoftwareOptionsActivity.this);
			progressDialogs.setMessage(SoftwareOptionsActivity.this
					.getResources().getString(R.string.shopping_wait));
			progressDialogs.setCancelable(false);// Set the effect of pressing the back button out of the dialog box
			progressDialogs.show();
		
		}

		@Override
		protected X431PadSoftListResult doInBackground(String... arg0) {
			X431PadSoftListResult result = null;
			X431PadDiagSoftService service = new X431PadDiagSoftService();
			String cc = MySharedPreferences.getStringValue(SoftwareOptionsActivity.this,"CCKey");
			String token = MySharedPreferences.getStringValue(SoftwareOptionsActivity.this,"TokenKey");


			int softPackageStatus = 1001;
			// Uses MainActivity's static country, not this class's, to pick the language id.
			if(MainActivity.country==null || MainActivity.country.length()<=0){
				Locale locale = Locale.getDefault();
				MainActivity.country = locale.getCountry();
			}
			int language =  AndroidToLan.getLanId(MainActivity.country);

			try {
				service.setCc(cc);
				service.setToken(token);
				// This query serves only to set isDownload; its list is never shown.
				X431PadSoftListResult latestResult = service.queryLatestDiagSofts(cc, token, serialNo, language, softPackageStatus);
			
				// An empty list sets isDownload to true; otherwise it becomes true only if some
				// entry's id equals softPackageId, and the loop stops at the first match.
				if(latestResult.getDtoList().size()>0){
					for(X431PadSoftDTO softDTO:latestResult.getDtoList()){
						Log.v("SoftwareOptionsActivity", "dto.getSoftPackageID() ==" + softDTO.getSoftPackageID() + ",softPackageId ="+softPackageId);
						if(softDTO.getSoftPackageID().equals(softPackageId)){
							isDownload = true;
							break;
						}
					}
				}else
				{
					isDownload = true;
				}
				

				// This second result is what onPostExecute shows; it is not reached if the first
				// query throws.
				result = service.getSpecifiedDiagSoftLatestInfo(serialNo, softPackageId, language, softPackageStatus);
			}catch(SocketTimeoutException e){
				mHandler.obtainMessage(0).sendToTarget();	
			}catch(NullPointerException e){
				mHandler.obtainMessage(1).sendToTarget();	
			}
			return result;
		}

		@Override
		protected void onPostExecute(final X431PadSoftListResult result) {

			super.onPostExecute(result);
			// Attached whatever the result, so Next only responds once the task has finished.
			next.setOnClickListener(new View.OnClickListener() {
				
				@SuppressWarnings("null")
				@Override
				public void onClick(View v) {
					X431PadDiagSoftService service;
					List<Integer> isSelectedPosition = new ArrayList<Integer>();
					// Collects the checked positions in list order.
					for (int i = 0; i < softwareListview.getCount(); i++) {
						if (isSelected.get(i) ) {
							isSelectedPosition.add(i);
						}
					}
					// isDownload is checked before the selection, so the download hint wins even
					// when nothing is checked.
					if (!isDownload) {
						Toast.makeText(SoftwareOptionsActivity.this, R.string.hint_download, Toast.LENGTH_SHORT).show();
					} else {
						if (isSelectedPosition.size() > 0) {
							List<X431PadSoftDTO> downloadList = new ArrayList<X431PadSoftDTO>();
							// After the loop this holds the last selected item, which decides
							// below whether the three RESET lookups run.
							X431PadSoftDTO dto = null;
							for (int i = 0; i < isSelectedPosition.size(); i++) {
								 dto = (X431PadSoftDTO) adapter.
						                    getItem(isSelectedPosition.get(i));
								downloadList.add(dto);
							}
							service = new X431PadDiagSoftService();
							// Here the language comes from the device locale, not from
							// MainActivity.country as in the load.
							Locale locale = Locale.getDefault();
							String currentCountry = locale.getCountry();
						int	language =  AndroidToLan.getLanId(currentCountry);

							
							String cc = MySharedPreferences.getStringValue(SoftwareOptionsActivity.this,"CCKey");
							String token = MySharedPreferences.getStringValue(SoftwareOptionsActivity.this,"TokenKey");

							int softPackageStatus = 1001;
							
							service.setCc(cc);
							service.setToken(token);
							// The lookups run off the main thread; the download screen is opened back on it.
							final X431PadSoftDTO lastDto = dto;
							new Thread(new Runnable() {
								@Override
								public void run() {
									try {
										// EOBD2 and DEMO are added whatever code they return,
										// while the RESET packages are added only when their code
										// is 0.
										X431PadSoftDTO eobd2Dto = service.getSpecifiedDiagSoftLatestDto(serialNo, "EOBD2", language, softPackageStatus, mHandler);
										downloadList.add(eobd2Dto);

										X431PadSoftDTO demoDto = service.getSpecifiedDiagSoftLatestDto(serialNo, "DEMO", language, softPackageStatus, mHandler);
										downloadList.add(demoDto);

										if(lastDto!= null){
											X431PadSoftDTO resetBrakeDto = service.getSpecifiedDiagSoftLatestDto(serialNo, "RESETBRAKE", language, softPackageStatus, mHandler);
											if(resetBrakeDto.getCode() == 0){
												downloadList.add(resetBrakeDto);
											}
									
											X431PadSoftDTO  resetOilDto = service.getSpecifiedDiagSoftLatestDto(serialNo, "RESETOIL", language, softPackageStatus, mHandler);
											if(resetOilDto.getCode() == 0){
												downloadList.add(resetOilDto);
											}
									
									
											X431PadSoftDTO resetSASDto = service.getSpecifiedDiagSoftLatestDto(serialNo, "RESETSAS", language, softPackageStatus, mHandler);
											if(resetSASDto.getCode() == 0){
												downloadList.add(resetSASDto);
											}
										}
								
									} catch (SocketTimeoutException e) {
										e.printStackTrace();
									}catch(NullPointerException e){
										e.printStackTrace();
									}
							
									Intent intent = new Intent(SoftwareOptionsActivity.this, DownloadSoftwareActivity.class);
									// The cast holds because downloadList was created as an
									// ArrayList.
									intent.putExtra("downloadList", (ArrayList<X431PadSoftDTO>)downloadList);
									// Starting the activity must happen on the main thread;
									// finishing removes this screen from the back stack.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											startActivity(intent);
											SoftwareOptionsActivity.this.finish();
										}
									});
								}
							}).start();
						} else {
							Toast.makeText(SoftwareOptionsActivity.this, R.string.shopping_please, Toast.LENGTH_SHORT).show();
						}
					}
				}
			});
			// A null result means the background step threw, and mHandler has already shown a
			// toast.
			if(result != null){
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
				// Code -1 opens the token dialog, 0 fills the list, and any other code is turned
				// into a message by the codes helper.
				if (result.getCode() == -1) {
					SimpleDialog.validTokenDialog(SoftwareOptionsActivity.this);
				}else if(result.getCode() == 0){
					if (result != null) {
						if (result.getDtoList().size() > 0) {
							resultList = result.getDtoList();
							// Every row starts unchecked, so Next sees a false entry for each
							// position of the new list.
							for (int i = 0; i < result.getDtoList().size(); i++) {
								SoftwareOptionsActivity.isSelected.put(i, false);
								
							}
							adapter = new SoftwareOptionsAdapter(resultList,serialNo,SoftwareOptionsActivity.this);
							softwareListview.setAdapter(adapter);
						}
					}
				
				}else{
					// Maps the numeric result code to its message text for display.
					X431PadDiagSoftServiceCodes code = new X431PadDiagSoftServiceCodes();
					String msg = code.queryLatestDiagSoftsCode(result.getCode());
					Toast.makeText(SoftwareOptionsActivity.this,msg,Toast.LENGTH_SHORT).show();
				}
			}else{
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}



			}
		}
	}
		
	/**
	 * Created on the main thread, so messages sent from doInBackground or from the service run
	 * here: 0 shows the timeout toast and 1 the data-failure toast, each after dismissing the
	 * progress dialog.
	 */
	private final Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
				Toast.makeText(SoftwareOptionsActivity.this,R.string.timeout,Toast.LENGTH_SHORT).show();
				break;

			case 1:
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
				Toast.makeText(SoftwareOptionsActivity.this,R.string.get_data_fail,Toast.LENGTH_LONG).show();
				break;
		
			}
			
		}
	};

}
