/*
 * A panel lists circles, switches between a public and a private list, searches them by keyword,
 * and lets the user open a circle, ask to join one, or answer join requests. Each server call runs
 * in an AsyncTask that writes its result into a shared field, which onPostExecute then reads on
 * the main thread. Background timeouts and failures are passed to mHandler, which shows them as
 * toasts. The fields flog, circleType, showFlag and stateFlag record which list is showing, and
 * they decide what a load fetches, what a row tap does and which tab stays disabled. A row tap
 * goes through handler, which builds the record view and expects a View or an error text back.
 */
package com.mibevik.expeditionphone;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.car.result.CircleInfoResult;
import com.car.result.CircleMessageResult;
import com.car.result.MessagePageResult;
import com.car.result.WSResult;
import com.cnlaunch.x431frame.R;
import com.mibevik.adapter.CirclePersonAdapter;
import com.mibevik.adapter.CirclePopMsgAdapter;
import com.mibevik.entity.CircleInfoDTO;
import com.mibevik.entity.CircleMessageDTO;
import com.mibevik.util.Common;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.mibevik.util.XmppTool;
import com.mibevik.view.MenuHorizontalScrollView;
import com.mibevik.webservice.CircleService;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * Every clickable button in circle_list is registered with this object, so all taps go through
 * onClick, which dispatches on the view id.
 */
public class CircleActivity extends RelativeLayout implements View.OnClickListener{
      private Context context;
      private ListView listView;
      private Button perButton;
      private Button publicBtn;
      private Button userBtn;
      private Button addBtn;
      private Button circleBookBtn;
      private Button menuBtn;
      /**
       * Shown when a tab button is tapped. It is closed by PublicCircleAsy.onPostExecute, or at
       * once by addData when there is no network.
       */
      private ProgressDialog circleProgressDialog;
      /**
       * Shared by GetMessageListTask, GetMessageInfoTask and SearchCircleAsy. Each one replaces it
       * in onPreExecute, so mHandler's timeout case closes whichever dialog was made last.
       */
      ProgressDialog progressDialogs;
      private MenuHorizontalScrollView scrollView;
      private RelativeLayout menu;
      /**
       * Holds the popup built by messagePopWindow. Tapping a row in the popup closes it before the
       * message details are loaded.
       */
      private PopupWindow window;
      private ListView poplistView;
      /**
       * Holds the record view built by handler case 0 for the most recently tapped row.
       */
      View recordView;
      private LinearLayout car_maintain;
      
      /**
       * With no list given, list starts empty, so createView calls addData. Because flog starts
       * true, that loads the public list.
       */
      public CircleActivity(Context context) {
             super(context);
             this.context = context;
             inflater = LayoutInflater.from(context);   
             createView();
      }
       
       /**
        * A non-empty list is shown as it is, with no network call. circleFlag (0 public, anything
        * else private) only picks the tab colours. flog, circleType and stateFlag keep their
        * defaults. An empty or null list still triggers addData.
        */
       public CircleActivity(Context context,List<CircleInfoDTO> list,int circleFlag) {
             super(context);
             this.context = context;
             this.list = list;
             this.showFlag = circleFlag;
             inflater = LayoutInflater.from(context);   
             createView();
      }
      
      
       //动态布局
       private View circleView;
       private LayoutInflater inflater = null;
       private CirclePersonAdapter adapter=null;
       /**
        * Row clicks index into this list, and the current adapter shows it. It is reassigned
        * rather than copied, so it can be the same object as publicList or as the list inside
        * perResult.
        */
       private List<CircleInfoDTO> list = new ArrayList<CircleInfoDTO>();
       
       //公有
       CircleInfoResult publicResult = null;
       private String token;
       private String cc;
       /**
        * Sent as the language argument of the public-list request, and as a string to the keyword
        * search.
        */
       private int lanId = 1002;
       //圈子类型
       private int circleType = 1;
       //公共标志
       private boolean flog = true;
       //申请加入圈子
       private WSResult applyResult;
       //个人
       private CircleInfoResult perResult;
       
       //搜索
       private String searchKeyInfo;
       private CircleInfoResult searchResult;
       /**
        * 0 marks a search the user typed, which shows the search banner and sets stateFlag to 1. 1
        * marks the follow-up search run after a private-list load, whose results are appended to
        * the private list.
        */
       private int searchCircleFlag = 0;
       private Button circleSearchBtn;
       private EditText circleSearchEdit;
       private LinearLayout circleTopLayout;//列表上的点击框
       private int showFlag = 0;  //取值为0或1，0表示公共圈，1表示私圈
       private Button mesageBtn;
       private TextView searchToastText;
       
       /**
        * 这里是用于管理点击公共圈子与私有圈子的标识的
        */
       private int stateFlag = 0;

