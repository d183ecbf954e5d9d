/*
 * A RelativeLayout panel that shows one circle's group chat and, on a second tab, the circle's
 * details and member strip. Building it inflates the layout, wires the buttons, then joins the
 * circle's XMPP multi-user room on a background thread. Incoming room messages are stored through
 * CircleChatDBService and posted to updateHandler, which appends them to the list on the UI
 * thread. The data tab runs GetCircleTask, which chains GetOnlineUserTask to build member views.
 * Tapping a member opens a popup whose choice sets clickedFalg and runs GetUserInfoTask. Back and
 * a successful quit leave the room and swap the panel for CircleActivity.
 */
package com.mibevik.expeditionphone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.car.result.CircleUserResult;
import com.car.result.GetEndUserFullResult;
import com.car.result.WSResult;
import com.cnlaunch.x431frame.R;
import com.mibevik.adapter.CircleMemAdapter;
import com.mibevik.adapter.CirclePopAdapter;
import com.mibevik.adapter.CircleRecordAdapter;
import com.mibevik.db.CircleChatDBService;
import com.mibevik.entity.ChatInfo;
import com.mibevik.entity.CircleFriend;
import com.mibevik.entity.CircleInfoDTO;
import com.mibevik.util.Common;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.mibevik.util.TimeRender;
import com.mibevik.util.XmppTool;
import com.mibevik.view.MenuHorizontalScrollView;
import com.mibevik.webservice.CircleService;
import com.mibevik.webservice.UserServiceClient;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * Function 圈圈数据和历史纪录界面
 */

@SuppressLint("DefaultLocale")
public class CircleRecordActivity extends RelativeLayout implements View.OnClickListener{
	private MenuHorizontalScrollView scrollView;
	private RelativeLayout menu;
	private Button menuBtn;//菜单按钮
	private Button dataBtn;//数据按钮
	private Button recordBtn;//聊天记录按钮
	private Button quitBtn;//退出圈圈按钮
	private RelativeLayout tabLayout;
	private TextView circlePepNums;//圈圈成员数量
	private RelativeLayout dataLay;//数据布局
	private RelativeLayout recordLay;//历史纪录布局
	private TextView cirTitle;//圈圈名称头部
	private TextView cirName;//圈圈名称数据
	private TextView cirDesc;//圈圈描述
	private TextView cirAdmin;//圈圈管理员
	private TextView cirTerm;//圈圈有效期
	
	/**
	 * Rewritten from preferences at the start of every task's doInBackground, so it always holds
	 * the value read by the latest task.
	 */
	private String cc;//当前登录用户CC号
	private String token;//当前登录token值
	/**
	 * Shared by all four tasks: each onPreExecute puts a new dialog here, and each onPostExecute
	 * dismisses whatever dialog this field holds at that moment.
	 */
	private ProgressDialog progressDialogs;//加载等待框
	private View recordView;
	
	private ImageView backBtn;//返回按钮
	private ListView listView;//聊天记录列表
	private LayoutInflater inflater = null;
	private List<ChatInfo> chatList = new ArrayList<ChatInfo>();//消息纪录
	private CircleInfoDTO circledto;//当前聊天的所属圈子
	private TextView moreRecord;//翻页
	private TextView moreTime;//翻页时间
	
	private Button sendBtn;//发送按钮
	private EditText sendEdit;//发送内容
	
	private List<CircleInfoDTO> list;//返回圈圈列表时使用
	private int showFlag;//返回圈圈列表时使用的标记
	
	private CircleUserResult circleUserResult = null;//圈圈用户返回结果
	private GetEndUserFullResult userFullResult;//获取用户详细信息
	private WSResult quitResult;//退出圈子返回结果信息
	/**
	 * Set by the member popup before GetUserInfoTask runs: 1 opens a private chat, 2 adds a roster
	 * entry, 3 opens the member's profile panel.
	 */
	private int clickedFalg = 1;//标记聊天，加好友，或者查看资料
	private LinearLayout popLay;//悬浮框
	private Button addImageBtn;//添加图片按钮
	private Button cancleImageBtn;//删除图片按钮
	private String sendContent;//发送消息内容
	
