/*
 * Login popup that, on the first launch only, first shows a swipeable guide and then builds the
 * login form; later launches go straight to the form. The login button checks the fields, and
 * LoginAsy calls the login web service off the main thread. On success it restarts the
 * notification service, registers and logs into the chat server on a worker thread, and saves the
 * session and credentials in shared preferences. It then re-checks each stored pay key with
 * GetPaypalInfoTask and lets EndUserFullAsy close the screen. The fields loginKey, loginpwdText,
 * cc, token and paykey carry values from the UI thread into these tasks, so each must be set
 * before its task starts.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.car.result.GetEndUserFullResult;
import com.car.result.LoginResult;
import com.car.result.WSResult;
import com.cnlaunch.x431frame.R;
import com.mibevik.db.DBDao;
import com.mibevik.entity.Constant;
import com.mibevik.expedition.client.NotificationService;
import com.mibevik.expedition.client.ServiceManager;
import com.mibevik.util.Common;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.MySoftUpdate;
import com.mibevik.util.SimpleDialog;
import com.mibevik.util.XmppTool;
import com.mibevik.webservice.BillService;
import com.mibevik.webservice.UserServiceClient;
import com.mibevik.webservice.WebServiceClient;

import java.io.File;
import java.io.FileInputStream;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.util.EncodingUtils;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Registration;

public class LoginActivity extends Activity {
	/**
	 * Kept so the anonymous listeners and inner tasks can pass the activity as a Context without
	 * qualifying this.
	 */
	private Context context = this;
	private WebServiceClient clientService = null;
	private LoginResult loginResult;
	private EditText editAc, loginPwd;
	private Button login, unLoginBtn;
	private ImageView imageRight;
	/**
	 * loginKey and loginpwdText are captured in toLogin just before LoginAsy starts, and the
	 * background thread reads them from these fields.
	 */
	private String loginKey = null;
	private String mobileAppVersion = "1.0";
	private String loginpwdText = null;
	private CheckBox remberPwd;
	private LinearLayout login_left;
	protected LinearLayout car_maintain;
	private TextView pwdreset;
	ProgressDialog progressDialogs;
	private GestureDetector mGestureDetector;
	private ViewFlipper mViewFlipper;
	/**
	 * Index of the guide page now shown, from 0 up to 4. Being static, it is shared by every
	 * instance, so onCreate resets it to 0 whenever the guide starts.
	 */
	private static int viewID = 0;
	/**
	 * Filled from a successful LoginResult; RegChatAct uses cc as the chat user name, and
	 * EndUserFullAsy sends both to the profile service.
	 */
	private String token, cc;
	private static final boolean D = true;
	/**
	 * Set inside the loop in LoginAsy.onPostExecute right before each GetPaypalInfoTask starts;
	 * the task reads it in doInBackground and again in onPostExecute.
	 */
	private String paykey = null;
	private String ChatPasw = "CHAT_PASSWORD_PLACEHOLDER";
	List<String> listpaykey = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.login_pop);
		// A stored value of "1" means the guide has not been shown yet; it is rewritten to "2" at
		// once so the guide appears only on that launch.
		String firstLogin = MySharedPreferences.getStringValue(
				getApplicationContext(), "firstLogin");
		mViewFlipper = (ViewFlipper) this.findViewById(R.id.guide_view);
		// Looked up here as well as in creatView because hideKeyboard needs this view's window
		// token while the guide is showing.
		loginPwd = (EditText) findViewById(R.id.password);
		if (firstLogin.equalsIgnoreCase("1")) {
			MySharedPreferences.setString(getApplicationContext(),
					"firstLogin", "2");
			viewID = 0;
			hideKeyboard();
			initPageImage();
		} else {
			// Both VISIBLE and INVISIBLE are turned into GONE, so the hidden flipper takes no
			// layout space above the form.
			if (mViewFlipper.getVisibility() == View.VISIBLE
					|| mViewFlipper.getVisibility() == View.INVISIBLE) {
				mViewFlipper.setVisibility(View.GONE);
			}
			creatView();
		}
	}

	private void creatView() {
		// When the "first" preference is "0", pay keys are imported from a text file into the
		// database on a background thread, so the file read stays off the UI thread.
		String readpath = MySharedPreferences.getStringValue(this, "first");
		if (readpath.equalsIgnoreCase("0")) {
			new Thread(new ReaadPaykey()).start();
		}
		// Also written here because this method is reached from the guide's last swipe and not
		// only from onCreate.
		MySharedPreferences.setString(getApplicationContext(), "firstLogin",
				"2");
		login_left = (LinearLayout) findViewById(R.id.login_left);
		editAc = (EditText) findViewById(R.id.name);
		loginPwd = (EditText) findViewById(R.id.password);
		loginPwd.setTransformationMethod(PasswordTransformationMethod
				.getInstance());
		remberPwd = (CheckBox) findViewById(R.id.check);
		// The box is checked every time the form is built, so the password is remembered unless
		// the user unchecks it before logging in.
		remberPwd.setChecked(true);
		pwdreset = (TextView) findViewById(R.id.pwdreset);
		login_left.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toRegister();
			}
		});
		// Closes with result code 11 and the extra findPassword=1, which tells the caller to open
		// password recovery instead of a login.
		pwdreset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				Intent intent = new Intent();
				intent.putExtra("IfShowDialog", 1);
				intent.putExtra("findPassword", 1);
				setResult(11, intent);
				finish();
				overridePendingTransition(0, 0);
			}
		});
		// The user name is always restored, but the password only when the last login was made
		// with the remember box checked.
		boolean ifSavePsw = MySharedPreferences.getBooleanValue(this,
				"IfSaveNamePswKey", false);
		editAc.setText(MySharedPreferences.getStringValue(context, "username"));
		if (ifSavePsw) {
			loginPwd.setText(MySharedPreferences.getStringValue(context,
					"password"));
		}
		login = (Button) findViewById(R.id.login_btn);
		unLoginBtn = (Button) findViewById(R.id.unlogin_btn);
		// Dismisses the login without signing in: result code 10, "openshowuser" set to "0" and
		// the "Nushow_names" broadcast, the same steps as the back key in onKeyDown.
		unLoginBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				Intent intent = new Intent();
				intent.putExtra("IfShowDialog", 1);
				setResult(10, intent);
				finish();
				overridePendingTransition(0, 0);
				MySharedPreferences.setString(context, "openshowuser", "0");
				Intent intents = new Intent("Nushow_names");
				context.sendBroadcast(intents);
			}
		});
		login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checkbox state is saved before the network call, so unchecking it clears the
				// stored password even if the login then fails.
				boolean remberPswCheck = remberPwd.isChecked();
				MySharedPreferences.setBoolean(getApplicationContext(),
						"IfSaveNamePswKey", remberPswCheck);
				if (!remberPswCheck) {
					MySharedPreferences.setString(getApplicationContext(),
							"password", null);
				}
				toLogin();
			}
		});
		imageRight = (ImageView) findViewById(R.id.toright);
		imageRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				toRegister();
			}
		});
	}

	private void initPageImage() {
		mViewFlipper.setVisibility(View.VISIBLE);
		// Only onFling does anything here; every other callback returns false or is empty.
		mGestureDetector = new GestureDetector(
				new OnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						return false;
					}

					@Override
					public void onShowPress(MotionEvent e) {

					}

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						return false;
					}

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						return false;
					}

					@Override
					public void onLongPress(MotionEvent e) {

					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						// A fling whose end x is left of its start x moves forward. From page 0,
						// four such swipes reach viewID 4, and the fifth hides the guide and
						// builds the login form.
						if (e1.getX() > e2.getX()) {
							if (viewID >= 4) {
								mViewFlipper.setVisibility(View.GONE);
								creatView();
							} else {
								mViewFlipper.showNext();
								viewID++;
							}
						} else if (e1.getX() < e2.getX()) {
							// A rightward fling goes back one page using the right-hand
							// animations, then puts the left-hand animations back so the next
							// forward swipe animates as before.
							if (viewID > 0) {
								mViewFlipper.setInAnimation(
										getApplicationContext(),
										R.anim.right_in);
								mViewFlipper.setOutAnimation(
										getApplicationContext(),
										R.anim.right_out);
								mViewFlipper.showPrevious();
								viewID--;
								mViewFlipper.setInAnimation(
										getApplicationContext(),
										R.anim.left_in);
								mViewFlipper.setOutAnimation(
										getApplicationContext(),
										R.anim.left_out);
							}
						} else {
							// A fling with no horizontal movement is not consumed.
							return false;
						}
						return true;
					}
				});
		// Because onDown returns false, the long-clickable flipper's own touch handling consumes
		// the down event, so the later move and up events still reach the detector and a fling can
		// be recognised.
		mViewFlipper.setLongClickable(true);
		mViewFlipper.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});

	}

	private void toLogin() {
		// The user name is checked first, then the password. Each empty field shows its own toast
		// and stops the login before any network call.
		loginKey = editAc.getText().toString();
		loginpwdText = loginPwd.getText().toString();
		String pw = "^[a-zA-Z0-9_@]+$";
		Pattern.compile(pw);
		if (!TextUtils.isEmpty(loginKey)) {
			if (!TextUtils.isEmpty(loginpwdText)) {
				// Saved before the request; the password is stored under "UserPswKey" only while
				// the remember box is checked, otherwise null.
				MySharedPreferences.setString(this, "UserNameKwy", loginKey);
				MySharedPreferences.setString(this, "UserPswKey",
						remberPwd.isChecked() ? loginpwdText : null);
				// Without a network connection only a toast is shown and no task is started.
				if (Common.isNetworkAvailable(context)) {
					new LoginAsy().execute();
				} else {
					Toast.makeText(context,
							getResources().getString(R.string.network), Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.pwd_not_null), Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.login_null), Toast.LENGTH_SHORT).show();
		}
	}

	private void toRegister() {
		Intent intent = new Intent(this, RegActivity.class);
		// Request code 11 is matched in onActivityResult, which forwards RegActivity's result
		// codes 10 and 12 to this activity's caller.
		startActivityForResult(intent, 11);
		overridePendingTransition(0, 0);
	}

	/**
	 * Blocks on network I/O, so it is only started on its own thread after a successful login. It
	 * first sends an in-band registration for cc, then logs in as cc in every case, including when
	 * that account already exists.
	 */
	private void RegChatAct() {
		try {
			XMPPConnection conn = XmppTool.getConnection();
			if (conn != null) {
				Registration reg = new Registration();
				reg.setType(IQ.Type.SET);
				reg.setTo(conn.getServiceName());
				Map<String, String> attributes = new HashMap<String, String>();
				attributes.put("username", cc); // 注意这里createAccount注册时，参数是username，不是jid，是"@"前面的部分。
				attributes.put("password", ChatPasw);
				attributes.put("android", "demo_createUser_android");
				reg.setAttributes(attributes);
				System.out.println("reg:" + reg);
				// Matching both the packet ID and the IQ type means the collector receives only
				// the server's reply to this registration request.
				PacketFilter filter = new AndFilter(new PacketIDFilter(
						reg.getPacketID()), new PacketTypeFilter(IQ.class));
				PacketCollector collector = conn.createPacketCollector(filter);
				conn.sendPacket(reg);
				// nextResult returns null if no reply arrives within Smack's packet reply timeout.
				IQ result = (IQ) collector.nextResult(SmackConfiguration
						.getPacketReplyTimeout());
				// Stop queuing results停止请求results（是否成功的结果）
				collector.cancel();// 停止请求results（是否成功的结果）
				if (result == null) {
				} else if (result.getType() == IQ.Type.ERROR) {
				} else if (result.getType() == IQ.Type.RESULT) {
				}
			}
		} catch (XMPPException e1) {
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		}
		// A fresh connection is fetched again, and the login runs whether or not the registration
		// reply said success.
		try {
			XMPPConnection conn = XmppTool.getConnection();
			if (conn != null) {
				conn.login(cc, ChatPasw);
			}
		} catch (XMPPException e) {
			// When the chat login throws, an asynchronous update check is started from this worker
			// thread.
			MySoftUpdate checkUpdate = new MySoftUpdate(
					context);
			checkUpdate.checkUpdateAsync();
			e.printStackTrace();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
			MySoftUpdate checkUpdate = new MySoftUpdate(
					context);
			checkUpdate.checkUpdateAsync();
		}
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		// The back key behaves like the skip-login button, closing with result code 10.
		if (keycode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("IfShowDialog", 1);
			setResult(10, intent);
			finish();
			overridePendingTransition(0, 0);
			MySharedPreferences.setString(context, "openshowuser", "0");
			Intent intents = new Intent("Nushow_names");
			context.sendBroadcast(intents);
		}
		// Returning true for back consumes it, so the default back handling does not run after
		// finish; other keys go to the superclass.
		return keycode == KeyEvent.KEYCODE_BACK
				|| super.onKeyDown(keycode, event);
	}

	class LoginAsy extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clicks are blocked until onPostExecute so a second tap cannot start a parallel
			// login.
			login.setClickable(false);
			progressDialogs = new ProgressDialog(LoginActivity.this);
			progressDialogs.setMessage(getResources().getString(
					R.string.login_wait));
			progressDialogs.setCancelable(false);
			progressDialogs.show();
		}

		@Override
		protected String doInBackground(String... params) {
			// Timeouts and null pointer failures are reported to mHandler as messages 0 and 1, and
			// loginResult stays null. The String result is unused and always null.
			clientService = new WebServiceClient();
			loginResult = null;
			try {
				loginResult = clientService.userLogin(context, loginKey,
						mobileAppVersion, loginpwdText);
			} catch (SocketTimeoutException e) {
				mHandler.obtainMessage(0)
						.sendToTarget();
			} catch (NullPointerException e) {
				mHandler.obtainMessage(1)
						.sendToTarget();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			login.setClickable(true);
			if (loginResult != null) {
				// A login counts as successful only when the code is 0 and the server returned a
				// non-empty cc.
				if (loginResult.getCode() == 0
						&& loginResult.getCc() != null
						&& !loginResult.getCc().equals("")) {
					hideKeyboard();
					NotificationService.startActivity = true;
					// The static service manager is stopped before it is replaced, so only one
					// notification service is left running.
					if (MainActivity.serviceManager != null) {
						MainActivity.serviceManager.stopService();
					}
					MainActivity.serviceManager = new ServiceManager(
							LoginActivity.this);
					MainActivity.serviceManager
							.setNotificationIcon(R.drawable.notification);
					MainActivity.serviceManager.startService();
					cc = loginResult.getCc();
					token = loginResult.getToken();
					// The chat registration and login run on a plain thread because they block on
					// the network.
					new Thread() { public void run() { RegChatAct(); } }.start();
					MySharedPreferences.setString(getApplicationContext(),
							"CCKey", cc);
					MySharedPreferences.setString(getApplicationContext(),
							"TokenKey", token);
					MySoftUpdate checkUpdate = new MySoftUpdate(
							context);
					checkUpdate.checkUpdateAsync();
					// UserNameKwy is written twice: first with the server's user name, then at the
					// line below with the typed loginKey, which is the value that remains.
					MySharedPreferences.setString(LoginActivity.this,
							"UserNameKwy", loginResult.getUserName());
					MySharedPreferences.setString(getApplicationContext(),
							"loginKey", editAc.getText().toString());
					MySharedPreferences.setString(getApplicationContext(),
							"loginpassword", remberPwd.isChecked()
									? loginPwd.getText().toString() : null);
					MySharedPreferences.setString(getApplicationContext(),
							"username", editAc.getText().toString());
					if (remberPwd.isChecked()) {
						MySharedPreferences.setString(getApplicationContext(),
								"password", loginPwd.getText().toString());
						MySharedPreferences.setBoolean(context,
								"IfSaveNamePswKey", true);
					} else {
						// When the box is unchecked, the stored password becomes an empty string
						// here, while the click handler stored null.
						MySharedPreferences.setString(getApplicationContext(),
								"password", "");
					}
					System.out.println("cc"
							+ MySharedPreferences.getStringValue(
									getApplicationContext(), "CCKey"));
					MySharedPreferences.setString(getApplicationContext(),
							"UserNameKwy", loginKey);
					Toast.makeText(
							LoginActivity.this,
							getResources().getString(R.string.login_success),
							Toast.LENGTH_LONG).show();
					MySharedPreferences.setString(context, "openshowuser", "1");
					MySharedPreferences.setString(getApplicationContext(),
							"usernames", editAc.getText().toString());
					Intent intents = new Intent("Show_names");
					context.sendBroadcast(intents);
					// Every pay key stored for this cc gets its own GetPaypalInfoTask. paykey is
					// reassigned before each one starts, and each task reads it when it runs.
					listpaykey = DBDao.getInstance(context).queryPayKey(cc,
							MainActivity.database);
					if (listpaykey.size() > 0) {
						for (int i = 0; i < listpaykey.size(); i++) {
							paykey = listpaykey.get(i);
							if (Common.isNetworkAvailable(LoginActivity.this)) {
								new GetPaypalInfoTask().execute();
							} else {
								Toast.makeText(LoginActivity.this,
										R.string.network_exception,
										Toast.LENGTH_SHORT).show();
							}
						}
						System.out.println("you shuju l");

					}
					// This task closes the activity once the profile request returns.
					new EndUserFullAsy().execute();
					progressDialogs.dismiss();
				} else if (loginResult.getCode() == 383) {
					Toast.makeText(
							LoginActivity.this,
							getResources().getString(R.string.login_pwd_wrong),
							Toast.LENGTH_LONG).show();
					progressDialogs.dismiss();
				} else if (loginResult.getCode() == 384) {
					Toast.makeText(LoginActivity.this,
							getResources().getString(R.string.user_null),
							Toast.LENGTH_LONG).show();
					progressDialogs.dismiss();
				} else if (loginResult.getCode() == 398) {
					Toast.makeText(
							LoginActivity.this,
							getResources().getString(R.string.login_user_throws),
							Toast.LENGTH_LONG).show();
					progressDialogs.dismiss();
				} else {
					Toast.makeText(LoginActivity.this, R.string.notic_serv,
							Toast.LENGTH_LONG).show();
					progressDialogs.dismiss();
				}
			} else {
				// A null result only closes the dialog, because the matching message was already
				// sent to mHandler from doInBackground.
				progressDialogs.dismiss();
			}
		}
	}

	/**
	 * Created during field initialisation on the UI thread, so messages posted from background
	 * threads are handled on the main thread. There they close the progress dialog if it is
	 * showing and show a timeout (0) or server-error (1) toast.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
				Toast.makeText(context, R.string.timeout, Toast.LENGTH_LONG)
						.show();
				break;
			case 1:
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
				Toast.makeText(context, R.string.the_service_side_abnormal,
						Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RegActivity's result codes 10 and 12 close this screen and are passed on to the
		// caller; any other result leaves the login form open.
		switch (requestCode) {
		case 11:
			if (resultCode == 10) {
				Intent intent = new Intent();
				intent.putExtra("IfShowDialog", 1);
				setResult(10, intent);
				finish();
				overridePendingTransition(0, 0);
			} else if (resultCode == 12) {
				Intent intent = new Intent();
				intent.putExtra("IfShowDialog", 1);
				setResult(12, intent);
				finish();
				overridePendingTransition(0, 0);
			}
			break;
		}
	}

	class GetPaypalInfoTask extends
			AsyncTask<String, String, String> {
		/**
		 * This dialog is the task's own and hides the activity field of the same name, so each
		 * pay-key check shows and closes a separate dialog.
		 */
		ProgressDialog progressDialogs;
		WSResult wSResult = new WSResult();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogs = new ProgressDialog(LoginActivity.this.context);
			progressDialogs.setMessage(LoginActivity.this.getResources()
					.getString(R.string.find_wait));
			progressDialogs.setCancelable(false);
			progressDialogs.show();
		}

		@Override
		protected String doInBackground(String... params) {
			BillService softService = new BillService();
			// The session is read from shared preferences, which LoginAsy wrote before starting
			// this task.
			String cc = MySharedPreferences.getStringValue(
					LoginActivity.this.context, "CCKey");
			String token = MySharedPreferences.getStringValue(
					LoginActivity.this.context, "TokenKey");
			softService.setCc(cc);
			softService.setToken(token);
			// Any exception is ignored, leaving wSResult as the fresh WSResult built when the task
			// was created.
			try {
				wSResult = softService.checkMobilePaypalPayment(paykey);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Codes 0, 777 and 790 mark the pay key as updated in the database, -1 opens the
			// invalid-token dialog, and the other listed codes only show a toast.
			if (wSResult != null) {
				progressDialogs.dismiss();
				if (wSResult.getCode() == -1) {
					SimpleDialog.validTokenDialog(LoginActivity.this.context);
				} else if (wSResult.getCode() == 0) {
					DBDao.getInstance(context).updatePayKey(paykey,
							MainActivity.database);
				} else if (wSResult.getCode() == 401) {
					Toast.makeText(LoginActivity.this.context,
							R.string.notic_null, Toast.LENGTH_SHORT).show();
				} else if (wSResult.getCode() == 653) {
					Toast.makeText(LoginActivity.this.context,
							R.string.ERROR_UNREGISTER_PRODUCT,
							Toast.LENGTH_SHORT).show();
				} else if (wSResult.getCode() == 500) {
					Toast.makeText(LoginActivity.this.context,
							R.string.the_service_side_abnormal,
							Toast.LENGTH_SHORT).show();
				} else if (wSResult.getCode() == 777) {
					DBDao.getInstance(context).updatePayKey(paykey,
							MainActivity.database);
					Toast.makeText(LoginActivity.this.context,
							R.string.Package_has_to_buy, Toast.LENGTH_SHORT)
							.show();
				} else if (wSResult.getCode() == 770) {
					Toast.makeText(LoginActivity.this.context,
							R.string.io_exception, Toast.LENGTH_SHORT).show();
				} else if (wSResult.getCode() == 771) {
					Toast.makeText(LoginActivity.this.context,
							R.string.not_match_the_product, Toast.LENGTH_SHORT)
							.show();
				} else if (wSResult.getCode() == 772) {
					Toast.makeText(LoginActivity.this.context,
							R.string.User_didnt_log_in, Toast.LENGTH_SHORT)
							.show();
				} else if (wSResult.getCode() == 773) {
					Toast.makeText(LoginActivity.this.context,
							R.string.package_null, Toast.LENGTH_SHORT).show();
				} else if (wSResult.getCode() == 774) {
					Toast.makeText(LoginActivity.this.context,
							R.string.Serial_numbe_is_empty, Toast.LENGTH_SHORT)
							.show();
				} else if (wSResult.getCode() == 775) {
					Toast.makeText(LoginActivity.this.context,
							R.string.Select_software_number_is_greater,
							Toast.LENGTH_SHORT).show();
				} else if (wSResult.getCode() == 776) {
					Toast.makeText(LoginActivity.this.context,
							R.string.software_in_the_package,
							Toast.LENGTH_SHORT).show();
				} else if (wSResult.getCode() == 778) {
					Toast.makeText(LoginActivity.this.context,
							R.string.requesting_data_configuration_errors,
							Toast.LENGTH_SHORT).show();
				} else if (wSResult.getCode() == 779) {
					Toast.makeText(LoginActivity.this.context,
							R.string.data_is_used_in_invalid_credentials,
							Toast.LENGTH_SHORT).show();
				} else if (wSResult.getCode() == 780) {
					Toast.makeText(LoginActivity.this.context,
							R.string.Http_request_data_anomalies,
							Toast.LENGTH_SHORT).show();
				} else if (wSResult.getCode() == 781) {
					Toast.makeText(LoginActivity.this.context,
							R.string.response_when_the_request_data,
							Toast.LENGTH_SHORT).show();
				} else if (wSResult.getCode() == 782) {
					Toast.makeText(LoginActivity.this.context,
							R.string.When_the_requested_data_CLIENT_ACTION_REQUIRED,
							Toast.LENGTH_SHORT).show();
				} else if (wSResult.getCode() == 783) {
					Toast.makeText(LoginActivity.this.context,
							R.string.request_data_lack_of_credentials,
							Toast.LENGTH_SHORT).show();
				} else if (wSResult.getCode() == 784) {
					Toast.makeText(LoginActivity.this.context,
							R.string.request_data_authentication_anomalies,
							Toast.LENGTH_SHORT).show();
				} else if (wSResult.getCode() == 785) {
					Toast.makeText(LoginActivity.this.context,
							R.string.Request_to_interrupt, Toast.LENGTH_SHORT)
							.show();
				} else if (wSResult.getCode() == 786) {
					Toast.makeText(LoginActivity.this.context,
							R.string.In_response_to_failure, Toast.LENGTH_SHORT)
							.show();
				} else if (wSResult.getCode() == 787) {
					Toast.makeText(LoginActivity.this.context,
							R.string.PAYPAL_TRANSACTION_NOT_COMPLETE,
							Toast.LENGTH_SHORT).show();
				} else if (wSResult.getCode() == 788) {
					Toast.makeText(LoginActivity.this.context,
							R.string.PAYPAL_PRICE_ERROR, Toast.LENGTH_SHORT)
							.show();
				} else if (wSResult.getCode() == 789) {
					Toast.makeText(LoginActivity.this.context,
							R.string.PAYPAL_ORDER_NULL, Toast.LENGTH_SHORT)
							.show();
				} else if (wSResult.getCode() == 790) {
					Toast.makeText(LoginActivity.this.context,
							R.string.pay_success, Toast.LENGTH_SHORT).show();
					DBDao.getInstance(LoginActivity.this.context).updatePayKey(
							paykey, MainActivity.database);
				} else if (wSResult.getCode() == 791) {
					Toast.makeText(LoginActivity.this.context,
							R.string.PAYPAL_CURRENCY_CODE_ERROR,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				progressDialogs.dismiss();
			}
		}
	}

	class ReaadPaykey implements Runnable {
		/**
		 * The file holds records separated by "=" and fields separated by ";", and each record
		 * needs at least five fields. For example, "K1;a;b;c;d=K2;e;f;g;h" adds two rows, with the
		 * first field trimmed as the key.
		 */
		String paths = Constant.PAYPAL_PATH + "paypal_paykey.txt";

		@Override
		public void run() {
			File files = new File(paths);
			if (files.exists()) {
				String ss = readFileSdcard(paths);
				new StringBuffer();
				String[] payKeyAll = ss.split("=");
				for (int i = 0; i < payKeyAll.length; i++) {
					String[] payKey = payKeyAll[i].split(";");
					DBDao.getInstance(context).addPayKey(payKey[0].trim(),
							payKey[1], payKey[2], payKey[3], payKey[4],
							MainActivity.database);
					System.out.println("保存数据成功到表文件");
				}

			}
		}
	}

	class GetPayKey implements Runnable {
		public void run() {
			String path = Constant.DST_FILE + "paypal_paykey.txt";
			File file = new File(path);
			if (file.exists()) {
				String data = readFileSdcard(path);
				System.out.println(data);
				String[] payKeyAll = data.split("=");
				for (int i = 0; i < payKeyAll.length; i++) {
					payKeyAll[i].split(";");
				}
			}
		}
	}

	class EndUserFullAsy extends AsyncTask<String, String, String> {
		GetEndUserFullResult full = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Clicks stay disabled here because every outcome of this task finishes the activity.
			login.setClickable(false);
		}

		@Override
		protected String doInBackground(String... params) {
			UserServiceClient client = new UserServiceClient();
			client.setCc(cc);
			client.setToken(token);
			try {
				// Only a socket timeout is caught; it goes to mHandler as message 0, and full
				// stays null.
				full = client.getEndUserFullOne(cc);
			} catch (SocketTimeoutException e) {
				mHandler.obtainMessage(0)
						.sendToTarget();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// All three branches do the same thing: whatever the profile request returns, the
			// activity finishes with result code 10 and IfShowDialog=1.
			if (full == null) {
				Intent intent = new Intent();
				intent.putExtra("IfShowDialog", 1);
				setResult(10, intent);
				finish();
				overridePendingTransition(0, 0);
			} else if (full.getAddress() == null) {
				Intent intent = new Intent();
				intent.putExtra("IfShowDialog", 1);
				setResult(10, intent);
				finish();
				overridePendingTransition(0, 0);
			} else {
				Intent intent = new Intent();
				intent.putExtra("IfShowDialog", 1);
				setResult(10, intent);
				finish();
				overridePendingTransition(0, 0);
			}
		}
	}

	private void hideKeyboard() {
		// Uses the password field's window token, which onCreate sets even when only the guide is
		// on screen.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(loginPwd.getWindowToken(), 0);
	}

	public String readFileSdcard(String fileName) {
		// Returns an empty string if the file cannot be read. Otherwise it reads as many bytes as
		// available() reports in a single read and decodes them as UTF-8.
		String res = "";
		try {
			FileInputStream fin = new FileInputStream(fileName);
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = EncodingUtils.getString(buffer, "UTF-8");
			fin.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
}
