/*
 * Runs a one-to-one chat panel with a friend. On construction it reads the viewer's account and
 * name from preferences, loads a page of stored messages for the room keyed by the friend's name,
 * and opens an XMPP chat to the friend's cc. Sending builds a message with bodyType, cc and name
 * properties, sends it, then stores a ChatInfo through CircleChatDBService and appends it to
 * chatList. Incoming messages reach MyMessageListeners on the connection's thread, are stored
 * there and are handed to updateHandler, which appends them on the UI thread. A pending image in
 * MainActivity.imageStr takes the place of the text box until it is sent or cancelled.
 */
package com.mibevik.expeditionphone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cnlaunch.x431frame.R;
import com.mibevik.adapter.CircleRecordAdapter;
import com.mibevik.db.CircleChatDBService;
import com.mibevik.entity.ChatInfo;
import com.mibevik.entity.CircleFriend;
import com.mibevik.entity.CircleInfoDTO;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.TimeRender;
import com.mibevik.util.XmppTool;
import com.mibevik.view.MenuHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPException;

/***
 * 私聊
 ****/
@SuppressLint("DefaultLocale") public class CirclePrivateChatActivity extends RelativeLayout implements View.OnClickListener{
	private Context context;
	private LayoutInflater inflater = null;
	private ImageView backBtn;
	private TextView cirTitle,moreRecord,moreTime;
	private RelativeLayout circleTab;
	private View recordView;
	private Button sendBtn,dataBtn,recordBtn,addImageBtn,cancleImageBtn;
	private EditText sendEdit;
	private String sendContent;
	private CircleInfoDTO circledto;
	private CircleFriend friend;
	/**
	 * Backs the adapter. Sends and updateHandler append to it, while paging replaces it outright
	 * and rebuilds the adapter around the new list.
	 */
	private List<ChatInfo> chatList = new ArrayList<ChatInfo>();
	private List<Integer> pepList  = new ArrayList<Integer>();
	private ListView listView;
	private CircleRecordAdapter adapter = null;
	private String RoomName="";
	private String RoomFlag="";
	/**
	 * Read from the "UserNameKwy" preference; sent as the name property and stored as the sender
	 * or receiver name of entries.
	 */
	private String myName="";
	/**
	 * The viewer's account from "CCKey". It is sent as the cc property and stored as the cc of
	 * every entry.
	 */
	private String MyCC =null;
	private String chatUserName=null;
	private String chatUserCC=null;
	private MenuHorizontalScrollView scrollView;
	private RelativeLayout menu;
	/**
	 * Set by creatChat. It stays null if the chat could not be created, and sending then stops at
	 * the null check.
	 */
	Chat chat;
	/**
	 * Property keys written on send and read back in processMessage. Both sides must use the same
	 * names, and an incoming message without bodyType is ignored.
	 */
	private final String msgPropertyCC = "cc";
	private final String msgPropertyName = "name";
	private final String msgPropertyIsImage="bodyType";//图片
	/**
	 * History page number, starting at 1. Each "more record" click raises it by one before
	 * reloading.
	 */
	private int page=1;

	/**
	 * circledto is only used to rebuild the record view on return. The two-argument constructor
	 * (from the friend list) leaves it null, and return goes back to the friend list.
	 */
	public CirclePrivateChatActivity(Context context,CircleFriend friend,CircleInfoDTO circledto) {
		super(context);
		this.context=context;
		this.friend=friend;
		this.circledto=circledto;
		inflater = LayoutInflater.from(context);
		createView();
	}

	public CirclePrivateChatActivity(Context context,CircleFriend friend) {
		super(context);
		this.context=context;
		this.friend=friend;
		inflater = LayoutInflater.from(context);
		createView();
	}