	private List<Integer> pepList = new ArrayList<Integer>();
	private CircleRecordAdapter adapter = null;//记录适配器
	/**
	 * Holds the circle name; joinRoom turns it into RoomFlag.
	 */
	private String RoomName = "";
	/**
	 * Lower-cased room JID built in joinRoom; it also prefixes every occupant JID, which the
	 * listener strips to get the sender's nickname.
	 */
	private String RoomFlag = "";
	private String myName = "";
	/**
	 * Stays null until the join succeeds and is set back to null when it fails, so the send button
	 * can tell whether the user is in the room.
	 */
	private MultiUserChat muc;//多人聊天实体
	/**
	 * Kept so the same listener instance can be removed before leaving the room.
	 */
	private PacketListener messageListener;
	/**
	 * Receives the join outcome: arg1 1 with this view as obj on success, arg1 2 with the
	 * exception text on failure.
	 */
	private Handler handler;//加入聊天室结果的回调
	/**
	 * Message property keys: the sender's CC, the sender's name, and bodyType (1 for image, 0 for
	 * text).
	 */
	private final String msgPropertyCC = "cc";
	private final String msgPropertyName = "name";
	private final String msgPropertyIsImage = "bodyType";
	/**
	 * Starts at 1 and is incremented before each load, so the first "more" tap asks the database
	 * for page 2.
	 */
	private int page = 1;//记录翻页到第几页
	private String MyCC = null;
	private String circleId = null;
	/**
	 * Full member list from GetCircleTask; GetOnlineUserTask later removes the online members from
	 * it, leaving only offline ones.
	 */
	private List<Integer> userCCList;//圈子用户CC号
	private CircleUserResult onLineUserList;//圈子在线用户列表
	private CircleMemAdapter cmAdapter;//圈子成员适配器
	private PopupWindow window;//popwindow
	private ListView poplistView;
	private Context context;
	/**
	 * Online members first, then offline ones; a member view's tag is its index here.
	 */
	private List<Integer> ccList;//所有成员Cc集合
	/**
	 * CC of the member last tapped in the strip; GetUserInfoTask looks this user up.
	 */
	private int clickCC;//点击获取用户详细信息
	/**
	 * 进入聊天室
	 * @param context
	 * @param circledto
	 */
	public CircleRecordActivity(Context context,CircleInfoDTO circledto) {
		// With list left null, back returns to a plain CircleActivity; with no handler, the join
		// result is not reported to anyone.
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.circledto = circledto;
		createView();
	}

	/**
	 * 进入多人聊天
	 * @param context
	 * @param circledto
	 * @param list
	 * @param showFlag
	 */
	public CircleRecordActivity(Context context,CircleInfoDTO circledto,List<CircleInfoDTO> list,int showFlag) {
		// list and showFlag are kept so that back can rebuild the circle list in the same state.
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.circledto = circledto;
		this.showFlag = showFlag;
		this.list = list;
		createView();
	}
	/**
	 * 进入圈子
	 * @param context
	 * @param circledto
	 * @param list
	 * @param showFlag
	 * @param handler 加入聊天室结果的回调
	 */
	public CircleRecordActivity(Context context,CircleInfoDTO circledto,List<CircleInfoDTO> list,int showFlag,Handler handler) {
		// Same as the previous constructor, plus a handler that learns whether the room join
		// worked.
		super(context);
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.circledto = circledto;
		this.showFlag = showFlag;
		this.list = list;
		this.handler = handler;
		createView();
	}

