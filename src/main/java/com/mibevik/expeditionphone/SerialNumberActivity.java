package com.mibevik.expeditionphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cnlaunch.x431frame.R;
import com.mibevik.db.DBDao;
import com.mibevik.util.MySharedPreferences;

import java.util.List;

/**
 * Lists the serial numbers stored in the database; the one tapped becomes the current serial
 * number ("serialNoKey") and "changenumber" is broadcast. Started with flag "upgrade", the user
 * then goes on to the one-key upgrade screen.
 */
public class SerialNumberActivity extends Activity {
	private List<String> serialNos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.serial_number);
		serialNos = DBDao.getInstance(this).querytAllSerialNo(
				MainActivity.database);
		ListView listView = (ListView) findViewById(R.id.listview);
		listView.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, serialNos));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MySharedPreferences.setString(SerialNumberActivity.this,
						"serialNoKey", serialNos.get(position));
				sendBroadcast(new Intent("changenumber"));
				if ("upgrade".equals(getIntent().getStringExtra("flag"))) {
					startActivity(new Intent(SerialNumberActivity.this,
							KeyToUpgradeActivity.class));
				}
				finish();
			}
		});
	}
}
