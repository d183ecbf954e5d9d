/*
 * Builds the panel screen that creates a circle. It checks the title and description, then runs
 * addCircleAsy, which calls CircleService off the UI thread with the stored CC, the stored token
 * and the chosen join type. On the UI thread, the returned code picks the reply. On code 0,
 * createRoom also makes a persistent XMPP multi-user chat room named after the title, and the
 * panel is swapped back to CircleActivity. Tapping the head area offers a camera shot or a gallery
 * pick, and that result goes to the hosting Activity, not to this view.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.car.result.WSResult;
import com.cnlaunch.x431frame.R;
import com.mibevik.util.Common;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.mibevik.util.XmppTool;
import com.mibevik.view.MenuHorizontalScrollView;
import com.mibevik.webservice.CircleService;

import java.net.SocketTimeoutException;
import java.util.Iterator;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.muc.MultiUserChat;

public class CircleAddActivity extends RelativeLayout implements View.OnClickListener {

	private RelativeLayout rightLay;
	private LinearLayout userLay;
	private LinearLayout dataLay;
	private LinearLayout mySpaceLay;
	private LinearLayout inforLay;
	private LinearLayout car_maintain;
	private LinearLayout moreLay;
	private Button subBtn;
	private MenuHorizontalScrollView scrollView;
	private RelativeLayout menu;
	private ImageView backBtn;
	private LinearLayout circleLay;
	private View hostView;
	private Context context;
	private Button menuBtn;
	public static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request codes for startActivityForResult; by them the hosting Activity's onActivityResult
     * tells a camera shot (14) from a gallery pick (15).
     */
    public static final int PHOTO_GRAPH = 14;// 拍照
    public static final int CIRCLE_HEAD_CODE = 15;
	private WSResult res;
	private String titleText;
	private String descText;
	private String cc;
	private String token;
	private EditText titleEd;
	private EditText descrEd;
	private int circleType = 1;
	private TextView circleTitle;
	/**
	 * Static, so it holds the head view of the most recently built instance, not of each one.
	 */
	static LinearLayout circle_head;
	private LayoutInflater inflater = null;
	/**
	 * Join type passed to createPrivateCircle. It is 1 while check1 is chosen, which is the
	 * default checked in createView, and 2 for check2. The radio group listener sets it.
	 */
	private int AddGropFlag = 1;
	private RadioButton radio1;
	private RadioButton radio2;
	private RadioGroup radioGroup;
	/**
	 * The context must be an Activity that is also a BaseActivity, because the photo pick and the
	 * menu button cast it to those types.
	 */
	public CircleAddActivity(Context context, int type) {
		super(context);
		this.context = context;
		circleType = type;
		this.inflater = LayoutInflater.from(this.context);
		createView();
	}

	private void createView() {
		scrollView = (MenuHorizontalScrollView) findViewById(R.id.scrollView);
		menu = (RelativeLayout) findViewById(R.id.main_leftmenu);
		hostView = inflater.inflate(R.layout.circle_host, null);
		hostView.setBackgroundResource(MySharedPreferences.bgID);
		addView(hostView, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		menuBtn = (Button) hostView.findViewById(R.id.menuBtn);
		menuBtn.setOnClickListener(this);
		rightLay = (RelativeLayout) hostView.findViewById(R.id.circle_right_sub);
		rightLay.setVisibility(View.GONE);
		circleTitle = (TextView) hostView.findViewById(R.id.circle_title);
		circleTitle.setText(context.getResources().getString(R.string.circle_add_host));
		titleEd = (EditText) hostView.findViewById(R.id.circle_bigname);
		descrEd = (EditText) hostView.findViewById(R.id.circle_describe);
		circle_head = (LinearLayout) hostView.findViewById(R.id.circle_head);
		circle_head.setClickable(true);
		circle_head.setOnClickListener(this);
		radio1 = (RadioButton) hostView.findViewById(R.id.check1);
		radio1.setChecked(true);
		radio2 = (RadioButton) hostView.findViewById(R.id.check2);
		radio2.setChecked(false);
		// This toast shows on every tap of check2, on top of the group listener that sets
		// AddGropFlag to 2.
		radio2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(context, context.getResources().getString(R.string.circle_verify), Toast.LENGTH_SHORT).show();
			}
		});
		radioGroup = (RadioGroup) hostView.findViewById(R.id.radiogroup1);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(RadioGroup arg0, int id) 
			{
				if(id==R.id.check1)
				{
					AddGropFlag = 1;
				}
				else if(id==R.id.check2)
				{
					AddGropFlag = 2;
				}
			}
		});
		// Looked up on this layout rather than on hostView; the search still finds them because
		// hostView was added as a child above.
		subBtn = (Button) findViewById(R.id.submit);
		subBtn.setOnClickListener(this);
		backBtn = (ImageView) findViewById(R.id.cir_return);
		backBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == subBtn) {
			titleText = titleEd.getText().toString();
			descText = descrEd.getText().toString();
			// Checks run in order and only the first failure shows a toast: empty title, title
			// over 21 characters, then empty description. A 22-character title is refused and a
			// 21-character one passes. A title of only spaces is not equal to "" and passes.
			if (titleText.equals("")) {
				Toast.makeText(context, context.getResources().getString(R.string.circle_please_title), Toast.LENGTH_SHORT).show();
			} else if (titleText.length() >21) {
				Toast.makeText(context, context.getResources().getString(R.string.circle_length), Toast.LENGTH_SHORT).show();
			} else if (descText.equals("")) {
				Toast.makeText(context, context.getResources().getString(R.string.circle_please_desc), Toast.LENGTH_SHORT).show();
			}
			else {
				if (Common.isNetworkAvailable(context)) {
					addCircleAsy ca = new addCircleAsy();
					ca.execute();
				} else {
					Toast.makeText(context, context.getResources().getString(R.string.network), Toast.LENGTH_SHORT).show();
				}
			}
		} else if (v == backBtn) {
			// Back replaces the panel content with a fresh CircleActivity and reopens it; the
			// success branch in onPostExecute ends with the same three calls.
			MainActivity.panel.removePanelContainer();
			View view = new CircleActivity(context);
			MainActivity.panel.fillPanelContainer(view);
			MainActivity.panel.openthreePanelContainer();
		} else if (v == circle_head) {
			dialog();
		} else if (v == menuBtn) {
			((BaseActivity) context).showMenuView(false);
		}
	}

	private void dialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
		builder.setTitle(context.getResources().getString(R.string.Upload_photos));
		builder.setItems(new String[] { context.getResources().getString(R.string.photos_Upload),
				context.getResources().getString(R.string.Local_upload) }, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				switch (which) {
				case 0:
					// The camera is offered only while external storage is mounted, otherwise a
					// long toast shows. The gallery pick has no such check.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						((Activity) context).startActivityForResult(intent, PHOTO_GRAPH);
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.install_SD_card),
                                Toast.LENGTH_LONG).show();
                    }
					break;
				case 1:
					Intent intent = new Intent();
					intent.setType(IMAGE_UNSPECIFIED);
					intent.setAction(Intent.ACTION_GET_CONTENT);
					((Activity) context).startActivityForResult(intent, CIRCLE_HEAD_CODE);
					
					break;
				default:
					break;
				}

			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();

	}
	/**
	 * Runs one create request. onPreExecute shows a progress dialog that cannot be cancelled,
	 * doInBackground fills res, and onPostExecute reads res on the UI thread and dismisses the
	 * dialog in each branch.
	 */
	class addCircleAsy extends AsyncTask<String, String, String> {

		ProgressDialog progressDialogs;

		/**
		 * The task is constructed in onClick on the UI thread, so this Handler is bound to that
		 * thread and its toasts, posted from doInBackground, show there. Message 0 means a socket
		 * timeout; message 1 means a null result or any other exception.
		 */
		private final Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					if (progressDialogs != null && progressDialogs.isShowing()) {
						progressDialogs.dismiss();
					}

					Toast.makeText(context, R.string.timeout, Toast.LENGTH_SHORT).show();

					break;
				case 1:
					Toast.makeText(context, R.string.nulls, Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogs = new ProgressDialog(context);
			progressDialogs.setMessage(context.getResources().getString(R.string.circle_add_host_now));
			progressDialogs.setCancelable(false);
			progressDialogs.show();
		}

		@Override
		protected String doInBackground(String... param) {

			CircleService client = new CircleService();
			// CC and token are read from preferences on every run, so values stored by a new login
			// are used on the next submit.
			cc = MySharedPreferences.getStringValue(context, "CCKey");
			token = MySharedPreferences.getStringValue(context, "TokenKey");

			client.setCc(cc);
			client.setToken(token);

			// A missing or non-numeric CC makes Integer.valueOf throw NumberFormatException. The
			// generic catch takes it and posts the error toast, as does a service that could not
			// be reached; res, cleared first, then stays null. The type is the radio choice.
			res = null;
			try {
				res = client.createPrivateCircle(Integer.valueOf(cc),
						AddGropFlag, titleText, descText);
				if (res == null) {
					mHandler.obtainMessage(1).sendToTarget();
				}
			} catch (SocketTimeoutException e) {
				mHandler.obtainMessage(0).sendToTarget();
			} catch (Exception e) {
				mHandler.obtainMessage(1).sendToTarget();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// When res is null, the dialog is dismissed; mHandler has told the failure.
			if (res != null) {
				// Code -1 opens the token dialog, 0 is success, 401 and 500 show fixed messages,
				// and any other code shows the server's own message.
				switch (res.getCode()) {
				case -1:
					progressDialogs.dismiss();
					SimpleDialog.validTokenDialog(context);
					break;
				case 0:
					Toast.makeText(context, context.getResources().getString(R.string.circle_host_success), Toast.LENGTH_SHORT)
							.show();
					// Room failures inside createRoom are only printed, so the success toast
					// stands and the screen still switches to CircleActivity even if no room was
					// made.
					createRoom(titleText);
					progressDialogs.dismiss();

					MainActivity.panel.removePanelContainer();
					View view = new CircleActivity(context);
					MainActivity.panel.fillPanelContainer(view);
					MainActivity.panel.openthreePanelContainer();
					break;
				case 401:
					Toast.makeText(context, context.getResources().getString(R.string.notic_null),
							Toast.LENGTH_SHORT).show();
					progressDialogs.dismiss();
					break;
				case 500:
					Toast.makeText(context, context.getResources().getString(R.string.notic_serv),
							Toast.LENGTH_SHORT).show();
					progressDialogs.dismiss();
					break;
				default:
					progressDialogs.dismiss();
					Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
					break;
				}
			} else {
				progressDialogs.dismiss();
			}
		}
	}

	private void createRoom(String bigGroupName) {
		String serviceUrl = "conference." + "xmpp.example";

		try {
			MultiUserChat muc = new MultiUserChat(XmppTool.getConnection(),
					bigGroupName + "@" + serviceUrl);

			muc.create(MySharedPreferences.getStringValue(context,
					"UserNameKwy"));

			Form form = muc.getConfigurationForm();

			// Every field that is not hidden and has a variable first gets its default answer, so
			// the server receives a complete form. The setAnswer calls below then override the
			// chosen settings.
			Form submitForm = form.createAnswerForm();
			Iterator<FormField> fields = form.getFields();

			while (fields.hasNext()) {
				FormField field = fields.next();
				if (!FormField.TYPE_HIDDEN.equals(field.getType())
						&& field.getVariable() != null) {

					submitForm.setDefaultAnswer(field.getVariable());
				}
			}
			// A persistent room is kept after its last occupant leaves, so the circle's chat
			// outlives this session.
			submitForm.setAnswer("muc#roomconfig_persistentroom", true);
			submitForm.setAnswer("muc#roomconfig_membersonly", false);// 设置创建的聊天室是否是只有受邀成员才能登陆。true:只有受邀成员才能登陆；false:开放式的

			submitForm.setAnswer("muc#roomconfig_allowinvites", true);// 设置是否允许占有者邀请别人
			submitForm.setAnswer("muc#roomconfig_enablelogging", true);// 登陆房间对话

			submitForm.setAnswer("x-muc#roomconfig_reservednick", true);// 允许注册昵称登陆
			submitForm.setAnswer("x-muc#roomconfig_canchangenick", false);// 允许修改用户名
			submitForm.setAnswer("x-muc#roomconfig_registration", false);// 允许用户注册房间

			// Sending the answered form is what unlocks the new room; an XMPPException here is
			// caught below and only printed.
			muc.sendConfigurationForm(submitForm);

		} catch (XMPPException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
}
