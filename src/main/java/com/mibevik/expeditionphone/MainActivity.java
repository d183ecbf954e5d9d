/*
 * Sets up statics that other screens read (context, panel, database, country, data directory,
 * intents). It stores the product settings on the first start and registers one receiver for the
 * main page's broadcasts. The car grid fills asynchronously: GetAllDownload builds the list of
 * downloaded rows from DBDao on a worker thread and posts it to mHandler. mHandler replaces
 * carList and refreshes the adapter created in mainView. Login results and picked pictures arrive
 * through onActivityResult, and Back closes an open panel before the screen is left.
 */
package com.mibevik.expeditionphone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cnlaunch.x431frame.R;
import com.mibevik.adapter.BaseDiagAdapter;
import com.mibevik.db.DBDao;
import com.mibevik.expedition.client.ServiceManager;
import com.mibevik.expeditionphone.inteface.IMainActivityInterface;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.Copy_File;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.view.Panel;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The main screen: the header, the grid of the cars whose software is downloaded, and the panel
 * that the side-menu entries fill. Its statics are what every other screen shares.
 */
public class MainActivity extends BaseActivity implements IMainActivityInterface {
	/**
	 * Set to the latest MainActivity in onCreate; GetAllDownload reads preferences through it.
	 */
	public static Context contexts;
	public static Panel panel;
	/**
	 * Opened here and reused while open. DownloadBinActivity and KeyToUpgradeActivity pass it to
	 * DBDao, so they expect this screen to have been created first.
	 */
	public static SQLiteDatabase database;
	public static String country;
	public static ServiceManager serviceManager;
	/**
	 * Null until a picture comes back for REQUEST_CIRCLE_ADD_IMAGE; after that, the Base64 text of
	 * its JPEG.
	 */
	public static String imageStr = null;
	public static boolean showNewFlag = false;
	/**
	 * Stays null if the package lookup in onCreate fails.
	 */
	public static String dataDir = null;
	public static Intent mMainActivityIntent;
	public static Intent mDownloadCentreIntent;
	public static Intent mKeyToUpgradeIntent;
	public static View mSpaceOrderLayoutView;

	public static final int REQUEST_CIRCLE_ADD_IMAGE = 3;
	public static final int REQUEST_LOGIN = 11;
	/**
	 * The what value of the message that carries a freshly built car list.
	 */
	private static final int MESSAGE_CAR_LIST = 10;

	/**
	 * Replaced as a whole by mHandler rather than changed in place; the adapter is handed each new
	 * list.
	 */
	public List<HashMap<String, Object>> carList = new ArrayList<HashMap<String, Object>>();
	public String language;
	String lanName;
	private BaseDiagAdapter mBaseDiagAdapter;
	private TextView login;
	private TextView mUserNameText;
	private MainReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contexts = this;
		// Constant reads SOFT_PRODUCT_TYPE once, when it is first loaded, so the settings are
		// stored before anything touches it.
		if (MySharedPreferences.getStringValue(this, "PRODUCT_TYPE") == null) {
			// Runs only while PRODUCT_TYPE is missing; once the settings are stored, later starts
			// leave them as they are.
			initProductSettings();
		}
		MyApplication.getInstance().addActivity(this);
		Locale locale = Locale.getDefault();
		country = locale.getCountry();
		language = locale.getLanguage();
		lanName = AndroidToLan.toLan(country);
		// Reopened only when missing or closed, so one connection is shared across screens and
		// across recreations of this activity.
		if (database == null || !database.isOpen()) {
			database = DBDao.openDatabase(this);
		}
		try {
			dataDir = getPackageManager().getApplicationInfo(getPackageName(), 0).dataDir;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		panel = (Panel) findViewById(R.id.panel);
		createMainActivity();
		createKeyUpGrade();
		receiver = new MainReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("MAINACTIVITY_INIT_MAIN_PAGE");
		filter.addAction("MAINACTIVITY_RESET_PAGE");
		filter.addAction("Show_names");
		filter.addAction("Nushow_names");
		filter.addAction("changenumber");
		filter.addAction("refreshUi");
		// Paired with unregisterReceiver in onDestroy. The two name actions redraw the header, and
		// the other four reload the grid.
		registerReceiver(receiver, filter);
	}

