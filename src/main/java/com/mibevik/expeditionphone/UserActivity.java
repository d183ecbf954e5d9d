/*
 * Builds a user settings panel as a RelativeLayout. The constructor inflates the user layout,
 * wires each row to a click handler and registers a broadcast receiver. That receiver keeps the
 * serial number, the login button label and the news badge in step with broadcasts sent elsewhere
 * in the app. Several rows read login state from the CCKey preference when tapped, and an empty
 * value sends the user to login instead of opening the chosen sub-panel. A firmware version check
 * runs in an AsyncTask, and its failures and the badge refresh pass through a Handler keyed by
 * message codes 0, 1 and 20.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.car.result.DownloadBinResult;
import com.cnlaunch.x431frame.R;
import com.mibevik.db.DBDao;
import com.mibevik.entity.Constant;
import com.mibevik.entity.SecurityQuestionDTO;
import com.mibevik.entity.SoftMaxVersion;
import com.mibevik.expedition.client.NotificationService;
import com.mibevik.util.Common;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.mibevik.util.XmppTool;
import com.mibevik.view.MenuHorizontalScrollView;
import com.mibevik.webservice.UpdateSoftware;
import com.mibevik.webservice.X431PadDiagSoftServiceCodes;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Construction registers mBroadcastReceiver on the context and onDetachedFromWindow unregisters
 * it, so each instance pairs one registration with one removal only if it is attached and later
 * detached.
 */
public class UserActivity extends RelativeLayout {
	private Context context;
	private View userView;
	private RelativeLayout port_btn; // 端口地址修改
	private RelativeLayout modipwdLay;
	private RelativeLayout portLay;
	private RelativeLayout modipwdquesLay;
	private RelativeLayout keyToUpgrade;
	private RelativeLayout derma;
	private RelativeLayout serial_number;
	private RelativeLayout Local_upgrade; // 升级
	private RelativeLayout firmware_upgrade; // 升级
	private RelativeLayout modidata_btn;
	private RelativeLayout feed_btn;
	private RelativeLayout modi_btn; // 密码
	private RelativeLayout question_btn;
	private RelativeLayout show_btn;
	private RelativeLayout menu;
	public Button menuBtn;
	private ToggleButton slipButton;
	private MenuHorizontalScrollView scrollView;
	private Button logout;
	private TextView serial;
	private TextView show_new;
	/**
	 * These two action strings are broadcast when the slip toggle is switched on and off
	 * respectively.
	 */
	private String Display_models = "Display_models";
	private String Show_models = "Show_models";
	private boolean D = true;
	private ProgressDialog binProgressDialogs;
	/**
	 * Shared by every instance. It starts at "00.00" and is overwritten with the database's
	 * download version only when that version is non-empty. The same value is sent to the server
	 * and compared with the version it returns.
	 */
	public static String DOWNLOAD_BIN_BASE_VERSION = "00.00";
	public static IntentFilter myIntentFilter;
	Dialog skinDialog;
	List<SecurityQuestionDTO> securityQuestionList = new ArrayList<SecurityQuestionDTO>();
	Class<R.drawable> cls = R.drawable.class;
	/**
	 * As a static field this is built once, when the class is first used, so MainActivity.contexts
	 * must already be set by then, and later changes to LOCAL_UPGRADE_APK are not picked up.
	 */
	private static final String LOCAL_APK_PATH = Environment
			.getExternalStorageDirectory()
			+ MySharedPreferences.getStringValue(MainActivity.contexts,
					"LOCAL_UPGRADE_APK");
	private LayoutInflater inflater = null;

	public UserActivity(Context context) {
		super(context);
		this.context = context;
		// The inflater has to be set before creatView runs, because creatView inflates the user
		// layout with it.
		inflater = LayoutInflater.from(context);
		creatView();
	}

