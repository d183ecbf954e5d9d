/*
 * Shows one circle member's profile as a panel. On construction it inflates the circle_pep layout
 * and starts PortNumAsy, which fetches the member's full record by CCInfo on a background thread
 * while a non-cancelable progress dialog is up. When the result code is 0, onPostExecute fills
 * address, birthday, phone and sex. Other codes, or no result, close the dialog and toast a
 * message or show the token dialog. The buttons swap MainActivity.panel's content back to the
 * circle views or to a private chat, or add the member to the XMPP roster.
 */
package com.mibevik.expeditionphone;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.car.result.GetEndUserFullResult;
import com.cnlaunch.x431frame.R;
import com.mibevik.entity.CircleFriend;
import com.mibevik.entity.CircleInfoDTO;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.mibevik.util.XmppTool;
import com.mibevik.webservice.UserServiceClient;

import java.net.SocketTimeoutException;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPException;

/***
 * 人员信息
 ****/
public class CirclePepActivity extends RelativeLayout implements View.OnClickListener {
	/**
	 * Kept for toasts, the progress dialog, preference reads and the views this panel swaps into
	 * MainActivity.panel.
	 */
	private Context context;
	private LayoutInflater inflater = null;
	private View circlePepView;
	private ImageView backBtn,addFridBtn,privateChatBtn;
	private TextView cirTitle,job,sex,address,age,phone,birthdays,carinfo;
	private RelativeLayout circleRight;
	/**
	 * Null when the one-argument constructor is used; onClick uses that to choose between the
	 * circle list and the circle's record view on return.
	 */
	private CircleInfoDTO circledto;
	/**
	 * Written by doInBackground on the worker thread and read by onPostExecute on the UI thread.
	 * Null there means the lookup produced no result.
	 */
	private GetEndUserFullResult res;
	/**
	 * Created in onPreExecute; both mHandler and onPostExecute dismiss it, so either path can end
	 * the wait.
	 */
	ProgressDialog progressDialogs;
	/**
	 * The member's account: it is the key passed to getEndUserFull, the roster entry's user and
	 * the friend's cc for private chat. It stays null with the one-argument constructor.
	 */
	private String CCInfo=null;
	String Name=null;
	/**
	 * The viewer's own account, read from preferences in doInBackground and handed to the service
	 * client together with the token.
	 */
	private String cc;
	/**
	 * Built while the panel is constructed, so its messages are handled on that thread. The worker
	 * posts what 0 here to close the dialog and toast a timeout from the UI thread.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The isShowing check keeps this path from dismissing a dialog that is already
				// closed.
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
				Toast.makeText(context, R.string.timeout, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	/**
	 * Leaves CCInfo, Name and circledto null, so the title text is null and return leads to the
	 * circle list.
	 */
	public CirclePepActivity(Context context) {
		super(context);
		this.context=context;
		inflater = LayoutInflater.from(context);
		createView();
	}
	/**
	 * The fields are set before createView because createView puts Name in the title, and the task
	 * it starts reads CCInfo.
	 */
	public CirclePepActivity(Context context,String CCInfo,String Name,CircleInfoDTO circledto) {
		super(context);
		this.context=context;
		this.CCInfo=CCInfo;
		this.Name=Name;
		this.circledto=circledto;
		inflater = LayoutInflater.from(context);
		createView();
	}

	private void createView(){

		// Inflated with no parent and then added with fill-parent params, so the layout fills this
		// RelativeLayout.
		circlePepView = inflater.inflate(R.layout.circle_pep, null);
		circlePepView.setBackgroundResource(MySharedPreferences.bgID);
		this.addView(circlePepView,new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		//头部
		circleRight=(RelativeLayout) circlePepView.findViewById(R.id.circle_right_sub);
		circleRight.setVisibility(View.GONE);
		cirTitle=(TextView) circlePepView.findViewById(R.id.circle_title);
		cirTitle.setText(Name);
		backBtn=(ImageView) circlePepView.findViewById(R.id.cir_return);
		backBtn.setOnClickListener(this);
		//底部
		address=(TextView) circlePepView.findViewById(R.id.address_text);
		sex=(TextView) circlePepView.findViewById(R.id.sex_text);
		birthdays=(TextView) circlePepView.findViewById(R.id.birthday_text);
		phone=(TextView) circlePepView.findViewById(R.id.contact_text);

		// onPostExecute fills only the four text views found above. It runs after createView
		// returns, so these references are set by then.
		new PortNumAsy().execute();
		addFridBtn=(ImageView) circlePepView.findViewById(R.id.friend);
		addFridBtn.setOnClickListener(this);

		privateChatBtn=(ImageView) circlePepView.findViewById(R.id.private_chat);
		privateChatBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cir_return) {
			// Replaces the panel content with the record view for the same circle, or the circle
			// list when the profile was opened without one.
			MainActivity.panel.removePanelContainer();
			View view = circledto == null ? new CircleActivity(context) : new CircleRecordActivity(context,circledto);
			MainActivity.panel.fillPanelContainer(view);
			MainActivity.panel.openthreePanelContainer();
		}
		else if(v.getId() == R.id.friend){
			String userName=Name;
			Roster roster;
			try {
				// getConnection may throw IllegalStateException, which is caught below together
				// with XMPPException.
				roster = XmppTool.getConnection().getRoster();
				// The roster user is the chat account of CCInfo, its nickname Name, in the group "好友".
				roster.createEntry(CCInfo + "@xmpp.example", userName, new String[] { "好友" });
				// Shown only when getConnection and createEntry did not throw. Failures are
				// printed and toasted as a network error.
				Toast.makeText(context, R.string.toastAddFriendSuccess, Toast.LENGTH_SHORT).show();
			} catch (XMPPException e1) {
				e1.printStackTrace();
				Toast.makeText(context, R.string.network_anomalies, Toast.LENGTH_SHORT).show();
			}catch (IllegalStateException e) {
				e.printStackTrace();
				Toast.makeText(context, R.string.network_anomalies, Toast.LENGTH_SHORT).show();
			}

		}else if(v.getId() == R.id.private_chat){
			MainActivity.panel.removePanelContainer();
			CircleFriend friend=new CircleFriend();
			friend.setName(Name);
			friend.setCc(CCInfo);
			View view = new CirclePrivateChatActivity(context,friend,circledto);
			MainActivity.panel.fillPanelContainer(view);
			MainActivity.panel.openthreePanelContainer();
		}
	}

