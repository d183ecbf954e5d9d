/*
 * Runs the login screen. toLogin checks that the account and password are not empty and that the
 * network is available, then starts LoginAsy to call the login web service. On success, LoginAsy
 * saves cc, token and credentials to shared preferences and restarts the notification
 * ServiceManager. It also registers and logs into chat on a worker thread, re-checks stored pay
 * keys through GetPaypalInfoTask, and starts EndUserFullAsy, which returns result 10 and finishes.
 * On first launch, ReaadPaykey imports pay keys from a text file into the database. The tasks
 * share state through the cc, token, paykey and progressDialogs fields, and the caller learns the
 * outcome through setResult codes.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class LoginActivity2 extends Activity 
{
	/**
	 * Kept as a field so anonymous listeners, inner tasks and worker threads can all reach the
	 * activity as a Context.
	 */
	private Context context = this;
	private Button regist; 
	private LoginResult loginResult;
	private Button login;
	private WebServiceClient clientService = null;
	/**
	 * toLogin fills this and loginpwdText on the UI thread before LoginAsy reads them in
	 * doInBackground.
	 */
	private String loginKey = null;
	private EditText editAc;
	private EditText loginPwd;
	private String mobileAppVersion = "1.0";
	private String loginpwdText = null;
	/**
	 * Shared by LoginAsy and mHandler, so either the task or a background error message can
	 * dismiss the login dialog.
	 */
	ProgressDialog progressDialogs;
	private LinearLayout close;
	private static final boolean D = true;
	private LinearLayout pwdfind;
	/**
	 * Set in onCreate and cleared in onDestroy, so it points at the live instance while one
	 * exists.
	 */
	public static LoginActivity2 loginActivity2 = null;
	private TextView pwdreset;
	private CheckBox remberPwd;
	/**
	 * Set in the loop in LoginAsy.onPostExecute just before each GetPaypalInfoTask starts; that
	 * task's doInBackground reads it from here.
	 */
	private String paykey = null;
	/**
	 * Set together with token from the login result before the chat thread and EndUserFullAsy
	 * start, because both read these fields.
	 */
	private String cc;
	private String token;
	private String ChatPasw="000000";
	List<String> listpaykey=new ArrayList<String>();
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_pop2);
		MyApplication.getInstance().addActivity(this);
		creatView();
		// Assigned after creatView, so the static reference is only published once the views and
		// listeners are in place.
		loginActivity2 = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared only when it still refers to this instance, so destroying an older instance does
		// not erase a newer one.
		if (loginActivity2 == this) loginActivity2 = null;
	}
	
	/**
	 * 第一次登陆，把paypalkey的信息放数据库中
	 */
	class ReaadPaykey implements Runnable{
		String paths=Constant.PAYPAL_PATH+"paypal_paykey.txt";
			@Override
			public void run()  {
				File files=new File(paths);
				if(files.exists()){
					// readFileSdcard returns the whole file as one UTF-8 string, or an empty
					// string if reading fails.
					String ss=readFileSdcard(paths);
					StringBuffer sb=new StringBuffer();
					String [] payKeyAll = ss.split("=");
					for(int i=0;i<payKeyAll.length;i++){
						String[] payKey=payKeyAll[i].split(";");
						//保存到数据库中
						DBDao.getInstance(context).addPayKey(payKey[0].trim(),payKey[1],
								payKey[2],payKey[3],payKey[4],
								MainActivity.database);
						System.out.println("保存数据成功到表文件");
					}
			}

		}
		
	}
	/**
	 * 获取paypalkey
	 *
	 */
	class GetPayKey implements Runnable{
		@Override
		public void run() {
			String path=Constant.DST_FILE+"paypal_paykey.txt";
			File file=new File(path);
			if(file.exists()){
				String info=readFileSdcard(path);//读取sd卡文件的方法  返回String
				System.out.println(info);
				String[] payKeyAll = info.split("=");
				for(int i=0;i<payKeyAll.length;i++){
					String[] payKey=payKeyAll[i].split(";");
				}
				return;
			}
		}
		
	}
	
	
	/**
	 * Looks up the views, wires the click listeners and restores the saved username and password.
	 * It also starts the pay-key import when the "first" preference is missing or "0".
	 */
	private void creatView(){
		//第一次登陆获取paypalkey
		String first = MySharedPreferences.getStringValue(this, "first");
		 
		if(first==null||first.equalsIgnoreCase("0")){
			ReaadPaykey read=new ReaadPaykey();
			Thread paykeyRead=new Thread(read);
			// The import runs on a plain thread so file reading and database writes stay off the
			// UI thread.
			paykeyRead.start();
		}
		MySharedPreferences.setString(getApplicationContext(), "firstLogin", "2");
		close=(LinearLayout)findViewById(R.id.repu_close);
		regist=(Button)findViewById(R.id.register);
		regist.setBackgroundColor(Color.TRANSPARENT);
		editAc=(EditText)findViewById(R.id.name);
		loginPwd=(EditText)findViewById(R.id.password);
		// Masks the password characters regardless of the attributes set in the layout.
		loginPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
		remberPwd=(CheckBox)findViewById(R.id.check);
		// The remember box starts checked on every open; its saved state only controls whether the
		// password is restored below.
		remberPwd.setChecked(true);
		pwdreset=(TextView)findViewById(R.id.pwdreset);
		pwdfind=(LinearLayout)findViewById(R.id.pwdfind);
		
		
		close.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		regist.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				toRegister(); 
			}
		});
		pwdreset.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				hideKeyboard();
                Intent intent=new Intent();
                intent.putExtra("IfShowDialog", 1);
                intent.putExtra("findPassword", 1);
                // Returns result code 11 with both extras, so the calling activity decides what to
                // show next; the same code is used as the request code for the register screen.
                setResult(11, intent);  
                finish();  
                overridePendingTransition(0, 0);
			}
		});
		// The username is always restored, but the password only when the remember flag was saved
		// as true.
		boolean isChecked = MySharedPreferences.getBooleanValue(this, "IfSaveNamePswKey", false);
		editAc.setText(MySharedPreferences.getStringValue(context, "username"));
		if(isChecked){
			loginPwd.setText(MySharedPreferences.getStringValue(context, "password"));
		}
			
		login=(Button)findViewById(R.id.login_btn);
		login.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
                boolean isChecked = remberPwd.isChecked();
                // The flag is saved on every click, before validation, so it is stored even when
                // login does not proceed.
                MySharedPreferences.setBoolean(getApplicationContext(), "IfSaveNamePswKey", isChecked);
                if(!isChecked){
					// When remember is off, the stored password is cleared so the next open shows
					// an empty field.
					MySharedPreferences.setString(getApplicationContext(), "password", null);
				}
                hideKeyboard();
                toLogin();
			}
		});
		
	}
	
	
	//登陆
	private void toLogin() {
		// Copied into fields because LoginAsy's background thread must not touch the EditText
		// views.
		loginKey = editAc.getText().toString();
		loginpwdText = loginPwd.getText().toString();
		String pw = "^[a-zA-Z0-9_@]+$";
		Pattern.compile(pw);
		// Validation order: an empty account shows login_null, then an empty password shows
		// pwd_not_null; preferences are written and the network checked only when both are
		// present.
		if (TextUtils.isEmpty(loginKey)) {
			Toast.makeText(this, getResources().getString(R.string.login_null), Toast.LENGTH_SHORT).show();
		} else {
			if (TextUtils.isEmpty(loginpwdText)) {
				Toast.makeText(this, getResources().getString(R.string.pwd_not_null), Toast.LENGTH_SHORT).show();
			} else {
				MySharedPreferences.setString(this, "UserNameKwy", loginKey);
				// UserPswKey holds the password only when remember is checked, and null otherwise.
				MySharedPreferences.setString(this, "UserPswKey", remberPwd.isChecked() ? loginpwdText : null);
				if (Common.isNetworkAvailable(context)) {
					// A new task runs per attempt; onPreExecute disables the login button so a
					// second tap cannot start another one.
					new LoginAsy().execute();
				} else {
					Toast.makeText(context,
							getResources().getString(R.string.network),
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	private void toRegister() 
	{
		Intent intent=new Intent(this,RegActivity2.class);
		// Request code 11 is the case handled in onActivityResult.
		startActivityForResult(intent, 11);
		overridePendingTransition(0, 0);
	}
	/**
	 * 注册聊天账号
	 */
	private void RegChatAct()
	{
		try 
		{
			XMPPConnection conn = XmppTool.getConnection();
			if (conn != null) 
			{
				
				Registration reg = new Registration();
				reg.setType(IQ.Type.SET);
				reg.setTo(conn.getServiceName());
				Map<String, String> attributes = new HashMap<String, String>();
				attributes.put("username", cc);
				attributes.put("password", ChatPasw);
				attributes.put("android", "geolo_createUser_android");
				reg.setAttributes(attributes);

				System.out.println("reg:"+reg);
				// Matching on this request's packet ID means the collector only captures the reply
				// to this registration.
				PacketFilter filter = new AndFilter(new PacketIDFilter(reg.getPacketID()),new PacketTypeFilter(IQ.class));
				PacketCollector collector = conn.createPacketCollector(filter);
				conn.sendPacket(reg);
				IQ result = (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
				// Cancelling the collector stops it from queueing further packets after the one
				// reply has been taken.
				collector.cancel();
				if (result == null) 
				{
				} 
				else if (result.getType() == IQ.Type.ERROR)
				{
				} 
				else if (result.getType() == IQ.Type.RESULT) 
				{

				}
			}
		}
		catch (XMPPException e) {
		}
		catch (IllegalStateException e) 
		{
			e.printStackTrace();
		}
		// A separate try block, so login is still attempted after a failed or exception-throwing
		// registration.
		try 
		{
			XMPPConnection conn = XmppTool.getConnection();
			if (conn != null) 
			{
				conn.login(cc, ChatPasw);
			} 
		}
		catch (XMPPException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
	//监听返回键
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		switch(keyCode) 
		{
		// Back returns result 10 and finishes. It then sets "openshowuser" to "0" and broadcasts
		// "Nushow_names" so listeners can update.
		case KeyEvent.KEYCODE_BACK:
			Intent intent=new Intent();
			intent.putExtra("IfShowDialog", 1);
            setResult(10, intent); 
            finish();
            overridePendingTransition(0, 0);
			MySharedPreferences.setString(context, "openshowuser", "0");
			Intent intents = new Intent("Nushow_names");
				context.sendBroadcast(intents);
		}
		// Returns true for the back key, consuming it; every other key goes to the default
		// handling.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
        switch (requestCode) 
        {  
            // Results from the register screen: 10 and 12 are passed on to this activity's caller
            // with IfShowDialog. With 20 or 21, the activity closes only when the "close_click"
            // extra is 1. Any other code leaves this screen open.
            case 11: {
            	if(resultCode==10)
            	{
            		 Intent intent=new Intent();
            		 intent.putExtra("IfShowDialog", 1);
                     setResult(10, intent);  
                     finish();  
                     overridePendingTransition(0, 0);
            	}
            	else if (resultCode==12)
            	{
            		Intent intent=new Intent();
            		intent.putExtra("IfShowDialog", 1);
                    setResult(12, intent);  
                    finish();  
                    overridePendingTransition(0, 0);
				}
            	else if (resultCode==20 || resultCode==21)
            	{
            		// Codes 20 and 21 require a non-null data intent here.
            		int extra = data.getIntExtra("close_click", 0);
					if(extra == 1){
						finish();
						overridePendingTransition(0, 0);
					}
            	}
            	
            	
            }  
            break;  
            default: {  
                break;  
            }  
        } 
    }  

	/**
	 * Performs the login call and, on success, starts all of the follow-up work.
	 */
	class LoginAsy extends AsyncTask<String, String, String>
	{
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// Stays unclickable until onPostExecute, which blocks repeated submissions during the
			// request.
			login.setClickable(false);
			progressDialogs = new ProgressDialog(LoginActivity2.this);
			progressDialogs.setMessage(getResources().getString(R.string.login_wait));
			progressDialogs.setCancelable(false);
			progressDialogs.show();
		}
		
		@Override
		protected String doInBackground(String... params) {
			clientService = new WebServiceClient();
			// Reset to null first, so a timeout or NullPointerException leaves null and
			// onPostExecute only dismisses the dialog.
			loginResult = null;
			try {
				loginResult = clientService.userLogin(context,loginKey,mobileAppVersion,loginpwdText);
			} catch (SocketTimeoutException e) {
				// mHandler was created on the main thread, so the timeout (what 0) and
				// service-error (what 1) messages are handled there, where the dialog and toast
				// can be touched.
				mHandler.obtainMessage(0).sendToTarget();
			} catch (NullPointerException e) {
				mHandler.obtainMessage(1).sendToTarget();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			login.setClickable(true);
			if(null!=loginResult)
			{
				// Success requires code 0 and a non-empty cc; a code-0 reply without cc takes the
				// failure branch and shows notic_serv.
				if (loginResult.getCode()==0 && loginResult.getCc()!=null&& !loginResult.getCc().equals(""))
				 {
					hideKeyboard();
					NotificationService.startActivity=true;
					if(MainActivity.serviceManager!=null)
					{
						// The previous service is stopped before being replaced, so only one
						// ServiceManager is active.
						MainActivity.serviceManager.stopService();
					}
					
					MainActivity.serviceManager=new ServiceManager(LoginActivity2.this);
					MainActivity.serviceManager.setNotificationIcon(R.drawable.notification);
					MainActivity.serviceManager.startService();
					cc=loginResult.getCc();
					token=loginResult.getToken();
					// Chat registration and login do blocking network I/O, so they run off the UI
					// thread.
					new Thread() { public void run() { RegChatAct(); } }.start();
					// CCKey and TokenKey are written before GetPaypalInfoTask starts, because that
					// task reads them from preferences rather than from these fields.
					MySharedPreferences.setString(getApplicationContext(), "CCKey", cc);
					MySharedPreferences.setString(getApplicationContext(), "TokenKey", token);
					// UserNameKwy is written again further down with loginKey, so the account text
					// typed by the user is the final value.
					MySharedPreferences.setString(LoginActivity2.this, "UserNameKwy", loginResult.getUserName());
					MySharedPreferences.setBoolean(LoginActivity2.this, "islogin", true);
					MySoftUpdate update=new MySoftUpdate(LoginActivity2.this);
						update.checkUpdateAsync();
					
					MySharedPreferences.setString(getApplicationContext(), "loginKey", editAc.getText().toString());
					MySharedPreferences.setString(getApplicationContext(), "loginpassword", remberPwd.isChecked() ? loginPwd.getText().toString() : null);
					MySharedPreferences.setString(getApplicationContext(), "username", editAc.getText().toString());
					
					
					if(remberPwd.isChecked()){
						MySharedPreferences.setString(getApplicationContext(), "password", loginPwd.getText().toString());
						MySharedPreferences.setBoolean(context, "IfSaveNamePswKey", true);
					}else{
						MySharedPreferences.setString(getApplicationContext(), "password", "");
					}
					
					System.out.println("cc"+MySharedPreferences.getStringValue(getApplicationContext(), "CCKey"));
					MySharedPreferences.setString(getApplicationContext(), "UserNameKwy", loginKey);
					Toast.makeText(LoginActivity2.this,getResources().getString(R.string.login_success),Toast.LENGTH_LONG).show();
					MySharedPreferences.setString(context, "openshowuser", "1"); 
					MySharedPreferences.setString(getApplicationContext(), "usernames", editAc.getText().toString());
					// Each pay key stored for this cc is re-checked with the server. Each
					// iteration sets paykey and starts a task only when the network is available;
					// otherwise it shows network_exception.
					listpaykey  = DBDao.getInstance(context).queryPayKey(cc, MainActivity.database);
					if(listpaykey.size()>0){
						for(int i=0;i<listpaykey.size();i++){
							paykey = listpaykey.get(i);
							if(Common.isNetworkAvailable(LoginActivity2.this)){
								new GetPaypalInfoTask().execute();
							}else{
								Toast.makeText(LoginActivity2.this, R.string.network_exception, Toast.LENGTH_SHORT).show();
							}
						}
					}
					// When the launching intent carries "isRegisterSN", RegisterProt is opened and
					// this screen finishes. EndUserFullAsy is still started afterwards.
					String isNeedReg =getIntent().getStringExtra("isRegisterSN");
					if(null!=isNeedReg)
					{
						Intent intent=new Intent(LoginActivity2.this.context,RegisterProt.class);
						startActivity(intent);
						LoginActivity2.this.finish();
						loginActivity2.finish();
						overridePendingTransition(0, 0);
					}
					new EndUserFullAsy().execute();
					// The login dialog is dismissed only after the follow-up tasks have been
					// started.
					progressDialogs.dismiss();

				} else {
					// Known failure codes map to messages: 383 login_pwd_wrong, 384 user_null, 398
					// login_user_throws; any other code shows notic_serv.
					if (loginResult.getCode()==383) 
					{
						Toast.makeText(LoginActivity2.this,getResources().getString(R.string.login_pwd_wrong),Toast.LENGTH_LONG).show();
						progressDialogs.dismiss();
					} else if (loginResult.getCode()==384) {
						Toast.makeText(LoginActivity2.this,getResources().getString(R.string.user_null),Toast.LENGTH_LONG).show();
						progressDialogs.dismiss();
					} else if(loginResult.getCode()==398) {
						Toast.makeText(LoginActivity2.this,getResources().getString(R.string.login_user_throws),Toast.LENGTH_LONG).show();
						progressDialogs.dismiss();
					} else{
						Toast.makeText(context, R.string.notic_serv,Toast.LENGTH_LONG).show();
						progressDialogs.dismiss();
					}
				}	
					
			}
			else{
				// A null result means the handler has already reported the error, so only the
				// dialog needs closing here.
				progressDialogs.dismiss();
			}
		}
	}
	
	//登陆后获取客户全称信息
	class EndUserFullAsy extends AsyncTask<String, String, String>
	{
		GetEndUserFullResult full = null;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// The login button is not re-enabled afterwards, because every path in onPostExecute
			// finishes the activity.
			login.setClickable(false);
		}
		
		@Override
		protected String doInBackground(String... params) {
			UserServiceClient client = new UserServiceClient();
			client.setCc(cc);
			client.setToken(token);
			try {
				full = client.getEndUserFullOne(cc);
			} catch (SocketTimeoutException e) {
				// On a timeout, full stays null and onPostExecute takes the first branch.
				mHandler.obtainMessage(0).sendToTarget();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(full==null){
				Intent intent=new Intent();
    		    intent.putExtra("IfShowDialog", 1);
                setResult(10, intent);  
                sendMsg();
                finish();  
                overridePendingTransition(0, 0);
			}
			else if(full.getAddress()==null){
				Intent intent=new Intent();
    		    intent.putExtra("IfShowDialog", 1);
                setResult(10, intent);  
                sendMsg();
                finish();  
                overridePendingTransition(0, 0);
			}else{
				Intent intent=new Intent();
    		    intent.putExtra("IfShowDialog", 1);
                setResult(10, intent);  
                finish();  
                sendMsg();
                overridePendingTransition(0, 0);
			}
			
			
		}
	}
	
	/**
	 * Checks one pay key with the server and shows or records the result. Its own progressDialogs
	 * shadows the activity field, so mHandler never dismisses this dialog.
	 */
	class GetPaypalInfoTask extends AsyncTask<String, String, String>{
		ProgressDialog progressDialogs;
		/**
		 * Starts as a non-null object. Since exceptions below are swallowed, the null branch in
		 * onPostExecute is reached only when the service itself returns null.
		 */
		WSResult wSResult=new WSResult();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			 progressDialogs = new ProgressDialog(context);
			 progressDialogs.setMessage(getResources().getString(R.string.find_wait));
			 progressDialogs.setCancelable(false);
			 progressDialogs.show();
		}
		@Override
		protected String doInBackground(String... params) {
			BillService softService = new BillService();
			// The shadowing locals read the cc and token that LoginAsy stored in preferences.
			String cc = MySharedPreferences.getStringValue(context, "CCKey");
			String token = MySharedPreferences.getStringValue(context, "TokenKey");
			softService.setCc(cc);
			softService.setToken(token);
			try {
				wSResult = softService.checkMobilePaypalPayment(paykey);
			} catch (Exception e) {
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(null!=wSResult){
				progressDialogs.dismiss();
				// A code of -1 opens the token dialog. Codes 0, 777 and 790 mark the pay key as
				// updated in the database. Every other listed code only shows its message, and
				// unlisted codes show nothing.
				if (wSResult.getCode() == -1) {
					SimpleDialog.validTokenDialog(context);
				} else if(wSResult.getCode()==0){
						//处理成功，保存到数据库中
						DBDao.getInstance(context).updatePayKey(paykey, MainActivity.database);
				} else if (wSResult.getCode() == 401) {
					Toast.makeText(context, R.string.notic_null,Toast.LENGTH_SHORT).show();
				}else if(wSResult.getCode() == 653){
					Toast.makeText(context, R.string.ERROR_UNREGISTER_PRODUCT, Toast.LENGTH_SHORT).show();
				}else if (wSResult.getCode() == 500) {
					Toast.makeText(context, R.string.the_service_side_abnormal,Toast.LENGTH_SHORT).show();
				}else if(wSResult.getCode() == 777){
					DBDao.getInstance(context).updatePayKey(paykey, MainActivity.database);
					Toast.makeText(context, R.string.Package_has_to_buy, Toast.LENGTH_SHORT).show();
				}else if(wSResult.getCode() == 770){
					Toast.makeText(context, R.string.io_exception, Toast.LENGTH_SHORT).show();
				}else if(wSResult.getCode() == 771){
					Toast.makeText(context, R.string.not_match_the_product, Toast.LENGTH_SHORT).show();
				}else if(wSResult.getCode() == 772){
					Toast.makeText(context, R.string.User_didnt_log_in, Toast.LENGTH_SHORT).show();
				}else if(wSResult.getCode() == 773){
					Toast.makeText(context, R.string.package_null, Toast.LENGTH_SHORT).show();
				}else if(wSResult.getCode() == 774){
					Toast.makeText(context, R.string.Serial_numbe_is_empty, Toast.LENGTH_SHORT).show();
				}else if(wSResult.getCode() == 775){
					Toast.makeText(context, R.string.Select_software_number_is_greater, Toast.LENGTH_SHORT).show();
				}else if(wSResult.getCode() == 776){
					Toast.makeText(context, R.string.software_in_the_package, Toast.LENGTH_SHORT).show();
				}else if(wSResult.getCode() == 778){
					Toast.makeText(context, R.string.requesting_data_configuration_errors, Toast.LENGTH_SHORT).show();
				}else if(wSResult.getCode() == 779){
					Toast.makeText(context, R.string.data_is_used_in_invalid_credentials, Toast.LENGTH_SHORT).show();
				}else if(wSResult.getCode() == 780){
					Toast.makeText(context, R.string.Http_request_data_anomalies, Toast.LENGTH_SHORT).show();
				}else if(wSResult.getCode() == 781){
					Toast.makeText(context, R.string.response_when_the_request_data, Toast.LENGTH_SHORT).show();
				}else if(wSResult.getCode() == 782){
					Toast.makeText(context, R.string.When_the_requested_data_CLIENT_ACTION_REQUIRED, Toast.LENGTH_SHORT).show();
				}else if(wSResult.getCode() == 783){
					Toast.makeText(context, R.string.request_data_lack_of_credentials, Toast.LENGTH_SHORT).show();
				}else if(wSResult.getCode() == 784){
					Toast.makeText(context, R.string.request_data_authentication_anomalies, Toast.LENGTH_SHORT).show();
				}else if(wSResult.getCode() == 785){
					Toast.makeText(context, R.string.Request_to_interrupt, Toast.LENGTH_SHORT).show();
				}else if(wSResult.getCode() == 786){
					Toast.makeText(context, R.string.In_response_to_failure, Toast.LENGTH_SHORT).show();
				}else if(wSResult.getCode() == 787){
					Toast.makeText(context, R.string.PAYPAL_TRANSACTION_NOT_COMPLETE, Toast.LENGTH_SHORT).show();
				}else if(wSResult.getCode() == 788){
					Toast.makeText(context, R.string.PAYPAL_PRICE_ERROR, Toast.LENGTH_SHORT).show();
				}else if(wSResult.getCode() == 789){
					Toast.makeText(context, R.string.PAYPAL_ORDER_NULL, Toast.LENGTH_SHORT).show();
				}else if(wSResult.getCode() == 790){
					Toast.makeText(context, R.string.pay_success, Toast.LENGTH_SHORT).show();
					//已经购买成功了,再核对达到本地数据库中
					DBDao.getInstance(context).updatePayKey(paykey, MainActivity.database);
				}else if(wSResult.getCode() == 791){
					Toast.makeText(context, R.string.PAYPAL_CURRENCY_CODE_ERROR, Toast.LENGTH_SHORT).show();
				}
			}else{
				progressDialogs.dismiss();
			}
		}
	}
	
		/**
		 * Broadcasts the "Show_names" action so listeners refresh after login.
		 */
		public void sendMsg()
		{
			Intent intent = new Intent("Show_names");
			sendBroadcast(intent);
		}
		/**
		 * Built during construction on the main thread, so it processes messages from background
		 * tasks on the UI thread. It dismisses the shared login dialog only when that dialog
		 * exists and is showing, then shows timeout for 0 or the_service_side_abnormal for 1.
		 */
		private final Handler mHandler = new Handler()
		{
	        public void handleMessage(Message msg) 
	        {
	        	switch (msg.what) 
	        	{
				case 0:
					if(progressDialogs!=null&&progressDialogs.isShowing()){
						progressDialogs.dismiss();
					}
					Toast.makeText(context, R.string.timeout, Toast.LENGTH_LONG).show();
					break;
				case 1:
					if(progressDialogs!=null&&progressDialogs.isShowing()){
						progressDialogs.dismiss();
					}
					Toast.makeText(context, R.string.the_service_side_abnormal, Toast.LENGTH_LONG).show();
					break;
				}
	        }
		};
	/**
	 * 隐藏键盘
	 */
   private void hideKeyboard()
   {
  	 // Any view's window token works here; the password field is used because it is always present
  	 // in this layout.
  	 InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE); 
  	imm.hideSoftInputFromWindow(loginPwd.getWindowToken(), 0); 
   }
	
	/**
	 * 打开并读取sd卡上的文件
	 */
	public String readFileSdcard(String fileName){
        String res="";
	try{
      FileInputStream fin = new FileInputStream(fileName);
      int length = fin.available();
      byte [] buffer = new byte[length];
      fin.read(buffer);     
      res = EncodingUtils.getString(buffer, "UTF-8");
      fin.close();     
	}catch(Exception e){
    	e.printStackTrace();
	}
    return res;
}
}