	private void creatView() {
		// Field initializers such as mBroadcastReceiver and mHandler run before the constructor
		// body, so both are already non-null when registration happens here.
		registerBoradcastReceiver();
		scrollView = (MenuHorizontalScrollView) findViewById(R.id.scrollView);
		menu = (RelativeLayout) findViewById(R.id.main_leftmenu);
		userView = inflater.inflate(R.layout.user, null);
		// bgID is the static background resource that the skin picker below updates and persists.
		userView.setBackgroundResource(MySharedPreferences.bgID);
		this.addView(userView, new LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		port_btn = (RelativeLayout) userView.findViewById(R.id.login1);
		modidata_btn = (RelativeLayout) userView.findViewById(R.id.updatedata);
		modi_btn = (RelativeLayout) userView.findViewById(R.id.update);
		question_btn = (RelativeLayout) userView.findViewById(R.id.notic);
		feed_btn = (RelativeLayout) userView.findViewById(R.id.feedback);
		serial_number = (RelativeLayout) userView
				.findViewById(R.id.serial_number);
		firmware_upgrade = (RelativeLayout) userView
				.findViewById(R.id.firmware_upgrade);
		Local_upgrade = (RelativeLayout) userView
				.findViewById(R.id.Local_upgrade);
		derma = (RelativeLayout) userView.findViewById(R.id.derma);
		show_btn = (RelativeLayout) userView.findViewById(R.id.show);
		logout = (Button) userView.findViewById(R.id.logout);
		serial = (TextView) userView.findViewById(R.id.serial_number_text);
		show_new = (TextView) findViewById(R.id.user_news);
		String sNumber = MySharedPreferences.getStringValue(context,
				"serialNoKey");
		// A null serial leaves the layout's default text in place.
		if (sNumber != null)
			serial.setText(sNumber);
		String cc = MySharedPreferences.getStringValue(context, "CCKey");
		// TextUtils.isEmpty treats null and "" alike. Either means logged out, so the button
		// offers login; any other CCKey value makes it offer logout.
		if (TextUtils.isEmpty(cc))
			logout.setText(R.string.Login_of_the_user);
		else
			logout.setText(R.string.Cancellation_of_the_user);

		logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// CCKey is read again at tap time because login state may have changed since the
				// panel was built.
				String cc = MySharedPreferences.getStringValue(context, "CCKey");
				if (TextUtils.isEmpty(cc)) {
					// The login screen is started for a result under MainActivity.REQUEST_LOGIN,
					// which requires context to be an Activity.
					Intent intent = new Intent(context, LoginActivity2.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					((Activity) context).startActivityForResult(intent, MainActivity.REQUEST_LOGIN);
				} else {
					new AlertDialog.Builder(context)
							.setTitle(R.string.if_log_out)
							.setPositiveButton(R.string.enter,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											
											// This panel's own receiver handles Show_new_action by
											// storing the false extra in MainActivity.showNewFlag
											// and posting message 20, which hides the badge.
											Intent intent = new Intent("Show_new_action");
											intent.putExtra("show_new", false);
											context.sendBroadcast(intent);
											mHandler.obtainMessage(20)
													.sendToTarget();

											NotificationService.startActivity = false;
											if (MainActivity.serviceManager != null) {
												MainActivity.serviceManager
														.stopService();
											}
											MainActivity
													.deleteFiles(MainActivity.dataDir
															+ "/libs/cnlaunch/");

											// Emptying CCKey is what every CCKey check in this
											// panel reads as logged out; TokenKey is emptied
											// alongside it.
											MySharedPreferences
													.getSharedPref(context)
													.edit().putString("CCKey",
															"").commit();
											MySharedPreferences
													.getSharedPref(context)
													.edit().putString(
															"TokenKey", "")
													.commit();
											MySharedPreferences.setString(
													context, "openshowuser",
													"0");

											MySharedPreferences.setBoolean(
													context, "islogin", false);
											// 通知注销，其他调到登陆
											Intent intents = new Intent(
													"Nushow_names");
											context.sendBroadcast(intents);

											logout.setText(R.string.Login_of_the_user);
											// An IllegalStateException from closing the XMPP
											// connection is only printed, so the callback returns
											// normally after the login state has already been
											// cleared.
											try {
												XmppTool
														.closeConnection();
											} catch (IllegalStateException e) {
												e.printStackTrace();
											}
										}

									})
							.setNegativeButton(R.string.cancel, null).show();
				}
			}
		});
		// ---------------------滑动按钮---------------start
		slipButton = (ToggleButton) this.userView
				.findViewById(R.id.slipButton);
		// 根据用户上次的选择来设置当前的滑动按钮图片
		String ifshow = MySharedPreferences.getStringValue(context, "ifshow");
		// Only the value "1" checks the toggle; null, "0" or any other value leaves it unchecked.
		if (ifshow != null && ifshow.equals("1"))
			slipButton.setChecked(true);
		else if (ifshow != null && ifshow.equals("0"))
			slipButton.setChecked(false);
		else
			slipButton.setChecked(false);
		// The listener is attached after the restored state is set, so restoring does not write
		// ifshow again or send a broadcast.
		slipButton
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton arg0,
							boolean CheckState) {
						// Each change both persists the choice in ifshow ("1" or "0") and
						// broadcasts the matching action.
						if (CheckState) {
							MySharedPreferences.setString(context, "ifshow",
									"1");
							Intent intent = new Intent(Display_models);
							context.sendBroadcast(intent);
						} else {
							MySharedPreferences.setString(context, "ifshow",
									"0");
							Intent intent = new Intent(Show_models);
							context.sendBroadcast(intent);
						}
					}
				});

		// The click handler casts context to BaseActivity, so this panel must be hosted by one.
		menuBtn = (Button) userView.findViewById(R.id.menuBtn);
		menuBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				((BaseActivity) context).showMenuView(false);
			}

		});
		port_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String cc = MySharedPreferences.getStringValue(context, "CCKey");
				if (TextUtils.isEmpty(cc)) {
					SimpleDialog.ToastToLogin(context);
				} else {
					// Like the other rows that open a sub-panel, this clears the shared panel
					// container, fills it with a new view and then opens it, in that order.
					MainActivity.panel.removePanelContainer();
					View view = new PortActivity(context);
					MainActivity.panel.fillPanelContainer(view);
					MainActivity.panel.openthreePanelContainer();
				}
			}

		});

		modi_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String cc = MySharedPreferences.getStringValue(context, "CCKey");
				if (TextUtils.isEmpty(cc)) {
					SimpleDialog.ToastToLogin(context);
				} else {
					MainActivity.panel.removePanelContainer();
					View view = new ModiPassWordActivity(context);
					MainActivity.panel.fillPanelContainer(view);
					MainActivity.panel.openthreePanelContainer();
				}
			}
		});

		question_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Network availability is checked before login state, so an offline user sees the
				// network toast even when logged out.
				if (!Common.isNetworkAvailable(context)) {
					Toast.makeText(context, R.string.network, Toast.LENGTH_SHORT).show();
				} else {
					String cc = MySharedPreferences.getStringValue(context,
							"CCKey");
					if (TextUtils.isEmpty(cc)) {
						SimpleDialog.ToastToLogin(context);
					} else {
						MainActivity.panel.removePanelContainer();
						View view = new ModiQuestionActivity(context);
						MainActivity.panel.fillPanelContainer(view);
						MainActivity.panel.openthreePanelContainer();
					}
				}
			}

		});
		
		feed_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the neighbouring rows, this one opens its panel without checking CCKey.
				MainActivity.panel.removePanelContainer();
				View view = new FindPwdActivity(context);
				MainActivity.panel.fillPanelContainer(view);
				MainActivity.panel.openthreePanelContainer();
			}

		});

		modidata_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String cc = MySharedPreferences.getStringValue(context, "CCKey");
				if (TextUtils.isEmpty(cc)) {
					SimpleDialog.ToastToLogin(context);
				} else {
					MainActivity.panel.removePanelContainer();
					View view = new MoreDataActivty(context);
					MainActivity.panel.fillPanelContainer(view);
					MainActivity.panel.openthreePanelContainer();
				}
			}
		});

		serial_number.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				List<String> list = DBDao.getInstance(context)
						.querytAllSerialNo(MainActivity.database);
				// With zero stored serial numbers the user goes to RegisterSN; with one or more
				// the user goes to SerialNumberActivity.
				int sizeSN = list.size();
				if (sizeSN <= 0) {
					Intent intent = new Intent(context, RegisterSN.class);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context,
							SerialNumberActivity.class);
					context.startActivity(intent);
				}
			}
		});

		firmware_upgrade.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Firmware lookup needs external storage.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					String cc = MySharedPreferences.getStringValue(context,
							"CCKey");
					if (TextUtils.isEmpty(cc)) {
						SimpleDialog.ToastToLogin(context);
					} else {
						String productSerialNo = MySharedPreferences
								.getStringValue(context, "serialNoKey");
						// With no saved serial number the user is sent to pick one, and no lookup
						// starts.
						if (TextUtils.isEmpty(productSerialNo)) {
							Intent intent = new Intent(context,
									SerialNumberActivity.class);
							context.startActivity(intent);
						} else {
							String version = DBDao.getInstance(context)
									.getDownloadVersion(MainActivity.database);
							// For example, a stored version "01.10" replaces the base, while an
							// empty string keeps whatever value the static field already held.
							if (version.length() > 0) {
								DOWNLOAD_BIN_BASE_VERSION = version;
							}
							// The row stays disabled until onPostExecute re-enables it, so
							// repeated taps cannot start a second lookup while one is running.
							firmware_upgrade.setEnabled(false);
							new DownloadSoftware().execute();
						}

					}
				} else {
					Toast.makeText(context,
							getResources().getString(R.string.sdcard),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		Local_upgrade.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				new AlertDialog.Builder(context)
						.setTitle(R.string.updatesoft_right)
						.setPositiveButton(R.string.Ensure,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										File file = new File(LOCAL_APK_PATH);
										// When the APK file is missing, only a toast is shown and
										// no state is cleared.
										if (file.exists()) {
											// Before handing the APK to the package installer,
											// this wipes all database tables, the loginfirstTwo
											// value and the stored skin (BgIdKey reset to 0).
											DBDao.getInstance(context)
													.deleteAllTable(
															MainActivity.database);
											MySharedPreferences
													.setString(context,
															"loginfirstTwo", "");
											MySharedPreferences
													.getSharedPref(context)
													.edit()
													.putInt("BgIdKey",
															0).commit();
											// The installer is started before the services are
											// stopped and the process is killed below.
											Intent i = new Intent(
													Intent.ACTION_VIEW);
											i.setDataAndType(Uri
													.parse("file://"
															+ LOCAL_APK_PATH),
													"application/vnd.android.package-archive");
											context.startActivity(i);
											if (Constant.mChatService != null) {
												Constant.mChatService.stop();
											}

											if (MainActivity.serviceManager != null) {
												MainActivity.serviceManager
														.stopService();
											}
											MainActivity
													.deleteFiles(MainActivity.dataDir
															+ "/libs/cnlaunch/");
											dialog.dismiss();
											MySharedPreferences
													.getSharedPref(
															MainActivity.contexts)
													.edit()
													.putString(
															"CCKey",
															"").commit();
											MySharedPreferences
													.getSharedPref(
															MainActivity.contexts)
													.edit()
													.putString(
															"TokenKey",
															"").commit();
											try {
												XmppTool.closeConnection();
											} catch (IllegalStateException e) {
												e.printStackTrace();
											}

											// After the database is closed, the app exits and the
											// process is killed, so nothing placed after these
											// calls would run.
											MainActivity.database.close();
											MyApplication.getInstance().exit();
											Process
													.killProcess(Process
															.myPid());
											System.exit(0);
										} else {
											Toast.makeText(
													context,
													getResources()
															.getString(
																	R.string.main_file_null),
													Toast.LENGTH_SHORT).show();
										}
									}
								})
						.setNegativeButton(R.string.cancel, null).show();
			}
		});

		derma.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ChangeSkin(context);
			}
		});

		keyToUpgrade = (RelativeLayout) userView
				.findViewById(R.id.keyToUpgrade);
		keyToUpgrade.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String cc = MySharedPreferences.getStringValue(context, "CCKey");
				String serialNo = MySharedPreferences.getStringValue(context,
						"serialNoKey");
				// This is the same logged-out test that TextUtils.isEmpty performs in the other
				// handlers, written out.
				if (cc == null || cc.equals("")) {
					SimpleDialog.ToastToLogin(context);
				} else {
					if (serialNo == null || serialNo.equals("")) {
						Intent intent = new Intent(context,
								SerialNumberActivity.class);
						// The "upgrade" extra tells SerialNumberActivity that it was opened from
						// this row.
						intent.putExtra("flag", "upgrade");
						context.startActivity(intent);
					} else {
						Intent intent = new Intent(context,
								KeyToUpgradeActivity.class);
						context.startActivity(intent);
					}
				}
			}
		});
	}

	public void registerBoradcastReceiver() {
		// A local filter listing the three actions that mBroadcastReceiver distinguishes; an
		// action added here needs a branch there.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("changenumber");
		myIntentFilter.addAction("Show_names");
		myIntentFilter.addAction("Show_new_action");
		context.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/** A removed panel is never shown again (each menu tap builds a new one); its receiver goes. */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		context.unregisterReceiver(mBroadcastReceiver);
	}

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The serial number is read for every action but is used only by the changenumber
			// branch.
			String number = MySharedPreferences.getStringValue(context,
					"serialNoKey");
			if (action.equals("changenumber")) {
				serial.setText(number);
			} else if (action.equals("Show_names")) {
				String cc = MySharedPreferences.getStringValue(context, "CCKey");
				if (TextUtils.isEmpty(cc))
					logout.setText(R.string.Login_of_the_user);
				else
					logout.setText(R.string.Cancellation_of_the_user);
			} else if(intent.getAction().equals("Show_new_action")){
				 Bundle b = intent.getExtras();  
				 // Bundle.getBoolean returns false when the show_new key is absent, so a
				 // Show_new_action without that extra hides the badge.
				 MainActivity.showNewFlag = b.getBoolean("show_new");
				 mHandler.obtainMessage(20).sendToTarget();
			}
		}
	};

	protected void ChangeSkin(Context context) {
		// The dialog is kept in a field so that the grid's click handler can dismiss it after a
		// skin is chosen.
		skinDialog = new AlertDialog.Builder(context)
				.setCancelable(true)
				.setTitle(
						context.getResources().getString(R.string.pleaseselect))
				.setView(SelectSkin(context)).show();

	}

	private View SelectSkin(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.skin_gridview, null);
		GridView skinGrid = (GridView) view.findViewById(R.id.gridView);
		// 生成动态数组，并且转载数据
		final ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		// 生成适配器的Item和动态数组对应的元素
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// Reflection reads each static R.drawable field by name. If any name is missing, the
			// exception is caught below before setAdapter runs, so the grid shows no items.
			map.put("ItemImage", cls.getDeclaredField("skin_hui").getInt(null));
			map.put("smallImage", cls.getDeclaredField("skin_hui_small")
					.getInt(null));
			lstImageItem.add(map);
			HashMap<String, Object> map1 = new HashMap<String, Object>();
			map1.put("ItemImage", cls.getDeclaredField("skin_mu").getInt(null));
			map1.put("smallImage", cls.getDeclaredField("skin_mu_small")
					.getInt(null));
			lstImageItem.add(map1);
			HashMap<String, Object> map2 = new HashMap<String, Object>();
			map2
					.put("ItemImage", cls.getDeclaredField("skin_xing")
							.getInt(null));
			map2.put("smallImage", cls.getDeclaredField("skin_xing_small")
					.getInt(null));
			lstImageItem.add(map2);

			// Only the small image is bound to the grid cell; the full ItemImage is kept in the
			// map for use when a cell is clicked.
			SimpleAdapter saImageItems = new SimpleAdapter(context,
					lstImageItem, R.layout.skin_gridview_item,
					new String[] { "smallImage" },
					new int[] { R.id.ItemImage });
			// 添加并且显示
			skinGrid.setAdapter(saImageItems);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 添加消息处理
		skinGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				try {
					// The clicked position indexes lstImageItem in the order the
					// maps were added.
					MySharedPreferences.bgID = (Integer) lstImageItem.get(position)
							.get("ItemImage");
					BitmapFactory.Options options = new BitmapFactory.Options();
					// An inSampleSize of 2 halves each dimension, so a 1280x800 resource decodes
					// to 640x400, a quarter of the pixels.
					options.inSampleSize = 2;
					Bitmap bitmap = BitmapFactory.decodeResource(context
							.getResources(), MySharedPreferences.bgID, options);
					Drawable drawable = new BitmapDrawable(bitmap);
					((Activity) context).getWindow().setBackgroundDrawable(
							drawable);
					if (bitmap.isRecycled()) {
						bitmap.recycle();
					}
					// The choice is persisted under BgIdKey and also left in the static bgID,
					// which new panels read when they set their background.
					MySharedPreferences
							.getSharedPref(context)
							.edit()
							.putInt("BgIdKey",
									MySharedPreferences.bgID).commit();
					skinDialog.dismiss();
					Toast.makeText(context,
							context.getResources().getString(R.string.base_derma),
							Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return view;
	}

	// 查询固件的最新版本
	class DownloadSoftware extends
			AsyncTask<String, String, DownloadBinResult> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The wait dialog is made non-cancelable, so it stays up until onPostExecute or a
			// mHandler message 0 or 1 dismisses it.
			binProgressDialogs = new ProgressDialog(context);
			binProgressDialogs.setMessage(getResources().getString(
					R.string.shopping_wait));
			binProgressDialogs.setCancelable(false);
			if (null != binProgressDialogs && !binProgressDialogs.isShowing()) {
				binProgressDialogs.show();
			}
		}

		@Override
		protected DownloadBinResult doInBackground(String... params) {
			String cc = MySharedPreferences.getStringValue(context, "CCKey");
			String productSerialNo = MySharedPreferences.getStringValue(
					context, "serialNoKey");
			UpdateSoftware updateSoftware = new UpdateSoftware();
			DownloadBinResult result = null;
			// A timeout posts message 0 and a NullPointerException posts message 1 to mHandler. In
			// both cases result stays null.
			try {
				result = updateSoftware.getBinFileMaxVersion(context, cc,
						productSerialNo, DOWNLOAD_BIN_BASE_VERSION, "CN");
			} catch (SocketTimeoutException e) {
				mHandler.obtainMessage(0).sendToTarget();
			} catch (java.lang.NullPointerException e) {
				mHandler.obtainMessage(1).sendToTarget();
			}
			return result;
		}

		@Override
		protected void onPostExecute(DownloadBinResult result) {
			super.onPostExecute(result);
			// For a null result from either catch, the toast has already been posted through
			// mHandler, so only the dialog is closed here.
			if (null != result) {
				if (null != binProgressDialogs && binProgressDialogs.isShowing()) {
					binProgressDialogs.dismiss();
				}
				// Code 0 with a server version "01.12" against base "01.10" opens
				// DownloadBinActivity. A matching version (compared ignoring case) or a null
				// version shows the up-to-date toast. Code 0 with no versioninfo shows nothing.
				if (result.getCode() == 0) {
					if (result.getVersioninfo() != null) {
						SoftMaxVersion rs = result.getVersioninfo();
						if (null != rs.getVersionNo()
								&& !rs.getVersionNo().equalsIgnoreCase(
										DOWNLOAD_BIN_BASE_VERSION)) {
							Intent intent = new Intent(context,
									DownloadBinActivity.class);
							intent.putExtra("downloadBinInfo", rs);
							context.startActivity(intent);
						} else if (null != rs.getVersionNo()
								&& rs.getVersionNo().equalsIgnoreCase(
										DOWNLOAD_BIN_BASE_VERSION)) {
							Toast.makeText(context, R.string.isnew, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, R.string.isnew, Toast.LENGTH_SHORT).show();
						}
					}
				} else if (result.getCode() == 405) {
					Toast.makeText(context, R.string.isnew, Toast.LENGTH_SHORT).show();
				} else {
					// Any other code is turned into message text by X431PadDiagSoftServiceCodes
					// and shown as a toast.
					X431PadDiagSoftServiceCodes refs = new X431PadDiagSoftServiceCodes();
					String message = refs.queryLatestDiagSoftsCode(result
							.getCode());
					Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
				}
			} else {
				if (null != binProgressDialogs && binProgressDialogs.isShowing()) {
					binProgressDialogs.dismiss();
				}
			}
			// Reached on every path, so the row disabled before execute() is always enabled again.
			firmware_upgrade.setEnabled(true);
		}
	}

	// 处理超时、获取失败及新消息提示
	private final Handler mHandler = new Handler() {
		// The no-argument Handler is bound to the looper of the thread that constructs the panel,
		// so messages posted from doInBackground are handled there, where dialogs, toasts and
		// views are touched.
		@Override
		public void handleMessage(Message msg) {
			// 0 means timeout, 1 means failed fetch, and 20 refreshes the news badge from
			// MainActivity.showNewFlag.
			switch (msg.what) {
			case 0:
				if (null != binProgressDialogs && binProgressDialogs.isShowing()) {
					binProgressDialogs.dismiss();
				}
				Toast.makeText(context, R.string.timeout, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				if (null != binProgressDialogs && binProgressDialogs.isShowing()) {
					binProgressDialogs.dismiss();
				}
				Toast.makeText(context, R.string.get_data_fail, Toast.LENGTH_LONG).show();
				break;
			case 20:
				// The badge follows the shared MainActivity.showNewFlag rather than the message
				// contents, so a flag must be stored before message 20 is posted.
				if(MainActivity.showNewFlag){
					show_new.setVisibility(View.VISIBLE);
				}else{
					show_new.setVisibility(View.GONE);
				}
				break;
			}
		}
	};
}