	/**
	 * The AutoLaunch product's settings, stored at the first start. Nothing else writes them; the
	 * other screens compare them with these values.
	 */
	private void initProductSettings() {
		MySharedPreferences.setString(this, "PRODUCT_TYPE", "ALaunchA");
		MySharedPreferences.setString(this, "SERIA_NO_PRODUCT_TYPE", "AutoLaunch For Android");
		MySharedPreferences.setString(this, "SOFT_PRODUCT_TYPE", "ALaunchA");
		// The download centre's tabs match its pages with SIMPALE and no China page, or with
		// another grid type and the China page.
		MySharedPreferences.setString(this, "PDY_GRID_TYPE", "SIMPALE");
		MySharedPreferences.setBoolean(this, "LOAD_CN_CAR", false);
		MySharedPreferences.setString(this, "MENU_CLICK_TYPE", "MAIN");
		// "0": the login screens import the saved PayPal pay keys.
		MySharedPreferences.setString(this, "first", "0");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	// 初始化界面
	@Override
	public void mainView() {
		login = (TextView) findViewById(R.id.login);
		mUserNameText = (TextView) findViewById(R.id.show_name);
		showUserName();
		GridView gridView = (GridView) findViewById(R.id.main_gridview);
		// The adapter starts with the current carList; later lists reach it through refresh in
		// mHandler.
		mBaseDiagAdapter = createBaseDiagAdapter(carList);
		gridView.setAdapter(mBaseDiagAdapter);
	}

	/** The AutoLaunch main page lists the cars whose software is downloaded. */
	public void SetAutoLaunchMainActivity() {
		// The DB queries run on a worker thread, and the result arrives through mHandler.
		new GetAllDownload().start();
	}

	/** Logged out: the login label; logged in: the user's name. */
	private void showUserName() {
		String cc = MySharedPreferences.getStringValue(this, "CCKey");
		// A missing or empty CC value means logged out; any other value shows the stored user
		// name.
		if (cc == null || cc.equals("")) {
			login.setVisibility(View.VISIBLE);
			mUserNameText.setVisibility(View.GONE);
		} else {
			login.setVisibility(View.GONE);
			mUserNameText.setVisibility(View.VISIBLE);
			mUserNameText.setText(MySharedPreferences.getStringValue(this, "usernames"));
		}
	}

	class GetAllDownload extends Thread {
		@Override
		public void run() {
			String serialNo = MySharedPreferences.getStringValue(contexts, "serialNoKey");
			// The list is built on this worker thread and posted to mHandler, which runs on the
			// main thread because it was created there.
			mHandler.obtainMessage(MESSAGE_CAR_LIST, GetAllDownloadList(serialNo)).sendToTarget();
		}
	}

	/**
	 * Every row of regions 1 to 4 with flag > 0 (downloaded); regions 2 to 4 leave out EOBD2 and
	 * DEMO, which region 1 already holds.
	 */
	public synchronized List<HashMap<String, Object>> GetAllDownloadList(String serialNo) {
		// Synchronized, so grid reloads started close together build their lists one at a time.
		// Example: eobd2 with flag 1 in region 1 is kept, the same row in region 3 is dropped, and
		// any row with flag 0 is dropped.
		List<HashMap<String, Object>> listImage = new ArrayList<HashMap<String, Object>>();
		if (serialNo == null || serialNo.equals("")) {
			return listImage;
		}
		// j takes 1, 2, 3 and 4 and is passed to the query as the region string.
		for (int j = 1; j < 5; j++) {
			List<HashMap<String, Object>> list = DBDao.getInstance(this).query(String.valueOf(j),
					serialNo, lanName, database);
			for (int i = 0; i < list.size(); i++) {
				String name = list.get(i).get("name").toString();
				// flag is stored as text, and parseInt throws NumberFormatException on a value
				// that is not a number.
				if (Integer.parseInt(list.get(i).get("flag").toString()) > 0
						&& (j == 1 || (!name.equals("eobd2") && !name.equals("demo")))) {
					listImage.add(list.get(i));
				}
			}
		}
		return listImage;
	}

	final Handler mHandler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == MESSAGE_CAR_LIST) {
				// Replaces the list wholesale; the adapter made in mainView is refreshed with it.
				carList = (List<HashMap<String, Object>>) msg.obj;
				mBaseDiagAdapter.refresh(carList);
			}
		}
	};

	private class MainReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Both name actions only redraw the header and leave the grid as it is.
			if (action.equals("Show_names") || action.equals("Nushow_names")) {
				showUserName();
			} else {
				// Home or reset from the side menu, another serial number, or software just
				// installed: the main page is loaded again.
				new GetAllDownload().start();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CIRCLE_ADD_IMAGE) {
			// The picked picture, cropped by the picker, is sent in the chat as Base64 JPEG.
			if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
				// The "data" extra holds the returned bitmap.
				Bitmap photo = data.getExtras().getParcelable("data");
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// Quality 80 of 100; the bytes are then encoded with Base64.DEFAULT, which wraps
				// lines.
				photo.compress(Bitmap.CompressFormat.JPEG, 80, out);
				imageStr = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
			}
		} else if (requestCode == CircleAddActivity.PHOTO_GRAPH || requestCode == CircleAddActivity.CIRCLE_HEAD_CODE) {
			// The circle's picture, a camera thumbnail or a picked image, shows on the create form.
			if (resultCode == RESULT_OK && data != null) {
				try {
					// Without a URI, the camera's thumbnail comes from the "data" extra. Otherwise
					// the image is decoded from the URI, and opening it throws
					// FileNotFoundException if it cannot be read.
					Bitmap photo = data.getData() == null ? (Bitmap) data.getExtras().get("data")
							: BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
					CircleAddActivity.circle_head.setBackground(new BitmapDrawable(getResources(), photo));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == REQUEST_LOGIN) {
			// The header is refreshed for every login result whatever its code, since a login may
			// have changed the stored CC.
			showUserName();
			// "Forgot password" on a login screen: the form opens in the panel.
			if (resultCode == 11 && data != null && data.getIntExtra("findPassword", 0) == 1) {
				// Order matters: the old content is removed, then the form is put in, then the
				// panel is opened.
				panel.removePanelContainer();
				panel.fillPanelContainer(new FindPwdActivity(this));
				panel.openAllPanel();
			}
		}
	}

	/**
	 * Back is consumed only while the panel is visible; otherwise the default handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the panel and uncovers the main page.
		if (keyCode == KeyEvent.KEYCODE_BACK && panel.getVisibility() == View.VISIBLE) {
			panel.closePanelContainer();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * First start: the login screen opens with its guide pages (firstLogin "1").
	 */
	@Override
	public void checkIfFirstCome() {
		if (MySharedPreferences.getStringValue(this, "firstLogin") == null) {
			// Set before the login screen starts, so it opens on its own only once, even if the
			// user backs out.
			MySharedPreferences.setString(this, "firstLogin", "1");
			startActivityForResult(new Intent(this, LoginActivity.class), REQUEST_LOGIN);
		}
	}

	@Override
	public void initPopupWindow() {
	}

	@Override
	public void initToastPopupWindow() {
	}

	public void createMainActivity() {
		// Kept in a public static so code elsewhere can start the main screen with it.
		mMainActivityIntent = new Intent(this, MainActivity.class);
	}

	public Intent createDownloadCenterIntent() {
		return new Intent(this, DownloadCentreActivity.class);
	}

	@Override
	public BaseDiagAdapter createBaseDiagAdapter(List<HashMap<String, Object>> carList) {
		return new BaseDiagAdapter(this, carList, language);
	}

	@Override
	public Intent createSoftInfoIntent() {
		return new Intent(this, SoftInfoActivity.class);
	}

	public void createKeyUpGrade() {
		// getmKeyToUpgradeIntent returns null until this has run in onCreate.
		mKeyToUpgradeIntent = new Intent(this, KeyToUpgradeActivity.class);
	}

	public static Intent getmKeyToUpgradeIntent() {
		return mKeyToUpgradeIntent;
	}

	/** Synchronized, so two deletions of the libs folder do not run at the same time. */
	public static synchronized void deleteFiles(String filename) {
		// The lock is MainActivity.class, shared by all callers of this static method.
		Copy_File.delectFile(filename);
	}
}
