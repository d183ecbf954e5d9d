/*
 * Shows the diagnostic software that can be downloaded, one swipeable page per car region, and
 * starts a download check for a car the user taps. Worker threads read each region's rows from the
 * local database and filter them by the "ifshow" flag and the search text, then post the new list
 * to mHandler, which installs it in the page view, the adapter and the count label on the main
 * thread. A tap on a car first checks that external storage is mounted, that a serial number is
 * chosen and that the user is logged in. A chain of AsyncTasks then checks the serial number
 * against the server, looks up the software and opens SoftInfoActivity. Many fields are static and
 * are copied from MainActivity (contexts, database), and a broadcast receiver reloads the lists or
 * shuts the process down when the locale changes.
 */
package com.mibevik.expeditionphone;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.car.result.DiagSoftIdListResult;
import com.car.result.GetEndUserFullResult;
import com.car.result.LoginResult;
import com.car.result.ProductDTOResult;
import com.car.result.X431PadSoftListResult;
import com.cnlaunch.x431frame.R;
import com.mibevik.util.XmppTool;
import com.mibevik.adapter.BaseDiagAdapter;
import com.mibevik.db.DBDao;
import com.mibevik.db.PortThread;
import com.mibevik.db.SaveSoftId;
import com.mibevik.db.UpgradeRunnable;
import com.mibevik.entity.Constant;
import com.mibevik.entity.DiagSoftIdDTO;
import com.mibevik.entity.ItemInfo;
import com.mibevik.entity.ProductDTO;
import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.event.OnScrollCompleteListener;
import com.mibevik.event.ScrollEvent;
import com.mibevik.expedition.BluetoothChat.DeviceListActivity;
import com.mibevik.expedition.client.NotificationService;
import com.mibevik.expedition.client.ServiceManager;
import com.mibevik.expeditionphone.inteface.IMainActivityInterface;
import com.mibevik.service.GetLocationService;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.Common;
import com.mibevik.util.Copy_File;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.MySoftUpdate;
import com.mibevik.util.SimpleDialog;
import com.mibevik.view.Panel;
import com.mibevik.view.QuickSearchExapndableListView;
import com.mibevik.view.SlidePointView;
import com.mibevik.view.WorkSpace;
import com.mibevik.webservice.ProductService;
import com.mibevik.webservice.UserServiceClient;
import com.mibevik.webservice.WebServiceClient;
import com.mibevik.webservice.X431PadDiagSoftService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimerTask;

/**
 * The activity is its own click listener for the four region tabs and the download dialog's back
 * button, and its own scroll listener for page swipes. Static fields such as contexts, database,
 * serviceManager and the two intents are shared by every instance and by any class that reads
 * them.
 */
