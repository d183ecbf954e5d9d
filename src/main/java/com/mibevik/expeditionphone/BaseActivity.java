/*
 * Provides the shared sliding side menu and top bar that subclasses attach to their screens, and
 * sends each menu row to a page inside MainActivity's panel or to a separate activity. A subclass
 * calls initLeftBtnNew after onCreate; it builds the menu through initMenu, wires the top bar
 * through initTopBtnNew, binds a click handler to each row and highlights row i. Most handlers
 * read the class of the activity on top of the front task, act only when it is MainActivity or its
 * name contains pdf or PDF, move the highlight with initLeftBtn and then close or toggle the menu.
 * Static fields keep the latest created context and a LocalActivityManager, so the static
 * setClickUpdate can embed UpdateCenterActivity without an instance.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cnlaunch.x431frame.R;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.slidingmenu.lib.SlidingMenu;

/**
 * 这类主要是实现相关的一些基本操作,比如登陆 从其他界面转换到BaseActivity(主方案)的动画处理，以及不同
 * 分辨率设置大小处理等
 * 
 */

public class BaseActivity extends Activity {
	String cc;
	/**
	 * Top-bar button that opens the menu; the open and close listeners set in initMenu swap its
	 * background.
	 */
	public LinearLayout menuBtn;
	private ImageView menuImg;
	/**
	 * Rows for reset and car-series download. They are public so subclasses can reach them, and
	 * they are assigned in initLeftBtnNew.
	 */
	public LinearLayout btn_autolaunch_reset, car_download;// 车系升级列表LinearLayout
	// 首页
	private LinearLayout car_maintain;
	// 技师资料库
	private LinearLayout dataLay;// 故障案例
	private LinearLayout mySpaceLay;// 维修案例
	// 实时信息
	private LinearLayout inforLay;// 产品介绍
	private LinearLayout circleLay;// 移动汽车医生
	// 我的帐号
	private LinearLayout userLay;// 个人信息
	// 更多.
	private LinearLayout moreLay;
	private LinearLayout upgrade; // 更新

	/**
	 * Static, so it refers to the row of whichever instance last ran initLeftBtnNew.
	 */
	public static LinearLayout car_autolaunch_update;
	// image
	private ImageView mydataImg;
	private ImageView launchInfoImg;
	private ImageView accountImg;
	private ImageView moreImg, mCarCheck, mLib, mManager, mUpgrade,
			carDowloadImg, carAutoLanuchUpdateImg;

	/**
	 * Inflated left menu layout. Every row and icon lookup in this class goes through it, so
	 * initMenu must run before any of them.
	 */
	public View menuView;

	/**
	 * Set to the newest BaseActivity in onCreate. The reset handler and setClickUpdate use it in
	 * place of a context passed in.
	 */
	public static Context mContexts;
	private ImageView car_autolaunch_reset;

	/**
	 * One manager for the whole class, replaced on each onCreate. It hosts the embedded activities
	 * whose decor views are put into the panel.
	 */
	private static LocalActivityManager mlocalActivityManager;
	private LinearLayout customerManagerment;
	public LinearLayout searchLay;