       //浏览圈子
       private CircleMessageResult messageInfoResult;
      
       
       /**
        * The order matters. The layout is inflated and added first, then the progress dialog is
        * built, then views and listeners are bound, and only then does data load. addData and
        * PublicCircleAsy.onPostExecute dismiss circleProgressDialog, so it must exist before the
        * first load starts.
        */
       private void createView() {   
              menu = (RelativeLayout) findViewById(R.id.main_leftmenu);
              
              circleView = inflater.inflate(R.layout.circle_list, null);
              // The background resource id is read from a static field of MySharedPreferences each
              // time a panel is built.
              circleView.setBackgroundResource(MySharedPreferences.bgID);
              addView(circleView,new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
  
              circleProgressDialog = new ProgressDialog(context);
              circleProgressDialog.setMessage(context.getResources().getString(R.string.Access_network_list));
      	      circleProgressDialog.setCancelable(false);
      	      
              listView = (ListView) circleView.findViewById(R.id.circle_listview);
              userBtn = (Button) circleView.findViewById(R.id.circle_user);
              userBtn.setOnClickListener(this);
              addBtn = (Button) circleView.findViewById(R.id.add_circle);
              addBtn.setOnClickListener(this);
              publicBtn = (Button) circleView.findViewById(R.id.common_circle);
              publicBtn.setTextColor(Color.YELLOW);
              publicBtn.setOnClickListener(this);
              perButton = (Button) circleView.findViewById(R.id.personal_circle);
              perButton.setOnClickListener(this);
              circleBookBtn = (Button) circleView.findViewById(R.id.circle_book);
              circleBookBtn.setOnClickListener(this);
              menuBtn = (Button) circleView.findViewById(R.id.menuBtn);
              menuBtn.setOnClickListener(this);
              circleSearchBtn = (Button) circleView.findViewById(R.id.circle_search);
              circleSearchBtn.setOnClickListener(this);
              circleSearchEdit = (EditText) circleView.findViewById(R.id.circle_search_text);
              circleTopLayout = (LinearLayout) circleView.findViewById(R.id.roomTop);
              searchToastText = (TextView) circleView.findViewById(R.id.searchToastText);
              
              mesageBtn = (Button) circleView.findViewById(R.id.message_btn);
              mesageBtn.setOnClickListener(this);
              
              // Only afterTextChanged does anything. It restores the public tab once the search
              // box becomes empty, and a search is otherwise started only by the search button.
              circleSearchEdit.addTextChangedListener(new TextWatcher() {
				
            	
				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2,
						int arg3) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
					
				}
				
				@Override
				public void afterTextChanged(Editable arg0) {
					System.out.println(arg0+"-------");
					// 搜索框清空后恢复公共圈列表
					if(TextUtils.isEmpty(arg0)){
						 circleTopLayout.setVisibility(View.VISIBLE);
						 searchToastText.setVisibility(GONE);
						 
						 publicBtn.setTextColor(Color.YELLOW);
		                 perButton.setTextColor(Color.WHITE);
		                 publicBtn.setBackgroundResource(R.drawable.diagnose_tab_bg);
		                 perButton.setBackgroundColor(Color.TRANSPARENT);   
						 stateFlag = 0;//设置为公共圈
						 // publicList is set only by a public load that answered code 0. Until
						 // then addData fetches again, and addData picks the request from flog as
						 // it stands. Otherwise the cached list is shown with no network call.
						 if(publicList==null){
							 addData();
						 }else{
							 list = publicList;
							 adapter=new CirclePersonAdapter(context,list);
			                 listView.setAdapter(adapter);
				   		  	 adapter.notifyDataSetChanged();
							 
						 }
					 }
				}
			});
              // An adapter over the current list is set right away, so the list view has one even
              // while the first load is still running.
              adapter =  new CirclePersonAdapter(context,list);
              listView.setAdapter(adapter);
              // A null or empty list is treated like the one-argument constructor and loads from
              // the network. A filled list only has its tab colours set from showFlag.
              if(list!=null&&list.size()!=0){
            	  
            	  if(showFlag==0){
            		  publicBtn.setTextColor(Color.YELLOW);
	                  perButton.setTextColor(Color.WHITE);
	                  publicBtn.setBackgroundResource(R.drawable.diagnose_tab_bg);
	                  perButton.setBackgroundColor(Color.TRANSPARENT);
            	  }else{
            		  publicBtn.setTextColor(Color.WHITE);
	                  perButton.setTextColor(Color.YELLOW);
	                  perButton.setBackgroundResource(R.drawable.diagnose_tab_bg);
	                  publicBtn.setBackgroundColor(Color.TRANSPARENT);
            	  }
            	  
              }else{
            	  addData();
              }
              
       
              /**
               * 点击每一个圈进行的操作
               */
              listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					/**
		        	 * 弹出来一个进度条，等到所有的数据加载完成了之后，再进行新的跳转
		        	 */
					System.out.println("qiNAN");
					// Re-enabled by handler cases 0, 1 and 2. Case 0 is posted below on every click.
					listView.setEnabled(false);
					System.out.println("HOUN");
					// A new dialog is made on every tap and stored in the field, because handler
					// cases 1 and 2 dismiss it later from outside this listener.
					listClickDialog = new ProgressDialog(context);
					listClickDialog.setMessage(context.getResources().getString(R.string.toast_loading));
					listClickDialog.setCancelable(false);
					listClickDialog.show();
					adapter.setSelectedPosition(position);
					// position indexes the list behind the adapter. A tab switch replaces both the
					// list and the adapter together, which keeps them matched for the next tap.
					final CircleInfoDTO circleInfoDTO = list.get(position);
					// arg1 0 asks handler to build the record view for the circle in obj, row arg2.
					// It is queued on the main looper, so it runs after this click and the join
					// prompt below have finished.
					final Message message=Message.obtain();
					message.arg1 = 0;
					message.arg2 = position;
					message.obj = circleInfoDTO;
					// stateFlag 0 means the public list is showing. A chat room is created for the
					// circle first, on a thread of its own, which then posts the message, so the
					// record view joins the room once it exists. Only an unjoined circle of type 2
					// gets the join prompt, and only then is the loading dialog closed here;
					// otherwise it stays up until handler case 1 or 2.
					if(stateFlag==0){
						new Thread(){
							public void run() {
								createRoom(circleInfoDTO.getCircleName());
								handler.sendMessage(message);
							}
						}.start();
						// The join prompt appears on the main thread while the room is still being
						// created on the other thread. Circles that are already joined, or whose
						// type id is not 2, get no prompt.
						if(!circleInfoDTO.isJoined()&&circleInfoDTO.getCircleTypeId()==2){  
							JoinCircle(circleInfoDTO.getCircleId());
							listClickDialog.dismiss();
						}
					}else{
						// With stateFlag 1, search results are showing. No room is created and the
						// message is posted at once. Every circle gets the join prompt, whatever
						// its joined flag, and the loading dialog closes immediately.
						handler.sendMessage(message);
						JoinCircle(circleInfoDTO.getCircleId());
						listClickDialog.dismiss();
					}
				}
			});
       }
       
       /**
        * 有网络时加载圈子列表
        */
       private void addData(){
    	   // On the online path, PublicCircleAsy re-enables the tab buttons and closes the dialog
    	   // when it finishes. Offline, this method does both itself, because a tab tap disabled
    	   // both buttons before calling it.
    	   if (Common.isNetworkAvailable(context)) {
   	           new PublicCircleAsy().execute();
    	   } else {
   	             Toast.makeText(context,context.getResources().getString(R.string.network),Toast.LENGTH_LONG).show();
   		         publicBtn.setEnabled(true);
   		         perButton.setEnabled(true);
   		         if (circleProgressDialog != null && circleProgressDialog.isShowing()) {
   		        	 circleProgressDialog.dismiss();
   		         }
           }
    	   
       }

      
      /*
       * 用户加入圈子
       * roomID圈子id
       * 
       */
      private void JoinCircle(final int roomID){
    	  // The prompt cannot be cancelled by back or outside taps. Confirm starts JoinCircleAsy
    	  // for roomID. Cancel only closes the prompt and sends nothing.
    	  Dialog dialog =new AlertDialog.Builder(context)
	      .setMessage(context.getResources().getString(R.string.circle_join))
	      .setCancelable(false)
	      .setPositiveButton(context.getResources().getString(R.string.Ensure),
	  			new DialogInterface.OnClickListener(){
	  				@Override
	  				public void onClick(DialogInterface arg0, int arg1) {
	  					JoinCircleAsy task = new JoinCircleAsy();
	  					task.setCircleID(roomID);
	  					task.execute();
	  				}
	  			  })
	      .setNegativeButton(context.getResources().getString(R.string.Cancel),
	  			new DialogInterface.OnClickListener(){
	  				@Override
	  				public void onClick(DialogInterface arg0, int arg1) {
	  					
	  				}
	  			  }).create();
	          dialog.show();
          }
      
      
      /**
       * 加入圈子的异步任务
       *
       */
      class JoinCircleAsy extends AsyncTask<String, String, String>  {
    	  
    	  /**
    	   * This field shadows the outer applyResult, so a join request and an accepted join
    	   * request never overwrite each other's results.
    	   */
    	  private WSResult applyResult;
    	  
    	  /**
    	   * Must be set with setCircleID before execute, because doInBackground passes it straight
    	   * to the request.
    	   */
    	  private Integer circleID;
    	  
    	  public void setCircleID(Integer circleID) {
			this.circleID = circleID;
		 }
    	  
    	  private ProgressDialog progressDialog;

		  @Override
		  protected void onPreExecute() {
					super.onPreExecute();
					// This dialog belongs to the task. Toasts posted through mHandler do not touch
					// it, so onPostExecute closes it on every path.
					progressDialog = new ProgressDialog(context);
					progressDialog.setMessage(context.getResources().getString(R.string.application_to_send));
					progressDialog.setCancelable(false);
					progressDialog.show();
		  }

		  @Override
		  protected String doInBackground(String... params) {
			  CircleService client = new CircleService();
			  // CC and token are reread from preferences on each run and also stored in the outer
			  // fields that the other tasks share.
			  cc = MySharedPreferences.getStringValue(context,"CCKey");
			  token = MySharedPreferences.getStringValue(context,"TokenKey");
			  client.setCc(cc);
			  client.setToken(token);				  
			  try {
				   // Sends a join request for circleID under the stored CC. A timeout posts the
				   // timeout toast through mHandler, and any other failure the error toast; both
				   // leave applyResult null, and then only the dialog is closed.
				   applyResult = client.sendJoinCirlceMessage(cc,circleID,1);
				   if(applyResult==null){
					   mHandler.obtainMessage(1).sendToTarget();
				   }
			  } catch (SocketTimeoutException e) {
						mHandler.obtainMessage(0).sendToTarget();
			  } catch (Exception e) {
						mHandler.obtainMessage(1).sendToTarget();
			  }
			   // The String result is unused. onPostExecute reads applyResult instead.
			   return null;
		}
		
		 @Override
		 protected void onPostExecute(String result) {
					super.onPostExecute(result);
					if(applyResult!=null){
						progressDialog.dismiss();
						// -1 opens the token dialog and 0 confirms that the request was sent. 720
						// and 723 show the same notic_exit_not text. Any code not listed shows the
						// generic nulls text.
						switch (applyResult.getCode()) {
						case -1:
							SimpleDialog.validTokenDialog(context);
							break;
						case 0:
							Toast.makeText(context,getResources()
			  	    				.getString(R.string.circle_toastToAdd),Toast.LENGTH_LONG).show();
							break;
						case 401:
							Toast.makeText(context,context.getResources()
									.getString(R.string.notic_null), Toast.LENGTH_SHORT).show();
							break;
						case 500:
							Toast.makeText(context,context.getResources()
									.getString(R.string.notic_serv), Toast.LENGTH_SHORT).show();
							break;
						case 723:
							Toast.makeText(context,context.getResources()
									.getString(R.string.notic_exit_not), Toast.LENGTH_SHORT).show();
							break;
						case 720:
							Toast.makeText(context,context.getResources()
									.getString(R.string.notic_exit_not), Toast.LENGTH_SHORT).show();
							break;
						default:
							Toast.makeText(context,context.getResources()
									.getString(R.string.nulls), Toast.LENGTH_SHORT).show();
						break;
					   }
					}else{
						progressDialog.dismiss();
					}
		   }
	   }
      
    /**
     * A cache of the last public list answered with code 0. It is filled only in PublicCircleAsy
     * and reused when the search box is cleared.
     */
    private List<CircleInfoDTO> publicList;
    
    /**
     * 
     * @功能描述: 获取公共圈或私圈列表的异步
     */
  	class PublicCircleAsy extends AsyncTask<String, String, String>  {
		
  		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
  		@Override
		protected String doInBackground(String... params) {
			CircleService client = new CircleService();
			cc = MySharedPreferences.getStringValue(context,"CCKey");
			token = MySharedPreferences.getStringValue(context,"TokenKey");
			client.setCc(cc);
			client.setToken(token);				  
			// flog picks the request: true loads the public list for lanId, false the private list
			// for the stored CC. Results live in fields and are cleared first, so any failure,
			// including a CC that is not a number, leaves null.
			publicResult = null;
			perResult = null;
			try {
				if(flog){
					publicResult = client.getPublicCircleList(lanId);
				}else{
					perResult = client.getPrivateCircleList(Integer.valueOf(cc));
				}
			} catch (SocketTimeoutException e) {
				mHandler.obtainMessage(0).sendToTarget();
			} catch (Exception e) {}
			return null;
		}
		 @Override
		 protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// flog is read again here instead of being captured when the task started. The tab
				// buttons stay disabled while a load runs, which keeps tab taps from changing it
				// in between.
				if(flog){
	  			  if(publicResult!=null){
		  	  			    circleProgressDialog.dismiss(); 
							switch (publicResult.getCode()) {
							case -1:
								
								SimpleDialog.validTokenDialog(context);
								break;
							case 0:
								// On success, publicList and list become the same object, and a
								// fresh adapter replaces the old one instead of being updated in
								// place.
								publicList = publicResult.getCircleInfoList();
								list = publicList;
								adapter = null;
								adapter =  new CirclePersonAdapter(context,list);
				                listView.setAdapter(adapter);
						   		adapter.notifyDataSetChanged();
								break;
							case 401:
								Toast.makeText(context,context.getResources()
										.getString(R.string.notic_null), Toast.LENGTH_SHORT).show();
								break;
							case 500:
								Toast.makeText(context,context.getResources()
										.getString(R.string.notic_serv), Toast.LENGTH_SHORT).show();
								break;
							case 720:
								Toast.makeText(context,context.getResources()
										.getString(R.string.private_circle_null), Toast.LENGTH_SHORT).show();
								break;
							default:
								Toast.makeText(context,context.getResources()
										.getString(R.string.nulls), Toast.LENGTH_SHORT).show();
							break;
		  	  			}
		  	  		}else{
		  	  			circleProgressDialog.dismiss(); 
		  	  		}
				}else if(!flog){
		  	  			// On success, the private branch shows nothing by itself. The list is
		  	  			// built by the follow-up search started below, whose case 0 joins
		  	  			// perResult's list with the search results.
		  	  			if(perResult!=null){
		  	  				circleProgressDialog.dismiss(); 
							switch (perResult.getCode()) {
							case -1:
								SimpleDialog.validTokenDialog(context);
								
								break;
							case 0:
								break;
							case 401:
								Toast.makeText(context,context.getResources()
										.getString(R.string.notic_null), Toast.LENGTH_SHORT).show();
								break;
							case 500:
								Toast.makeText(context,context.getResources()
										.getString(R.string.notic_serv), Toast.LENGTH_SHORT).show();
								break;
							case 720:
								Toast.makeText(context,context.getResources()
										.getString(R.string.ERROR_EMPTY_CIRCLE), Toast.LENGTH_SHORT).show();
								break;
							default:
								Toast.makeText(context,context.getResources()
										.getString(R.string.nulls), Toast.LENGTH_SHORT).show();
							break;
		  	  			}
		  	  			// The follow-up search runs whatever code came back, including -1 and
		  	  			// error codes, as long as a result arrived. It uses an empty keyword and
		  	  			// flag 1. For example, a private list of 3 circles plus 5 search results
		  	  			// shows 8 rows.
		  	  			searchKeyInfo = "";
		  	  			searchCircleFlag = 1;
		  	  			SearchCircleAsy searchCircleAsy = new SearchCircleAsy();
						searchCircleAsy.execute();
						
		  	  		}else{
		  	  			circleProgressDialog.dismiss(); 
		  	  		}
				}
	  			
				// The tab that was just loaded stays disabled so tapping it again cannot start a
				// reload, and the other tab is enabled. For example, after a private load
				// circleType is 2, so publicBtn is enabled and perButton is disabled.
				if(circleType==1){
					  publicBtn.setEnabled(false);
	  	    	      perButton.setEnabled(true);
				}else{
					  publicBtn.setEnabled(true);
	  	    	      perButton.setEnabled(false);
				}
				  // A final safety net. Every branch above already dismisses the dialog when a
				  // result or null arrives, so this only matters if one was skipped.
				  if (circleProgressDialog != null
					       && circleProgressDialog.isShowing()) {
					circleProgressDialog.dismiss(); 
				}
		   }
	   }
    

       @Override
       public void onClick(View v) {
              if(v.getId()==R.id.circle_user){

            	  // Each navigation uses the same three panel calls in this order: clear the
            	  // container, put the new view in, open it.
            	  MainActivity.panel.removePanelContainer();
                  View view = new CirclePepActivity(context);
                  MainActivity.panel.fillPanelContainer(view);
              	  MainActivity.panel.openthreePanelContainer();
              	  
              }else if(v.getId()==R.id.add_circle){

            	  MainActivity.panel.removePanelContainer();
                  View view = new CircleAddActivity(context,circleType);
                  MainActivity.panel.fillPanelContainer(view);
              	  MainActivity.panel.openthreePanelContainer();

              }else if(v.getId()==R.id.common_circle){
            	   // Both tabs are disabled until the load ends. PublicCircleAsy.onPostExecute or
            	   // the offline path of addData enables them again.
            	   publicBtn.setEnabled(false);
            	   perButton.setEnabled(false);
            	   
            	   // The dialog is shown only if it is not already up, so a second tap during a
            	   // load does not show it twice.
            	   if(!circleProgressDialog.isShowing()){
            		   circleProgressDialog.show();   
            	   }
            	   flog = true;
            	   showFlag = 0;
            	   circleType = 1;
            	   if(list!=null){
            		   // list can be the same object as publicList or as perResult's circle list,
            		   // so it is not cleared: an empty adapter is shown while the reload runs.
            		   listView.setAdapter(adapter = new CirclePersonAdapter(context,null));
            		   adapter.notifyDataSetChanged();
            		   list = null;
            	   }
            	   addData();
            	   
            	   publicBtn.setTextColor(Color.YELLOW);
                   perButton.setTextColor(Color.WHITE);
                   publicBtn.setBackgroundResource(R.drawable.diagnose_tab_bg);
                   perButton.setBackgroundColor(Color.TRANSPARENT);     
            	     		   
                   
              }else if(v.getId()==R.id.personal_circle){
            	    publicBtn.setEnabled(false);
         	        perButton.setEnabled(false);
         	        if(!circleProgressDialog.isShowing()){
         	        	circleProgressDialog.show();
 	                }
         	        // These are the private-tab counterparts of the three public settings.
         	        // PublicCircleAsy reads flog and circleType when it runs and finishes.
         	        circleType = 2;
         	        flog = false;
         	        showFlag = 1;
         	        // As with the public tab, an empty adapter replaces the old one instead of
         	        // clearing list, because list may be the same object as publicList or
         	        // perResult's list.
         	        if(list != null){
 	            	   listView.setAdapter(adapter = new CirclePersonAdapter(context,null));
 	            	   adapter.notifyDataSetChanged();
 	            	   list = null;
 	            }
 	    	        addData();
 	    	        
 	    	        publicBtn.setTextColor(Color.WHITE);
	                perButton.setTextColor(Color.YELLOW);
	                perButton.setBackgroundResource(R.drawable.diagnose_tab_bg);
	                publicBtn.setBackgroundColor(Color.TRANSPARENT);  
            	  
            	  
              }else if(v.getId()==R.id.circle_search){
            	  // Marks the search as typed by the user. An empty keyword only shows a toast and
            	  // sends nothing.
            	  searchCircleFlag = 0;
            	  searchKeyInfo = circleSearchEdit.getText().toString();
            	  if(TextUtils.isEmpty(searchKeyInfo)){
            		  Toast.makeText(context,context.getResources()
  		  	    				.getString(R.string.circle_keyword),Toast.LENGTH_SHORT).show();
            	  }else{
            		  SearchCircleAsy searchCircleAsy = new SearchCircleAsy();
            		  searchCircleAsy.execute();
            	  }
            	  
              }else if(v.getId()==R.id.circle_book){
            	  
            	  MainActivity.panel.removePanelContainer();
                  View view = new CircleBookActivity(context);
                  MainActivity.panel.fillPanelContainer(view);
              	  MainActivity.panel.openthreePanelContainer();
            	  
              }else if(v.getId()==R.id.message_btn){
            	  // Starts the message flow: the list task, then the popup, then the detail task,
            	  // then the accept dialog, then the accept task.
            	  GetMessageListTask messageTask = new GetMessageListTask();        	  
            	  messageTask.execute();
              }else if(v.getId()==R.id.menuBtn){
                  ((BaseActivity) context).showMenuView(false);
              }
       }
       /**
   	 * 圈内消息查看
   	 * 
   	 * @return void
   	 */
   	private void messagePopWindow(View anchorView) {
   		// Reads messageResult, so it must run only after GetMessageListTask succeeded with a
   		// non-empty list. That task's case 0 is its only caller. Each message row is built from
   		// the sender, a fixed text, the circle id and another fixed text.
   		View v = inflater.inflate(R.layout.circle_mes_pop, null);
   		poplistView = (ListView) v.findViewById(R.id.cir_pop_list);
   		// Kept final so the row listener can map a tapped position back to its message.
   		final List<CircleMessageDTO> messageList = messageResult.getDataList();
   		List<String> listText = new ArrayList<String>();
   		List<String> stayTexts = new ArrayList<String>();
   		for (CircleMessageDTO meg : messageList) {
   			StringBuffer info = new StringBuffer();
   			info.append(meg.getSender());
   			info.append(context.getResources().getString(R.string.Apply_to_join));
   			info.append(meg.getCircleId());
   			info.append(context.getResources().getString(R.string.left_btn_quanzi));

   			listText.add(info.toString());
   			// Only isRead equal to 1 counts as read. Any other value, such as 0, shows the unread
   			// text.
   			if (meg.getIsRead().intValue() == 1) {
   				stayTexts.add(context.getResources() .getString(R.string.CirlceMsgReaded));
   			} else {
   				stayTexts.add(context.getResources() .getString(R.string.CirlceMsgUnReaded));
   			}
   		}
   		CirclePopMsgAdapter popAdapter = new CirclePopMsgAdapter(context,listText, stayTexts);
   		poplistView.setAdapter(popAdapter);
   		poplistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
   			@Override
   			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
   				System.out.println("----------查看消息-----------");
   				// The id is handed to GetMessageInfoTask through the messageId field rather than
   				// as an argument.
   				messageId = messageList.get(position).getMessageId();
   				window.dismiss();
   				GetMessageInfoTask infoTask = new GetMessageInfoTask();
   				infoTask.execute();
   			}
   		});
   		// The popup is 400 by 200 pixels and focusable. A background drawable is set so that
   		// touches outside it can dismiss it.
   		window = new PopupWindow(v, 400, 200, true);
   		window.setOutsideTouchable(true);
   		window.setBackgroundDrawable(new BitmapDrawable());
   		int[] location = new int[2];
   		anchorView.getLocationInWindow(location);
   		// The popup drops down 60 pixels right of and 10 pixels below the message button it is
   		// anchored to.
   		window.showAsDropDown(anchorView, 60, 10);
   		window.update();
   	}
   	private int messageId;
   	private MessagePageResult messageResult;

   	/**
   	 * Requests the message list for the stored CC with the fixed arguments 1, 1, 1, and opens the
   	 * popup on success.
   	 */
   	class GetMessageListTask extends AsyncTask<String, String, String> {
   		@Override
   		protected void onPreExecute() {
   			super.onPreExecute();
   			progressDialogs = new ProgressDialog(context);
   			progressDialogs.setMessage(context.getResources().getString(R.string.Message_to_get));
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
   			// A timeout posts the timeout toast; it and a CC that is not a number leave
   			// messageResult null.
   			messageResult = null;
   			try {
   				messageResult = client.getMessageListByPage(
   						Integer.parseInt(cc), 1, 1, 1);
   			} catch (SocketTimeoutException e) {
   				mHandler.obtainMessage(0).sendToTarget();
   			} catch (NumberFormatException e) {
   				e.printStackTrace();
   			}
   			return null;
   		}

   		@Override
   		protected void onPostExecute(String result) {
   			super.onPostExecute(result);
   			if (messageResult != null) {
   				progressDialogs.dismiss();
   				// The codes map to the same texts as in JoinCircleAsy, except that 720 falls under
   				// the default text here.
   				switch (messageResult.getCode()) {
   				case -1:
   					SimpleDialog.validTokenDialog(context);
   					break;
   				case 0:
   					List<CircleMessageDTO> messageList;
   					messageList = messageResult.getDataList();
   					// A success with an empty or null list shows the no-message toast instead of
   					// an empty popup.
   					if (messageList != null && messageList.size() > 0) {
   						messagePopWindow(mesageBtn);
   					} else {
   						Toast.makeText( 
   								context,context.getResources().getString(R.string.ToastNoMessage),
   										Toast.LENGTH_SHORT).show();
   					}

   					break;
   				case 401:
   					Toast.makeText(context,context.getResources()
   							.getString(R.string.notic_null), Toast.LENGTH_SHORT).show();
   					break;
   				case 500:
   					Toast.makeText(context,context.getResources()
   							.getString(R.string.notic_serv), Toast.LENGTH_SHORT).show();
   					break;
   				case 723:
   					Toast.makeText(context,context.getResources()
   							.getString(R.string.notic_exit_not), Toast.LENGTH_SHORT).show();
   					break;
   				default:
   					Toast.makeText(context,context.getResources()
   							.getString(R.string.nulls), Toast.LENGTH_SHORT).show();
   					break;
   				}
   			} else {
   				progressDialogs.dismiss();
   			}
   		}
   	}
	/**
	 * Loads the message chosen in the popup. On success it shows its content with accept and
	 * refuse buttons. Refusing only closes the dialog and sends nothing to the server.
	 */
	class GetMessageInfoTask extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogs = new ProgressDialog(context);
			progressDialogs.setMessage(context.getResources().getString(R.string.Message_to_get));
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
			// Cleared before the call, so a timeout or a CC that is not a number leaves null, and
			// onPostExecute then only closes the dialog.
			messageInfoResult = null;
			try {
				messageInfoResult = client.readMessage(
						Integer.parseInt(cc), messageId);
			} catch (SocketTimeoutException e) {
				mHandler.obtainMessage(0).sendToTarget();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (messageInfoResult != null) {
				progressDialogs.dismiss();
				switch (messageInfoResult.getCode()) {
				case -1:
					SimpleDialog.validTokenDialog(context);
					break;
				case 0:
					new AlertDialog.Builder(context)
							.setTitle(context.getResources() .getString(R.string.Apply_for_news))
							.setMessage(
									messageInfoResult.getCircleMessage()
											.getMessageContent())
							.setNegativeButton(
									context.getResources().getString(R.string.CirlceUnAgreeAdd),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0,int arg1) {
											
										}
									})
							.setPositiveButton(
									context.getResources().getString(R.string.CirlceAgreeAdd),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick( DialogInterface arg0, int arg1) {
												// Sender and circle id are read from
												// messageInfoResult when the button is tapped and
												// passed through the setters before execute.
												AgreeJoinCircleAsy joinAsy = new AgreeJoinCircleAsy();
												joinAsy.setSenderCC(messageInfoResult.getCircleMessage().getSender());
												joinAsy.setCircleID(messageInfoResult.getCircleMessage().getCircleId());
												joinAsy.execute();
											}
									}) .show();

					break;
				case 401:
					Toast.makeText(context,context.getResources()
							.getString(R.string.notic_null), Toast.LENGTH_SHORT).show();
					break;
				case 500:
					Toast.makeText(context,context.getResources()
							.getString(R.string.notic_serv), Toast.LENGTH_SHORT) .show();
					break;
				case 723:
					Toast.makeText(context,context.getResources()
							.getString(R.string.notic_exit_not), Toast.LENGTH_SHORT).show();
					break;
				default:
					Toast.makeText(context,context.getResources()
							.getString(R.string.nulls), Toast.LENGTH_SHORT).show();
					break;
				}
			} else {
				progressDialogs.dismiss();
			}
		}
	}

	/**
	 * Accepts a join request. It writes the outer applyResult field, cleared first, so a failed
	 * call leaves null; a timeout posts the timeout toast, any other failure the error toast.
	 */
	class AgreeJoinCircleAsy extends AsyncTask<String, String, String> {

		/**
		 * Both this and senderCC must be set before execute. senderCC is sent as a string and
		 * circleID as an integer.
		 */
		private Integer circleID;

		public void setCircleID(Integer circleID) {
			this.circleID = circleID;
		}

		private Integer senderCC;

		public void setSenderCC(Integer senderCC) {
			this.senderCC = senderCC;
		}

		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(context.getResources() .getString( R.string.sending));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			CircleService client = new CircleService();
			cc = MySharedPreferences.getStringValue(context, "CCKey");
			token = MySharedPreferences.getStringValue(context, "TokenKey");
			client.setCc(cc);
			client.setToken(token);
			applyResult = null;
			try {
				// A null result is treated like a failure and posts the generic error toast.
				applyResult = client.joinCircle(senderCC.toString(), circleID);
				if (applyResult == null) {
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
			if (applyResult != null) {
				progressDialog.dismiss();

				// Code 0 confirms that the sender was let into the circle. The other codes map to
				// the same texts as in GetMessageInfoTask.
				switch (applyResult.getCode()) {

				case -1:
					SimpleDialog.validTokenDialog(context);
					break;
				case 0:
					Toast.makeText( context,context.getResources()
							.getString(R.string.allowed_it_to_join_the_circle),Toast.LENGTH_SHORT).show();
					break;
				case 401:
					Toast.makeText(context,context.getResources()
							.getString(R.string.notic_null), Toast.LENGTH_SHORT).show();
					break;
				case 500:
					Toast.makeText(context,context.getResources()
							.getString(R.string.notic_serv), Toast.LENGTH_SHORT).show();
					break;
				case 723:
					Toast.makeText(context,context.getResources()
							.getString(R.string.notic_exit_not), Toast.LENGTH_SHORT).show();
					break;
				default:
					Toast.makeText(context,context.getResources()
							.getString(R.string.nulls), Toast.LENGTH_SHORT).show();
					break;
				}
			} else {
				progressDialog.dismiss();
			}
		}
	}
       
       /**
        * Creates a persistent, open chat room named after the circle on the XMPP connection. The
        * nickname stored under "UserNameKwy" creates it. It runs on the calling thread, which for
        * a row click is a thread of its own. Errors are only logged, and the click carries on.
        */
       private void createRoom(String roomName) {
               MultiUserChat muc;
              try {
            	  /**
            	   * 创建了一个房间的名字
            	   */
           	      muc = new MultiUserChat(XmppTool.getConnection(),roomName+"@"+"conference."+"xmpp.example");
			      // The room is created under the nickname stored in preferences. Any of the
			      // caught exceptions skips the configuration below, and the caller still posts
			      // its message.
			      muc.create(MySharedPreferences.getStringValue(context, "UserNameKwy"));
			      Form form = muc.getConfigurationForm();
			      Form submitForm = form.createAnswerForm();
			      // Every visible field that has a variable name is first given its default
			      // answer, so the submitted form is complete. The settings that follow then
			      // override only the options listed.
			      Iterator<FormField> fields = form.getFields();
			      while (fields.hasNext()) {
				        FormField field = fields.next();
				        if (!FormField.TYPE_HIDDEN.equals(field.getType())&& field.getVariable() != null) {
					        submitForm.setDefaultAnswer(field.getVariable());
				        }
			      }
			      submitForm.setAnswer("muc#roomconfig_persistentroom", true);// 房间永久保存，false的话，过几天就会没了什么都没了
			      submitForm.setAnswer("muc#roomconfig_membersonly", false);// 允许任何人加入该房间，true的话，只有被管理员允许的人才可以加入该房间
			      submitForm.setAnswer("muc#roomconfig_allowinvites", true);// 允许该房间成员邀他人请来聊天
			      submitForm.setAnswer("muc#roomconfig_enablelogging", true);// 记录当前会话，true
			      submitForm.setAnswer("x-muc#roomconfig_reservednick", true);// 仅仅允许注册的昵称登录
			      submitForm.setAnswer("x-muc#roomconfig_canchangenick", false);// 不允许修改昵称
			      submitForm.setAnswer("x-muc#roomconfig_registration", false);// 允许用户注册房间
			      // Sending the answer form is what applies the configuration above to the room.
			      muc.sendConfigurationForm(submitForm);
		      } catch (XMPPException e) {
				  e.printStackTrace();
		      } catch (IllegalStateException e) {
				  e.printStackTrace();
	   	      } catch (IllegalArgumentException e) {
			      e.printStackTrace();
		      }
       }
	       
	       /**
	        * Dispatches on arg1, not what. Case 0 builds CircleRecordActivity for the circle in obj
	        * (the tapped row: a tab switch may have changed the list since) with the current list
	        * and hands it this handler. Case 1 means obj is a View to swap into the main panel.
	        * Case 2 means obj holds an error text to toast. Cases 1 and 2 close
	        * listClickDialog, so they must follow a row click, which is what creates it.
	        */
	       Handler handler = new Handler(){
	    	   @Override
	    	public void handleMessage(Message msg) {
	    		  super.handleMessage(msg);
	    		  switch (msg.arg1) {
				case 0:
				     // Each tap replaces the earlier record view. It is built with the tapped
				     // circle, the current list, showFlag, and this handler so that results can
				     // come back here.
				     recordView= null;
				     recordView = new CircleRecordActivity(context,(CircleInfoDTO) msg.obj,list,showFlag,handler);
				     listView.setEnabled(true);
				     break;
				case 1:
					 // listClickDialog was created by the row tap that led here. Closing it before
					 // the panel swap leaves no loading dialog over the new view.
					 listClickDialog.dismiss();
					 MainActivity.panel.removePanelContainer();
			         MainActivity.panel.fillPanelContainer((View)msg.obj);
				     MainActivity.panel.openthreePanelContainer();
				     System.out.println("跳转。。");
				     listView.setEnabled(true);
				     break;
				case 2:
					listClickDialog.dismiss();
					// obj is converted with toString, so any object can carry the error text.
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					System.out.println(msg.obj.toString());
					System.out.println("报错---");
					listView.setEnabled(true);
					break;
				default:
					break;
				}
	    		  
	    	}
	       };
	       /**
	        * Created anew on each row tap. It is dismissed by handler cases 1 and 2, or straight
	        * away by the branches that show the join prompt.
	        */
	       private ProgressDialog listClickDialog;
	       
	       /**搜索异步任务
	        */
	       class SearchCircleAsy extends AsyncTask<String, String, String>  {
	   		
	   		@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialogs = new ProgressDialog(context);
				// Only a search the user typed gets a message text. The follow-up search after a
				// private load, marked by flag 1, leaves the dialog without one.
				if(searchCircleFlag!=1){
					progressDialogs.setMessage(context.getResources().getString(R.string.circle_searchNow));
				}
				progressDialogs.setCancelable(false);
			}
	   		@Override
			protected String doInBackground(String... params) {
				CircleService client = new CircleService();
				cc = MySharedPreferences.getStringValue(context,"CCKey");
				token = MySharedPreferences.getStringValue(context,"TokenKey");
				client.setCc(cc);
				client.setToken(token);				  
				searchResult = null;
				try {
					// lanId is turned into a string for this call. The keyword may be empty, as it
					// is for the follow-up search.
					searchResult = client.searchCircleByKeyWord(cc,searchKeyInfo, lanId+"");
				} catch (SocketTimeoutException e) {
					mHandler.obtainMessage(0).sendToTarget();
				}catch (Exception e) {
				}
				return null;
			}
			 @Override
			 protected void onPostExecute(String result) {
					super.onPostExecute(result);
		  	  			  // A null result, caused by a timeout or any swallowed failure, only
		  	  			  // closes the dialog and leaves the current list showing.
		  	  			  if(searchResult!=null){
		  	  				progressDialogs.dismiss();
							switch (searchResult.getCode()) {
							case -1:
								
								SimpleDialog.validTokenDialog(context);
								break;
							case 0:
								// Searches with flag 1 are started only after perResult was
								// checked non-null. The results are appended into perResult's own
								// list object, which then becomes list.
								if(searchCircleFlag==1){
									list = perResult.getCircleInfoList();
									list.addAll(searchResult.getCircleInfoList());
								    adapter = null;
									adapter =  new CirclePersonAdapter(context,list);
								    listView.setAdapter(adapter);
							   	    adapter.notifyDataSetChanged();
								}else{
									// A typed search switches row taps to the search branch, with
									// no room creation and a prompt on every row. The tab bar is
									// hidden until the search box is emptied again.
									stateFlag = 1;
									list = searchResult.getCircleInfoList();
									adapter = null;
									adapter =  new CirclePersonAdapter(context,list);
								    listView.setAdapter(adapter);
							   		adapter.notifyDataSetChanged();
							   		circleTopLayout.setVisibility(View.GONE); 
							   		searchToastText.setVisibility(VISIBLE);
								}
								break;
							// Here 720 shows the same notic_exit_not text as 723.
							case 720:
								Toast.makeText(context,context.getResources()
										.getString(R.string.notic_exit_not), Toast.LENGTH_SHORT).show();
								break;
							case 401:
								Toast.makeText(context,context.getResources()
										.getString(R.string.notic_null), Toast.LENGTH_SHORT).show();
								break;
							case 500:
								Toast.makeText(context,context.getResources()
										.getString(R.string.notic_serv), Toast.LENGTH_SHORT).show();
								break;
							case 723:
								Toast.makeText(context,context.getResources()
										.getString(R.string.notic_exit_not), Toast.LENGTH_SHORT).show();
								break;
							default:
								Toast.makeText(context,context.getResources()
										.getString(R.string.nulls), Toast.LENGTH_SHORT).show();
							break;
		  	  			}
		  	  		}else{
		  	  			progressDialogs.dismiss(); 
		  	  		}
		  	    }
		   } 
	       
	       
	       /**
	        * 消息接受，处理网络超时
	        */
	      	 private final Handler mHandler = new Handler(){
	       		@Override
	       		public void handleMessage(Message msg) {
	       			// what 0 is the timeout signal posted from background threads, what 1 that of
	       			// another failure. The handler belongs to the constructing thread's looper, so
	       			// the toast runs there. Case 0 closes only progressDialogs, not
	       			// circleProgressDialog or a task's own dialog.
	       			switch(msg.what){
	       				case 0:
	       					if(progressDialogs!=null&&progressDialogs.isShowing()){
	       						progressDialogs.dismiss();
	       					}
	       					Toast.makeText(context,R.string.timeout,Toast.LENGTH_SHORT).show();
	       					break;
	       				// What 1 marks a failure other than a timeout. It closes no dialog; the
	       				// task that posted it closes its own dialog in onPostExecute.
	       				case 1:
	       					Toast.makeText(context,R.string.nulls,Toast.LENGTH_SHORT).show();
	       					break;
	       			}
	       			
	       		}
      };
}