public class DownloadCentreActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, OnScrollCompleteListener,
        IMainActivityInterface {
	private static final String TAG = "DownloadCentreActivity";
	/**
	 * Set by createDownloadCentreActivity as the first step of onCreate. Because it is static, the
	 * intent stays after this instance is destroyed.
	 */
	public static Intent mDownloadCentreActivityIntent;
	/**
	 * Rebuilt on every onResume through createKeyUpGrade, so getmKeyToUpgradeIntent returns null
	 * until some instance has resumed once.
	 */
	public static Intent mKeyToUpgradeIntent;
	/**
	 * Label that shows the row count of the page in view. Every write to it is guarded by a null
	 * check, and both setScrollWorkspace and the AUTOLAUNCHREFRESH_UI case of mHandler write to
	 * it.
	 */
	private TextView carTypeNum;
	/**
	 * Assigned by setSpaceOrder from the static contexts, so onCreate must have run before
	 * setSpaceOrder is called.
	 */
	public static View mSpaceOrderLayoutView;
	// ****************** POP S********************
	public AlertDialog toastPopupWindow;
	/**
	 * Created lazily by initDownLoadPopupWindow and dismissed by the backtn branch of onClick.
	 * That branch expects initDownLoadPopupWindow to have run first.
	 */
	public AlertDialog downloadPopupWindow = null;
	public AlertDialog reputPopupWindow;
	public AlertDialog.Builder dialog;

	// ****************** POP E********************

	// ****************** Home S********************
	public static Panel panel;
    public View leftMenu;// 本地菜单

	/**
	 * Replaced on each successful login, after the old one is stopped. It is also stopped by the
	 * exit dialog and on a locale change.
	 */
	public static ServiceManager serviceManager;
	private static final boolean D = true;
	/**
	 * The what code for mHandler. arg1 0 asks once for Bluetooth to be enabled, and arg1 1 closes
	 * the connect dialog and broadcasts STATE_LISTEN.
	 */
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int REQUEST_USER_LOGIN_OUT = 25;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final String DEVICE_NAME = "device_name";
	/**
	 * The what code that rewrites the count label from the current list sizes. mHandler posts it
	 * to itself after each region list arrives, and the autolaunchRefreshUi broadcast also posts
	 * it.
	 */
	public static final int AUTOLAUNCHREFRESH_UI = 22;
	/**
	 * The what code that reruns refreshUi, which reloads every region list. The refreshUi
	 * broadcast posts it. downHandler also uses 7, but for a different message, because the two
	 * handlers are separate.
	 */
	public static final int REFRESH_UI = 7;
	/**
	 * The request code passed to startActivityForResult with the Bluetooth enable intent in the
	 * MESSAGE_STATE_CHANGE case.
	 */
	public static final int REQUEST_ENABLE_BT = 2;
	/**
	 * The what code for a software download notice.
	 */
	public static final int MESSAGE_NOTIC_SOFTDOWNLOAD = 50;
	// ****************** Home EL********************

	public static Context dowloadContext;
	public static String imageStr = null;
	public static int ENLARGE_WIDTH = 0;

	// Pdf文件要拷贝到手机的，路径
	private static String FROMPATH = "";
	/**
	 * Posted once from onCreate. mHandler copies the listed PDF assets into FROMPATH when it
	 * handles it.
	 */
	public static final int COPY_PDF = 6;
	/**
	 * The app's private data directory, looked up in onCreate. It stays null if the package lookup
	 * fails. The exit dialog and the locale-change teardown delete "/libs/cnlaunch/" under it.
	 */
	public static String dataDir = null;
	/**
	 * The same database object that MainActivity opened. The exit dialog and the locale-change
	 * teardown close it, and the four region loaders query it.
	 */
	public static SQLiteDatabase database;
	private List<String> listPdf;
	/**
	 * Taken from MainActivity.contexts in onCreate. It is used as the context for preferences,
	 * dialogs, toasts and asset access, including from the static forJava.
	 */
	public static Context contexts;
	/**
	 * Limits the Bluetooth enable request to the moment the counter is 0, after which it becomes
	 * 1. The connect dialog is closed on arg1 1 only while it equals 1.
	 */
	public static int resetConnectTimes = 0;
	/**
	 * Intent for the location service. onCreate binds it, GetLocationNameThread stops it when it
	 * has an address or gives up, and onDestroy unbinds and stops it again.
	 */
	private Intent service;
	/**
	 * Kept so that onDestroy can unbind the same connection object that onCreate bound.
	 */
	private ServiceConnection locationConnection;
	public static String country;
	public static final int REQUEST_CIRCLE_ADD_IMAGE = 3;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_TOAST = 5;
	public static final String TOAST = "toast";
	public static final String IfShowDialog = "IfShowDialog";

	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_FIRST_TOAST = 8;

	/**
	 * Read by mHandler case 20 to show or hide the new-message badge.
	 */
	public static boolean showNewFlag = false;
	private TextView show_new;// 显示新消息个数
	/**
	 * The page index plus one, written by setScrollWorkspace before it asks mSlidePoinView to
	 * redraw. For example, page 0 gives 1 and page 3 gives 4.
	 */
	public static int mSlidePoint = 1;

	/**
	 * Language name derived from the country by AndroidToLan.toLan. It is passed to every region
	 * query and compared, through getLanId, with the language of the software SoftIdListTask
	 * returns.
	 */
	String lanName;
	public String language;

	private WebServiceClient clientService;
	private LinearLayout linear, hint;

	// ****************** Tab S********************
	private Button zgCar;
	private Button yzCar;
	private Button ozCar;
	private Button mzCar;
	// ****************** Tab E********************

	private TextView login;
	private TextView mUserNameText;
	private SlidePointView mSlidePoinView;
	/**
	 * Written by LoginAsy on its worker thread and read in its onPostExecute. It stays null when
	 * the call throws.
	 */
	private LoginResult loginResult;
	/**
	 * Login key cached from the "CCKey" preference. Most decisions re-read the preference into
	 * this field instead of relying on the cached value.
	 */
	private String cc;
	/**
	 * Shared by onClick, getSeriNoAsy, goSoftInfoActivity and the error cases of mHandler.
	 * Whichever of them runs first creates it, and onDestroy closes it.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Used only by the login task. onPreExecute creates and shows a new dialog, and every branch
	 * of onPostExecute dismisses it.
	 */
	private ProgressDialog progressDialogs;
	/**
	 * The four adapters are built in mainView (China only when LOAD_CN_CAR is set) and set to null
	 * in onStop and onDestroy. mHandler cases 10 to 13 recreate an adapter when it is null, and
	 * otherwise refresh it.
	 */
	private BaseDiagAdapter mChinaBaseDiagAdapter = null;
	private BaseDiagAdapter mAsiaBaseDiagAdapter = null;
	private BaseDiagAdapter mEuroBaseDiagAdapter = null;
	private BaseDiagAdapter mAmericaBaseDiagAdapter = null;
	private RelativeLayout main_head = null;
	/**
	 * Session token cached from the "TokenKey" preference and sent with each service call.
	 */
	private String token;
	private String serialNo;
	/**
	 * Result of PortNumAsy, written on its worker thread and read in onPostExecute.
	 */
	private ProductDTOResult res = null;
	/**
	 * Defaults to "ALaunchA" and is replaced in mainView by the PRODUCT_TYPE preference when that
	 * is set. SoftIdListTask sends it when it asks for the software id list.
	 */
	private String productType = "ALaunchA";
	/**
	 * Product type sent to getRegisteredProductsForPad by PortNumAsy and getSeriNoAsy. mainView
	 * replaces it with SERIA_NO_PRODUCT_TYPE when that preference is set.
	 */
	private String getSerialNoProductType = "AutoLaunch For Android";
	private List<ProductDTO> productDTOs = null;
	/**
	 * softName, icon, softId and softPackageId hold the last car tapped. The click handlers set
	 * them, and getSeriNoAsy passes them on to SoftIdListTask when it finishes. A second tap
	 * before that task ends replaces them.
	 */
	String softName;
	List<String> listText = null;
	String icon;
	/**
	 * Kept as the string from the row map. SoftIdListTask parses it as an int, and 0 makes the
	 * task look the id up by softPackageId.
	 */
	String softId;
	String softPackageId;
	private String mConnectedDeviceName = null;
	private BluetoothAdapter mBluetoothAdapter = null;
    public List<HashMap<String, Object>> carList = new ArrayList<HashMap<String, Object>>();
    /**
     * Replaced by GetALLDownload on its worker thread with every flagged row across the four
     * regions. refreshUi starts that thread only when PRODUCT_TYPE is ALaunchA.
     */
    public List<HashMap<String, Object>> carAllDownloadList = new ArrayList<HashMap<String, Object>>();

	private RelativeLayout download_lay = null;
	/**
	 * Index of the page in view. onClick and onScrollComplete set it, and onStart and
	 * AUTOLAUNCHREFRESH_UI read it to restore the highlight and the count label.
	 */
	private int isCarType = 0;
    /**
     * The region lists are replaced only on the main thread, by mHandler cases 10 to 13. The click
     * handlers index them with the row index that the page view stores for each item.
     */
    private List<HashMap<String, Object>> chinaList = new ArrayList<HashMap<String, Object>>();
    private List<HashMap<String, Object>> asiaList = new ArrayList<HashMap<String, Object>>();
    private List<HashMap<String, Object>> euroList = new ArrayList<HashMap<String, Object>>();
    private List<HashMap<String, Object>> americaLists = new ArrayList<HashMap<String, Object>>();
	private Button toSearch;

	private LinearLayout mRegCloseLinearLayout;
	private AlertDialog mRegDialog;
	private ProgressBar mRegDownProgressBar;
	private TextView mRegDownTextView;
	/**
	 * Starts at 1001. Each SoftIdListTask recomputes it from the country before calling the
	 * service.
	 */
	int lanId = 1001;

    /**
     * Search text applied by the region loaders. Null or empty means no filter. Each loader thread
     * reads it when it runs, so a refresh uses the text current at that moment.
     */
    private String carTypeSearch;
	private ProgressDialog connextProgressDialog;
	/**
	 * MyTimerTask closes the connect dialog only while this is 0.
	 */
	private int connectTimes = 0;
	private QuickSearchExapndableListView mChinaCarListView;
	private QuickSearchExapndableListView mEuroCarListView;
	private QuickSearchExapndableListView mAmericaCarListView;
	private QuickSearchExapndableListView mAsiaCarListView;
    /**
     * Cleared and refilled from the server on every successful getSeriNoAsy. The current serial
     * number must be in it before the software lookup can start.
     */
    private List<String> userSeriNoList = new ArrayList<String>();
    private WorkSpace mWorkSpace;
    private EditText searchEdit;
	public IntentFilter myIntentFilter;
	/**
	 * Registered in onCreate through registerBoradcastReceiver and unregistered in onDestroy.
	 */
	public mBroadcastReceiver receiver;

	/**
	 * App version sent with the login request.
	 */
	private String mobileAppVersion = "1.0";

	/**
	 * Both panel callbacks only write a log line.
	 */
	Panel.PanelClosedEvent panelClosedEvent = new Panel.PanelClosedEvent() {
		@Override
		public void onPanelClosed(View panel) {
			Log.e("panelClosedEvent", "panelClosedEvent");
		}
	};

	Panel.PanelOpenedEvent panelOpenedEvent = new Panel.PanelOpenedEvent() {
		@Override
		public void onPanelOpened(View panel) {
			Log.e("panelOpenedEvent", "panelOpenedEvent");
		}
	};

	// 诊断软件下载进度处理
	Handler downHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Progress of a diagnostic software download. 7 sets the bar maximum from arg1 and
			// names the software from obj, 1 moves the bar to arg1, 2 closes the dialog, 0 shows
			// the close row and a failure toast, 4 shows the custom toast unchanged, and 6 reports
			// a server error.
			switch (msg.what) {
			case 0:
				mRegCloseLinearLayout.setVisibility(View.VISIBLE);
				Toast toast2 = new Toast(DownloadCentreActivity.this);
				toast2.setGravity(Gravity.CENTER, 0, 0);
				toast2.setDuration(100);
				// Case 0 and case 4 both inflate cust_toast. Only case 0 overwrites the "sucess"
				// text view, with the failure string.
				View s = getLayoutInflater().inflate(R.layout.cust_toast, null);
				toast2.setView(s);
				TextView flag = (TextView) s.findViewById(R.id.sucess);
				flag.setText(R.string.download_fail);
				toast2.show();
				break;
			case 1:
				mRegDownProgressBar.setProgress(msg.arg1);
				break;
			case 2:
				mRegDialog.dismiss();
				break;
			case 4:
				Toast toast = new Toast(DownloadCentreActivity.this);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(100);
				View v = getLayoutInflater().inflate(R.layout.cust_toast, null);
				toast.setView(v);
				toast.show();
				break;
			case 6:
				Toast.makeText(DownloadCentreActivity.this, R.string.the_service_side_abnormal,
						Toast.LENGTH_LONG).show();
				break;
			case 7:
				mRegDownProgressBar.setMax(msg.arg1);
				mRegDownTextView.setText(getString(R.string.updateApk_now) + msg.obj
						+ getString(R.string.diagnostic_software));
				break;
			}
		}
	};

	static {
		// Runs once, when the class is first loaded and before any instance exists. If a library
		// cannot be loaded, an UnsatisfiedLinkError is thrown and the class cannot initialise.
		System.loadLibrary("SearchId");
		System.loadLibrary("LICENSE");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_diagnose_download);
		createDownloadCentreActivity();
		// Must be set before the COPY_PDF message posted below is handled, because forJava writes
		// into this folder.
		FROMPATH = Constant.LOCAL_SERIALNO_PATH + Constant.PRODUCT_TYPE;
		// For a default locale of zh_CN, country is "CN", language is "zh" and Constant.language
		// is "zh_CN". That last value is also stored as CurrentPosition.
		Locale locale = Locale.getDefault();
		country = locale.getCountry();// 返回的是CN，当下地区的常量比如，CHINA,通用的常量比如,US
		language = locale.getLanguage();// 返回的是zh,当下语言的常量比如ZH,通用的常量比如EN
		lanName = AndroidToLan.toLan(country);
		Constant.language = locale.toString();
		MySharedPreferences.getSharedPref(MainActivity.contexts).edit()
				.putString("CurrentPosition", Constant.language).commit();
		// 取得已经提前赋值的上下中间活动
        contexts = MainActivity.contexts;

        //设置指示三点
        LinearLayout lineLinear = (LinearLayout) findViewById(R.id.diagnose_line2);
        // Created once and added here. SetAutoLaunchDownloadActivity later moves it into the same
        // layout, so it is kept in a field.
        mSlidePoinView = new SlidePointView(this);
        lineLinear.addView(mSlidePoinView);
        mSlidePoinView.postInvalidate();

        //获得数据库
		database = MainActivity.database;

		// The upgrade check runs on its own thread, and onCreate does not wait for it.
		new Thread(new UpgradeRunnable(contexts)).start();

		// Registered here so that onDestroy, which unregisters it, always has a matching
		// registration.
		registerBoradcastReceiver();
        // cc has not been read yet when a new instance reaches this point, so in practice this
        // only shows a toast when there is no network.
        if (cc == null || cc.equals("")) {
			if (Common.isNetworkAvailable(contexts)) {
			} else {
                Toast.makeText(contexts, R.string.network_exception, Toast.LENGTH_SHORT).show();
			}
		}

        //拷贝PDF文件
        Message msg = mHandler.obtainMessage(COPY_PDF);
        mHandler.sendMessage(msg);
        //获取应用数据目录
        PackageManager pm = this.getPackageManager();
        try {
            // If the package lookup fails, dataDir stays null and the error is only printed.
            dataDir = pm.getApplicationInfo(this.getPackageName(), 0).dataDir;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		// A null adapter means the device has no Bluetooth. The code only shows a toast here, and
		// the MESSAGE_STATE_CHANGE case handles a null adapter itself.
		if (mBluetoothAdapter == null) {
			Toast.makeText(this,
                    getResources().getString(R.string.main_blue_null),
					Toast.LENGTH_LONG).show();
		}
		// Loads the shared preferences if no earlier screen has done so.
		if (MySharedPreferences.share == null) {
			MySharedPreferences.getSharedPref(MainActivity.contexts);
		}
		// mainView must run before SetAutoLaunchDownloadActivity, because mWorkSpace, the tab
		// buttons and the adapters are assigned there.
		mainView();
        SetAutoLaunchDownloadActivity();
        // Bound with flags 0, without BIND_AUTO_CREATE, so this binding does not create the
        // service by itself. onDestroy unbinds it; onDestroy and the location thread call
        // stopService on the same intent.
        service = new Intent("com.mibevik.service.GetLocationService");
        service.setPackage(getPackageName());
		// The connection is kept in locationConnection so that onDestroy can pass the same object
		// to unbindService.
		bindService(service, locationConnection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				Log.i("DownloadCentreActivity", "service disconnected");
			}

			@Override
			public void onServiceConnected(ComponentName name,
                                           IBinder service) {
				Log.i("DownloadCentreActivity", "service connected");
			}
		}, 0);
		// Polls for a location fix in the background and stops the location service once it has an
		// address or has waited long enough.
		GetLocationNameThread getLocationName = new GetLocationNameThread();
		getLocationName.start();
	}

	/**
	 * Hides the help views, makes one page view per region, starts the four loaders, attaches the
	 * tap handlers and fills the workspace. The page views are created before the loader threads
	 * start, so mHandler cases 10 to 13 always find them non-null.
	 */
	public void SetAutoLaunchDownloadActivity() {
		hint = (LinearLayout) findViewById(R.id.diagnose_hint);
		hint.setVisibility(View.GONE);
		LinearLayout imageview = (LinearLayout) findViewById(R.id.diagnose_helpImage);
		imageview.setVisibility(View.GONE);
		if (main_head != null) {
			main_head.setVisibility(View.GONE);
		}
        // The workspace is hidden while its pages are rebuilt and shown again once they are added.
        mWorkSpace.setVisibility(View.INVISIBLE);
        linear = (LinearLayout) findViewById(R.id.linear);
		linear.setVisibility(View.VISIBLE);
		//设置指示三点
        LinearLayout lineLinear = (LinearLayout) findViewById(R.id.diagnose_line2);
        // mSlidePoinView was already added to this layout in onCreate. It is removed first because
        // adding a view that still has a parent throws IllegalStateException.
        lineLinear.removeAllViews();
        lineLinear.addView(mSlidePoinView);
        mSlidePoinView.postInvalidate();
        lineLinear.setVisibility(View.VISIBLE);

        // New page views on every call. Any views left in the workspace are dropped by
        // removeAllViews further down.
        mChinaCarListView = new QuickSearchExapndableListView(this);
        mAsiaCarListView = new QuickSearchExapndableListView(this);
        mEuroCarListView = new QuickSearchExapndableListView(this);
        mAmericaCarListView = new QuickSearchExapndableListView(this);

        // Each loader posts its own what code (10 to 13) when it finishes. The order in which they
        // finish does not matter.
        new GetChina().start();
        new GetAsia().start();
        new GetEuro().start();
        new GetAmerica().start();

        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        linearParams.width = R.dimen.itemSize;
        linearParams.height = R.dimen.itemSize;
		MySharedPreferences.getBooleanValue(this, "LOAD_CN_CAR", false);

        // A tap on an Asia row refreshes the registered serial numbers if needed, then checks
        // storage, the serial number and login before getSeriNoAsy starts the software lookup.
        mAsiaCarListView.setOnExpandableListViewClicked(new QuickSearchExapndableListView.OnExpandableListViewClicked() {
            @Override
            public void onGroupItemClicked() {

            }

            @Override
            public void onChildItemClicked(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Turns the tapped position into the asiaList row the page view was built from.
                Map<String, Object> map = getQuickSearchListViewItemMap(groupPosition, childPosition, mAsiaCarListView, asiaList);
                String mapname = map.get("name").toString();
                cc = MySharedPreferences.getStringValue(contexts, "CCKey");
                // When the user is logged in and "getSerialNo" is null or "1", PortNumAsy re-syncs
                // the registered serial numbers. It sets the flag to "2" on success, so the sync
                // repeats on each tap until one succeeds.
                if (cc == null || cc.equals("")) {
                } else {
                    String type = MySharedPreferences.getStringValue(MainActivity.contexts,"getSerialNo");
                    if (type == null || type.equals("1")) {
                        if (Common.isNetworkAvailable(MainActivity.contexts)) {
                            PortNumAsy portNumAsy = new PortNumAsy(1);
                            portNumAsy.execute();
                        } else {
                            Toast.makeText(MainActivity.contexts, R.string.network_exception, Toast.LENGTH_SHORT).show();
                        }

                    }
                }

                // Software can be downloaded only to mounted external storage. Otherwise the user
                // only gets the sdcard toast.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // Each row must hold softPackageId, softId and icon. A missing key makes
                    // toString throw NullPointerException.
                    softPackageId = map.get("softPackageId").toString();
                    softId = map.get("softId").toString();
                    icon = map.get("icon").toString();
                    MySharedPreferences.setString(contexts, "savesoftPackageId", softPackageId);
                    String serialNo1 = MySharedPreferences.getStringValue(contexts, "serialNoKey");
                    // Resets the generateOperatingRecord preference to "0" before the lookup
                    // starts.
                    MySharedPreferences.setString(contexts, "generateOperatingRecord", "0");
                    // With no current serial number the user is sent to choose one: RegisterSN
                    // when the database holds none, SerialNumberActivity when it holds at least
                    // one.
                    if (serialNo1 == null || "".equals(serialNo1)) {
                        List<String> list = DBDao.getInstance(MainActivity.contexts).querytAllSerialNo(MainActivity.database);
                        int sizeSN = list.size();
                        if (sizeSN <= 0) {
                            Intent intent = new Intent(MainActivity.contexts, RegisterSN.class);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        } else {
                            Intent intent = new Intent(MainActivity.contexts, SerialNumberActivity.class);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        }
                    } else {
                        // Falls back to the default locale's country when it is empty, because
                        // SoftIdListTask needs it to compute lanId.
                        if (country == null || country.length() <= 0) {
                            Locale locale = Locale.getDefault();
                            country = locale.getCountry();
                        }

                        // Read again because the PortNumAsy started above may still be running,
                        // and login state can change between taps.
                        cc = MySharedPreferences.getStringValue(contexts, "CCKey");
                        if (cc == null || cc.equals("")) {
                            SimpleDialog.ToastToLogin(MainActivity.contexts);
                        } else {
                            String serialNo = MySharedPreferences.getStringValue(contexts, "serialNoKey");
                            if (serialNo == null || "".equals(serialNo)) {
                                Toast.makeText(MainActivity.contexts, R.string.port_input, Toast.LENGTH_SHORT).show();
                            } else {
                                // softName is set only here, just before getSeriNoAsy starts. That
                                // task reads softId, softPackageId, softName and icon from the
                                // fields when it completes.
                                softName = mapname;
                                if (Common.isNetworkAvailable(MainActivity.contexts)) {
                                    getSeriNoAsy getseriNoAsy = new getSeriNoAsy();
                                    getseriNoAsy.execute();
                                } else {
                                    Toast.makeText(MainActivity.contexts, R.string.network_exception, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(MainActivity.contexts, getResources().getString(R.string.sdcard), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A tap on a Euro row follows the same steps as the Asia handler, over mEuroCarListView
        // and euroList.
        mEuroCarListView.setOnExpandableListViewClicked(new QuickSearchExapndableListView.OnExpandableListViewClicked() {
            @Override
            public void onGroupItemClicked() {

            }

            @Override
            public void onChildItemClicked(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                Map<String, Object> map = getQuickSearchListViewItemMap(groupPosition, childPosition, mEuroCarListView, euroList);
                System.out.println("张三：euroList的size为：" + euroList.size());
                String mapname = map.get("name").toString();

                cc = MySharedPreferences.getStringValue(contexts, "CCKey");
                if (cc == null || cc.equals("")) {
                } else {
                    String type = MySharedPreferences.getStringValue(MainActivity.contexts,"getSerialNo");
                    if (type == null || type.equals("1")) {
                        if (Common.isNetworkAvailable(MainActivity.contexts)) {
                            PortNumAsy portNumAsy = new PortNumAsy(1);
                            portNumAsy.execute();
                        } else {
                            Toast.makeText(MainActivity.contexts, R.string.network_exception, Toast.LENGTH_SHORT).show();
                        }

                    }
                }

                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    softPackageId = map.get("softPackageId").toString();
                    softId = map.get("softId").toString();
                    icon = map.get("icon").toString();
                    MySharedPreferences.setString(contexts, "savesoftPackageId", softPackageId);
                    String serialNo1 = MySharedPreferences.getStringValue(contexts, "serialNoKey");
                    MySharedPreferences.setString(contexts, "generateOperatingRecord", "0");
                    if (serialNo1 == null || "".equals(serialNo1)) {
                        // Unlike the Asia handler, this one passes this class's static database
                        // field. onCreate copies it from MainActivity.database, so it is the same
                        // object.
                        List<String> list = DBDao.getInstance(MainActivity.contexts).querytAllSerialNo(database);
                        int sizeSN = list.size();
                        if (sizeSN <= 0) {
                            Intent intent = new Intent(MainActivity.contexts, RegisterSN.class);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        } else {
                            Intent intent = new Intent(MainActivity.contexts, SerialNumberActivity.class);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        }
                    } else {
                        if (country == null || country.length() <= 0) {
                            Locale locale = Locale.getDefault();
                            country = locale.getCountry();
                        }

                        cc = MySharedPreferences.getStringValue(contexts, "CCKey");
                        if (cc == null || cc.equals("")) {
                            SimpleDialog.ToastToLogin(MainActivity.contexts);
                        } else {
                            String serialNo = MySharedPreferences.getStringValue(contexts, "serialNoKey");
                            if (serialNo == null || "".equals(serialNo)) {
                                Toast.makeText(MainActivity.contexts, R.string.port_input, Toast.LENGTH_SHORT).show();
                            } else {
                                softName = mapname;
                                if (Common.isNetworkAvailable(MainActivity.contexts)) {
                                    getSeriNoAsy getseriNoAsy = new getSeriNoAsy();
                                    getseriNoAsy.execute();
                                } else {
                                    Toast.makeText(MainActivity.contexts, R.string.network_exception, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(MainActivity.contexts, getResources().getString(R.string.sdcard), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // A tap on an America row follows the same steps as the Asia handler, over
        // mAmericaCarListView and americaLists.
        mAmericaCarListView.setOnExpandableListViewClicked(new QuickSearchExapndableListView.OnExpandableListViewClicked() {
            @Override
            public void onGroupItemClicked() {

            }

            @Override
            public void onChildItemClicked(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Map<String, Object> map = getQuickSearchListViewItemMap(groupPosition, childPosition, mAmericaCarListView, americaLists);
                String mapname = map.get("name").toString();

                cc = MySharedPreferences.getStringValue(contexts, "CCKey");
                if (cc == null || cc.equals("")) {
                } else {
                    String type = MySharedPreferences.getStringValue(MainActivity.contexts,
                            "getSerialNo");
                    if (type == null || type.equals("1")) {
                        if (Common.isNetworkAvailable(MainActivity.contexts)) {
                            PortNumAsy portNumAsy = new PortNumAsy(1);
                            portNumAsy.execute();
                        } else {
                            Toast.makeText(MainActivity.contexts, R.string.network_exception, Toast.LENGTH_SHORT).show();
                        }

                    }
                }

                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    softPackageId = map.get("softPackageId").toString();
                    softId = map.get("softId").toString();
                    icon = map.get("icon").toString();
                    MySharedPreferences.setString(contexts, "savesoftPackageId", softPackageId);
                    String serialNo1 = MySharedPreferences.getStringValue(contexts, "serialNoKey");
                    MySharedPreferences.setString(contexts, "generateOperatingRecord", "0");
                    if (serialNo1 == null || "".equals(serialNo1)) {
                        List<String> list = DBDao.getInstance(MainActivity.contexts)
                                .querytAllSerialNo(database);
                        int sizeSN = list.size();
                        if (sizeSN <= 0) {
                            Intent intent = new Intent(MainActivity.contexts, RegisterSN.class);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        } else {
                            Intent intent = new Intent(MainActivity.contexts, SerialNumberActivity.class);
                            startActivity(intent);
                            overridePendingTransition(0, 0);
                        }
                    } else {
                        if (country == null || country.length() <= 0) {
                            Locale locale = Locale.getDefault();
                            country = locale.getCountry();
                        }
                        cc = MySharedPreferences.getStringValue(contexts, "CCKey");
                        if (cc == null || cc.equals("")) {
                            SimpleDialog.ToastToLogin(MainActivity.contexts);
                        } else {
                            String serialNo = MySharedPreferences.getStringValue(contexts, "serialNoKey");
                            if (serialNo == null || "".equals(serialNo)) {
                                Toast.makeText(MainActivity.contexts, R.string.port_input, Toast.LENGTH_SHORT).show();
                            } else {
                                softName = mapname;
                                if (Common.isNetworkAvailable(MainActivity.contexts)) {
                                    getSeriNoAsy getseriNoAsy = new getSeriNoAsy();
                                    getseriNoAsy.execute();
                                } else {
                                    Toast.makeText(MainActivity.contexts, R.string.network_exception, Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(MainActivity.contexts, getResources().getString(R.string.sdcard), Toast.LENGTH_SHORT).show();
                }
            }
        });

		// Page order is fixed here: China, Asia, Euro and America when LOAD_CN_CAR is true, else
		// America, Euro and Asia. The page indices used by onClick and setScrollWorkspace depend
		// on this order.
		mWorkSpace.removeAllViews();
		boolean china = MySharedPreferences.getBooleanValue(this, "LOAD_CN_CAR", false);
		if (china) {
			mWorkSpace.addView(mChinaCarListView);
		}
        // Without China there are three pages: 0 is America, 1 is Euro and 2 is Asia. The SIMPALE
        // branches of onClick and setScrollWorkspace use this order, and the other branches use
        // the four-page order.
        mWorkSpace.addView(china ? mAsiaCarListView : mAmericaCarListView);
        mWorkSpace.addView(mEuroCarListView);
        mWorkSpace.addView(china ? mAmericaCarListView : mAsiaCarListView);
        mWorkSpace.setVisibility(View.VISIBLE);
	}

    public Map<String, Object> getQuickSearchListViewItemMap(int groupPosition, int childPosition,
                                                             QuickSearchExapndableListView qselv, List<HashMap<String, Object>> xList) {
        // The page view groups its rows under single capital letters, and each ItemInfo records
        // the row's position in the source list.
        Map<String, ArrayList<ItemInfo>> itemInfoListMap = qselv.getItemInfoListMap();
        // The group key is the letter at 'A' plus groupPosition. For example, group 2 gives "C",
        // and child 4 of "C" returns the list row whose index that ItemInfo holds. A group without
        // a key makes get return null and throw.
        String key = (char) (groupPosition + 65) + "";
        int index = itemInfoListMap.get(key).get(childPosition).getIndex();
        System.out.println("张三index为：  " + index);
        return xList.get(index);
    }

    public Map<String, ArrayList<HashMap<String, Object>>> convertMapListToListMap(List<Map<String, Object>> list) {
        Map<String, ArrayList<HashMap<String, Object>>> map = new HashMap<String, ArrayList<HashMap<String, Object>>>();

        return map;
    }

    public void switchLanguage(Locale locale) {
		// Updates the base context's resources to the given locale. Only resources loaded after
		// the call use it, and views that are already shown keep their text.
		Resources resources = getBaseContext().getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		config.locale = locale;
		resources.updateConfiguration(config, dm);
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.e(TAG, "++ ON START ++");
        // Restores the tab highlight and the page after the activity comes back, using the page
        // index recorded before it left.
        setScrollWorkspace(isCarType);
        mWorkSpace.setToScreen(isCarType);
	}

	@Override
	public synchronized void onResume() {
		super.onResume();
		Log.e(TAG, "+ ON RESUME +");
		// Rebuilds the KeyToUpgradeActivity intent each time, so the static getter returns an
		// intent tied to the instance that resumed last.
		createKeyUpGrade();
		FROMPATH = Constant.LOCAL_SERIALNO_PATH + Constant.PRODUCT_TYPE;
        cc = MySharedPreferences.getStringValue(contexts, "CCKey");
        // Only switches from the login label to the user name label. mainView is the only place
        // that shows the login label again.
        if(cc!=null&&!cc.equals("")){
            login.setVisibility(View.GONE);
            mUserNameText.setVisibility(View.VISIBLE);
        }
        // A chat service in state 0 is started again. A null service is skipped.
        if (Constant.mChatService != null) {
			if (Constant.mChatService.getState() == 0) {
				Constant.mChatService.start();
			}
		}
	}

    /**
     * 发送广播
     */
    public void sendMsg() {
        // Broadcasts Show_names. This activity's own receiver registers that action but acts only
        // on refreshUi, autolaunchRefreshUi and locale changes.
        Intent intent = new Intent("Show_names");
        sendBroadcast(intent);
    }

	@Override
	public synchronized void onPause() {
		super.onPause();
		Log.e(TAG, "- ON PAUSE -");
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.e(TAG, "-- ON STOP --");
		// The adapters are dropped while the activity is not visible. The next list that mHandler
		// receives recreates the matching adapter.
		mChinaBaseDiagAdapter = null;
		mAsiaBaseDiagAdapter = null;
		mEuroBaseDiagAdapter = null;
		mAmericaBaseDiagAdapter = null;
	}

	@Override
	public void onDestroy() {
		// The progress dialog is closed before super.onDestroy so it does not outlive its window.
		SimpleDialog.closeProgressDialog(progressDialog);
		super.onDestroy();
		// Pairs with the bindService in onCreate. stopService is also called because
		// GetLocationNameThread may not have stopped the service yet.
		unbindService(locationConnection);
		stopService(service);
		NotificationService.startActivity = false;
		try {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered. That is caught here so the rest of the teardown still runs.
			if (receiver != null) {
				unregisterReceiver(receiver);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		if (Constant.mChatService != null)
			Constant.mChatService.stop();
		Log.e(TAG, "--- ON DESTROY ---");
		mChinaBaseDiagAdapter = null;
		mAsiaBaseDiagAdapter = null;
		mEuroBaseDiagAdapter = null;
		mAmericaBaseDiagAdapter = null;
	}

	// 初始化界面
	@Override
	public void mainView() {
		// Loads the background id once per process, while the static bgID is still 0.
		if (MySharedPreferences.bgID == 0) {
			MySharedPreferences.bgID = MySharedPreferences.getBgId(MainActivity.contexts);
		}
		// Preference values, when present, override the default product types that the service
		// calls send.
		if (MySharedPreferences.getStringValue(this, "PRODUCT_TYPE") != null)
			productType = MySharedPreferences.getStringValue(this, "PRODUCT_TYPE");
		if (MySharedPreferences.getStringValue(this, "SERIA_NO_PRODUCT_TYPE") != null)
			getSerialNoProductType = MySharedPreferences.getStringValue(this, "SERIA_NO_PRODUCT_TYPE");
        // The workspace must be found here because SetAutoLaunchDownloadActivity, which runs next
        // in onCreate, uses it without a null check.
        mWorkSpace = (WorkSpace) findViewById(R.id.main_WorkSpace);
        mWorkSpace.onTouchEvent(null);
		main_head = (RelativeLayout) findViewById(R.id.main_head);

		login = (TextView) findViewById(R.id.login);
		mUserNameText = (TextView) findViewById(R.id.show_name);
		login.setVisibility(View.VISIBLE);
		mUserNameText.setVisibility(View.GONE);
		MySharedPreferences.getStringValue(MainActivity.contexts, "UserNameKwy");
		MySharedPreferences.getStringValue(MainActivity.contexts, "UserPswKey");
		MySharedPreferences.getStringValue(MainActivity.contexts, "CCKey");

		zgCar = (Button) findViewById(R.id.zgCar);
		zgCar.setText(getResources().getText(R.string.base_cn));
		zgCar.setOnClickListener(this);

		yzCar = (Button) findViewById(R.id.yzCar);
		yzCar.setOnClickListener(this);

		ozCar = (Button) findViewById(R.id.ozCar);
		ozCar.setOnClickListener(this);

		mzCar = (Button) findViewById(R.id.mzCar);
		mzCar.setOnClickListener(this);
		// The China adapter exists only when LOAD_CN_CAR is set, which matches the China page that
		// SetAutoLaunchDownloadActivity adds only in that case.
		if(MySharedPreferences.getBooleanValue(this, "LOAD_CN_CAR", false)){
			mChinaBaseDiagAdapter = createBaseDiagAdapter(chinaList);
		}
        mAsiaBaseDiagAdapter = createBaseDiagAdapter(asiaList);
        mEuroBaseDiagAdapter = createBaseDiagAdapter(euroList);
        mAmericaBaseDiagAdapter = createBaseDiagAdapter(americaLists);
		carTypeNum = (TextView) findViewById(R.id.car_number);
		searchEdit = (EditText) findViewById(R.id.topEdit_autolaunch);
		toSearch = (Button) findViewById(R.id.toSearch_autolaunch);
		toSearch.setEnabled(true);
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the search box drops the filter and reloads every region. Typing alone
				// does not filter anything until toSearch is pressed.
				if (s.length() == 0) {
					carTypeSearch = "";
					refreshUi();
				}

			}
		});
		toSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves the text the loaders will filter on, then reloads all regions with it.
				carTypeSearch = searchEdit.getText().toString();
				refreshUi();
			}
		});
		show_new = (TextView) findViewById(R.id.user_news);
	}

	// TAB 间的切换
	@Override
	public void onClick(View v) {
		// The shared dialog is created on the first tab click and dismissed before it is opened
		// again on later clicks.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(MainActivity.contexts);
			progressDialog.setCancelable(false);
		} else {
			progressDialog.dismiss();
		}
        SimpleDialog.openProgressDialog(MainActivity.contexts, getResources().getString(R.string.dataDisposeTilte),
                getResources().getString(R.string.dataDisposeMessage), progressDialog);
        // Tab buttons map to pages as follows: the non-SIMPALE order is China 0, Asia 1, Euro 2,
        // America 3, and the SIMPALE order is America 0, Euro 1, Asia 2. For example, in SIMPALE
        // mode the Euro button moves to page 1.
        if (v.getId() == R.id.zgCar) {
			isCarType = 0;
            setScrollWorkspace(0);
            mWorkSpace.setToScreen(0);
		} else if (v.getId() == R.id.yzCar) {
			if (MySharedPreferences.getStringValue(this, "PDY_GRID_TYPE")
					.equals("SIMPALE")) {
                setScrollWorkspace(2);
				isCarType = 2;
                mWorkSpace.setToScreen(2);
			} else {
				isCarType = 1;
                setScrollWorkspace(1);
                mWorkSpace.setToScreen(1);
			}
		} else if (v.getId() == R.id.ozCar) {
			if (MySharedPreferences.getStringValue(this, "PDY_GRID_TYPE")
					.equals("SIMPALE")) {
                setScrollWorkspace(1);
				isCarType = 1;
                mWorkSpace.setToScreen(1);
			} else {
                setScrollWorkspace(2);
				isCarType = 2;
                mWorkSpace.setToScreen(2);
			}
		} else if (v.getId() == R.id.mzCar) {
			if (MySharedPreferences.getStringValue(this, "PDY_GRID_TYPE")
					.equals("SIMPALE")) {
                setScrollWorkspace(0);
				isCarType = 0;
                mWorkSpace.setToScreen(0);
			} else {
                setScrollWorkspace(3);
				isCarType = 3;
                mWorkSpace.setToScreen(3);
			}
		} else if (v.getId() == R.id.backtn) {
			downloadPopupWindow.dismiss();
		}
		SimpleDialog.closeProgressDialog(progressDialog);
	}

	public void initDownLoadPopupWindow() {
		// The dialog is created once and reused. Each call dismisses it, gives it fresh content
		// and shows it again.
		if (downloadPopupWindow == null) {
			downloadPopupWindow = new AlertDialog.Builder(this).create();
		}
        downloadPopupWindow.dismiss();
		downloadPopupWindow.setCanceledOnTouchOutside(false);
        Log.v(TAG, "+ initDownLoadPopupWindow carAllDownloadList");
		downloadPopupWindow.setView(downLoadDialogView());
		downloadPopupWindow.show();
		// 为Dialog设置按键监听，监听返回键，使得在下载界面按返回键可以直接退出该Dialog；
        downloadPopupWindow.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean result = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					downloadPopupWindow.dismiss();
					result = true;
				}
				return result;
			}
		});
		// downLoadDialogView runs a second time here, so download_lay ends up pointing at this
		// second inflated layout.
		downloadPopupWindow.setContentView(downLoadDialogView(), new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private View downLoadDialogView() {
		// Inflates a new layout on each call and wires its back button to this activity's onClick.
		download_lay = (RelativeLayout) LayoutInflater.from(contexts).inflate(
				R.layout.main_notic_autolaunch, null);
		Button backtn = (Button) download_lay.findViewById(R.id.backtn);
		backtn.setOnClickListener(this);
		return download_lay;
	}

	public void registerBoradcastReceiver() {
		// Registers many actions, but onReceive acts on only three of them: refreshUi,
		// autolaunchRefreshUi and a locale change.
		receiver = new mBroadcastReceiver();
		myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
		myIntentFilter.addAction("android.bluetooth.device.action.ACL_CONNECTED");
		myIntentFilter.addAction("feedbackMeauData");
		myIntentFilter.addAction("SPT_ACTIVE_TEST");
		myIntentFilter.addAction("SPT_NOBUTTONBOX_TEXT");
		myIntentFilter.addAction("closeNobuttonBox");
		myIntentFilter.addAction("SPT_TROUBLE_CODE");
		myIntentFilter.addAction("SPT_EXIT_SHOW_WINDOW");
		myIntentFilter.addAction("SPT_STREAM_SELECT_ID_EX");
		myIntentFilter.addAction("SPT_EX_DATASTREAM_ID");
		myIntentFilter.addAction("SPT_MESSAGEBOX_TEXT");
		myIntentFilter.addAction("SPT_INPUTSTRING_EX");
		myIntentFilter.addAction("SPT_INPUT_NUMERIC");
		myIntentFilter.addAction("SPT_INPUTBOX_TEXT");
		myIntentFilter.addAction("SPT_INPUTSTRING");
		myIntentFilter.addAction("SPT_TROUBLE_CODE_FROZEN");
		myIntentFilter.addAction("SPT_VW_DATASTREAM_ID");
		myIntentFilter.addAction("SPT_DS_MENU_ID");
		myIntentFilter.addAction("SPT_SHOW_PICTURE");
		myIntentFilter.addAction("Display_models");
		myIntentFilter.addAction("Show_models");
		myIntentFilter.addAction("Show_serial");
		myIntentFilter.addAction("Show_names");
		myIntentFilter.addAction("Nushow_names");
		myIntentFilter.addAction("refreshUi");
		myIntentFilter.addAction(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
		myIntentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
		myIntentFilter.addAction("SHOW_DOWN_DIALOG");
		myIntentFilter.addAction("Show_new_action");
		myIntentFilter.addAction("autolaunchRefreshUi");
		myIntentFilter.addAction("Show_updateCenterpage");
		registerReceiver(receiver, myIntentFilter);
	}

	private class mBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Both refresh actions are passed to mHandler so the work runs on the main thread.
			if (intent.getAction().equals("refreshUi")) {
                Log.v(TAG, "qm refreshUi");
				mHandler.obtainMessage(REFRESH_UI).sendToTarget();
			} else if (intent.getAction().equals("autolaunchRefreshUi")) {
				Log.v(TAG, "qm refreshUi");
				mHandler.obtainMessage(AUTOLAUNCHREFRESH_UI).sendToTarget();
			} else if (intent.getAction()
					.equals(Intent.ACTION_LOCALE_CHANGED)) {
				database.close();
				if (Constant.mChatService != null) {
					Constant.mChatService.stop();
				}
				if (serviceManager != null) {
					serviceManager.stopService();
				}
				deleteFiles(dataDir + "/libs/cnlaunch/");
				MySharedPreferences.getSharedPref(MainActivity.contexts).edit()
						.putString("CCKey", "").commit();
				MySharedPreferences.getSharedPref(MainActivity.contexts).edit()
						.putString("TokenKey", "").commit();
				try {
					// An IllegalStateException from closing the connection is only printed, so the
					// teardown still reaches the process exit.
					XmppTool.closeConnection();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				MyApplication instance = MyApplication.getInstance();
				instance.exit();
				// killProcess is followed by System.exit, so the process ends even if the kill
				// returns.
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		}
	}

	/**
	 * Static and synchronized on the class, so two deletions never run at once.
	 */
	public static synchronized void deleteFiles(String filename) {
		Copy_File.delectFile(filename);
	}

	/**
	 * 将assets文件拷贝到手机上
	 */
	public static void forJava(String name, File f2) {
		// Copies one asset into FROMPATH under the same name, in 1024-byte chunks, creating the
		// folder first. Any exception, such as a missing asset, is swallowed, so that file is
		// skipped. The f2 argument is not read.
		File file = new File(FROMPATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		try (InputStream fosfrom = contexts.getAssets().open(name);
			 OutputStream fosto = new FileOutputStream(FROMPATH + name)) {
			byte bt[] = new byte[1024];
			int c;
			// read returns -1 at the end of the stream, which ends the loop. Each pass writes
			// exactly the c bytes just read.
			while ((c = fosfrom.read(bt)) > 0) {
				fosto.write(bt, 0, c);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 用于读取pdf文件
	 * i.setDataAndType(uri,"application/pdf")：pdf文件要改为application/pdf
	 */
	public Intent getPdfFileIntent(String path) {
		// Builds an ACTION_VIEW intent for a local PDF file. FLAG_ACTIVITY_NEW_TASK lets it start
		// from a context that is not an activity.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.addCategory(Intent.CATEGORY_DEFAULT);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri = Uri.fromFile(new File(path));
		i.setDataAndType(uri, "application/pdf");
		return i;
	}

	class GetChina extends Thread {

		@Override
		public void run() {
			String serialNo = MySharedPreferences.getStringValue(MainActivity.contexts, "serialNoKey");
			String ifshow = MySharedPreferences.getStringValue(MainActivity.contexts, "ifshow");
			boolean isopen;
			if (ifshow != null && ifshow.equals("1")) {
				isopen = true;
			} else {
				isopen = false;
			}

            // carTypeSearch is read here, when the thread runs, not when it was created.
            mHandler.obtainMessage(10, GetChinaList(serialNo, isopen, carTypeSearch)).sendToTarget();
		}
	}

	class GetAsia extends Thread {

		@Override
		public void run() {
			String serialNo = MySharedPreferences.getStringValue(
					MainActivity.contexts, "serialNoKey");
			String ifshow = MySharedPreferences.getStringValue(
					MainActivity.contexts, "ifshow");
			boolean isopen;
			if (ifshow != null && ifshow.equals("1")) {
				isopen = true;
			} else {
				isopen = false;
			}
            mHandler.obtainMessage(11, GetAsiaList(serialNo, isopen, carTypeSearch)).sendToTarget();
		}
	}

	class GetEuro extends Thread {

		@Override
		public void run() {
			String serialNo = MySharedPreferences.getStringValue(contexts, "serialNoKey");
			String ifshow = MySharedPreferences.getStringValue(contexts, "ifshow");
			boolean isopen;
			if (ifshow != null && ifshow.equals("1")) {
				isopen = true;
			} else {
				isopen = false;
			}
            mHandler.obtainMessage(12, GetEuroList(serialNo, isopen, carTypeSearch)).sendToTarget();
        }
	}

	class GetAmerica extends Thread {

		@Override
		public void run() {
            String serialNo = MySharedPreferences.getStringValue(contexts, "serialNoKey");
            String ifshow = MySharedPreferences.getStringValue(contexts, "ifshow");
            boolean isopen;
            if (ifshow != null && ifshow.equals("1")) {
                isopen = true;
            } else {
                isopen = false;
            }
            mHandler.obtainMessage(13, GetAmericaLists(serialNo, isopen, carTypeSearch)).sendToTarget();
		}
	}

    class GetALLDownload extends Thread {

        @Override
        public void run() {
            String serialNo = MySharedPreferences.getStringValue(contexts, "serialNoKey");
            carAllDownloadList = GetAllDownloadList(serialNo);
            mHandler.obtainMessage(21).sendToTarget();
        }
    }

    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the timer's thread. It closes the connect dialog only when it is still
            // showing and no connect attempt has been counted.
            if (connectTimes == 0 && connextProgressDialog != null && connextProgressDialog.isShowing()) {
                connextProgressDialog.dismiss();
            }
        }
    }

    private void refreshUi() {
        // Reloads every region with the current search text. Each thread posts its own what code,
        // so pages update as their lists arrive.
        new GetChina().start();
        new GetAsia().start();
        new GetEuro().start();
        new GetAmerica().start();
        if (MySharedPreferences.getStringValue(this, "PRODUCT_TYPE").equals("ALaunchA")) {
            new GetALLDownload().start();
        }
    }

    /**
     * All four region loaders and GetAllDownloadList are synchronized on the activity, so the
     * worker threads started together run their queries and rebuild their lists one at a time.
     * Each region loader builds and returns a list of its own: the list a page shows is left as
     * it is until the main thread takes the new one.
     */
    public synchronized List<HashMap<String, Object>> GetChinaList(String serialNo, Boolean isopen, String carTypeSearch) {
        List<HashMap<String, Object>> list;
        List<HashMap<String, Object>> carAdds = new ArrayList<HashMap<String, Object>>();
        List<HashMap<String, Object>> listImage = new ArrayList<HashMap<String, Object>>();
        // Region code "2" is the China list. The first row is removed before filtering, so an
        // empty result makes get(0) throw IndexOutOfBoundsException.
        list = createDBDao().query("2", serialNo, lanName, database);
        List<HashMap<String, Object>> chinaList = list;
        chinaList.remove(chinaList.get(0));
        listImage.clear();
        // With isopen, only rows whose flag parses to a value above 0 are kept. For example, flags
        // 0, 2 and 1 keep two rows. A flag that is not a number makes parseInt throw.
        if (isopen) {
            for (int i = 0; i < chinaList.size(); i++) {
                if (Integer.parseInt(chinaList.get(i).get("flag").toString()) >0) {
                    listImage.add(chinaList.get(i));
                }
            }
            chinaList.clear();
            chinaList = listImage;
            if (carAdds.size() > 0) {
                carAdds.clear();
            }
            // The search is a case-insensitive substring match. In a Chinese locale it tries
            // szhName first and then senName, and in other locales it uses senName only. For
            // example, "bm" matches a senName of "BMW".
            if (carTypeSearch != null && !carTypeSearch.equals("")) {
                for (int i = 0; i < chinaList.size(); i++) {
                    if (Locale.getDefault().getLanguage().equals("zh") && chinaList.get(i).get("szhName")
                            .toString().toUpperCase().contains(carTypeSearch.toUpperCase())) {
                        carAdds.add(chinaList.get(i));
                    } else if (chinaList.get(i).get("senName").toString().toUpperCase()
                            .contains(carTypeSearch.toUpperCase())) {
                        carAdds.add(chinaList.get(i));
                    }
                }
                chinaList.clear();
                chinaList = carAdds;
            }
            return chinaList;
        } else {
            if (carTypeSearch != null && !carTypeSearch.equals("")) {
                for (int i = 0; i < chinaList.size(); i++) {
                    if (Locale.getDefault().getLanguage().equals("zh") && chinaList.get(i).get("szhName")
                            .toString().toUpperCase().contains(carTypeSearch.toUpperCase())) {
                        carAdds.add(chinaList.get(i));
                    } else if (chinaList.get(i).get("senName").toString().toUpperCase()
                            .contains(carTypeSearch.toUpperCase())) {
                        carAdds.add(chinaList.get(i));
                    }
                }
                chinaList.clear();
                chinaList = carAdds;
                return chinaList;
            } else {
                return chinaList;
            }

        }
    }

    public synchronized List<HashMap<String, Object>> GetAllDownloadList(String serialNo) {
        List<HashMap<String, Object>> list;
        List<HashMap<String, Object>> carAdds = new ArrayList<HashMap<String, Object>>();
        List<HashMap<String, Object>> listImage = new ArrayList<HashMap<String, Object>>();
        // Region codes 1 to 4 are all queried, without removing any first row.
        for (int j = 1; j < 5; j++) {
            carAdds.clear();
            list = createDBDao().query(String.valueOf(j), serialNo, lanName, database);
            for (int i = 0; i < list.size(); i++) {

                // Region 1 keeps every flagged row, while regions 2 to 4 also drop the rows named
                // "eobd2" and "demo".
                if (j == 1) {
                    if (Integer.parseInt(list.get(i).get("flag").toString()) > 0) {
                        listImage.add(list.get(i));
                    }
                } else {
                    if (Integer.parseInt(list.get(i).get("flag").toString()) >0 && !list.get(i).get("name").toString().equals("eobd2") && !list.get(i).get("name").toString().equals("demo")) {
                        listImage.add(list.get(i));
                    }
                }
            }
        }
        carAllDownloadList.clear();
        // The result becomes the field's new list, and the same list is returned.
        carAllDownloadList = listImage;
        return carAllDownloadList;
    }

    public synchronized List<HashMap<String, Object>> GetAsiaList(String serialNo, Boolean isopen, String carTypeSearch) {
        List<HashMap<String, Object>> list;
        List<HashMap<String, Object>> carAdds = new ArrayList<HashMap<String, Object>>();
        List<HashMap<String, Object>> listImage = new ArrayList<HashMap<String, Object>>();
        List<HashMap<String, Object>> asiaList;
        // Region code "4" is the Asia list. As with China, its first row is removed before the
        // flag and search filters run.
        list = createDBDao().query("4", serialNo, lanName, database);
        asiaList = list;
        asiaList.remove(asiaList.get(0));

        if (isopen) {
            for (int i = 0; i < asiaList.size(); i++) {
                if (Integer.parseInt(asiaList.get(i).get("flag").toString()) >0) {
                    listImage.add(asiaList.get(i));
                }
            }
            asiaList.clear();
            asiaList = listImage;
            if (carAdds.size() > 0) {
                carAdds.clear();
            }
            if (carTypeSearch == null || carTypeSearch.equals("")) {
                return asiaList;
            } else {
                for (int i = 0; i < asiaList.size(); i++) {
                    if (Locale.getDefault().getLanguage().equals("zh") && asiaList.get(i).get("szhName")
                            .toString().toUpperCase().contains(carTypeSearch.toUpperCase())) {
                        carAdds.add(asiaList.get(i));
                    } else if (asiaList.get(i).get("senName").toString().toUpperCase()
                            .contains(carTypeSearch.toUpperCase())) {
                        carAdds.add(asiaList.get(i));
                    }
                }
                asiaList.clear();
                asiaList = carAdds;
                return asiaList;
            }
        } else {
            if (carAdds.size() > 0) {
                carAdds.clear();
            }
            if (carTypeSearch == null || carTypeSearch.equals("")) {
                return asiaList;
            } else {
                for (int i = 0; i < asiaList.size(); i++) {
                    if (Locale.getDefault().getLanguage().equals("zh") && asiaList.get(i).get("szhName")
                            .toString().toUpperCase().contains(carTypeSearch.toUpperCase())) {
                        carAdds.add(asiaList.get(i));
                    } else if (asiaList.get(i).get("senName").toString().toUpperCase()
                            .contains(carTypeSearch.toUpperCase())) {
                        carAdds.add(asiaList.get(i));
                    }
                }
                asiaList.clear();
                asiaList = carAdds;
                return asiaList;
            }
        }
    }

    public synchronized List<HashMap<String, Object>> GetEuroList(String serialNo, Boolean isopen,  String carTypeSearch) {
        List<HashMap<String, Object>> list;
        List<HashMap<String, Object>> carAdds = new ArrayList<HashMap<String, Object>>();
        List<HashMap<String, Object>> listImage = new ArrayList<HashMap<String, Object>>();
        List<HashMap<String, Object>> euroList;
        // Region code "1" is the Euro list. Its first two rows are removed, so a result with fewer
        // than two rows throws.
        list = createDBDao().query("1", serialNo, lanName, database);
        euroList = list;
        euroList.remove(euroList.get(0));
        euroList.remove(euroList.get(0));

        if (isopen) {
            for (int i = 0; i < euroList.size(); i++) {
                if (Integer.parseInt(euroList.get(i).get("flag").toString()) > 0) {
                    listImage.add(euroList.get(i));
                }
            }
            euroList.clear();
            euroList = listImage;
            if (carAdds.size() > 0) {
                carAdds.clear();
            }
            if (carTypeSearch == null || carTypeSearch.equals("")) {
                return euroList;
            } else {
                for (int i = 0; i < euroList.size(); i++) {
                    if (Locale.getDefault().getLanguage().equals("zh") && euroList.get(i).get("szhName")
                            .toString().toUpperCase().contains(carTypeSearch.toUpperCase())) {
                        carAdds.add(euroList.get(i));
                    } else if (euroList.get(i).get("senName").toString().toUpperCase()
                            .contains(carTypeSearch.toUpperCase())) {
                        carAdds.add(euroList.get(i));
                    }
                }
                euroList.clear();
                euroList = carAdds;
                return euroList;
            }
        } else {
            if (carAdds.size() > 0) {
                carAdds.clear();
            }
            if (carTypeSearch != null && !carTypeSearch.equals("")) {
                for (int i = 0; i < euroList.size(); i++) {
                    if (Locale.getDefault().getLanguage().equals("zh") && euroList.get(i).get("szhName")
                            .toString().toUpperCase().contains(carTypeSearch.toUpperCase())) {
                        carAdds.add(euroList.get(i));
                    } else if (euroList.get(i).get("senName").toString().toUpperCase()
                            .contains(carTypeSearch.toUpperCase())) {
                        carAdds.add(euroList.get(i));
                    }
                }
                euroList.clear();
                euroList = carAdds;
                return euroList;
            } else {
                return euroList;
            }
        }
    }

    public synchronized List<HashMap<String, Object>> GetAmericaLists(String serialNo, Boolean isopen,
                                                                      String carTypeSearch) {
        List<HashMap<String, Object>> list;
        List<HashMap<String, Object>> carAdds = new ArrayList<HashMap<String, Object>>();
        List<HashMap<String, Object>> listImage = new ArrayList<HashMap<String, Object>>();

        List<HashMap<String, Object>> americaLists;
        // Region code "3" is the America list. Its first row is removed, then it is filtered the
        // same way as China.
        list = createDBDao().query("3", serialNo, lanName, database);
        americaLists = list;
        americaLists.remove(americaLists.get(0));
        if (isopen) {
            for (int i = 0; i < americaLists.size(); i++) {
                if (Integer.parseInt(americaLists.get(i).get("flag").toString()) > 0) {

                    listImage.add(americaLists.get(i));
                }
            }

            americaLists.clear();
            americaLists = listImage;
            if (carAdds.size() > 0) {
                carAdds.clear();
            }
            if (carTypeSearch == null || carTypeSearch.equals("")) {
                return americaLists;
            } else {
                for (int i = 0; i < americaLists.size(); i++) {
                    if (Locale.getDefault().getLanguage().equals("zh") && americaLists.get(i)
                            .get("szhName").toString().toUpperCase().contains(carTypeSearch.toUpperCase())) {
                        carAdds.add(americaLists.get(i));
                    } else if (americaLists.get(i).get("senName").toString().toUpperCase()
                            .contains(carTypeSearch.toUpperCase())) {
                        carAdds.add(americaLists.get(i));
                    }
                }
                americaLists.clear();
                americaLists = carAdds;
                return americaLists;
            }
        } else {
            if (carTypeSearch == null || carTypeSearch.equals("")) {
                return americaLists;
            } else {
                for (int i = 0; i < americaLists.size(); i++) {
                    if (Locale.getDefault().getLanguage().equals("zh") && americaLists.get(i).get
                            ("szhName").toString().toUpperCase().contains(carTypeSearch.toUpperCase())) {
                        carAdds.add(americaLists.get(i));
                    } else if (americaLists.get(i).get("senName").toString().toUpperCase()
                            .contains(carTypeSearch.toUpperCase())) {
                        carAdds.add(americaLists.get(i));
                    }
                }
                americaLists.clear();
                americaLists = carAdds;
                return americaLists;
            }
        }
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			}
		} else {
		}
	}

    @Override
    public void initPopupWindow() {

    }

	@Override
	public BaseDiagAdapter createBaseDiagAdapter(List<HashMap<String, Object>> carList) {
		// Each adapter is built on MainActivity.contexts and the language found in onCreate.
		BaseDiagAdapter baseDiagAdapter = new BaseDiagAdapter(
				MainActivity.contexts,carList, language);
		return baseDiagAdapter;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position,
			long id) {
	}

	@Override
	public Intent createSoftInfoIntent() {
		// Opens SoftInfoActivity. goSoftInfoActivity adds the software, the icon, the name and the
		// purchase state as extras.
		Intent intent = new Intent(MainActivity.contexts, SoftInfoActivity.class);
		return intent;
	}

	public View createSpaceOrderLayout() {
		// Creates a new layout on every call, on the static contexts.
		View view = new SpaceOrderLayout(contexts);
		return view;
	}

	public static void setSpaceOrder() {
		mSpaceOrderLayoutView = new SpaceOrderLayout(contexts);
	}

	public static Intent getmKeyToUpgradeIntent() {
		return mKeyToUpgradeIntent;
	}

	public void setmKeyToUpgradeIntent(Intent mKeyToUpgradeActivity) {
		mKeyToUpgradeIntent = mKeyToUpgradeActivity;
	}

	public void createKeyUpGrade() {
		// Stored in the static field through the setter, so other screens can reach it with
		// getmKeyToUpgradeIntent.
		Intent intent = new Intent(this, KeyToUpgradeActivity.class);
		setmKeyToUpgradeIntent(intent);
	}

	public void createDownloadCentreActivity() {
		mDownloadCentreActivityIntent = new Intent(this,
				DownloadCentreActivity.class);
	}

	public DBDao createDBDao() {
		// Every call goes through DBDao.getInstance. The loaders reach the database object only
		// through this method.
		return DBDao.getInstance(this);
	}

    /**
     * 更新中间滑动效果
     *
     * @param slidePoint
     */
    private void setScrollWorkspace(int slidePoint) {
        // The active tab gets white 14-size text and the others gray 12-size text, and the count
        // label shows that page's list size. The SIMPALE branches then restyle using the
        // three-page order.
        mSlidePoint = slidePoint + 1;
        mSlidePoinView.postInvalidate();
        if (slidePoint == 0) {
            zgCar.setTextColor(this.getResources().getColor(R.color.white));
            yzCar.setTextColor(this.getResources().getColor(R.color.gray));
            ozCar.setTextColor(this.getResources().getColor(R.color.gray));
            mzCar.setTextColor(this.getResources().getColor(R.color.gray));
            zgCar.setTextSize(14);
            yzCar.setTextSize(12);
            ozCar.setTextSize(12);
            mzCar.setTextSize(12);
            // In the non-SIMPALE order, page 0 is China, and this label is set to a single space
            // rather than to a count.
            if (carTypeNum != null) {
                carTypeNum.setText(" ");
            }
            if (MySharedPreferences.getStringValue(this, "PDY_GRID_TYPE").equals("SIMPALE")) {
                mzCar.setTextColor(this.getResources().getColor(R.color.white));
                ozCar.setTextColor(this.getResources().getColor(R.color.gray));
                yzCar.setTextColor(this.getResources().getColor(R.color.gray));
                mzCar.setTextSize(14);
                ozCar.setTextSize(12);
                yzCar.setTextSize(12);
                if (carTypeNum != null) {
                    carTypeNum.setText(americaLists.size() + "");
                }
            }
        } else if (slidePoint == 1) {
            zgCar.setTextColor(this.getResources().getColor(R.color.gray));
            yzCar.setTextColor(this.getResources().getColor(R.color.white));
            ozCar.setTextColor(this.getResources().getColor(R.color.gray));
            mzCar.setTextColor(this.getResources().getColor(R.color.gray));
            zgCar.setTextSize(12);
            yzCar.setTextSize(14);
            ozCar.setTextSize(12);
            mzCar.setTextSize(12);
            if (carTypeNum != null) {
                carTypeNum.setText(asiaList.size() + "");
            }
            // Example: in SIMPALE mode, page 1 is Euro, so the Euro tab is highlighted and the
            // label shows euroList.size().
            if (MySharedPreferences.getStringValue(this, "PDY_GRID_TYPE").equals("SIMPALE")) {
                mzCar.setTextColor(this.getResources().getColor(R.color.gray));
                ozCar.setTextColor(this.getResources().getColor(R.color.white));
                yzCar.setTextColor(this.getResources().getColor(R.color.gray));
                mzCar.setTextSize(12);
                ozCar.setTextSize(14);
                yzCar.setTextSize(12);
                if (carTypeNum != null) {
                    carTypeNum.setText(euroList.size() + "");
                }
            }
        } else if (slidePoint == 2) {
            zgCar.setTextColor(this.getResources().getColor(R.color.gray));
            yzCar.setTextColor(this.getResources().getColor(R.color.gray));
            ozCar.setTextColor(this.getResources().getColor(R.color.white));
            mzCar.setTextColor(this.getResources().getColor(R.color.gray));
            zgCar.setTextSize(12);
            yzCar.setTextSize(12);
            ozCar.setTextSize(14);
            mzCar.setTextSize(12);
            if (carTypeNum != null) {
                carTypeNum.setText(euroList.size() + "");
            }

            if (MySharedPreferences.getStringValue(this, "PDY_GRID_TYPE").equals("SIMPALE")) {
                mzCar.setTextColor(this.getResources().getColor(R.color.gray));
                ozCar.setTextColor(this.getResources().getColor(R.color.gray));
                yzCar.setTextColor(this.getResources().getColor(R.color.white));
                if (carTypeNum != null) {
                    carTypeNum.setText(asiaList.size() + "");
                }
                mzCar.setTextSize(12);
                ozCar.setTextSize(12);
                yzCar.setTextSize(14);
            }
        } else if (slidePoint == 3) {
            zgCar.setTextColor(this.getResources().getColor(R.color.gray));
            yzCar.setTextColor(this.getResources().getColor(R.color.gray));
            ozCar.setTextColor(this.getResources().getColor(R.color.gray));
            mzCar.setTextColor(this.getResources().getColor(R.color.white));
            if (carTypeNum != null) {
                carTypeNum.setText(americaLists.size() + "");
            }
            zgCar.setTextSize(12);
            yzCar.setTextSize(12);
            ozCar.setTextSize(12);
            mzCar.setTextSize(14);
        }
    }

	@Override
	public void onScrollComplete(ScrollEvent e) {
        // A swipe records the new page, which onStart and AUTOLAUNCHREFRESH_UI later read, and
        // restyles the tabs.
        isCarType = e.curScreen;
        setScrollWorkspace(e.curScreen);
	}

	public List<String> getChinaCarname() {
		// Gives the page view one display name per row, in list order, for setListData.
		List<String> chinalt = new ArrayList<String>();
		CharSequence name;
		Class<R.string> cls = R.string.class;
		int nameValue;
		for (int i = 0; i < chinaList.size(); i++) {
			try {
				// Each row's "name_zh" (Chinese) or "name" (other languages) must be the name of a
				// string resource, which is looked up by reflection. Rows with no such resource
				// are skipped with a stack trace, so the result can be shorter than chinaList.
				if (language.equals(Locale.CHINESE.getLanguage())) {
					nameValue = cls.getDeclaredField(chinaList.get(i)
							.get("name_zh").toString()).getInt(null);
					name = getResources().getText(nameValue);
					chinalt.add(name.toString());

				} else {
					nameValue = cls.getDeclaredField(chinaList.get(i)
							.get("name").toString()).getInt(null);
					name = getResources().getText(nameValue);
					chinalt.add(name.toString());
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		return chinalt;
	}

	public List<String> getAsiaCarname() {
		// Uses the same resource-name lookup as getChinaCarname, over asiaList. Rows without a
		// matching string are skipped.
		List<String> asiaLt = new ArrayList<String>();
		CharSequence name;
		Class<R.string> cls = R.string.class;
		int nameValue;
		for (int i = 0; i < asiaList.size(); i++) {
			try {
				if (language.equals(Locale.CHINESE.getLanguage())) {
					nameValue = cls.getDeclaredField(asiaList.get(i)
							.get("name_zh").toString()).getInt(null);
					name = getResources().getText(nameValue);
					asiaLt.add(name.toString());

				} else {
					Log.d("zs", "语言环境英语，进入添加英语车名 else if ");
					nameValue = cls.getDeclaredField(asiaList.get(i)
							.get("name").toString()).getInt(null);
					name = getResources().getText(nameValue);
					asiaLt.add(name.toString());
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		return asiaLt;
	}

	public List<String> getEuroCarname() {
		// Uses the same resource-name lookup over euroList.
		List<String> euroLt = new ArrayList<String>();
		CharSequence name;
		Class<R.string> cls = R.string.class;
		int nameValue;

		for (int i = 0; i < euroList.size(); i++) {
			try {
				if (language.equals(Locale.CHINESE.getLanguage())) {
					nameValue = cls.getDeclaredField(euroList.get(i)
							.get("name_zh").toString()).getInt(null);
					name = getResources().getText(nameValue);
					euroLt.add(name.toString());
				} else {
					nameValue = cls.getDeclaredField(euroList.get(i)
							.get("name").toString()).getInt(null);
					name = getResources().getText(nameValue);
					euroLt.add(name.toString());
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		return euroLt;
	}

	public List<String> getAmericaCarname() {
		// Uses the same resource-name lookup over americaLists.
		List<String> americaLt = new ArrayList<String>();
		CharSequence name;
		Class<R.string> cls = R.string.class;
		int nameValue;
		for (int i = 0; i < americaLists.size(); i++) {
			try {
				if (language.equals(Locale.CHINESE.getLanguage())) {
					nameValue = cls.getDeclaredField(americaLists.get(i)
							.get("name_zh").toString()).getInt(null);
					name = getResources().getText(nameValue);
					americaLt.add(name.toString());
				} else {
					nameValue = cls.getDeclaredField(americaLists.get(i)
							.get("name").toString()).getInt(null);
					name = getResources().getText(nameValue);
					americaLt.add(name.toString());
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}
		return americaLt;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit dialog. The method returns true for every key, so no key press
		// reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitDialog();
		}
		return true;
	}

	// 退出程序确认对话框
	private void ExitDialog() {
		// Confirming exit runs the same teardown as a locale change and also clears the saved
		// Bluetooth device address. Cancel only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.contexts);
		builder.setMessage(getString(R.string.exitApp));
		builder.setCancelable(false);
		builder.setPositiveButton(getString(R.string.enter), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				database.close();
				if (Constant.mChatService != null) {
					Constant.mChatService.stop();
				}
				if (serviceManager != null) {
					serviceManager.stopService();
				}
				deleteFiles(dataDir + "/libs/cnlaunch/");
				dialog.dismiss();
				MySharedPreferences.getSharedPref(MainActivity.contexts).edit()
						.putString("CCKey", "").commit();
				MySharedPreferences.getSharedPref(MainActivity.contexts).edit()
						.putString("TokenKey", "").commit();
				MySharedPreferences.getSharedPref(MainActivity.contexts).edit()
						.putString("BluetoothDeviceAddress", "").commit();
				try {
					XmppTool.closeConnection();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				MyApplication.getInstance().exit();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		});
		builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

    class SoftIdListTask extends AsyncTask<String, String, String> {
		/**
		 * These fields hide the activity fields of the same names. doInBackground fills them from
		 * its four parameters.
		 */
		int softId;
		String softPackageId;
		String softName;
		ProgressDialog progressDialog;
		String icon;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A lookup that fails leaves no result, not the previous car's.
			softIdListRes = null;
			softListRexult = null;
		}

		@Override
		protected String doInBackground(String... strs) {
			X431PadDiagSoftService softService = new X431PadDiagSoftService();
			// Writes the activity's cc and token from the worker thread. The info call below then
			// reads them back through DownloadCentreActivity.this.
			cc = MySharedPreferences.getStringValue(contexts, "CCKey");
			token = MySharedPreferences.getStringValue(contexts, "TokenKey");
			softService.setCc(cc);
			softService.setToken(token);
			softId = Integer.parseInt(strs[0]);
			softPackageId = strs[1];
			softName = strs[2];
			icon = strs[3];
			// Example: when country is empty, the default locale's country is used, and its
			// language id replaces the default 1001.
			if (country == null || country.length() <= 0) {
				Locale locale = Locale.getDefault();
				country = locale.getCountry();
				lanId = AndroidToLan.getLanId(country);
			} else {
				lanId = AndroidToLan.getLanId(country);
			}
			try {
				String serialNo = MySharedPreferences.getStringValue(contexts, "serialNoKey");
				// softId 0 means the id is unknown. The task fetches the id list for productType,
				// saves it on a SaveSoftId thread and takes the id whose package matches, ignoring
				// case. The last match wins, and with no match softId stays 0.
				if (softId == 0) {
					softIdListRes = softService.getDiagSoftIdList(productType);
					if (softIdListRes != null && softIdListRes.getCode() == 0
							&& softIdListRes.getDiagSoftIdList() != null
							&& softIdListRes.getDiagSoftIdList().size() > 0) {
	                    SaveSoftId saveSoftId = new SaveSoftId(MainActivity.contexts,
								softIdListRes);
						saveSoftId.start();
						for (DiagSoftIdDTO dto : softIdListRes.getDiagSoftIdList()) {
							if (dto.getSoftPackageId().equalsIgnoreCase(softPackageId)) {
								softId = dto.getSoftId();
							}
						}

						// Software info is requested only after the id list came back with code 0
						// and at least one entry. Otherwise softListRexult stays null.
						softListRexult = softService.getDiagSoftInfoBySoftId(serialNo, softId,
								lanId, 1001, DownloadCentreActivity.this.cc, DownloadCentreActivity.this.token);

					}
				} else {
					softListRexult = softService.getDiagSoftInfoBySoftId(serialNo, softId, lanId,
							1001,DownloadCentreActivity.this.cc, DownloadCentreActivity.this.token);
				}
			} catch (SocketTimeoutException e) {
				mHandler.obtainMessage(14).sendToTarget();
			} catch (NullPointerException e) {
				mHandler.obtainMessage(15).sendToTarget();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			/**
			 * 解析特殊的返回结果
			 */
			if (softIdListRes != null) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				switch (softIdListRes.getCode()) {
				case -1:
					SimpleDialog.validTokenDialog(MainActivity.contexts);
					break;
				case 401:
					Toast.makeText(contexts, getResources().getString(R.string.notic_null),
							Toast.LENGTH_SHORT).show();
					break;
				case 500:
					Toast.makeText(contexts, getResources().getString(R.string.notic_serv),
							Toast.LENGTH_SHORT).show();
					break;
				case 607:
					Toast.makeText(contexts, getResources().getString(R.string.main_softid_null),
							Toast.LENGTH_SHORT).show();
					break;
				}
			} else if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

			if (softListRexult != null && softListRexult.getCode() == -1) {
				SimpleDialog.validTokenDialog(MainActivity.contexts);
			} else if (softListRexult != null && softListRexult.getCode() == 0
					&& softListRexult.getDtoList().size() > 0) {
				List<X431PadSoftDTO> list = softListRexult.getDtoList();
				X431PadSoftDTO dto = list.get(0);
				// Only the first result is checked. Its lanId must equal the language id of
				// lanName, or the user is told this language is missing.
				if (dto != null && Integer.parseInt(dto.getLanId()) == AndroidToLan.getLanId(lanName)) {
					AlertDialog.Builder builderNotice = new AlertDialog.Builder(MainActivity.contexts);
					builderNotice.setTitle(getResources().getString(R.string.autolaunch_download_notice_title));
					builderNotice.setMessage(getResources().getString(R.string.autolaunch_download_notice));
					builderNotice.setCancelable(false);
					builderNotice.setPositiveButton(getResources().getString(R.string.sureanddownload),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Confirming reads softListRexult again when the button is
									// pressed, then opens the info screen with the first result.
									goSoftInfoActivity(softListRexult.getDtoList().get(0), icon, softName);
									dialog.dismiss();
								}
							});
					builderNotice.setNegativeButton(getResources().getString(R.string.chooseanother),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					builderNotice.create().show();
				} else {
					Toast.makeText(MainActivity.contexts, getResources().getString(R.string.main_lanuage_null),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(contexts, getResources().getString(R.string.main_soft_null),
						Toast.LENGTH_SHORT).show();
			}
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
		}
	}

	/**
	 * @ClassName: LoginAsy
	 * @Description: 登陆异步任务
	 */
    class LoginAsy extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            login.setClickable(false);
            progressDialogs = new ProgressDialog(MainActivity.contexts);
            progressDialogs.setMessage(getString(R.string.login_wait));
            progressDialogs.show();
        }

        @Override
        protected String doInBackground(String... strs) {
            clientService = new WebServiceClient();
            try {
                loginResult = clientService.userLogin(MainActivity.contexts, strs[0],
                        mobileAppVersion, strs[1]);
                MySharedPreferences.setString(MainActivity.contexts, "usernames", strs[0]);
            } catch (SocketTimeoutException e) {
                mHandler.obtainMessage(0).sendToTarget();
            } catch (NullPointerException npe) {
                mHandler.obtainMessage(1).sendToTarget();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            login.setClickable(true);

            // A code of 0 with a non-empty cc counts as success. The other known codes each show
            // their own toast, and a null result only closes the dialog.
            if (loginResult != null) {
                if (loginResult.getCode() == 0 && loginResult.getCc() != null
                        && !loginResult.getCc().equals("")) {
                    NotificationService.startActivity = true;
                    if (serviceManager != null)
                        serviceManager.stopService();
                    // Any previous notification service manager is stopped before a new one is
                    // started for this login.
                    serviceManager = new ServiceManager(MainActivity.contexts);
                    serviceManager.setNotificationIcon(R.drawable.notification);
                    serviceManager.startService();
                    cc = loginResult.getCc();
                    token = loginResult.getToken();
                    // Saving cc and token lets later tasks read them from preferences instead of
                    // from this task.
                    MySharedPreferences.setString(MainActivity.contexts, "CCKey", cc);
                    MySharedPreferences.setString(MainActivity.contexts, "TokenKey", token);
                    MySharedPreferences.setString(MainActivity.contexts, "UserNameKwy",
                            loginResult.getUserName());
                    Toast.makeText(MainActivity.contexts,
                            getResources().getString(R.string.login_success),
                            Toast.LENGTH_LONG).show();
                    cc = MySharedPreferences.getStringValue(contexts, "CCKey");
                    MySoftUpdate update = new MySoftUpdate(contexts);
                    update.checkUpdateAsync();

                    if (cc != null && cc.equals("")) {
                    } else {
                    }
                    // After login, the user profile is fetched and an app update check starts in
                    // the background.
                    EndUserFullAsy endUserFullAsy = new EndUserFullAsy();
                    endUserFullAsy.execute();
                    progressDialogs.dismiss();
                } else if (loginResult.getCode() == 383) {
                    Toast.makeText(MainActivity.contexts,
                            getResources().getString(R.string.login_pwd_wrong),
                            Toast.LENGTH_LONG).show();
                    progressDialogs.dismiss();
                } else if (loginResult.getCode() == 384) {
                    Toast.makeText(MainActivity.contexts,
                            getResources().getString(R.string.user_null),
                            Toast.LENGTH_LONG).show();
                    progressDialogs.dismiss();
                } else if (loginResult.getCode() == 398) {
                    Toast.makeText(MainActivity.contexts,
                            getResources().getString(R.string.login_user_throws),
                            Toast.LENGTH_LONG).show();
                    progressDialogs.dismiss();
                } else {
                    Toast.makeText(
                            MainActivity.contexts,
                            R.string.notic_serv,
                            Toast.LENGTH_LONG).show();
                    progressDialogs.dismiss();
                }
            } else {
                progressDialogs.dismiss();
            }
        }

    }

	class EndUserFullAsy extends AsyncTask<String, String, String> {
		/**
		 * Written on the worker thread and read in onPostExecute. It stays null on a timeout.
		 */
		GetEndUserFullResult full = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			login.setClickable(false);
        }

		@Override
		protected String doInBackground(String... strs) {
            UserServiceClient client = new UserServiceClient();
            client.setCc(cc);
            client.setToken(token);
            try {
                full = client.getEndUserFullOne(cc);
            } catch (SocketTimeoutException e) {
                mHandler.obtainMessage(0).sendToTarget();
            }
            return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Every outcome ends the same way: a result of 10 with IfShowDialog set to 1, then the
			// Show_names broadcast.
			if (full == null) {
				Intent intent = new Intent();
				intent.putExtra(IfShowDialog, 1);
				setResult(10, intent);
                sendMsg();
            } else {
				if (full.getAddress() == null) {
					Intent intent = new Intent();
					intent.putExtra(IfShowDialog, 1);
					setResult(10, intent);
                    sendMsg();
                } else {
					Intent intent = new Intent();
					intent.putExtra(IfShowDialog, 1);
					setResult(10, intent);
                    sendMsg();
                }
			}
        }
	}

    public class GetLocationNameThread extends Thread {
		int times=0;

		@Override
		public void run() {
			// Wakes every 5 seconds. When both coordinates are non-zero it stores the address in
			// Constant.ADDRESS and stops the location service. With no fix it gives up on the 13th
			// wake, after about 65 seconds. An exact coordinate of 0 counts as no fix.
			while(true){
				try {
					times++;
					Thread.sleep(5000);
					if (Constant.geoLat != 0 && Constant.geoLng != 0) {
						GetLocationService getservice=new GetLocationService();
						String address=getservice.GetLocationName(Constant.geoLat,
								Constant.geoLng);
						Constant.ADDRESS=address;
						stopService(service);
						break;
					}else{
						if(times>12){
							stopService(service);
							break;
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Created on the main thread during construction, so every case runs on the main
			// thread. The what codes mix named constants with the bare numbers the threads and
			// tasks post.
			switch (msg.what) {
			case MESSAGE_STATE_CHANGE:
				System.out.println("MESSAGE_STATE_CHANGE: " + msg.arg1);
				switch (msg.arg1) {
				case 0:
					// Asks for Bluetooth to be enabled only when it is missing or off and the
					// request has not been made yet.
					if ((mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled())
							&& resetConnectTimes == 0) {
						resetConnectTimes++;
						Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
						startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
					}
					break;
				case 1:
					if (connextProgressDialog != null && connextProgressDialog.isShowing()
							&& resetConnectTimes == 1) {
						connextProgressDialog.dismiss();
					}
					Intent listenIntent = new Intent("STATE_LISTEN");
					sendBroadcast(listenIntent);
					break;
				}
				break;
			case MESSAGE_DEVICE_NAME:
				// Needs Constant.mChatService to be set. If the first version read returns an
				// empty string it reads once more, then stores the result and broadcasts
				// Connected.
				mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
				Toast.makeText(MainActivity.contexts,
						getResources().getString(R.string.title_connected_to) + mConnectedDeviceName,
						Toast.LENGTH_SHORT).show();
				String DPUVersion = Constant.mChatService.readDPUVersionInfo2105();
				if (DPUVersion.equals("")) {
					DPUVersion = Constant.mChatService.readDPUVersionInfo2105();
				}
				MySharedPreferences.setString(MainActivity.contexts, "DPUVersion", DPUVersion);
				Intent connectedIntent = new Intent("Connected");
				sendBroadcast(connectedIntent);
				if (connextProgressDialog != null && connextProgressDialog.isShowing()) {
					connextProgressDialog.dismiss();
				}
				break;
			case MESSAGE_TOAST:
				// Closes the shared dialog, shows the text the sender put under TOAST and
				// broadcasts NotConnected.
				SimpleDialog.closeProgressDialog(progressDialog);
				Toast.makeText(MainActivity.contexts, msg.getData().getString(TOAST),
						Toast.LENGTH_SHORT).show();
				Intent notConnectedIntent = new Intent("NotConnected");
				sendBroadcast(notConnectedIntent);
				break;
			case COPY_PDF:
                // Twelve asset names, ten of them taken from preferences. A preference that is
                // null makes toString throw, and the catch outside the loop skips the remaining
                // copies.
                listPdf = new ArrayList<String>();
				listPdf.add(MySharedPreferences.getStringValue(MainActivity.contexts, "DOWNLOADINFO_EN"));
				listPdf.add(MySharedPreferences.getStringValue(MainActivity.contexts, "DOWNLOADINFO_DE"));
				listPdf.add(MySharedPreferences.getStringValue(MainActivity.contexts, "DOWNLOADINFO_FR"));
				listPdf.add(MySharedPreferences.getStringValue(MainActivity.contexts, "DOWNLOADINFO_IT"));
				listPdf.add(MySharedPreferences.getStringValue(MainActivity.contexts, "DOWNLOADINFO_JA"));
				listPdf.add(MySharedPreferences.getStringValue(MainActivity.contexts, "DOWNLOADINFO_RU"));
				listPdf.add(MySharedPreferences.getStringValue(MainActivity.contexts, "DOWNLOADINFO_CN"));
				listPdf.add(MySharedPreferences.getStringValue(MainActivity.contexts, "MANUAL_CN"));
				listPdf.add(MySharedPreferences.getStringValue(MainActivity.contexts, "MANUAL_EN"));
				listPdf.add("operateInfo_cn.pdf");
				listPdf.add(MySharedPreferences.getStringValue(MainActivity.contexts, "USER_MANUAL_CN"));
				listPdf.add(MySharedPreferences.getStringValue(MainActivity.contexts, "USER_MANUAL_EN"));
                File f2 = new File(FROMPATH);
				try {
					for (int i = 0; i < listPdf.size(); i++) {
						forJava(listPdf.get(i).toString(), f2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REFRESH_UI:
                refreshUi();
				break;
			case MESSAGE_FIRST_TOAST:
				SimpleDialog.closeProgressDialog(progressDialog);
				Intent firstNotConnectedIntent = new Intent("FirstNotConnected");
				sendBroadcast(firstNotConnectedIntent);

				break;
			// Messages 10 to 13 come from the China, Asia, Euro and America loader threads. Each
			// takes its new list (obj) into its field, the page view and adapter on the main thread,
			// then asks for the count label to be refreshed.
			case 10:
				// The cast relies on GetChina posting its result as obj.
				chinaList = (List<HashMap<String, Object>>) msg.obj;
				if (mChinaCarListView != null) {
					mChinaCarListView.setMapList(chinaList);
					mChinaCarListView.setListData(getChinaCarname());
				}
				if (mChinaBaseDiagAdapter == null) {
					mChinaBaseDiagAdapter = createBaseDiagAdapter(chinaList);
				} else {
					mChinaBaseDiagAdapter.refresh(chinaList);
				}
                mHandler.obtainMessage(AUTOLAUNCHREFRESH_UI).sendToTarget();
				break;
			case 11:
				asiaList = (List<HashMap<String, Object>>) msg.obj;
				if (mAsiaCarListView != null) {
					mAsiaCarListView.setMapList(asiaList);
					mAsiaCarListView.setListData(getAsiaCarname());
				}
				if (mAsiaBaseDiagAdapter == null) {
					mAsiaBaseDiagAdapter = createBaseDiagAdapter(asiaList);
				} else {
					mAsiaBaseDiagAdapter.refresh(asiaList);
				}
                mHandler.obtainMessage(AUTOLAUNCHREFRESH_UI).sendToTarget();
				break;
			case 12:
				euroList = (List<HashMap<String, Object>>) msg.obj;
				if (mEuroCarListView != null) {
					mEuroCarListView.setMapList(euroList);
					mEuroCarListView.setListData(getEuroCarname());
				}
				if (mEuroBaseDiagAdapter == null) {
					mEuroBaseDiagAdapter = createBaseDiagAdapter(euroList);
				} else {
					mEuroBaseDiagAdapter.refresh(euroList);
				}

                mHandler.obtainMessage(AUTOLAUNCHREFRESH_UI).sendToTarget();
				break;
			case 13:
				americaLists = (List<HashMap<String, Object>>) msg.obj;
				if (mAmericaCarListView != null) {
					mAmericaCarListView.setMapList(americaLists);
					mAmericaCarListView.setListData(getAmericaCarname());
				}
				if (mAmericaBaseDiagAdapter == null) {
					mAmericaBaseDiagAdapter = createBaseDiagAdapter(americaLists);
				} else {
					mAmericaBaseDiagAdapter.refresh(americaLists);
				}

				mHandler.obtainMessage(AUTOLAUNCHREFRESH_UI).sendToTarget();
				break;
			// 14 reports a timeout and 15 a failed data fetch. Both first close the shared dialog
			// if it is showing.
			case 14:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Toast.makeText(contexts, R.string.timeout,
						Toast.LENGTH_LONG).show();
				break;
			case 15:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Toast.makeText(contexts, R.string.get_data_fail,
						Toast.LENGTH_LONG).show();
				break;
			// Shows or hides the new-message badge from showNewFlag.
			case 20:
				if (showNewFlag) {
					show_new.setVisibility(View.VISIBLE);
				} else {
					show_new.setVisibility(View.GONE);
				}
				break;
			case AUTOLAUNCHREFRESH_UI:
				// The label is updated only for the ALaunchA product type. Example: page 1 in
				// SIMPALE mode shows euroList.size(), and in the four-page order shows
				// asiaList.size().
				if (MySharedPreferences.getStringValue(MainActivity.contexts, "PRODUCT_TYPE")
						.equals("ALaunchA")) {
					if (isCarType == 0) {
						if (carTypeNum != null) {
							if (MySharedPreferences.getStringValue(MainActivity.contexts,
									"PDY_GRID_TYPE").equals("SIMPALE")) {
								carTypeNum.setText(americaLists.size() + "");
							} else {
								carTypeNum.setText(chinaList.size() + "");
							}
						}
					} else if (isCarType == 1) {
						if (carTypeNum != null) {
							if (MySharedPreferences.getStringValue(MainActivity.contexts,
									"PDY_GRID_TYPE").equals("SIMPALE")) {
								carTypeNum.setText(euroList.size() + "");
							} else {
								carTypeNum.setText(asiaList.size() + "");
							}
						}
					} else if (isCarType == 2) {
						if (carTypeNum != null) {
							if (MySharedPreferences.getStringValue(MainActivity.contexts,
									"PDY_GRID_TYPE").equals("SIMPALE")) {
								carTypeNum.setText(asiaList.size() + "");
							} else {
								carTypeNum.setText(euroList.size() + "");
							}
						}
					} else if (isCarType == 3) {
						if (carTypeNum != null) {
							carTypeNum.setText(americaLists.size() + "");
						}
					}
				}
				break;
			// Posted when the current serial number is not among the user's registered ones.
			case 999:
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				Toast.makeText(contexts, R.string.check_serialNo,
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	public void initToastPopupWindow() {
	}

    @Override
    public void checkIfFirstCome() {

    }

    class PortNumAsy extends AsyncTask<String, String, String> {
		/**
		 * Stored from the constructor but not read by the task.
		 */
		private int which;

		public PortNumAsy(int which) {
			this.which = which;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... strs) {
			// Exceptions other than a timeout are swallowed, which leaves res as it was.
			ProductService productClient = new ProductService();
            cc = MySharedPreferences.getStringValue(contexts, "CCKey");
            token = MySharedPreferences.getStringValue(contexts, "TokenKey");
            productClient.setCc(cc);
            productClient.setToken(token);
			try {
                res = productClient.getRegisteredProductsForPad(getSerialNoProductType);
            } catch (SocketTimeoutException e) {
				mHandler.obtainMessage(14).sendToTarget();
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (res != null) {
				// Only code 0 has an effect. It marks the serial sync as done with "2" and hands
				// each registered serial number, paired with the current cc, to a PortThread.
				switch (res.getCode()) {
				case 0:
					MySharedPreferences.setString(contexts, "getSerialNo", "2");
                    String cckey = MySharedPreferences.getStringValue(contexts, "CCKey");
                    if (res.getProductDTOs() != null
							&& res.getProductDTOs().size() > 0) {
                        productDTOs = res.getProductDTOs();
						List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
                        for (ProductDTO dto : productDTOs) {
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("cc", cckey);
							map.put("serialNo", dto.getSerialNo());
							list.add(map);
						}
                        PortThread portThread = new PortThread(contexts, list);
                        portThread.start();
					}
					break;
				}
			}
		}
	}

	/**
	 * 查询用户已注册的序列号，当前序列号有效时获取诊断软件信息
	 */
	class getSeriNoAsy extends AsyncTask<String, String, ProductDTOResult> {
		private ProductDTOResult result = null;
		private List<ProductDTO> productDTOs = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(contexts);
			}
            progressDialog.setMessage(getResources().getString(R.string.find_wait));
			progressDialog.show();
		}

		@Override
		protected ProductDTOResult doInBackground(String... strs) {
			ProductService productClient = new ProductService();
            // Local cc and token are used here, so the activity fields are not changed.
            String cc = MySharedPreferences.getStringValue(contexts, "CCKey");
            String token = MySharedPreferences.getStringValue(contexts, "TokenKey");
            productClient.setCc(cc);
            productClient.setToken(token);
			try {
                result = productClient.getRegisteredProductsForPad(getSerialNoProductType);
            } catch (SocketTimeoutException e) {
				mHandler.obtainMessage(14).sendToTarget();
				e.printStackTrace();
			} catch (Exception e) {
				mHandler.obtainMessage(15).sendToTarget();
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(ProductDTOResult result) {
			super.onPostExecute(result);
			// A null result, after an exception that mHandler reports, leaves the dialog to that
			// case.
			if (result != null) {
				switch (result.getCode()) {
				case 0:
					progressDialog.dismiss();
                    userSeriNoList.clear();
                    if (result.getProductDTOs() != null && result.getProductDTOs().size() > 0) {
                        productDTOs = result.getProductDTOs();
                        for (ProductDTO dto : productDTOs) {
                            userSeriNoList.add(dto.getSerialNo());
                        }

                    }
                    String nowSerialNo = MySharedPreferences.getStringValue(contexts,
                            "serialNoKey");
                    // A null or unregistered current serial number is rejected with what 999.
                    // Otherwise the software lookup starts with the fields of the last tapped car.
                    if (!userSeriNoList.contains(nowSerialNo)) {
                        mHandler.obtainMessage(999).sendToTarget();
                    } else {
                        if (Common.isNetworkAvailable(contexts)) {
                            SoftIdListTask softListTask = new SoftIdListTask();
                            softListTask.execute(softId, softPackageId, softName, icon);
                        } else {
                            Toast.makeText(MainActivity.contexts,
                                    R.string.network_exception, Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
				case 662:
					progressDialog.dismiss();
                    Toast.makeText(contexts,
                            contexts.getString(R.string.main_product_null),
							Toast.LENGTH_LONG).show();
					break;
				case -1:
					progressDialog.dismiss();
                    Toast.makeText(contexts,
                            contexts.getString(R.string.check_serialNo),
							Toast.LENGTH_LONG).show();
					break;
				case -2:
					progressDialog.dismiss();
                    Toast.makeText(contexts,
                            contexts.getString(R.string.network),
							Toast.LENGTH_LONG).show();
					break;
				default:
					progressDialog.dismiss();
					break;
				}
			}
		}

	}

	/**
	 * Written by SoftIdListTask on its worker thread. It is read in that task's onPostExecute and
	 * again when its confirm button is pressed.
	 */
	private X431PadSoftListResult softListRexult;
	private DiagSoftIdListResult softIdListRes = null;

    /**
     * 处理点击后的操作
     *
     * @param dto
     */
    private void goSoftInfoActivity(X431PadSoftDTO dto, String icon, String softName) {
        // For the ALaunchA product type every item is treated as purchased. Purchase states 1 and
        // -1 both open the info screen with the software, icon, name and state as extras, and any
        // other value does nothing.
        if (MySharedPreferences.getStringValue(MainActivity.contexts, "PRODUCT_TYPE")
                .equals("ALaunchA")) {
            dto.setPurchased(1);
        }

        int purchased = dto.getPurchased();
        if (purchased == 1) {
           if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Log.v(TAG, "qm purchased == 1 ddddddddddddd");
            Intent intent = createSoftInfoIntent();
            intent.putExtra("dto", dto);
            intent.putExtra("icon", icon);
            intent.putExtra("softName", softName);
            intent.putExtra("purchased", purchased);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } else if (purchased == -1) {
          if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            Intent intent = createSoftInfoIntent();
            intent.putExtra("dto", dto);
            intent.putExtra("icon", icon);
            intent.putExtra("softName", softName);
            intent.putExtra("purchased", purchased);
            startActivity(intent);
            overridePendingTransition(0, 0);
        }
    }
}
