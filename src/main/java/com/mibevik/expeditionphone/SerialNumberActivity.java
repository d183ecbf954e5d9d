/*
 * Fills a list screen from the local database first and, only when that gives nothing, from the
 * product service in a background task. The list, its adapter and the task share one serialNos
 * list: the task appends to it and notifies the adapter, so the same list object must back both. A
 * tap stores the choice, broadcasts, may start the next screen and always finishes this one.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.car.result.ProductDTOResult;
import com.cnlaunch.x431frame.R;
import com.mibevik.db.DBDao;
import com.mibevik.db.PortThread;
import com.mibevik.entity.ProductDTO;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.webservice.ProductService;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists the serial numbers of the logged-in account stored in the database (when there are none,
 * it asks the product service for the registered ones and stores them); the one tapped becomes
 * the current serial number ("serialNoKey") and "changenumber" is broadcast. Started with flag
 * "upgrade", the user then goes on to the one-key upgrade screen.
 */
public class SerialNumberActivity extends Activity {
	/**
	 * Backs the adapter; PortNumAsy appends to this same list, so it must not be replaced after
	 * onCreate.
	 */
	private List<String> serialNos;
	private ArrayAdapter<String> adapter;
	/**
	 * Account key read from "CCKey"; it filters the database query and is stored with every
	 * fetched serial number.
	 */
	private String cc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serial_number);
		cc = MySharedPreferences.getStringValue(this, "CCKey");
		serialNos = DBDao.getInstance(this).querySerialNo(cc, MainActivity.database);
		ListView listView = (ListView) findViewById(R.id.listview);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, serialNos);
		listView.setAdapter(adapter);
		// Only an empty local list starts the network fetch; a non-empty one is shown as is and
		// never refreshed here.
		if (serialNos.isEmpty()) {
			new PortNumAsy().execute();
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes serialNos directly because the adapter shows that list in the
				// same order.
				MySharedPreferences.setString(SerialNumberActivity.this,
						"serialNoKey", serialNos.get(position));
				sendBroadcast(new Intent("changenumber"));
				// Any other flag, or none, just returns to the caller once finish() runs.
				if ("upgrade".equals(getIntent().getStringExtra("flag"))) {
					startActivity(new Intent(SerialNumberActivity.this,
							KeyToUpgradeActivity.class));
				}
				finish();
			}
		});
	}

	/** Asks for the serial numbers registered to the account, stores them through PortThread and lists them. */
	class PortNumAsy extends AsyncTask<String, String, ProductDTOResult> {

		@Override
		protected ProductDTOResult doInBackground(String... strs) {
			// A fresh client for each run, given the account and token from preferences.
			ProductService productClient = new ProductService();
			productClient.setCc(cc);
			productClient.setToken(MySharedPreferences.getStringValue(SerialNumberActivity.this, "TokenKey"));
			try {
				return productClient.getRegisteredProductsForPad(MySharedPreferences.getStringValue(
						SerialNumberActivity.this, "SERIA_NO_PRODUCT_TYPE"));
			} catch (SocketTimeoutException e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(ProductDTOResult res) {
			// A timeout (null) or a non-zero code leaves the list empty and tells the user
			// nothing.
			if (res != null && res.getCode() == 0) {
				List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
				for (ProductDTO dto : res.getProductDTOs()) {
					// Each row is one map with keys "cc" and "serialNo", the shape PortThread is
					// given to store.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("cc", cc);
					map.put("serialNo", dto.getSerialNo());
					list.add(map);
					serialNos.add(dto.getSerialNo());
				}
				// Storing runs on its own thread while the list updates at once, so the screen
				// does not wait for the database write.
				new PortThread(SerialNumberActivity.this, list).start();
				adapter.notifyDataSetChanged();
			}
		}
	}
}