	/**
	 * Runs in this order: onPreExecute shows the dialog on the UI thread, doInBackground calls the
	 * web service, and onPostExecute turns res.getCode() into UI updates. The String type
	 * parameters carry nothing, because the data passes through the res field.
	 */
	class PortNumAsy extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogs = new ProgressDialog(context);
			progressDialogs.setMessage(getResources().getString(R.string.find_wait));
			// Not cancelable, so the dialog stays until one of the dismiss paths in mHandler or
			// onPostExecute runs.
			progressDialogs.setCancelable(false);
			progressDialogs.show();
		}

		@Override
		protected String doInBackground(String... values) {
			UserServiceClient userService=new UserServiceClient();
			// The viewer's credentials are read from the "CCKey" and "TokenKey" preferences and
			// set on the client before the request.
			cc = MySharedPreferences.getStringValue(context, "CCKey");
			String Token=MySharedPreferences.getStringValue(context, "TokenKey");
			userService.setCc(cc);
			userService.setToken(Token);
			try{
				res=userService.getEndUserFull(CCInfo);

			}
			catch(SocketTimeoutException p){
				// res stays null after a timeout, so onPostExecute only closes the dialog. This
				// message also shows the timeout.
				mHandler.obtainMessage(0).sendToTarget();

			}catch (NullPointerException e) {
				e.printStackTrace();

			}
			// Always null; the result travels in res.
			return null;
		}
		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			if(res!=null){
				// Each listed case dismisses the dialog first. 501, 405, 500 and 402 each toast
				// their own message string, -1 opens the token dialog, and 0 fills the profile.
				switch(res.getCode())
				{
					case 501:
						progressDialogs.dismiss();
						Toast.makeText(context, getResources().getString(R.string.network_anomalies), Toast.LENGTH_SHORT).show();
						break;
					case 405:
						progressDialogs.dismiss();
						Toast.makeText(context, getResources().getString(R.string.request_the_result_does_not_exist), Toast.LENGTH_SHORT).show();
						break;
					case 500:
						progressDialogs.dismiss();
						Toast.makeText(context, getResources().getString(R.string.the_service_side_abnormal), Toast.LENGTH_SHORT).show();
						break;
					case 402:
						progressDialogs.dismiss();
						Toast.makeText(context, getResources().getString(R.string.request_parameter_is_illegal), Toast.LENGTH_SHORT).show();
						break;
					case -1:
						progressDialogs.dismiss();
						SimpleDialog.validTokenDialog(context);
						break;
					case 0:
						progressDialogs.dismiss();
						// Each field is written only when it is non-null and non-empty; otherwise
						// the layout's own text stays.
						if(!"".equals(res.getAddress()) && res.getAddress()!=null){
							address.setText(res.getAddress());
						}
						if(!"".equals(res.getBirthday()) && res.getBirthday()!=null){
							// Only the first ten characters of the birthday are shown. A value
							// "abcdefghijkl" would display as "abcdefghij".
							birthdays.setText(res.getBirthday().substring(0, 10));
						}
						if(!"".equals(res.getMobile()) && res.getMobile()!=null){
							phone.setText(res.getMobile());
						}
						if(!"".equals(res.getSex()) && res.getSex()!=null){
							// Sex 0 shows data_sex1 and 1 shows data_sex2; any other value leaves
							// the text unchanged.
							if(res.getSex()==0){
								sex.setText(getResources().getString(R.string.data_sex1));
							}else if(res.getSex()==1){
								sex.setText(getResources().getString(R.string.data_sex2));
							}
						}
						break;
				}
			}else{
				// No result: the lookup failed (a timeout has also toasted through mHandler).
				progressDialogs.dismiss();
			}
		}
	}
}