	/**
	 * Called by every constructor after circledto is assigned, because it reads circledto for the
	 * title, room name, admin label and circle type.
	 */
	private void createView() {
		scrollView = (MenuHorizontalScrollView) findViewById(R.id.scrollView);
		menu = (RelativeLayout)findViewById(R.id.main_leftmenu);
		recordView = inflater.inflate(R.layout.circle_record, null);
		recordView.setBackgroundResource(MySharedPreferences.bgID);
		// All later lookups go through recordView, since the inflated layout is only attached to
		// this panel here.
		addView(recordView,new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		menuBtn = (Button)recordView.findViewById(R.id.menuBtn);
		menuBtn.setOnClickListener(this);
		recordBtn = (Button) recordView.findViewById(R.id.liaotian);
		// The chat tab is the tab that starts selected, so its label starts highlighted.
		recordBtn.setTextColor(getResources().getColor(R.color.jinhuang));
		dataBtn = (Button) recordView.findViewById(R.id.quandata);
		dataBtn.setOnClickListener(this);
		quitBtn = (Button)recordView.findViewById(R.id.circle_quit);
		quitBtn.setOnClickListener(this);
		tabLayout = (RelativeLayout)recordView.findViewById(R.id.circle_right_sub);
		circlePepNums = (TextView)recordView.findViewById(R.id.circlePepNums);
		recordBtn.setOnClickListener(this);
		listView = (ListView)recordView.findViewById(R.id.circle_text_listview);
		backBtn = (ImageView) recordView.findViewById(R.id.cir_return);
		backBtn.setOnClickListener(this);
		moreRecord = (TextView)recordView.findViewById(R.id.circle_record);
		moreRecord.setOnClickListener(this);
		moreTime = (TextView)recordView.findViewById(R.id.circle_time);
		dataLay = (RelativeLayout)recordView.findViewById(R.id.data_lay);
		cirTitle = (TextView)recordView.findViewById(R.id.circle_title);
		cirName = (TextView)recordView.findViewById(R.id.cir_name);
		cirDesc = (TextView)recordView.findViewById(R.id.cir_desc);
		cirAdmin = (TextView)recordView.findViewById(R.id.cir_admin);
		cirTerm = (TextView)recordView.findViewById(R.id.cir_term);
		recordLay = (RelativeLayout)recordView.findViewById(R.id.record_lay);
		sendBtn = (Button)recordView.findViewById(R.id.sendBtn);
		sendBtn.setOnClickListener(this);
		sendEdit = (EditText)recordView.findViewById(R.id.sendEdit);
		addImageBtn = (Button)recordView.findViewById(R.id.addImage);
		addImageBtn.setOnClickListener(this);
		cancleImageBtn = (Button)recordView.findViewById(R.id.clancelImage);
		cancleImageBtn.setOnClickListener(this);
		
		if(circledto != null){
			cirTitle.setText(circledto.getCircleName());
			RoomName = circledto.getCircleName();
		}
		// circleId is later read by the message listener and by the member and quit requests.
		circleId = circledto.getCircleId().toString();
		// The room join is a blocking network call, so it runs on its own thread; muc and
		// messageListener are assigned from that thread.
		new Thread(){
			public void run() {
				joinRoom();
			}
		}.start();
		MyCC = MySharedPreferences.getStringValue(context, "CCKey");
		// The admin test compares the circle's admin field with the stored CC; the admin sees a
		// different quit label.
		if(circledto.getCircleAdmin().equals(MyCC)){
			quitBtn.setText(R.string.circle_quit_my);
		}else{
			quitBtn.setText(R.string.circle_quit);
		}
		// The adapter is bound to chatList itself, so updateHandler and paging only change the
		// list and then call notifyDataSetChanged.
		adapter = new CircleRecordAdapter(context, chatList, null);
		listView.setAdapter(adapter);
		listView.setSelection(listView.getCount());
		popLay = (LinearLayout) recordView.findViewById(R.id.popLinearLay);
		RelativeLayout popNumLayout = (RelativeLayout)recordView.findViewById(R.id.right_info);
		HorizontalScrollView horizontalScrollView = (HorizontalScrollView)recordView.findViewById(R.id.popListView);
		ImageView lineView = (ImageView)recordView.findViewById(R.id.fengexian2);
		//当是DB类型圈子是，把圈子成员列表和分割线hide掉
		if(circledto.getCircleTypeId() == 1){
			lineView.setVisibility(View.GONE);
			horizontalScrollView.setVisibility(View.GONE);
			popNumLayout.setVisibility(View.GONE);
		}
	}
	
	private void joinRoom(){
		// Example: a circle named "Hikers" gives "hikers@conference." followed by the server host,
		// all lower case.
		RoomFlag = (RoomName + "@" + "conference." + "xmpp.example").toLowerCase();
		// The stored user name is used as the room nickname and later identifies the user's own
		// messages when the room echoes them back.
		myName = MySharedPreferences.getStringValue(context, "UserNameKwy");
		MyCC = MySharedPreferences.getStringValue(context, "CCKey");
		try {
			muc = new MultiUserChat(XmppTool.getConnection(), RoomFlag);
			// Blocks until the room answers; a refusal or timeout throws XMPPException and goes to
			// the catch below.
			muc.join(myName, "000000");
			// Smack calls this listener on its own thread, not the UI thread, so the list is only
			// changed through updateHandler.
			muc.addMessageListener(messageListener = new PacketListener() {
				@Override
				public void processPacket(Packet packet) {
					org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message)packet;
					String from = message.getFrom();
					// Replaces the "RoomFlag/" prefix with a space, so
					// "hikers@conference.<host>/Ann" becomes " Ann", keeping a leading space.
					String name = from.replace(RoomFlag + "/", " ");
					String cc = (String)packet.getProperty(msgPropertyCC);
					boolean ifImage = false;
					// Only packets that carry the bodyType property are recorded; packets without
					// it are ignored.
					if(packet.getPropertyNames().contains(msgPropertyIsImage)){
						// The property is cast to Integer; 1 marks an image body and any other
						// value marks text.
						int type = (Integer)message.getProperty(msgPropertyIsImage);
						if(type == 1){
							ifImage = true;
						}
						String msg = message.getBody();
						System.out.println(message.getFrom() + " : " + message.getBody());
						ChatInfo chatInfo = new ChatInfo();
						// The record's owner is the local user's CC, which lets the database keep
						// separate histories per logged-in account.
						chatInfo.setCc(MyCC);
						chatInfo.setFromName(name);
						chatInfo.setFromCC(cc);
						chatInfo.setImage(ifImage);
						chatInfo.setMessage(msg);
						chatInfo.setRoomID(circleId);
						// The stored time is when the packet arrived here, not when it was sent.
						chatInfo.setTime(TimeRender.getDate());
						chatInfo.setToCC("");
						chatInfo.setToName("");
						chatInfo.setUserName(myName);
						// The room echoes the user's own messages back from "RoomFlag/myName"; the
						// send button never adds to chatList, so sent messages appear in the list
						// only through this echo.
						if(!message.getFrom().equals(RoomFlag + "/" + myName)){
							chatInfo.setMySend(false);
						}else{
							chatInfo.setMySend(true);
						}
        			    // Stored before posting, so paging from the database also finds messages
        			    // that arrived during this session.
        			    CircleChatDBService.AddChat(context, chatInfo);
        			    // what = 1 is the only case updateHandler handles.
        			    Message updateMsg = new Message();
        				updateMsg.what = 1;
        				updateMsg.obj = chatInfo;
                        updateHandler.sendMessage(updateMsg);
					}	
				}
			});
			// Reported only after the listener is registered, so no room messages are lost between
			// join and notification.
			Message msg = new Message();
			msg.arg1 = 1;
			msg.obj = this;
			if(handler != null){
				handler.sendMessage(msg);
			}
		} catch (XMPPException e) {
			// Any join failure leaves muc null, so later sends show a network error instead of
			// using a room that was never joined.
			e.printStackTrace();
			muc = null;
			Message msg = new Message();
			msg.arg1 = 2;
			msg.obj = e.getMessage();
			if(handler != null){
				handler.sendMessage(msg);
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
			muc = null;
			Message msg = new Message();
			msg.arg1 = 2;
			msg.obj = e.getMessage();
			if(handler != null){
				handler.sendMessage(msg);
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			muc = null;
			Message msg = new Message();
			msg.arg1 = 2;
			msg.obj = e.getMessage();
			if(handler != null){
				handler.sendMessage(msg);
			}
		}
	}
	@SuppressLint("DefaultLocale")
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cir_return) {//切换到圈圈版块butten
			try {
				// The listener is removed before leaving so that messages stop being written to
				// the database once this panel is gone.
				if(muc != null) { muc.removeMessageListener(messageListener); muc.leave(); }
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			MainActivity.panel.removePanelContainer();
			View view = null;
			// A null list means the first constructor was used, so a default circle list is shown.
			if(list == null){
				view = new CircleActivity(context);
			}else{
				view = new CircleActivity(context,list,showFlag);
			}
			MainActivity.panel.fillPanelContainer(view);
			MainActivity.panel.openthreePanelContainer();
		}
		else if(v.getId() == R.id.quandata){//切换到圈圈数据
			// The button stays disabled until GetCircleTask's onPostExecute enables it again, so
			// repeated taps cannot start overlapping requests.
			dataBtn.setEnabled(false);
			dataBtn.setTextColor(getResources().getColor(R.color.jinhuang));
			recordBtn.setTextColor(getResources().getColor(R.color.white));
			dataLay.setVisibility(View.VISIBLE);
			recordLay.setVisibility(View.GONE);
			if(circledto != null){
				cirTitle.setText(circledto.getCircleName());
				cirName.setText(circledto.getCircleName());
				cirDesc.setText(circledto.getCircleDesc());
				cirAdmin.setText(circledto.getCircleAdmin());
			}else{
				Toast.makeText(context, context.getResources().getString(R.string.record_data), Toast.LENGTH_LONG).show();
			}
			// cmAdapter is only set after the member strip has been built, so a non-null value
			// means the members are already loaded and nothing is fetched again.
			if(cmAdapter == null){
				if(Common.isNetworkAvailable(context)){
					GetCircleTask task = new GetCircleTask();
					task.execute();
				}else{
					Toast.makeText(context, context.getResources().getString(R.string.network), Toast.LENGTH_LONG).show();
				}
			}else{
				dataBtn.setEnabled(true);
			}

		}
		else if(v.getId() == R.id.liaotian){//切换到聊天按钮
			recordBtn.setTextColor(getResources().getColor(R.color.jinhuang));
			dataBtn.setTextColor(getResources().getColor(R.color.white));
			dataLay.setVisibility(View.GONE);
			recordLay.setVisibility(View.VISIBLE);
		}
		else if(v.getId() == R.id.sendBtn){//发送按钮
			// Reads the typed text before choosing the body, since a pending image replaces it.
			sendContent = sendEdit.getText().toString();
			String roomeName = RoomFlag.toLowerCase();
			org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message(roomeName,org.jivesoftware.smack.packet.Message.Type.groupchat);
			// A pending MainActivity.imageStr takes priority: it is sent as the body with bodyType
			// 1 and the typed text is ignored; with neither image nor text, nothing is sent.
			if (TextUtils.isEmpty(MainActivity.imageStr)) {
				if(TextUtils.isEmpty(sendContent)){
					return;
				}else{
					message.setBody(sendContent);
					message.setProperty(msgPropertyIsImage, 0);
				}
			}
			else{
				message.setBody(MainActivity.imageStr);
				message.setProperty(msgPropertyIsImage, 1);
			}
			// muc is null when the join failed or has not finished yet.
			if(muc == null){// the join failed: not in the room
				Toast.makeText(context, R.string.network_exception, Toast.LENGTH_SHORT).show();
				return;
			}
			if(sendContent.length() > 0 || MainActivity.imageStr.length() > 0){
				try {
					// The cc property is what the receiving listener stores as the sender's CC.
					message.setProperty(msgPropertyCC, MyCC);
					message.setProperty(msgPropertyName, myName);
					muc.sendMessage(message);
				} catch (XMPPException | IllegalStateException e) {
					e.printStackTrace();
					Toast.makeText(context, R.string.network_exception, Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// The input is cleared only after a successful send; a send error returns above with
			// the text still in the box.
			sendEdit.setText("");
			
			adapter.notifyDataSetChanged();
			listView.setSelection(listView.getCount());
			sendContent = null;
			// The image is cleared after sending, and the text box comes back in place of the
			// cancel-image button.
			MainActivity.imageStr = null;
			sendEdit.setVisibility(View.VISIBLE);
			cancleImageBtn.setVisibility(View.GONE);
		}
		else if(v.getId() == R.id.circle_record){//实现翻页功能
			// Each tap loads one page further back from the database and replaces the whole list
			// with that page.
			page++;
			List<ChatInfo> chats = CircleChatDBService.getChatInfoByRoomId(context, MyCC, circleId,page);
			chatList.clear();
			chatList.addAll(0, chats);
			adapter.notifyDataSetChanged();
			listView.setSelection(listView.getCount());
			if(chatList.size() > 0){
				// If the oldest shown time equals the one saved by the last tap, the query found
				// nothing older; e.g. saved "10:02" and page 3 again starts at "10:02", so the "no
				// more records" text is shown.
				if(moreTime.getText().equals(chatList.get(0).getTime())){
					moreRecord.setText(getResources().getString(R.string.circle_nomore_record));
					Toast.makeText(context, getResources().getString(R.string.circle_nomore_record), Toast.LENGTH_SHORT).show();
				}
			}
			if(chatList.size() > 0){
				// Saves the oldest time on screen for the comparison on the next tap.
				moreTime.setText(chatList.get(0).getTime());
			}
		}
		else if(v.getId() == R.id.addImage){//添加图片
			// Opens the system content picker for images with crop extras for a square 280 by 280
			// result returned as data.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1); 
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 280);
			intent.putExtra("outputY", 280);
			intent.putExtra("return-data", true);
			((Activity) context).startActivityForResult(intent, MainActivity.REQUEST_CIRCLE_ADD_IMAGE);
			// The text box is swapped for the cancel button at once, before any image has been
			// chosen.
			cancleImageBtn.setVisibility(View.VISIBLE);
			sendEdit.setVisibility(View.GONE);
		}
		else if(v.getId() == R.id.clancelImage){//删除图片
			// Dropping MainActivity.imageStr makes the next send use the typed text again.
			MainActivity.imageStr = null;
			sendEdit.setVisibility(View.VISIBLE);
			cancleImageBtn.setVisibility(View.GONE);
		}else if(v.getId() == R.id.message){//不处理
			
		}else if(v.getId() == R.id.circle_quit){//退出圈子
			//弹出dialog 
			QuitCircle();
		}else if(v.getId() == R.id.menuBtn){
			((BaseActivity) context).showMenuView(false);
		}
	}
	/**
	 * 退出圈子具体实现
	 */
	private void QuitCircle() {
		// The admin sees a different confirmation text and, after success, a different toast.
		String mes;
		if(circledto.getCircleAdmin().equals(MyCC)){
			mes = context.getResources().getString(R.string.QuitCircleMy);
		}else{
			mes = context.getResources().getString(R.string.QuitCircle);
		}	
		// The dialog cannot be cancelled by back or an outside tap, so the user must choose;
		// Cancel does nothing and Ensure starts QuitCircleTask only when the network is available.
		Dialog dialog = new AlertDialog.Builder(context)
		.setMessage(mes)
		.setCancelable(false)
		.setPositiveButton(context.getResources().getString(R.string.Ensure), new DialogInterface.OnClickListener(){  
					public void onClick(DialogInterface dialog, int which) {
						if(Common.isNetworkAvailable(context)){
							QuitCircleTask quitTask = new QuitCircleTask();
							quitTask.execute();
						}else{
							Toast.makeText(context, context.getResources().getString(R.string.network), Toast.LENGTH_LONG).show();
						}
					}
			}).setNegativeButton(context.getResources().getString(R.string.Cancel), new DialogInterface.OnClickListener(){  
					public void onClick(DialogInterface dialog, int which) {
			}}).create();//创建对话框
		dialog.show();
	}
	
	/**
	 * 设置显示成员列表的Popupwindow
	 */
	private void lisetPopWindow(View anchorView,int position){
		// ccList is null until GetOnlineUserTask has succeeded, so taps before then do nothing.
		if(ccList == null){
			return;
		}
		// The chosen member's CC is saved here before the popup opens, so whichever action is
		// picked looks up this member.
		clickCC = ccList.get(position);
		View v = inflater.inflate(R.layout.circle_pop, null);
		poplistView = (ListView)v.findViewById(R.id.cir_pop_list);
		List<String> listText = new ArrayList<String>();
		listText.add(context.getResources().getString(R.string.data_pop_chat));
		listText.add(context.getResources().getString(R.string.data_pop_friend));
		listText.add(context.getResources().getString(R.string.data_pop_look));
		CirclePopAdapter popAdapter = new CirclePopAdapter(context, listText);
		poplistView.setAdapter(popAdapter);
		// Items 0, 1 and 2 set clickedFalg to 1, 2 and 3 and then run the same lookup task; its
		// onPostExecute branches on the flag.
		poplistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				System.out.println("---------------------");
				switch(position){
				case 0:
					clickedFalg = 1;
					if(Common.isNetworkAvailable(context)){
						GetUserInfoTask task = new GetUserInfoTask();
						task.execute();
					}else{
						Toast.makeText(context, context.getResources().getString(R.string.network), Toast.LENGTH_LONG).show();
					}
					window.dismiss();
					break;
				case 1:
					window.dismiss();
					clickedFalg = 2;
					if(Common.isNetworkAvailable(context)){
						GetUserInfoTask task = new GetUserInfoTask();
						task.execute();
					}else{
						Toast.makeText(context, context.getResources().getString(R.string.network), Toast.LENGTH_LONG).show();
					}
					break;
				case 2:
					window.dismiss();
					clickedFalg = 3;
					if(Common.isNetworkAvailable(context)){
						GetUserInfoTask task = new GetUserInfoTask();
						task.execute();
					}else{
						Toast.makeText(context, context.getResources().getString(R.string.network), Toast.LENGTH_LONG).show();
					}
					break;
				}
			}
		});
		// Fixed width of 200 pixels; the last argument makes the popup focusable so its list
		// receives taps.
		window = new PopupWindow(v,200,LinearLayout.LayoutParams.WRAP_CONTENT, true); 
		window.setOutsideTouchable(true); 
		// A background drawable must be set for an outside touch to dismiss a PopupWindow.
		window.setBackgroundDrawable(new BitmapDrawable());  
		// The anchor's window position is only printed; placement uses the fixed offsets below.
		int[] location = new int[2];  
        anchorView.getLocationInWindow(location);
        System.out.println((location[0] - 1000)+"---"+(location[1] - 174));
        // Shows the popup 90 pixels right of the anchor's left edge and 70 pixels above its bottom
        // edge.
        window.showAsDropDown(anchorView, 90, -70);  
        window.update();  
	}
	