	/**
	 * Created in initMenu. The menu button handler calls it directly, so initMenu has to run
	 * before menuBtn can be clicked.
	 */
	public SlidingMenu slidingMenu;
	private TextView login;
	private TextView name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mContexts = this;
		// The false argument lets more than one embedded activity be resumed at a time.
		// dispatchCreate forwards the saved state so the embedded activities restore along with
		// this one.
		mlocalActivityManager = new LocalActivityManager(this, false);
		mlocalActivityManager.dispatchCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 初始化头部按钮的事件
	protected void initTopBtnNew(final Context context) {
		searchLay = (LinearLayout) ((Activity) context)
				.findViewById(R.id.searchLay);
		login = (TextView) ((Activity) context).findViewById(R.id.login);
		name = (TextView) ((Activity) context).findViewById(R.id.show_name);

		// The login result comes back through this activity's onActivityResult with
		// MainActivity.REQUEST_LOGIN, because startActivityForResult is called on this rather than
		// on context.
		login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						LoginActivity2.class);
				startActivityForResult(intent, MainActivity.REQUEST_LOGIN);
			}
		});

		// The link is hidden right after its listener is set, so it reacts only once something
		// makes it visible again; setVisable hides it the same way.
		login.setVisibility(View.GONE);

		// Unlike the other lookups, this one searches this activity's own views rather than the
		// context passed in.
		menuImg = (ImageView) findViewById(R.id.menu_img);
		menuBtn = (LinearLayout) ((Activity) context)
				.findViewById(R.id.menuBtn);
		menuBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the soft keyboard before the menu moves. hideSoftInputFromWindow needs the
				// focused view's window token, so it runs only when a view has focus.
				if (getCurrentFocus() != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}

				// Branches on slidingMenu.isShown(): true closes via toggle(false), false opens
				// via showMenuView(false).
				if (slidingMenu.isShown()) {
					slidingMenu.toggle(false);
				} else {
					showMenuView(false);

				}
			}
		});
	}

	public void setVisable() {
		login.setVisibility(View.GONE);
	}

	/**
	 * Passes the flag straight through to SlidingMenu.showMenu.
	 */
	public void showMenuView(boolean b) {
		slidingMenu.showMenu(b);
	}

	// 初始化滑动列表.
	protected void initMenu(Context context) {
		menuView = LayoutInflater.from(context).inflate(R.layout.left, null);

		// 设置滑动列表
		slidingMenu = new SlidingMenu(context, MySharedPreferences.bgID);

		slidingMenu.setTouchModeAbove(1);

		slidingMenu.setMode(0);

		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);

		slidingMenu.setShadowDrawable(R.drawable.shadow);

		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);

		// The width is converted by dip2px: at density 3.0, 80 dp gives 80 × 3 + 0.5 = 240.5,
		// truncated to 240 px.
		slidingMenu.setBehindWidth(dip2px(context, 80));

		// bgID is read as it stands; initLeftBtnNew loads it from preferences only after this
		// method returns.
		slidingMenu.attachToActivity((Activity) context, 0, MySharedPreferences.bgID);

		slidingMenu.setMenu(menuView);

		// menuBtn is assigned in initTopBtnNew, which runs after initMenu. That order works
		// because the listeners fire only when the menu later opens or closes.
		slidingMenu.setOnCloseListener(new SlidingMenu.OnCloseListener() {

			@Override
			public void onClose() {
				menuBtn.setBackgroundResource(R.drawable.menu_out_selector);
			}
		});

		slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {

			@Override
			public void onOpen() {
				menuBtn.setBackgroundResource(R.drawable.menu_in_selector);
			}
		});

		// These icons are reset to their normal image and then switched to the _down image for the
		// selected row by initLeftBtn.
		mydataImg = (ImageView) menuView.findViewById(R.id.mydata_img);
		launchInfoImg = (ImageView) menuView.findViewById(R.id.launch_info);
		accountImg = (ImageView) menuView.findViewById(R.id.account);
		moreImg = (ImageView) menuView.findViewById(R.id.more);
		mCarCheck = (ImageView) menuView.findViewById(R.id.car_check);
		mLib = (ImageView) menuView.findViewById(R.id.car_lib);
		mManager = (ImageView) menuView.findViewById(R.id.manager);
		mUpgrade = (ImageView) menuView.findViewById(R.id.upgradeimg);
		carDowloadImg = (ImageView) menuView.findViewById(R.id.car_download);
		carAutoLanuchUpdateImg = (ImageView) menuView
				.findViewById(R.id.car_update);
		car_autolaunch_reset = (ImageView) menuView
				.findViewById(R.id.car_autolaunch_reset);

	}

	/**
	 * Scales dp by the display density and adds 0.5 before the int cast, which rounds positive
	 * values to nearest. For example, 11 dp at density 1.5 gives 16.5 + 0.5 = 17.0, so 17 px.
	 */
	public int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	// 初始化左边按钮的事件
	protected void initLeftBtnNew(final Context context, final int i) {
		initMenu(context);
		initTopBtnNew(context);

		// A bgID of 0 is treated as not yet loaded, so preferences are read only while the static
		// still holds 0.
		if (MySharedPreferences.bgID == 0) {
			MySharedPreferences.bgID = MySharedPreferences.getBgId(context);
		}

		((Activity) context).getWindow().setBackgroundDrawableResource(
				MySharedPreferences.bgID);
		car_maintain = (LinearLayout) menuView
				.findViewById(R.id.btn_car_maintain);
		car_maintain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves the highlight to the home row before navigating, whatever activity is on
				// top.
				initLeftBtn(context, 0);
				// For product type ALaunchA, the stored menu click type is set to MAIN.
				if (MySharedPreferences.getStringValue(context, "PRODUCT_TYPE")
						.equals("ALaunchA")) {
					MySharedPreferences.setString(context, "MENU_CLICK_TYPE",
							"MAIN");
				}

				// getRunningTasks(1) yields the front task, and its topActivity names the class on
				// screen. getActivityName reduces that class to its short name for the checks
				// below.
				ActivityManager am = (ActivityManager) context
						.getSystemService(context.ACTIVITY_SERVICE);

				ComponentName cn = am.getRunningTasks(1).get(0).topActivity;

				String names = getActivityName(cn.getClassName());
				// On MainActivity or a PDF screen, the panel is only closed, with a refresh
				// broadcast added for ALaunchA. From any other activity, MainActivity's stored
				// intent is started with both extras set to 0, and this activity finishes with no
				// transition.
				if (names.equals("MainActivity") || names.contains("pdf")
						|| names.contains("PDF")) {
					if (MySharedPreferences.getStringValue(context, "PRODUCT_TYPE")
							.equals("ALaunchA")) {
						Intent intentrefresh = new Intent(
								"MAINACTIVITY_INIT_MAIN_PAGE");
						context.sendBroadcast(intentrefresh);
					}
					MainActivity.panel.closePanelContainer();
				} else {
					Intent mIntent = MainActivity.mMainActivityIntent;
					// setFlags replaces the flags on the shared static intent instead of adding to
					// them, and the extras overwrite those from earlier clicks.
					mIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					mIntent.putExtra("initSlidingFlag", 0);
					mIntent.putExtra("IfShowDialog", 0);
					context.startActivity(mIntent);
					((Activity) context).finish();
					((Activity) context).overridePendingTransition(0, 0);
				}

				// Closes the menu when isShown() is true, otherwise calls toggle(true). Several
				// later handlers repeat this step.
				if (slidingMenu != null) {
					if (slidingMenu.isShown()) {
						slidingMenu.toggle(false);
					} else {
						slidingMenu.toggle(true);
					}
				}
			}
		});

		// 车系升级列表
		car_download = (LinearLayout) menuView
				.findViewById(R.id.btn_car_download);
		// Needs a stored CC value; when it is null or empty, SimpleDialog.ToastToLogin is called
		// instead. Otherwise it broadcasts autolaunchRefreshUi and embeds DownloadCentreActivity,
		// placing its window's decor view in the panel.
		car_download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cc = MySharedPreferences.getStringValue(context, "CCKey");
				MySharedPreferences.getStringValue(context, "serialNoKey");
				// The highlight moves to row 9 even when no login is stored.
				initLeftBtn(context, 9);

				if (cc == null || cc.equals("")) {
					SimpleDialog.ToastToLogin(context);
				} else {
					Intent intentrefresh = new Intent("autolaunchRefreshUi");
					context.sendBroadcast(intentrefresh);
					MainActivity.panel.removePanelContainer();
					Intent mIntent = MainActivity.mDownloadCentreIntent;
					// With a fixed id, a repeat start reuses or replaces the embedded activity
					// registered under that id rather than adding another alongside it.
					View localView = mlocalActivityManager.startActivity(
							"DownloadCentreActivity", mIntent).getDecorView();
					MainActivity.panel.fillPanelContainer(localView);
					MainActivity.panel.openAllPanel();
					if (slidingMenu != null) {
						if (slidingMenu.isShown()) {
							slidingMenu.toggle(false);
						} else {
							slidingMenu.toggle(true);
						}
					}
				}

			}
		});

		car_autolaunch_update = (LinearLayout) menuView
				.findViewById(R.id.btn_car_update);
		// Needs both a CC value and a serial number. With no CC it asks for login; with no serial
		// number it opens SerialNumberActivity with flag upgrade; only with both is
		// UpdateCenterActivity embedded. The menu is toggled afterwards in all three cases.
		car_autolaunch_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String cc = MySharedPreferences.getStringValue(context, "CCKey");
				String serialNo = MySharedPreferences.getStringValue(context,
						"serialNoKey");
				initLeftBtn(context, 10);
				if (cc == null || cc.equals("")) {
					SimpleDialog.ToastToLogin(context);
				} else {
					if (serialNo == null || serialNo.equals("")) {
						Intent intent = new Intent(context,
								SerialNumberActivity.class);
						intent.putExtra("flag", "upgrade");
						context.startActivity(intent);
					} else {
						MainActivity.panel.removePanelContainer();
						Intent mIntent = new Intent(MainActivity.contexts,
								UpdateCenterActivity.class);
						View localView = mlocalActivityManager.startActivity(
								"UpdateCenterActivity", mIntent).getDecorView();
						MainActivity.panel.fillPanelContainer(localView);
						MainActivity.panel.openAllPanel();
					}
				}
				if (slidingMenu != null) {
					if (slidingMenu.isShown()) {
						slidingMenu.toggle(false);
					} else {
						slidingMenu.toggle(true);
					}
				}
			}
		});
		/**
		 * 复位
		 * */
		btn_autolaunch_reset = (LinearLayout) menuView
				.findViewById(R.id.btn_autolaunch_reset);
		// Runs whatever activity is on top and goes through the static mContexts. It closes the
		// panel and sends MAINACTIVITY_RESET_PAGE from the latest created BaseActivity.
		btn_autolaunch_reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MySharedPreferences.getStringValue(context, "CCKey");
				MySharedPreferences.getStringValue(context, "serialNoKey");
				initLeftBtn(context, 11);

				ActivityManager am = (ActivityManager) mContexts
						.getSystemService(mContexts.ACTIVITY_SERVICE);

				ComponentName cn = am.getRunningTasks(1).get(0).topActivity;

				getActivityName(cn.getClassName());
				MainActivity.panel.closePanelContainer();
				Intent intentrefresh = new Intent("MAINACTIVITY_RESET_PAGE");
				mContexts.sendBroadcast(intentrefresh);
				if (slidingMenu != null) {
					if (slidingMenu.isShown()) {
						slidingMenu.toggle(false);
					} else {
						slidingMenu.toggle(true);
					}
				}
			}
		});

		// 故障案例
		dataLay = (LinearLayout) menuView.findViewById(R.id.btn_maindb);
		// Swaps content only when MainActivity or a PDF screen is on top. Each click builds a new
		// DiagnosisdatabaseActivity view on MainActivity.contexts instead of reusing an earlier
		// one.
		dataLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ActivityManager am = (ActivityManager) context
						.getSystemService(context.ACTIVITY_SERVICE);

				ComponentName cn = am.getRunningTasks(1).get(0).topActivity;

				String names = getActivityName(cn.getClassName());
				if (names.equals("MainActivity") || names.contains("pdf")
						|| names.contains("PDF")) {
					// The highlight is moved inside the check, so it changes only when the page
					// actually changes.
					initLeftBtn(context, 1);
					MainActivity.panel.removePanelContainer();
					View view = new DiagnosisdatabaseActivity(
							MainActivity.contexts);
					MainActivity.panel.fillPanelContainer(view);
					MainActivity.panel.openAllPanel();
				}
				if (slidingMenu != null) {
					if (slidingMenu.isShown()) {
						slidingMenu.toggle(false);
					} else {
						slidingMenu.toggle(true);
					}
				}
			}
		});

		// 维修案例
		mySpaceLay = (LinearLayout) menuView.findViewById(R.id.btn_space);
		// Same pattern as the fault-case row, but fills the panel with a new
		// SpaceDiagnosticReportLayout marked as row 2.
		mySpaceLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ActivityManager am = (ActivityManager) context
						.getSystemService(context.ACTIVITY_SERVICE);

				ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
				String names = getActivityName(cn.getClassName());
				if (names.equals("MainActivity") || names.contains("pdf")
						|| names.contains("PDF")) {
					MySharedPreferences.getStringValue(context, "CCKey");

					initLeftBtn(context, 2);
					MainActivity.panel.removePanelContainer();
					View view = new SpaceDiagnosticReportLayout(
							MainActivity.contexts);
					MainActivity.panel.fillPanelContainer(view);
					MainActivity.panel.openAllPanel();
				}

				if (slidingMenu != null) {
					if (slidingMenu.isShown()) {
						slidingMenu.toggle(false);
					} else {
						slidingMenu.toggle(true);
					}
				}
			}
		});

		// 产品介绍
		inforLay = (LinearLayout) menuView.findViewById(R.id.btn_advisory);
		// Picks the page by PRODUCT_TYPE, read through this activity rather than context.
		// EasyDiagA gets SalesInfoLayout; every other value, X431ADiag included, gets
		// NewsMarketLayout.
		inforLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityManager am = (ActivityManager) context
						.getSystemService(context.ACTIVITY_SERVICE);

				ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
				String names = getActivityName(cn.getClassName());
				if (names.equals("MainActivity") || names.contains("pdf")
						|| names.contains("PDF")) {
					initLeftBtn(context, 3);
					MainActivity.panel.removePanelContainer();
					if (MySharedPreferences.getStringValue(BaseActivity.this,
							"PRODUCT_TYPE").equals("EasyDiagA")) {
						SalesInfoLayout salesInfoLayout = new SalesInfoLayout(
								MainActivity.contexts);
						MainActivity.panel
								.fillPanelContainer(salesInfoLayout);
					} else if (MySharedPreferences.getStringValue(
							BaseActivity.this, "PRODUCT_TYPE").equals(
							"X431ADiag")) {
						NewsMarketLayout ewsMarketLayout = new NewsMarketLayout(
								MainActivity.contexts);
						MainActivity.panel.fillPanelContainer(ewsMarketLayout);
					} else {
						NewsMarketLayout ewsMarketLayout = new NewsMarketLayout(
								MainActivity.contexts);
						MainActivity.panel.fillPanelContainer(ewsMarketLayout);
					}
					MainActivity.panel.openAllPanel();
				}
				if (slidingMenu != null) {
					if (slidingMenu.isShown()) {
						slidingMenu.toggle(false);
					} else {
						slidingMenu.toggle(true);
					}
				}
			}
		});

		// 移动汽车医生
		circleLay = (LinearLayout) menuView.findViewById(R.id.btn_circle);
		// Needs a stored CC value before embedding CircleActivity; without one, the highlight
		// stays where it was. The menu is closed with toggle(false) on every click, with no
		// isShown() check.
		circleLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityManager am = (ActivityManager) context
						.getSystemService(context.ACTIVITY_SERVICE);
				ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
				String names = getActivityName(cn.getClassName());
				if (names.equals("MainActivity") || names.contains("pdf")
						|| names.contains("PDF")) {
					// Every circle request is signed with the login's CC and token.
					String cc = MySharedPreferences.getStringValue(context, "CCKey");
					if (cc == null || cc.equals("")) {
						SimpleDialog.ToastToLogin(context);
					} else {
						initLeftBtn(context, 4);
						MainActivity.panel.removePanelContainer();
						MainActivity.panel.fillPanelContainer(new CircleActivity(
								MainActivity.contexts));
						MainActivity.panel.openAllPanel();
					}
				}
				if (slidingMenu != null) {
					slidingMenu.toggle(false);
				}
			}
		});

		// 个人帐号
		userLay = (LinearLayout) menuView.findViewById(R.id.btn_user);
		// Fills the panel with a new UserActivity view as row 5, under the same top-activity
		// check.
		userLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ActivityManager am = (ActivityManager) context
						.getSystemService(context.ACTIVITY_SERVICE);

				ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
				String names = getActivityName(cn.getClassName());
				if (names.equals("MainActivity") || names.contains("pdf")
						|| names.contains("PDF")) {
					MySharedPreferences.getStringValue(context, "CCKey");
					initLeftBtn(context, 5);
					MainActivity.panel.removePanelContainer();

					UserActivity userActivity = new UserActivity(
							MainActivity.contexts);
					MainActivity.panel.fillPanelContainer(userActivity);
					MainActivity.panel.openAllPanel();
				}
				if (slidingMenu != null) {
					if (slidingMenu.isShown()) {
						slidingMenu.toggle(false);
					} else {
						slidingMenu.toggle(true);
					}
				}
			}
		});


		// 更多
		moreLay = (LinearLayout) menuView.findViewById(R.id.btn_more);
		// Embeds a new MoreActivity as row 6 and, like the circle row, ends with toggle(false) on
		// every click.
		moreLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				ActivityManager am = (ActivityManager) context
						.getSystemService(context.ACTIVITY_SERVICE);


				ComponentName cn = am.getRunningTasks(1).get(0).topActivity;

				String names = getActivityName(cn
						.getClassName());
				if (names.equals("MainActivity") || names.contains("pdf")
						|| names.contains("PDF")) {

					initLeftBtn(context, 6);
					MainActivity.panel.removePanelContainer();
					MoreActivity  moreActivity = new MoreActivity(
							MainActivity.contexts);
					MainActivity.panel.fillPanelContainer(moreActivity);
					MainActivity.panel.openAllPanel();
				}
				if (slidingMenu != null) {
					slidingMenu.toggle(false);
				}

			}
		});

		// 客户管理
		customerManagerment = (LinearLayout) menuView
				.findViewById(R.id.customerManagement);
		// Needs a stored CC value. Unlike the other panel pages, ClientAddCustomerLayout is built
		// on the context passed to initLeftBtnNew, not on MainActivity.contexts.
		customerManagerment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);


					ComponentName cn = am.getRunningTasks(1).get(0).topActivity;

					String names = getActivityName(cn
							.getClassName());
					if (names.equals("MainActivity") || names.contains("pdf")
							|| names.contains("PDF")) {
						String cc = MySharedPreferences.getStringValue(
								context, "CCKey");
						if (cc == null || cc.equals("")) {
							SimpleDialog.ToastToLogin(context);
						} else {
							initLeftBtn(context, 7);
							MainActivity.panel.removePanelContainer();
							ClientAddCustomerLayout clientAddCustomerLayout = new ClientAddCustomerLayout(
									context);
							MainActivity.panel
									.fillPanelContainer(clientAddCustomerLayout);
							MainActivity.panel.openAllPanel();
						}
					}
				if (slidingMenu != null) {
					slidingMenu.toggle(false);
				}
			}
		});

		// 软件更新
		upgrade = (LinearLayout) menuView.findViewById(R.id.upgrade);
		// Unlike the update row, this launches separate activities through this class's
		// startActivity: the login prompt when CC is missing, SerialNumberActivity with flag
		// upgrade when the serial number is missing, or else MainActivity's key-to-upgrade intent.
		upgrade.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);


				ComponentName cn = am.getRunningTasks(1).get(0).topActivity;

				String names = getActivityName(cn
						.getClassName());
				if (names.equals("MainActivity") || names.contains("pdf")
						|| names.contains("PDF")) {
					initLeftBtn(context, 8);
					String cc = MySharedPreferences.getStringValue(context,
							"CCKey");
					String serialNo = MySharedPreferences.getStringValue(
							context, "serialNoKey");
					if (cc == null || cc.equals("")) {
						SimpleDialog.ToastToLogin(context);
					} else if (serialNo == null || serialNo.equals("")) {
						Intent intent = new Intent(context,
								SerialNumberActivity.class);
						intent.putExtra("flag", "upgrade");
						startActivity(intent);
					} else {
						Intent upgradeIntent = MainActivity
								.getmKeyToUpgradeIntent();
						startActivity(upgradeIntent);
					}
				}
				if (slidingMenu != null) {
					slidingMenu.toggle(false);
				}
			}
		});

		// Clear every highlight before item i is marked.
		dataLay.setBackgroundColor(Color.TRANSPARENT);
		mySpaceLay.setBackgroundColor(Color.TRANSPARENT);
		inforLay.setBackgroundColor(Color.TRANSPARENT);
		circleLay.setBackgroundColor(Color.TRANSPARENT);
		userLay.setBackgroundColor(Color.TRANSPARENT);
		moreLay.setBackgroundColor(Color.TRANSPARENT);
		customerManagerment.setBackgroundColor(Color.TRANSPARENT);
		upgrade.setBackgroundColor(Color.TRANSPARENT);
		car_download.setBackgroundColor(Color.TRANSPARENT);
		car_autolaunch_update.setBackgroundColor(Color.TRANSPARENT);
		btn_autolaunch_reset.setBackgroundColor(Color.TRANSPARENT);
		// Sets only the row background for the starting index. Icon images keep what initMenu
		// found until initLeftBtn runs on a later click.
		switch (i) {
		case 0:
			car_maintain.setBackgroundResource(R.drawable.btn_clicked);
			break;
		case 1:
			dataLay.setBackgroundResource(R.drawable.btn_clicked);
			break;
		case 2:
			mySpaceLay.setBackgroundResource(R.drawable.btn_clicked);
			break;
		case 3:
			inforLay.setBackgroundResource(R.drawable.btn_clicked);
			break;
		case 4:
			circleLay.setBackgroundResource(R.drawable.btn_clicked);
			break;
		case 5:
			userLay.setBackgroundResource(R.drawable.btn_clicked);
			break;
		case 6:
			moreLay.setBackgroundResource(R.drawable.btn_clicked);
			break;
		case 7:
			customerManagerment.setBackgroundResource(R.drawable.btn_clicked);
			break;
		case 8:
			upgrade.setBackgroundResource(R.drawable.btn_clicked);
			break;
		case 9:
			car_download.setBackgroundResource(R.drawable.btn_clicked);
			break;
		case 10:
			car_autolaunch_update.setBackgroundResource(R.drawable.btn_clicked);
			break;
		case 11:
			btn_autolaunch_reset.setBackgroundResource(R.drawable.btn_clicked);
			break;
		default:
			break;
		}

	}

	/**
	 * Returns the part after the last dot, so "com.mibevik.expeditionphone.MainActivity" gives
	 * "MainActivity". The dot is escaped because split takes a regex, and a bare "." would match
	 * every character. A name with no dot comes back whole, an empty string comes back empty, and
	 * null throws.
	 */
	public static String getActivityName(String name) {
		String names[] = name.split("\\.");
		return names[names.length - 1];
	}

	/**
	 * Lets code without an instance open the update center inside the panel. It depends on
	 * onCreate having set mContexts and mlocalActivityManager, and on MainActivity.panel existing.
	 */
	public static void setClickUpdate() {
		MainActivity.panel.removePanelContainer();
		Intent mIntent = new Intent(mContexts, UpdateCenterActivity.class);
		View localView = mlocalActivityManager.startActivity(
				"UpdateCenterActivity", mIntent).getDecorView();
		MainActivity.panel.fillPanelContainer(localView);
		MainActivity.panel.openAllPanel();
	}

	Dialog skinDialog;

	/**
	 * Asks the user to log in. Ensure dismisses the dialog and starts LoginActivity2 for result
	 * with REQUEST_LOGIN on the given activity, with no animation; Cancel only dismisses.
	 */
	private void ToastToLogin(final Context context) {
		new AlertDialog.Builder(context)
				.setMessage(
						context.getResources().getString(R.string.pleaselogin))
				.setPositiveButton(
						context.getResources().getString(R.string.Ensure),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent intent = new Intent(context,
										LoginActivity2.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								((Activity) context).startActivityForResult(
										intent, MainActivity.REQUEST_LOGIN);
								((Activity) context).overridePendingTransition(
										0, 0);
							}
						})
				.setNegativeButton(
						context.getResources().getString(R.string.Cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}

						}).show();
	}

	/**
	 * Resets every row to a transparent, enabled state with its normal icon, then marks row i with
	 * the clicked background and its _down icon. Row 4 gets only the background, because no icon
	 * is swapped for it.
	 */
	protected void initLeftBtn(final Context context, final int i) {
		// Reloads the background id only while it is 0, then reapplies it to the window on every
		// highlight change.
		if (MySharedPreferences.bgID == 0) {
			MySharedPreferences.bgID = MySharedPreferences.getBgId(context);
		}

		((Activity) context).getWindow().setBackgroundDrawableResource(
				MySharedPreferences.bgID);
		car_maintain.setBackgroundColor(Color.TRANSPARENT);
		dataLay.setBackgroundColor(Color.TRANSPARENT);
		mySpaceLay.setBackgroundColor(Color.TRANSPARENT);
		inforLay.setBackgroundColor(Color.TRANSPARENT);
		circleLay.setBackgroundColor(Color.TRANSPARENT);
		userLay.setBackgroundColor(Color.TRANSPARENT);
		moreLay.setBackgroundColor(Color.TRANSPARENT);
		upgrade.setBackgroundColor(Color.TRANSPARENT);

		mydataImg.setImageResource(R.drawable.left_space);
		launchInfoImg.setImageResource(R.drawable.left_advisory);
		accountImg.setImageResource(R.drawable.left_user);
		moreImg.setImageResource(R.drawable.left_more);
		mCarCheck.setImageResource(R.drawable.left_maintain);
		mLib.setImageResource(R.drawable.left_maindb);
		mManager.setImageResource(R.drawable.customer_manager);
		mUpgrade.setImageResource(R.drawable.left_circle);
		customerManagerment.setBackgroundColor(Color.TRANSPARENT);
		car_maintain.setEnabled(true);
		dataLay.setEnabled(true);
		mySpaceLay.setEnabled(true);
		inforLay.setEnabled(true);
		circleLay.setEnabled(true);
		userLay.setEnabled(true);
		moreLay.setEnabled(true);
		customerManagerment.setEnabled(true);

		// 车系升级列表
		car_download.setBackgroundColor(Color.TRANSPARENT);
		carDowloadImg.setImageResource(R.drawable.left_download);
		car_download.setEnabled(true);

		// 车系升级
		car_autolaunch_update.setBackgroundColor(Color.TRANSPARENT);
		carAutoLanuchUpdateImg.setImageResource(R.drawable.left_download);
		car_autolaunch_update.setEnabled(true);

		// 复位
		btn_autolaunch_reset.setBackgroundColor(Color.TRANSPARENT);
		car_autolaunch_reset.setImageResource(R.drawable.reset_normal);
		btn_autolaunch_reset.setEnabled(true);

		// Index mapping: 0 home, 1 fault cases, 2 repair cases, 3 product info, 4 circle, 5
		// account, 6 more, 7 customers, 8 upgrade, 9 download, 10 update, 11 reset. Any other
		// value leaves every row in its normal state.
		switch (i) {
		case 0:
			car_maintain.setBackgroundResource(R.drawable.btn_clicked);
			mCarCheck.setImageResource(R.drawable.left_maintain_down);

			break;
		case 1:
			dataLay.setBackgroundResource(R.drawable.btn_clicked);
			mLib.setImageResource(R.drawable.left_maindb_down);

			break;
		case 2:
			mySpaceLay.setBackgroundResource(R.drawable.btn_clicked);
			mydataImg.setImageResource(R.drawable.left_space_down);

			break;
		case 3:
			inforLay.setBackgroundResource(R.drawable.btn_clicked);
			launchInfoImg.setImageResource(R.drawable.left_advisory_down);

			break;
		case 4:
			circleLay.setBackgroundResource(R.drawable.btn_clicked);
			break;
		case 5:
			userLay.setBackgroundResource(R.drawable.btn_clicked);
			accountImg.setImageResource(R.drawable.left_user_down);

			break;
		case 6:
			moreLay.setBackgroundResource(R.drawable.btn_clicked);
			moreImg.setImageResource(R.drawable.left_more_down);
			break;
		case 7:
			customerManagerment.setBackgroundResource(R.drawable.btn_clicked);
			mManager.setImageResource(R.drawable.customer_manager_down);
			break;
		case 8:
			upgrade.setBackgroundResource(R.drawable.btn_clicked);
			mUpgrade.setImageResource(R.drawable.left_circle_down);
			break;
		case 9:
			car_download.setBackgroundResource(R.drawable.btn_clicked);
			carDowloadImg.setImageResource(R.drawable.left_download_down);
			break;
		case 10:
			car_autolaunch_update.setBackgroundResource(R.drawable.btn_clicked);
			carAutoLanuchUpdateImg.setImageResource(R.drawable.left_update_down);
			break;
		case 11:
			btn_autolaunch_reset.setBackgroundResource(R.drawable.btn_clicked);
			car_autolaunch_reset.setImageResource(R.drawable.reset_selected);
			break;
		default:
			break;
		}
	}

}
