/*
 * Lets the user tick software items of one package and submit a purchase order for them. onCreate
 * reads the package passed under "packInfo", and initView lists its items as returned by DBDao,
 * minus excluded ids. A tap toggles the row checkbox, records the state in the static
 * SoftSelectAdapter.isSelected map by position, and posts message 1 to refresh the
 * "selected/total" counter. The order button builds a DiagSoftOrder from the checked rows under a
 * count rule that depends on the package flag. CreatOrderTask then submits it in the background
 * and opens SoftOrderActivity on success.
 */
package com.mibevik.expeditionphone;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.car.result.DiagSoftOrderResult;
import com.cnlaunch.x431frame.R;
import com.mibevik.adapter.SoftSelectAdapter;
import com.mibevik.db.DBDao;
import com.mibevik.entity.DiagSoftOrder;
import com.mibevik.entity.DiagSoftOrderInfo;
import com.mibevik.entity.PackageDetailDto;
import com.mibevik.entity.SoftPackageDto;
import com.mibevik.util.Common;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MyHttpException;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.mibevik.webservice.ProductService;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * 软件购买页面
 */
public class SoftSelectActivity extends BaseActivity implements View.OnClickListener {
	private Button backBtn;
	private Button creatOrder;
	private TextView statistics;
	private List<PackageDetailDto>lists;
	private Context context;
	private SoftSelectAdapter adapter;
	private List<PackageDetailDto> packageDetailDtoList;
	private SoftPackageDto softPackageDto;
	private ListView listView;
	private List<PackageDetailDto> selected = new ArrayList<PackageDetailDto>();
	private String cc;
	private String token;
	/**
	 * Built in onClick and read by CreatOrderTask both in the background and in onPostExecute, so
	 * it must be set before the task is executed.
	 */
	private DiagSoftOrder orderInfo;
	private DiagSoftOrderResult orderListResult;
	private final static String ACTION_SOFTPACKAGE = "ACTION_SOFTPACKAGE";
	private TextView show_name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soft_select);
		MyApplication.getInstance().addActivity(this);
		context = this;
		initLeftBtnNew(this, 0);
		Intent intent = getIntent();
 		if(intent != null){
			Bundle bundle = intent.getExtras();
			if(bundle != null){
				// When the extra is missing, softPackageDto stays null and initView attaches no
				// adapter.
				softPackageDto = (SoftPackageDto) bundle.getSerializable("packInfo");
				packageDetailDtoList = softPackageDto.getPackageDetailList();
			}
		}
		initView();
	}

	private void initView() {
		show_name = (TextView) findViewById(R.id.show_name);
		show_name.setVisibility(View.VISIBLE);
		String name = MySharedPreferences.getStringValue(context, "usernames");
		if(name != null && !"".equals(name)){
			show_name.setText(name);
		}
		statistics = (TextView)findViewById(R.id.statistics);
		if(packageDetailDtoList != null){
			// Flag 0 starts the counter full, for example "5/5" for five items; any other flag
			// starts at "0/5".
			if(softPackageDto.getPackageFlag() == 0){
				statistics.setText(packageDetailDtoList.size()+"/"+packageDetailDtoList.size());
			} else {
				statistics.setText("0/"+packageDetailDtoList.size());
			}
		}
		backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		creatOrder = (Button) findViewById(R.id.creatOrder);
		creatOrder.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.selectListview);
		if(softPackageDto != null){
			lists = softPackageDto.getPackageDetailList();
			DBDao dao = DBDao.getInstance(context);
			// The rows shown come from DBDao.getIcon applied to the package's detail list and
			// MainActivity.database.
			List<PackageDetailDto> list = dao.getIcon(lists,MainActivity.database); 
			// Drop demo, EOBD and unnamed packages from the selectable list
			for(int i=0;i<list.size();i++) {
			    // The DEMO test ignores case by upper-casing the id; EOBD matches anywhere in the
			    // id because lastIndexOf returns -1 only when it is absent.
			    if(list.get(i).getSoftPackageID()==null||list.get(i).getSoftPackageID().toUpperCase().equals("DEMO")||list.get(i).getSoftPackageID().toUpperCase().lastIndexOf("EOBD") != -1) {
			    	list.remove(i);
			    	// Step back after a removal so the element that shifted into index i is
			    	// checked too. For example, removing index 2 of four items moves the old index
			    	// 3 to index 2.
			    	i--;
			    }
			}
			adapter = new SoftSelectAdapter(context,list,softPackageDto.getPackageFlag());
			listView.setAdapter(adapter);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// The row's tag holds the adapter's view holder. The toggled checkbox state is
				// written to isSelected under the row position so the static map matches the
				// screen.
				SoftSelectAdapter.Item item = (SoftSelectAdapter.Item)view.getTag();  
				item.checkBox.toggle();
				SoftSelectAdapter.isSelected.put(position, item.checkBox.isChecked());
				// The counter is refreshed through message 1 of mHandler, which is queued on the
				// same UI thread.
				mHandler.obtainMessage(1).sendToTarget();
			}
		});
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backBtn) {
			this.finish();
		} else if (v.getId() == R.id.creatOrder) {
			List<PackageDetailDto> clickedList = new ArrayList<PackageDetailDto>();
			List<DiagSoftOrderInfo> orderItemInfoList = new ArrayList<DiagSoftOrderInfo>();
			String serialNo = MySharedPreferences.getStringValue(SoftSelectActivity.this,"serialNoKey");
			// With a null or empty item list, the button does nothing.
			if(lists != null && lists.size() > 0){
				double totalPrice = 0;
				for(int i = 0; i< lists.size(); i++){
					PackageDetailDto dto = lists.get(i);
					// Rows are matched by index i against isSelected, which is keyed by list
					// position.
					if(SoftSelectAdapter.isSelected.get(i)){
						clickedList.add(dto);
						DiagSoftOrderInfo orderItemInfo = new DiagSoftOrderInfo();
						orderItemInfo.setCurrencyId(dto.getCurrencyId());
						double price = dto.getPrice();
						// Prices of checked items are summed, for example 10.0 and 25.5 give 35.5.
						// Only the flag 0 branch uses this total.
						totalPrice +=price;
						orderItemInfo.setPrice(""+price);
						orderItemInfo.setSerialNo(serialNo);
						orderItemInfo.setSoftId(dto.getSoftId());
						orderItemInfo.setSoftName(dto.getSoftName());
						orderItemInfo.setVersion(dto.getVersion());
						orderItemInfoList.add(orderItemInfo);
					}
				}
				// Flag 1 requires exactly getAmount() checked items and charges the package's own
				// total price instead of the summed one.
				if(softPackageDto.getPackageFlag() == 1) {
					if(clickedList.size() == softPackageDto.getAmount()) {
						orderInfo = new DiagSoftOrder();
						orderInfo.setBuyType(0);
						orderInfo.setCc(MySharedPreferences.getStringValue(context, "CCKey"));
						// The order's currency is taken from the first checked item.
						orderInfo.setCurrencyId(clickedList.get(0).getCurrencyId());
						orderInfo.setSerialNo(serialNo);
						orderInfo.setTotalPrice(softPackageDto.getTotalPrice()+"");
						orderInfo.setSoftOrderList(orderItemInfoList);
						orderInfo.setPackageId(softPackageDto.getSoftPackageId());
						boolean networkAvailable = Common.isNetworkAvailable(this);
						if(networkAvailable) {
							CreatOrderTask task =new CreatOrderTask();
							task.execute();
						} else {
							Toast.makeText(context, R.string.network, Toast.LENGTH_SHORT).show();
						}
					} else {
						// The toast appends the required count, so an amount of 3 ends the text
						// with ":3".
						Toast.makeText(context, getResources().getText(R.string.buy_softwarepackage)+":"+ softPackageDto.getAmount(), Toast.LENGTH_SHORT).show();
					}
				} else if(softPackageDto.getPackageFlag() == 0){
					// Flag 0 requires every item in lists to be checked and charges the summed
					// totalPrice.
					if(clickedList.size() == lists.size()) {
						orderInfo = new DiagSoftOrder();
						orderInfo.setBuyType(0);
						orderInfo.setCc(MySharedPreferences.getStringValue(context, "CCKey"));
						orderInfo.setCurrencyId(clickedList.get(0).getCurrencyId());
						orderInfo.setSerialNo(serialNo);
						orderInfo.setTotalPrice(totalPrice+"");
						orderInfo.setSoftOrderList(orderItemInfoList);
						orderInfo.setPackageId(softPackageDto.getSoftPackageId());
						boolean networkAvailable = Common.isNetworkAvailable(this);
						if(networkAvailable) {
							CreatOrderTask task =new CreatOrderTask();
							task.execute();
						}else{
							Toast.makeText(context, R.string.network, Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(context, R.string.soft_all, Toast.LENGTH_SHORT).show();
					}
				}
			} 
		}
	}
	private final Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:{
				if (progressDialogs != null && progressDialogs.isShowing())
					progressDialogs.dismiss();
				Toast.makeText(context, R.string.timeout, Toast.LENGTH_SHORT)
						.show();
			}
				break;
			case 1:
				// The counter is rebuilt by counting true entries in isSelected for each row
				// index. For example, 2 of 5 ticked shows "2/5", with the detail list size from
				// the intent as the denominator.
				List<String> list = new ArrayList<String>();
				if (adapter != null) {
					for(int i=0;i<listView.getCount();i++){
						if (SoftSelectAdapter.isSelected.get(i)) {
							list.add("selected");
						} 
					}
				}
				statistics.setText(list.size()+"/"+packageDetailDtoList.size());
				break;
			}
		}
	};
	/**
	 * Shared by CreatOrderTask and mHandler, so either one can close the dialog.
	 */
	private ProgressDialog progressDialogs;
	public Intent createSoftOrderIntent(){
		Intent intent = new Intent(this,SoftOrderActivity.class);
		return intent;
	}
	class CreatOrderTask extends AsyncTask<String, String, String>{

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
			ProductService softService =  new ProductService();
			cc = MySharedPreferences.getStringValue(context, "CCKey");
			token = MySharedPreferences.getStringValue(context, "TokenKey");
			softService.setCc(cc);
			softService.setToken(token);
			try {
				// A timeout is reported through mHandler message 0; a NullPointerException is
				// swallowed, and orderListResult keeps its previous value.
				orderListResult = softService.createDiagSoftOrders(orderInfo);
			} catch (SocketTimeoutException e) {
				mHandler.obtainMessage(0).sendToTarget();
			} catch (NullPointerException e){

			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result only closes the dialog.
			if(orderListResult != null) {
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
				if(orderListResult.getCode() == -1) {
					SimpleDialog.validTokenDialog(context);
				} else if(orderListResult.getCode() == 0) {
					Toast.makeText(context, R.string.soft_order_right, Toast.LENGTH_SHORT).show();
					Intent intent = createSoftOrderIntent();
					intent.setAction(ACTION_SOFTPACKAGE);
					startActivity(intent);
				} else if(orderListResult.getCode() == 793) {
					// Code 793 picks the buy_softpackage string by the order's currency id: 4
					// gives the usd text, 11 the rmb text, and any other id shows nothing.
					if(orderInfo.getCurrencyId()==4){
						Toast.makeText(context,R.string.buy_softpackage_by_usd,Toast.LENGTH_SHORT).show();
					}else if(orderInfo.getCurrencyId()==11){
						Toast.makeText(context,R.string.buy_softpackage_by_rmb,Toast.LENGTH_SHORT).show();
					}
				} else if(orderListResult.getCode() == 794) {
					// Code 794 follows the same currency id choice with the buy_soft strings.
					if(orderInfo.getCurrencyId()==4){
						Toast.makeText(context,R.string.buy_soft_by_usd,Toast.LENGTH_SHORT).show();
					}else if(orderInfo.getCurrencyId()==11){
						Toast.makeText(context,R.string.buy_soft_by_rmb,Toast.LENGTH_SHORT).show();
					}
				} else {
					// Any other code is passed to MyHttpException, which shows its own toast for
					// that code.
					MyHttpException httpException = new MyHttpException(orderListResult.getCode());
					httpException.showToast(context);
				}
			} else {
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
			}
		}
	}
}