	/**
	 * Created while the panel is built on the UI thread, so handleMessage runs there and may touch
	 * the adapter and list view.
	 */
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				ChatInfo chatInfo = (ChatInfo)msg.obj;
				chatList.add(chatInfo);
				adapter.notifyDataSetChanged();
				// Selecting the position equal to the list size scrolls to the newest message.
				listView.setSelection(chatList.size());
				break;
			}
		}
	};
	/**
	 * 请求获取圈子数据
	 *
	 */
	class GetCircleTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown as modal while the member list loads.
			progressDialogs = new ProgressDialog(context);
			progressDialogs.setMessage(context.getResources().getString(R.string.toast_loading));
			progressDialogs.setCancelable(false);
			progressDialogs.show();
		}

		@Override
		protected String doInBackground(String... params) {
			CircleService client = new CircleService();
			cc = MySharedPreferences.getStringValue(context, "CCKey");
			token = MySharedPreferences.getStringValue(context, "TokenKey");
			client.setCc(cc);
			client.setToken(token);
			try {
				// Both cc and circleId are parsed as integers; a parse failure or timeout leaves
				// circleUserResult unchanged (null on the first load).
				circleUserResult = client.getPrivateCircleMemberList(Integer.parseInt(cc), Integer.parseInt(circleId));
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Result codes: -1 shows the invalid-token dialog, 0 is success, and every other code
			// shows a message and a member count of 0.
			if (circleUserResult != null) {
				progressDialogs.dismiss();
				switch (circleUserResult.getCode()) {
				case -1:
					SimpleDialog.validTokenDialog(context);
					break;
				case 0:
					// On success the online-status request is chained from here; it reads
					// userCCList, which is set just before.
					userCCList = circleUserResult.getCclist();
					GetOnlineUserTask onlineTask = new GetOnlineUserTask();
					onlineTask.execute();
					// The count is taken now, while userCCList still holds every member, before
					// GetOnlineUserTask removes the online ones.
					circlePepNums.setText(String.format(getResources().getString(R.string.quanmember), userCCList.size()));
					break;
				case 401:
					Toast.makeText(context, context.getResources().getString(R.string.notic_null),
							Toast.LENGTH_SHORT).show();	
					circlePepNums.setText(String.format(getResources().getString(R.string.quanmember), 0));
					break;
				case 500:
					Toast.makeText(context, context.getResources().getString(R.string.notic_serv),
							Toast.LENGTH_SHORT).show();	
					circlePepNums.setText(String.format(getResources().getString(R.string.quanmember), 0));
					break;
				case 723:
					Toast.makeText(context,context.getResources().getString(R.string.notic_exit_not), Toast.LENGTH_SHORT).show();
					circlePepNums.setText(String.format(getResources().getString(R.string.quanmember), 0));
					break;
				case 725:
					Toast.makeText(context,context.getResources().getString(R.string.ERROR_NOT_BELONG_CIRCLE), Toast.LENGTH_SHORT).show();
					circlePepNums.setText(String.format(getResources().getString(R.string.quanmember), 0));
					break;
				default:
					Toast.makeText(context, context.getResources().getString(R.string.nulls),
							Toast.LENGTH_SHORT).show();	
					circlePepNums.setText(String.format(getResources().getString(R.string.quanmember), 0));
					break;
				}
			}else{
				progressDialogs.dismiss();
			}
			// Runs on every outcome, including a null result, so the data button always works
			// again once the request ends.
			dataBtn.setEnabled(true);
		}
	}
	/**
	 * 获取在线用户列表
	 *
	 */
	class GetOnlineUserTask extends AsyncTask<String, String, String>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogs = new ProgressDialog(context);
			progressDialogs.setMessage(context.getResources().getString(R.string.toast_loading));
			progressDialogs.setCancelable(false);
			progressDialogs.show();
		}
		@Override
		protected String doInBackground(String... params) {
			CircleService client = new CircleService();
			cc = MySharedPreferences.getStringValue(context, "CCKey");
			token = MySharedPreferences.getStringValue(context, "TokenKey");
			client.setCc(cc);
			client.setToken(token);
			List<String> ccStrList = new ArrayList<String>();
			// The service takes the member CCs as strings.
			for (Integer cc : userCCList) {
				ccStrList.add(cc.toString());
			}
			try {
				onLineUserList = client.getOnlineUser(ccStrList);
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(onLineUserList != null){
			progressDialogs.dismiss();
			switch (onLineUserList.getCode()) {
			case -1:
				SimpleDialog.validTokenDialog(context);
				break;
			case 0:
				ccList = new ArrayList<Integer>();
				List<Integer> onlineCCs = onLineUserList.getCclist();
				// Example: members [5, 7, 9] with online [7] leave userCCList as [5, 9] and build
				// ccList as [7, 5, 9].
				userCCList.removeAll(onlineCCs);
				ccList.addAll(onlineCCs);
				ccList.addAll(userCCList);
				// The admin CC must parse as an integer; the adapter gets the online list so it
				// can mark each member's status.
				cmAdapter = new CircleMemAdapter(context, ccList, onLineUserList.getCclist(),Integer.parseInt(circledto.getCircleAdmin()));
				for (int i = 0; i < ccList.size(); i++) {
					// Member views come straight from the adapter, without a ListView, and are
					// added to the horizontal strip; each tag holds the member's index in ccList.
					View view = cmAdapter.getView(i, null, null);
					view.setTag(Integer.valueOf(i));
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							lisetPopWindow(v, (Integer)v.getTag());
						}
					});
					popLay.addView(view);
				}
				break;
			case 401:
				Toast.makeText(context, context.getResources().getString(R.string.notic_null),
						Toast.LENGTH_SHORT).show();	
				break;
			case 500:
				Toast.makeText(context, context.getResources().getString(R.string.notic_serv),
						Toast.LENGTH_SHORT).show();	
				break;
			case 723:
				Toast.makeText(context,context.getResources().getString(R.string.notic_exit_not), Toast.LENGTH_SHORT).show();
				break;
				default:
					Toast.makeText(context, context.getResources().getString(R.string.toast_loading),
							Toast.LENGTH_SHORT).show();	
					break;
			}
		}else{
			progressDialogs.dismiss();
		}
	}
	}
	
	/**
	 * 由CC获取用户详细信息，显示私聊，加为好友，查看资料
	 * clickedFalg 1:私聊 2:加为好友 3:查看资料
	 *
	 */
	class GetUserInfoTask extends AsyncTask<String, String, String> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogs = new ProgressDialog(context);
			progressDialogs.setMessage(context.getResources().getString(R.string.circle_searchNow));
			progressDialogs.setCancelable(false);
			progressDialogs.show();
		}
		
		@Override
		protected String doInBackground(String... params) {
			UserServiceClient client = new UserServiceClient();
			cc = MySharedPreferences.getStringValue(context, "CCKey");
			token = MySharedPreferences.getStringValue(context, "TokenKey");
			client.setCc(cc);
			client.setToken(token);
			// Reset first so a failed request cannot reuse the previous member's result.
			userFullResult = null;
			try {
				userFullResult = client.getEndUserFull(clickCC + "");
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(userFullResult != null){
				progressDialogs.dismiss();
				switch (userFullResult.getCode()) {
				case -1:
					SimpleDialog.validTokenDialog(context);
					break;
				case 0:
					String userName = userFullResult.getUserName();
					// clickedFalg was set by the popup item that started this task.
					if(clickedFalg == 1){
						// Replaces this panel with a private chat with the member inside the same
						// circle.
						MainActivity.panel.removePanelContainer();
						CircleFriend friend = new CircleFriend();
						friend.setName(userName);
						friend.setCc(clickCC + "");
						View view = new CirclePrivateChatActivity(context,friend,circledto);
						MainActivity.panel.fillPanelContainer(view);
						MainActivity.panel.openthreePanelContainer();
					}else if(clickedFalg == 2){
						Roster roster;
						try {
							roster = XmppTool.getConnection().getRoster();
							// Adds the member to the XMPP roster, using the CC as the JID's local
							// part and the looked-up user name as the display name.
							roster.createEntry(clickCC + "@xmpp.example", userName, new String[]{"好友"});
							Toast.makeText(context, R.string.toastAddFriendSuccess, Toast.LENGTH_SHORT).show();
						} catch (XMPPException e) {
							e.printStackTrace();
							Toast.makeText(context, R.string.network_anomalies, Toast.LENGTH_SHORT).show();
						} catch (IllegalStateException e) {
							e.printStackTrace();
							Toast.makeText(context, R.string.network_anomalies, Toast.LENGTH_SHORT).show();
						}
					}else if(clickedFalg == 3){
						// Replaces this panel with the member's profile panel.
						MainActivity.panel.removePanelContainer();
						View view = new CirclePepActivity(context,clickCC + "",userName,circledto);
						MainActivity.panel.fillPanelContainer(view);
						MainActivity.panel.openthreePanelContainer();
					}
					break;
				case 401:
					Toast.makeText(context, context.getResources().getString(R.string.notic_null),
							Toast.LENGTH_SHORT).show();	
					break;
				case 500:
					Toast.makeText(context, context.getResources().getString(R.string.notic_serv),
							Toast.LENGTH_SHORT).show();	
					break;
				case 723:
					Toast.makeText(context,context.getResources().getString(R.string.notic_exit_not), Toast.LENGTH_SHORT).show();
					break;
					default:
						Toast.makeText(context, context.getResources().getString(R.string.nulls),
								Toast.LENGTH_SHORT).show();	
						break;
				}
			}else{
				progressDialogs.dismiss();
			}
		}
	}
	
	class QuitCircleTask extends AsyncTask<String, String, String>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogs = new ProgressDialog(context);
			progressDialogs.setMessage(context.getResources().getString(R.string.toast_loading));
			progressDialogs.setCancelable(false);
			progressDialogs.show();
		}

		@Override
		protected String doInBackground(String... params) {
			CircleService client = new CircleService();
			cc = MySharedPreferences.getStringValue(context, "CCKey");
			token = MySharedPreferences.getStringValue(context, "TokenKey");
			client.setCc(cc);
			client.setToken(token);
			try {
				// exitCircle takes the CC as a string and the circle id as an Integer; a timeout
				// or parse failure leaves quitResult unchanged.
				quitResult = client.exitCircle(cc, Integer.valueOf(circleId));
			} catch (SocketTimeoutException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return null;
		}
	
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if(quitResult != null){
				progressDialogs.dismiss();
				switch (quitResult.getCode()) {
				case -1:
					SimpleDialog.validTokenDialog(context);
					break;
				case 0:
					// Same admin test as the dialog, choosing which success toast to show.
					if(circledto.getCircleAdmin().equals(MyCC)){
						Toast.makeText(context, R.string.ToastCircleQuitMySuccess, Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, R.string.ToastCircleQuitSuccess, Toast.LENGTH_SHORT).show();
					}
					try {
						// Leaves the room before the panel is replaced, as back does, so the
						// listener stops storing messages.
						if(muc != null) { muc.removeMessageListener(messageListener); muc.leave(); }
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
					MainActivity.panel.removePanelContainer();
					// After a quit the plain circle list is shown, without the list or showFlag
					// this panel may hold.
					View view = new CircleActivity(context);
					MainActivity.panel.fillPanelContainer(view);
					MainActivity.panel.openthreePanelContainer();
					break;
				case 401:
					Toast.makeText(context, context.getResources().getString(R.string.notic_null),
							Toast.LENGTH_SHORT).show();	
					break;
				case 500:
					Toast.makeText(context, context.getResources().getString(R.string.notic_serv),
							Toast.LENGTH_SHORT).show();	
					break;
				case 723:
					Toast.makeText(context,context.getResources().getString(R.string.notic_exit_not), Toast.LENGTH_SHORT).show();
					break;
					default:
						Toast.makeText(context, context.getResources().getString(R.string.toast_loading),
								Toast.LENGTH_SHORT).show();	
						break;
				}
			}else{
				progressDialogs.dismiss();
			}
		}
	}
}