	private void createView(){
		chatUserName=friend.getName();
		chatUserCC=friend.getCc();
		MyCC = MySharedPreferences.getStringValue(context, "CCKey");
		myName=MySharedPreferences.getStringValue(context, "UserNameKwy");
		scrollView=(MenuHorizontalScrollView) findViewById(R.id.scrollView);
		menu=(RelativeLayout)findViewById(R.id.main_leftmenu);
		recordView = inflater.inflate(R.layout.circle_private_chat, null);
		recordView.setBackgroundResource(MySharedPreferences.bgID);
		this.addView(recordView,new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		//聊天导航
		recordBtn=(Button) recordView.findViewById(R.id.liaotian);
		dataBtn=(Button) recordView.findViewById(R.id.quandata);
		dataBtn.setVisibility(View.GONE);
		recordBtn.setVisibility(View.GONE);
		listView= (ListView) recordView.findViewById(R.id.circle_text_listview);
		//头部
		backBtn=(ImageView) recordView.findViewById(R.id.cir_return);
		backBtn.setOnClickListener(this);
		moreRecord=(TextView) recordView.findViewById(R.id.circle_record);
		moreRecord.setOnClickListener(this);
		moreTime=(TextView) recordView.findViewById(R.id.circle_time);
		circleTab=(RelativeLayout) recordView.findViewById(R.id.circle_right_sub);
		circleTab.setVisibility(View.GONE);
		cirTitle=(TextView) recordView.findViewById(R.id.circle_title);
		cirTitle.setText(chatUserName);
		sendBtn=(Button) recordView.findViewById(R.id.sendBtn);
		sendBtn.setOnClickListener(this);
		sendEdit=(EditText) recordView.findViewById(R.id.sendEdit);
		addImageBtn=(Button) recordView.findViewById(R.id.addImage);
		addImageBtn.setOnClickListener(this);
		cancleImageBtn=(Button) recordView.findViewById(R.id.clancelImage);
		cancleImageBtn.setOnClickListener(this);
		//加载数据库聊天记录
		chatList=CircleChatDBService.getChatInfoByRoomId(context, MyCC, chatUserName, page);
		if(chatList.size()>0){
			// The oldest loaded entry's time is kept in moreTime. Paging compares against it to
			// detect that no older entries came back.
			moreTime.setText(chatList.get(0).getTime());
		}

		adapter = new CircleRecordAdapter(context, chatList, friend.getIcon());
		listView.setAdapter(adapter);
		// Selecting position getCount scrolls the list to its last row.
		listView.setSelection(listView.getCount());

		creatChat();
	}
	private void creatChat(){
		try {
			ChatManager chatManager = XmppTool.getConnection().getChatManager();
			// The JID is the friend's cc (the chat account) plus "@xmpp.example". If this throws,
			// the error is printed and chat stays unset: sending then only says the network failed.
			chat = chatManager.createChat(chatUserCC+"@"+"xmpp.example", new MyMessageListeners());
		} catch (XMPPException e) {
			e.printStackTrace();
		}catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("DefaultLocale") @Override
	public void onClick(View v) {
		if (v.getId() == R.id.cir_return) {
			MainActivity.panel.removePanelContainer();
			View view = circledto == null ? new CircleBookActivity(context) : new CircleRecordActivity(context,circledto);
			MainActivity.panel.fillPanelContainer(view);
			MainActivity.panel.openthreePanelContainer();
		} else if (v.getId() == R.id.sendBtn){
			sendContent=sendEdit.getText().toString();
			org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message();
			ChatInfo chatInfo = new ChatInfo();
			// A pending image wins: its string is sent as the body with bodyType 1 and the text is
			// ignored. Otherwise the text goes with bodyType 0. Empty text with no image returns
			// before anything is built or sent.
			if(TextUtils.isEmpty(MainActivity.imageStr)){
				if(TextUtils.isEmpty(sendContent)){
					return;
				}
				message.setBody(sendContent);
				message.setProperty(msgPropertyIsImage,0);
				chatInfo.setImage(false);
				chatInfo.setMessage(sendContent);
			}else{
				message.setBody(MainActivity.imageStr);
				message.setProperty(msgPropertyIsImage,1);
				chatInfo.setImage(true);
				chatInfo.setMessage(MainActivity.imageStr);
			}
			// Checked after the message is built but before anything is stored, so a missing chat
			// leaves the text and image in place.
			if(chat == null){
				Toast.makeText(context, R.string.network_exception, Toast.LENGTH_SHORT).show();
				return;
			}
			if(sendContent.length() > 0||MainActivity.imageStr.length()>0){
				try {
					message.setProperty(msgPropertyCC, MyCC);
					message.setProperty(msgPropertyName, myName);
					chat.sendMessage(message);

				} catch (XMPPException | IllegalStateException e) {
					// Not sent (not connected, say): the text or image stays for another try.
					e.printStackTrace();
					Toast.makeText(context, R.string.network_exception, Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// The entry is stored and shown once sendMessage returned.
			chatInfo.setCc(MyCC);
			chatInfo.setFromName(myName);
			chatInfo.setFromCC(MyCC);
			chatInfo.setRoomID(chatUserName);
			chatInfo.setTime(TimeRender.getDate());
			chatInfo.setToCC(chatUserCC);
			chatInfo.setToName(chatUserName);
			chatInfo.setUserName(myName);
			chatInfo.setMySend(true);
			chatList.add(chatInfo);
			CircleChatDBService.AddChat(context, chatInfo);//保存聊天内容到数据库，cc，fromCC，fromName，message，roomID，time，toCC，toName，userName，isMySend

			sendEdit.setText("");
			adapter.notifyDataSetChanged();
			listView.setSelection(chatList.size());
			sendContent=null;
			// Clearing imageStr and restoring the text box returns the panel to text mode for the
			// next message.
			MainActivity.imageStr=null;
			sendEdit.setVisibility(View.VISIBLE);
			cancleImageBtn.setVisibility(View.GONE);
		}else if (v.getId() == R.id.circle_record){
			// Each click loads the next page and replaces the list and adapter. If the oldest
			// entry's time equals the one already in moreTime, nothing older came back and "no
			// more" is shown. For example, if page 2 starts with the same entry as page 1, the
			// toast appears.
			page++;
			chatList=CircleChatDBService.getChatInfoByRoomId(context, MyCC, chatUserName, page);
			adapter = new CircleRecordAdapter(context, chatList, friend.getIcon());
			listView.setAdapter(adapter);
			if(chatList.size()>0 && moreTime.getText().equals(chatList.get(0).getTime())){
				moreRecord.setText(getResources().getString(R.string.circle_nomore_record));
				Toast.makeText(context, getResources().getString(R.string.circle_nomore_record), Toast.LENGTH_SHORT).show();
			}
			if(chatList.size()>0){
				moreTime.setText(chatList.get(0).getTime());
			}
		}else if(v.getId() == R.id.addImage){
			// Asks for a 1:1 crop at 280 by 280 with the data returned. The result goes to the
			// hosting Activity under REQUEST_CIRCLE_ADD_IMAGE, so context must be an Activity for
			// the cast.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null); //新建intent
			intent.setType("image/*"); // 图片任意
			intent.putExtra("crop", "true"); // 是否可以剪切
			intent.putExtra("aspectX", 1); //  X比例
			intent.putExtra("aspectY", 1); // Y比例
			intent.putExtra("outputX", 280); // 图片宽度
			intent.putExtra("outputY", 280); // 图片高度
			intent.putExtra("return-data", true); // 是否返回数据
			((Activity) context).startActivityForResult(intent, MainActivity.REQUEST_CIRCLE_ADD_IMAGE); // 在主界面回调
			// The text box is hidden and cancel is shown as soon as the picker opens, before any
			// image is chosen.
			cancleImageBtn.setVisibility(View.VISIBLE);
			sendEdit.setVisibility(View.GONE);
		}else if(v.getId() == R.id.clancelImage){
			// Cancelling drops the pending image, so the next send uses the text box again.
			MainActivity.imageStr = null;
			sendEdit.setVisibility(View.VISIBLE);
			cancleImageBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * The listener runs on the XMPP connection's thread, so it posts what 1 here, with the entry
	 * in obj, to add it and refresh the list on this thread.
	 */
	private Handler updateHandler  = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				chatList.add((ChatInfo) msg.obj);
				adapter.notifyDataSetChanged();
				listView.setSelection(chatList.size());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Handles only messages that carry a bodyType property. Anything else, such as a message sent
	 * without properties, is skipped without being stored.
	 */
	class MyMessageListeners implements MessageListener  {
		@Override
		public void processMessage(Chat chat, org.jivesoftware.smack.packet.Message message) {
			System.out.println(message.getFrom()+" : "+message.getBody());
			if (message.getPropertyNames().contains(msgPropertyIsImage)) {
				String s=message.getFrom();
				String[] arr=s.split("@");
				s=arr[0];
				Object ccProperty = message.getProperty(msgPropertyCC);
				String cc = ccProperty instanceof String ? (String) ccProperty : null;
				Object typeProperty = message.getProperty(msgPropertyIsImage);
				// A bodyType that is not an Integer, such as the String "1", drops the message.
				if (!(typeProperty instanceof Integer)) {
					return;
				}
				int type=(Integer)typeProperty;
				boolean ifImage=false;
				// Type 1 is stored as an image; any other integer is stored as text.
				if(type==1){
					ifImage=true;
				}

				String msg = message.getBody();
				System.out.println(message.getFrom()+" : "+message.getBody());

				ChatInfo chatInfo=new ChatInfo();
				Object nameProperty = message.getProperty(msgPropertyName);
				// The name and cc properties become null if they are missing or are not Strings.
				String name= nameProperty instanceof String ? (String) nameProperty : null;
				// Incoming entries go into the same room as sent ones, with the viewer as receiver
				// and isMySend false.
				chatInfo.setCc(MyCC);
				chatInfo.setFromName(name);
				chatInfo.setFromCC(cc);
				chatInfo.setImage(ifImage);
				chatInfo.setMessage(msg);
				chatInfo.setRoomID(chatUserName);
				chatInfo.setTime(TimeRender.getDate());
				chatInfo.setToCC(MyCC);
				chatInfo.setToName(myName);
				chatInfo.setUserName(myName);
				chatInfo.setMySend(false);
				// The entry is stored on the listener's thread. Adding it to chatList is left to
				// updateHandler on the UI thread.
				CircleChatDBService.AddChat(context,chatInfo);
				Message updateMsg = new Message();
				updateMsg.what = 1;
				updateMsg.obj = chatInfo;
				updateHandler .sendMessage(updateMsg);
			}
		}
	}
}
