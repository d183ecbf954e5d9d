/*
 * Shows one purchase order passed in through the intent and lets the user pay for it or request an
 * invoice for it. onCreate rejects a missing order, and initView then fills the labels, picks the
 * payment and billing panels from the order status, the region id and the currency, and starts
 * GetOrderInfoTask to load the line items. Every server call runs in an AsyncTask that stores its
 * result in an activity field and acts on it in onPostExecute on the UI thread, while background
 * timeouts are reported through mHandler. The Alipay path runs GetTaobaoInfoTask, then payTaoBao,
 * then mHandler message 1; the PayPal path runs payPalWay, then onActivityResult, then
 * GetPaypalInfoTask. Leaving the screen sets result code 20 with a flag saying whether the order
 * list changed.
 */
package com.mibevik.expeditionphone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.appDemo4.BaseHelper;
import com.alipay.android.appDemo4.MobileSecurePayHelper;
import com.alipay.android.appDemo4.MobileSecurePayer;
import com.alipay.android.appDemo4.ResultChecker;
import com.alipay.android.appDemo4.Rsa;
import com.car.result.AlipayRSATradeDTOResult;
import com.car.result.OrderDetailInfoResult;
import com.car.result.WSResult;
import com.cnlaunch.x431frame.R;
import com.mibevik.adapter.OrderInfoAdapter;
import com.mibevik.db.DBDao;
import com.mibevik.entity.OrderBillPostInfoResult;
import com.mibevik.entity.OrderDetail;
import com.mibevik.entity.QueryAlipayRSATrade;
import com.mibevik.entity.UserOrder;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.Common;
import com.mibevik.util.Files;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MyHttpException;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.mibevik.webservice.BillService;
import com.mibevik.webservice.ProductService;
import com.paypal.android.MEP.CheckoutButton;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalInvoiceData;
import com.paypal.android.MEP.PayPalPayment;

import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Locale;

/**
 * 显示单个订单的详细信息的视图
 */
public class SoftOrderInfoActivity extends BaseActivity implements
		View.OnClickListener {
	static String TAG = "示例公司";

	private LayoutInflater inflater = null;
	private Context context;
	private Button backBtn;
	private Button purchaseNotes;
	private RelativeLayout softOrderView;
	private TextView orderName, orderSN, serialNo, orderCount, show_name,
			priceType;
	private ListView infoListView;
	private LinearLayout paypalLinear;
	private LinearLayout taoBaoLay;
	private LinearLayout huiKuanLay;
	private LinearLayout wangYeLay;
	private String cc;
	private String token;
	/**
	 * The order being shown, taken from the intent extra "orderInfo". Every other method assumes
	 * it is non-null, because onCreate finishes the activity when the extra is missing.
	 */
	private UserOrder orderInfo;
	private OrderDetail orderDetail;
	/**
	 * Written by GetOrderInfoTask in the background and read in its onPostExecute. It stays null
	 * when the call fails or throws.
	 */
	private OrderDetailInfoResult detailInfoListResult;
	private OrderInfoAdapter infoAdapter;
	/**
	 * Created in GetOrderInfoTask only when lanId is not 1002. It is used afterwards to build the
	 * checkout button and to start checkout.
	 */
	private PayPal payPal;
	private QueryAlipayRSATrade queryAlipayRSATrade;
	/**
	 * Signed trade data from the server, written by GetTaobaoInfoTask. payTaoBao reads it and only
	 * runs after that task has seen code 0.
	 */
	private AlipayRSATradeDTOResult taoBaoInfoResult;
	private RelativeLayout bill;
	/**
	 * Last answer of the invoice lookup. A bill click skips a new request when this already holds
	 * code 0.
	 */
	private OrderBillPostInfoResult orderResult;
	/**
	 * Shared by GetOrderBillInfoTask, GetPaypalInfoTask and GetTaobaoInfoTask. Each replaces it in
	 * onPreExecute, so the dialog dismissed is always the most recently created one.
	 */
	private ProgressDialog progressDialogs;
	/**
	 * Progress dialog shown while the Alipay payment is in flight. closeProgress dismisses it and
	 * resets it to null.
	 */
	private ProgressDialog mProgress = null;
	/**
	 * PayPal pay key from the checkout result, kept for GetPaypalInfoTask and for the local
	 * pay-key record.
	 */
	private String payKey = null;
	/**
	 * Currency code derived from the order's currency id. It is passed to PayPal and compared with
	 * RMB in initView.
	 */
	private String priceFlag = null;
	/**
	 * Localized currency label shown next to the total. It stays null when the currency id is none
	 * of the four mapped ones.
	 */
	private String mPriceFlagText = null;
	private String language = null;
	/**
	 * Appended after the signature in payTaoBao as the last field of the Alipay order string.
	 */
	private static final String SIGN_TYPE = "sign_type=\"RSA\"";
	private boolean D = true;
	private LinearLayout billLinear;
	/**
	 * Region id that AndroidToLan gives for the current country. The values 1002 and 1001 decide
	 * which payment panels appear.
	 */
	private int lanId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_content);
		language = Files.getLanguage();
		this.initLeftBtnNew(this, 0);
		context = this;
		// Add the activity to application
		MyApplication.getInstance().addActivity(this);
		// The order must arrive as a serializable extra. Without it the activity shows a toast,
		// finishes with no transition animation and never reaches initView.
		orderInfo = (UserOrder) getIntent().getSerializableExtra("orderInfo");
		if (orderInfo == null) {
			Toast.makeText(context, R.string.order_exit_null,
					Toast.LENGTH_SHORT).show();
			finish();
			overridePendingTransition(0, 0);
		} else {
			initView();
		}
	}

	private void initView() {

		// When no country has been set yet, the device locale's country fills
		// MainActivity.country, so lanId is always derived from some country code.
		if (MainActivity.country == null || MainActivity.country.length() <= 0) {
			Locale locale = Locale.getDefault();
			MainActivity.country = locale.getCountry();
		}
		lanId = AndroidToLan.getLanId(MainActivity.country);
		bill = (RelativeLayout) findViewById(R.id.bill);
		bill.setOnClickListener(this);
		this.paypalLinear = (LinearLayout) findViewById(R.id.paypal);
		this.billLinear = (LinearLayout) findViewById(R.id.billLinear);
		// The invoice panel appears only for an unpaid order (status 0) in region 1002.
		if (orderInfo != null
				&& orderInfo.getStatus() == 0
				&& (lanId == 1002)) {
			billLinear.setVisibility(View.VISIBLE);
			
		} else {
			billLinear.setVisibility(View.GONE);
		}
		backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		purchaseNotes = (Button) findViewById(R.id.purchaseNotes);
		purchaseNotes.setOnClickListener(this);
		taoBaoLay = (LinearLayout) findViewById(R.id.taobao);
		taoBaoLay.setOnClickListener(this);
		huiKuanLay = (LinearLayout) findViewById(R.id.huikuan);
		huiKuanLay.setOnClickListener(this);
		// Region 1002 gets the Alipay and offline-transfer options and other regions get the
		// PayPal panel. PayPal visibility is decided again further down.
		if ((lanId == 1002)) {
			taoBaoLay.setVisibility(View.VISIBLE);
			paypalLinear.setVisibility(View.GONE);
			huiKuanLay.setVisibility(View.VISIBLE);
		} else {
			taoBaoLay.setVisibility(View.GONE);
			paypalLinear.setVisibility(View.VISIBLE);
			huiKuanLay.setVisibility(View.GONE);
		}
		wangYeLay = (LinearLayout) findViewById(R.id.wangye);
		wangYeLay.setOnClickListener(this);
		show_name = (TextView) findViewById(R.id.show_name);
		show_name.setVisibility(View.VISIBLE);
		String name = MySharedPreferences.getStringValue(context, "username");
		if (name != null && !"".equals(name)) {
			show_name.setText(name);
		}
		orderName = (TextView) findViewById(R.id.softName);
		orderName.setText(orderInfo.getOrderName());
		orderSN = (TextView) findViewById(R.id.orderID);
		orderSN.setText(orderInfo.getOrderSN());
		serialNo = (TextView) findViewById(R.id.orderXulhao);
		serialNo.setText(orderInfo.getSerialNo());
		orderCount = (TextView) findViewById(R.id.orderCount);
		orderCount.setText(orderInfo.getTotalPrice() + "");
		// The currency id maps to a code and a label: 4 gives RMB, 11 USD, 13 HKD and 14 EUR. Any
		// other id keeps RMB as the code and leaves the label null.
		int flag = orderInfo.getCurrencyId();
		priceFlag = "RMB";
		if (flag == 4) {
			priceFlag = "RMB";
			mPriceFlagText = getString(R.string.RMB);
		} else if (flag == 11) {
			priceFlag = "USD";
			mPriceFlagText = getString(R.string.USD);
		} else if (flag == 13) {
			priceFlag = "HKD";
			mPriceFlagText = getString(R.string.HKD);
		} else if (flag == 14) {
			priceFlag = "EUR";
			mPriceFlagText = getString(R.string.EUR);
		}
		priceType = (TextView) findViewById(R.id.priceType);
		priceType.setText(mPriceFlagText);

		// This check overrides the earlier PayPal visibility. The panel stays only for an unpaid
		// order in region 1001 whose currency is not RMB. For example, region 1003 shows the panel
		// in the first block and hides it here, and region 1001 with currency id 4 hides it and
		// shows an unsupported-currency toast.
		if (orderInfo != null
				&& orderInfo.getStatus() == 0
				&& (lanId == 1001)) {
			if (priceFlag.equalsIgnoreCase("RMB")) {
				paypalLinear.setVisibility(View.GONE);
				Toast.makeText(this, R.string.ERROR_UNSUPPORT_paypal_CURRENCY_TYPE,
						Toast.LENGTH_SHORT).show();
			}else{
				paypalLinear.setVisibility(View.VISIBLE);
			}
		} else {
			paypalLinear.setVisibility(View.GONE);
		}
		infoListView = (ListView) findViewById(R.id.infoListView);
		// Line items load only when a network is available. Without one the list stays empty, and
		// the one-time purchase notes (message 11, sent by this task) are not shown either.
		if (Common.isNetworkAvailable(SoftOrderInfoActivity.this)) {
			GetOrderInfoTask task = new GetOrderInfoTask();
			task.execute();
		} else {
			Toast.makeText(this, R.string.network_exception, Toast.LENGTH_SHORT)
					.show();
		}

		// Read from preferences here, but each task reads cc and the token again just before its
		// own call.
		cc = MySharedPreferences.getStringValue(context, "CCKey");
	}
  /**
   * Line items shown in the list, as returned by DBDao.getIcons for the server's detail list.
   */
  private List<OrderDetail> list=null;
  /**
   * Set to true only when the user confirms the Alipay success dialog. It is handed back to the
   * caller when leaving.
   */
  private boolean orderListChange = false;
	@Override
	public void onClick(View v) {
		// Back returns result code 20 carrying orderListChange, the same result that onKeyDown
		// sets for the hardware back key.
		if (v.getId() == R.id.backBtn) {
			Intent intent=new Intent(this,SoftOrderActivity.class);
			intent.putExtra("orderListChange", orderListChange);
			setResult(20, intent);
			this.finish();
			overridePendingTransition(0, 0);
		} else if (v.getId() == R.id.purchaseNotes) {
			Common.showDialog(
					context,
					getResources().getText(
							R.string.purchase_notes).toString(),
					getResources().getText(
							R.string.purchase_notes_content).toString(),
					getResources().getText(R.string.Ok).toString());
		} else if (v.getId() == R.id.taobao) {
			// A zero-priced order skips payment and goes straight to CompletePay. A priced order
			// first asks for confirmation and then starts the Alipay flow through byTaoBao.
			if (orderInfo.getTotalPrice() == 0) {
				if (Common.isNetworkAvailable(context)) {
					new CompletePay().execute();
				} else {
					Toast.makeText(context, R.string.network_exception,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(getResources().getString(R.string.order_notic));
				builder.setMessage(getResources().getString(R.string.prompt));
				builder.setPositiveButton(
						getResources().getString(R.string.Ensure),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								byTaoBao();
							}
						});
				builder.show();
			}
		} else if (v.getId() == R.id.huikuan) {
			// Opens the offline payment screen without passing any order data.
			Intent intent = new Intent(this, OfflinePaymentActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.wangye) {
			// Opens a fixed order page in the system browser through an ACTION_VIEW intent.
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri content_url = Uri
					.parse("http://orders.example/pad/order/showOrder_user.action");
			intent.setData(content_url);
			startActivity(intent);
		} else if (v.getId() == R.id.bill) {
			if (Common.isNetworkAvailable(context)) {
				// A cached lookup with code 0 means an invoice already exists, so no new request
				// is sent.
				if (orderResult != null && orderResult.getCode() == 0) {
					Toast.makeText(context, R.string.exist_bill,
							Toast.LENGTH_SHORT).show();
				} else {
					new GetOrderBillInfoTask().execute();
				}
			} else {
				Toast.makeText(context, R.string.network_exception,
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * Looks up the invoice state of this order by its order SN and decides, from the code, whether
	 * the invoice screen may open.
	 */
	class GetOrderBillInfoTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogs = new ProgressDialog(context);
			progressDialogs.setMessage(SoftOrderInfoActivity.this
					.getResources().getString(R.string.find_wait));
			progressDialogs.setCancelable(false);
			progressDialogs.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			BillService billService = new BillService();
			cc = MySharedPreferences.getStringValue(context, "CCKey");
			token = MySharedPreferences.getStringValue(context, "TokenKey");
			billService.setCc(cc);
			billService.setToken(token);
			// A NullPointerException leaves orderResult unchanged. A timeout is posted to mHandler
			// as message 10, so its toast is shown on the UI thread instead of this background
			// thread.
			try {
				orderResult = billService
						.getOrderBillPostInfo(orderInfo.getOrderSN());
			} catch (NullPointerException e) {
			} catch (SocketTimeoutException e) {
				mHandler.obtainMessage(10).sendToTarget();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (progressDialogs != null && progressDialogs.isShowing()) {
				progressDialogs.dismiss();
			}
			// Code -1 shows the token dialog, 792 opens MakeBillActivity with the order SN, and 0
			// reports an existing invoice. Other codes, or a null result, only close the progress
			// dialog.
			if (orderResult != null && orderResult.getCode() == -1) {
				SimpleDialog.validTokenDialog(context);
			} else if (orderResult != null && orderResult.getCode() == 792) {
				Intent intent = new Intent(context, MakeBillActivity.class);
				intent.putExtra("orderSn", orderInfo.getOrderSN());
				startActivity(intent);
			} else if (orderResult != null && orderResult.getCode() == 0) {
				Toast.makeText(context, R.string.exist_bill, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Loads the order's line items and, outside region 1002, prepares PayPal. onPostExecute fills
	 * the list, adds the checkout button and then asks for the one-time purchase notes.
	 */
	class GetOrderInfoTask extends AsyncTask<String, String, String> {

		/**
		 * This task has its own dialog rather than the shared field, so the other tasks cannot
		 * replace it.
		 */
		ProgressDialog progressDialogs;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogs = new ProgressDialog(context);
			progressDialogs.setMessage(SoftOrderInfoActivity.this
					.getResources().getString(R.string.find_wait));
			progressDialogs.setCancelable(false);
			progressDialogs.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			ProductService softService = new ProductService();
			cc = MySharedPreferences.getStringValue(context, "CCKey");
			token = MySharedPreferences.getStringValue(context, "TokenKey");
			softService.setCc(cc);
			softService.setToken(token);
			try {
				detailInfoListResult = softService
						.getUserOrderDetailInfo(orderInfo.getOrderId());
			} catch (NullPointerException e) {
			} catch (SocketTimeoutException e) {
				mHandler.obtainMessage(10).sendToTarget();
			}
			// PayPal is initialized here on the background thread, so payPal is already set when
			// onPostExecute adds the checkout button under the same region test.
			if((lanId == 1002)){
			} else {
				payPal = PayPal.initWithAppID(context,
						"YOUR_PAYPAL_APP_ID",
						1);
				payPal.setLanguage(Files.getLanguage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			if (detailInfoListResult != null) {
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
				if (detailInfoListResult.getCode() == -1) {
					SimpleDialog.validTokenDialog(context);
				} else if (detailInfoListResult.getCode() == 0) {
					List<OrderDetail> details = detailInfoListResult
							.getOrderDetailList();
					// The server's detail list goes through DBDao.getIcons with the shared
					// database, and the returned list is what the adapter shows.
					list = DBDao.getInstance(SoftOrderInfoActivity.this).getIcons(details, MainActivity.database);
					
					infoAdapter = new OrderInfoAdapter(context, list);
					infoListView.setAdapter(infoAdapter);
				} else {
					// Any code other than -1 and 0 becomes a toast through MyHttpException.
					MyHttpException myHttpException = new MyHttpException(
							detailInfoListResult.getCode());
					myHttpException.showToast(context);
				}

			} else {
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}

			}
			if((lanId == 1002)){
			} else {
				CheckoutButton checkoutButton = payPal.getCheckoutButton(
						SoftOrderInfoActivity.this, 0, 2);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				checkoutButton.setLayoutParams(params);
				paypalLinear.addView(checkoutButton);
				checkoutButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						payPalWay();
					}
				});
			}
			// Message 11 is sent whether or not the load succeeded.
			mHandler.obtainMessage(11).sendToTarget();
		}
	}

	/**
	 * Builds a PayPal payment for the order total in priceFlag's currency, with the order SN as
	 * the memo, and starts checkout with request code 1.
	 */
	private void payPalWay() {
		PayPalPayment newPayment = new PayPalPayment();
		newPayment.setSubtotal(new BigDecimal(orderInfo.getTotalPrice()));
		// Sets the currency type for this payment.
		newPayment.setCurrencyType(priceFlag);
		// Sets the recipient for this payment.
		newPayment
				.setRecipient("payments@merchant.example");
		// Sets the merchant name.
		newPayment.setMerchantName("Example Merchant");
		newPayment.setMemo(orderInfo.getOrderSN());
		PayPalInvoiceData invoice = new PayPalInvoiceData();
		// Sets the tax amount for this invoice.
		invoice.setTax(new BigDecimal("0"));
		// Sets the shipping amount for this invoice.
		invoice.setShipping(new BigDecimal("0"));
		// Creates a PayPal checkout intent using an activity context and a
		// PayPalPayment.
		Intent paypalIntent = payPal.checkout(newPayment, this);
		startActivityForResult(paypalIntent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The branch depends on resultCode only. payPalWay is the only place in this class that
		// starts an activity for a result.
		switch (resultCode) {
		case Activity.RESULT_OK:
			// The pay key is saved in the local database with state "0" before the server check
			// runs. GetPaypalInfoTask later calls updatePayKey only for codes 0, 777 and 790.
			payKey = data.getStringExtra("com.paypal.android.PAY_KEY");
			String serialNos = MySharedPreferences.getStringValue(context,
					"serialNoKey");
			DBDao.getInstance(SoftOrderInfoActivity.this).addPayKey(cc,serialNos,orderInfo.getOrderSN(),payKey,"0",MainActivity.database);
			new GetPaypalInfoTask().execute();
			break;
		case Activity.RESULT_CANCELED:

			break;
		// PayPal payment failure
		case 2:
			Toast.makeText(context, R.string.pay_faild, Toast.LENGTH_SHORT)
					.show();
			break;
		}
	}

	/**
	 * Asks the server to confirm the PayPal payment by payKey and turns the result code into a
	 * message.
	 */
	class GetPaypalInfoTask extends AsyncTask<String, String, String> {
		WSResult wSResult;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogs = new ProgressDialog(context);
			progressDialogs.setMessage(SoftOrderInfoActivity.this
					.getResources().getString(R.string.find_wait));
			progressDialogs.setCancelable(false);
			progressDialogs.show();

		}

		@Override
		protected String doInBackground(String... arg0) {
			BillService softService = new BillService();
			cc = MySharedPreferences.getStringValue(context, "CCKey");
			token = MySharedPreferences.getStringValue(context, "TokenKey");
			softService.setCc(cc);
			softService.setToken(token);
			// Any exception leaves wSResult null, and onPostExecute then only closes the dialog.
			try {
				wSResult = softService.checkMobilePaypalPayment(payKey);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			// Codes 0 and 790 report success and 777 reports the package as already bought; these
			// three also mark the pay key in the local database. Other listed codes show a
			// specific toast, and unlisted codes show nothing.
			if (wSResult != null) {
				progressDialogs.dismiss();
				if (wSResult.getCode() == -1) {
					SimpleDialog.validTokenDialog(context);
				} else if (wSResult.getCode() == 0) {
					Toast.makeText(context, R.string.pay_success,
							Toast.LENGTH_SHORT).show();
					DBDao.getInstance(SoftOrderInfoActivity.this).updatePayKey(payKey,MainActivity.database);
					
				} else if (wSResult.getCode() == 401) {
					Toast.makeText(context, R.string.notic_null,
							Toast.LENGTH_SHORT).show();
				} else if (wSResult.getCode() == 653) {
					Toast.makeText(context, R.string.ERROR_UNREGISTER_PRODUCT,
							Toast.LENGTH_SHORT).show();
				} else if (wSResult.getCode() == 500) {
					Toast.makeText(context, R.string.the_service_side_abnormal,
							Toast.LENGTH_SHORT).show();
				} else if(wSResult.getCode() == 777){
					DBDao.getInstance(SoftOrderInfoActivity.this).updatePayKey(payKey,MainActivity.database);
					Toast.makeText(context, R.string.Package_has_to_buy,
							Toast.LENGTH_SHORT).show();
				}else if(wSResult.getCode() == 770){
					Toast.makeText(context, R.string.io_exception,
							Toast.LENGTH_SHORT).show();
					
				}else if(wSResult.getCode() == 771){
					Toast.makeText(context, R.string.not_match_the_product,
							Toast.LENGTH_SHORT).show();
					
				}else if(wSResult.getCode() == 772){
					Toast.makeText(context, R.string.User_didnt_log_in,
							Toast.LENGTH_SHORT).show();
					
				}else if(wSResult.getCode() == 773){
					Toast.makeText(context, R.string.package_null,
							Toast.LENGTH_SHORT).show();
					
				}else if(wSResult.getCode() == 774){
					Toast.makeText(context, R.string.Serial_numbe_is_empty,
							Toast.LENGTH_SHORT).show();
					
				}else if(wSResult.getCode() == 775){
					Toast.makeText(context, R.string.Select_software_number_is_greater,
							Toast.LENGTH_SHORT).show();
					
				}else if(wSResult.getCode() == 776){
					Toast.makeText(context, R.string.software_in_the_package,
							Toast.LENGTH_SHORT).show();
					
				}else if(wSResult.getCode() == 778){
					Toast.makeText(context, R.string.requesting_data_configuration_errors,
							Toast.LENGTH_SHORT).show();
					
				}else if(wSResult.getCode() == 779){
					Toast.makeText(context, R.string.data_is_used_in_invalid_credentials,
							Toast.LENGTH_SHORT).show();
					
				}else if(wSResult.getCode() == 780){
					Toast.makeText(context, R.string.Http_request_data_anomalies,
							Toast.LENGTH_SHORT).show();
					
				}else if(wSResult.getCode() == 781){
					Toast.makeText(context, R.string.response_when_the_request_data,
							Toast.LENGTH_SHORT).show();
					
				}else if(wSResult.getCode() == 782){
					Toast.makeText(context, R.string.When_the_requested_data_CLIENT_ACTION_REQUIRED,
							Toast.LENGTH_SHORT).show();
					
				}else if(wSResult.getCode() == 783){
					Toast.makeText(context, R.string.request_data_lack_of_credentials,
							Toast.LENGTH_SHORT).show();
					
				}else if(wSResult.getCode() == 784){
					Toast.makeText(context, R.string.request_data_authentication_anomalies,
							Toast.LENGTH_SHORT).show();
					
				}else if(wSResult.getCode() == 785){
					Toast.makeText(context, R.string.Request_to_interrupt,
							Toast.LENGTH_SHORT).show();
					
				}else if(wSResult.getCode() == 786){
					Toast.makeText(context, R.string.In_response_to_failure,
							Toast.LENGTH_SHORT).show();
					
				}else if(wSResult.getCode() == 787){
					Toast.makeText(context, R.string.PAYPAL_TRANSACTION_NOT_COMPLETE,
							Toast.LENGTH_SHORT).show();
					
				}else if(wSResult.getCode() == 788){
					Toast.makeText(context, R.string.PAYPAL_PRICE_ERROR,
							Toast.LENGTH_SHORT).show();
					
				}else if(wSResult.getCode() == 789){
					Toast.makeText(context, R.string.PAYPAL_ORDER_NULL,
							Toast.LENGTH_SHORT).show();
					
				}else if(wSResult.getCode() == 790){
					Toast.makeText(context, R.string.pay_success,Toast.LENGTH_SHORT).show();
					DBDao.getInstance(SoftOrderInfoActivity.this).updatePayKey(payKey,MainActivity.database);	
				}
				else if(wSResult.getCode() == 791){
					Toast.makeText(context, R.string.PAYPAL_CURRENCY_CODE_ERROR,
							Toast.LENGTH_SHORT).show();
					
				}
			} else {
				progressDialogs.dismiss();
			}
		}
	}

	/**
	 * Created on the UI thread together with the activity, so messages posted from the tasks'
	 * background threads and from the Alipay callback are handled on that thread. Message 1
	 * carries the Alipay result string in obj, while 10 and 11 carry nothing.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			String strRet = (String) msg.obj;
			switch (msg.what) {
			// Alipay payment result
			case 1:
				closeProgress();
				try {
					// Parsing example: for "resultStatus={9000};memo=...", the start is the index
					// of "resultStatus=" (0) plus the 14 characters of "resultStatus={", giving
					// 14. The end is the index of "};memo=", which is 18, so substring(14, 18)
					// yields "9000". If the end marker is missing, substring throws and the catch
					// shows the raw string.
					String tradeStatus = "resultStatus={";
					int imemoStart = strRet.indexOf("resultStatus=");
					imemoStart += tradeStatus.length();
					int imemoEnd = strRet.indexOf("};memo=");
					tradeStatus = strRet.substring(imemoStart, imemoEnd);
					ResultChecker resultChecker = new ResultChecker(strRet);
					// Only status 9000 counts as success; any other status shows the failure
					// dialog.
					if (tradeStatus.equals("9000")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								SoftOrderInfoActivity.this.context);
						builder.setTitle(context.getResources().getString(
								R.string.order_notic));
						builder.setMessage(getResources().getString(
								R.string.pay_success));
						builder.setCancelable(false);
						builder.setPositiveButton(getResources().getString(R.string.Ensure), new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								// Confirming marks the order list as changed for the caller and
								// opens SoftwareOptionsActivity.
								orderListChange=true;
								Intent intent = new Intent(SoftOrderInfoActivity.this,SoftwareOptionsActivity.class);
				    			startActivity(intent);
							}
						});
						builder.show();
					} else {
						BaseHelper.showDialog(
								(Activity) SoftOrderInfoActivity.this.context,
								SoftOrderInfoActivity.this.context.getResources().getString(
										R.string.order_notic),
								getResources().getString(R.string.pay_faild),
								R.drawable.infoicon);
					}
				} catch (Exception e) {
					e.printStackTrace();
					BaseHelper.showDialog(
							(Activity) SoftOrderInfoActivity.this.context,
							SoftOrderInfoActivity.this.context.getResources().getString(
									R.string.order_notic),
							strRet, R.drawable.infoicon);
				}
				break;
			// request timeout
			case 10:
				Toast.makeText(context, R.string.timeout, Toast.LENGTH_SHORT)
						.show();
				break;
			// show the purchase notes once
			case 11:
				String showPurchase = MySharedPreferences
						.getStringValue(getApplicationContext(), "showPurchase");
				// The notes are shown when the preference is absent or "1", and the preference is
				// then set to "2". They therefore appear once, until something sets it back to
				// "1".
				if (showPurchase == null || showPurchase.equals("1")) {
					Common.showDialog(
							context,
							getResources().getText(
									R.string.purchase_notes).toString(),
							getResources().getText(
									R.string.purchase_notes_content).toString(),
							getResources().getText(R.string.Ok).toString());
				}
				MySharedPreferences.setString(getApplicationContext(),
						"showPurchase", "2");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Completes a zero-priced order on the server without any payment and opens
	 * SoftwareOptionsActivity on code 0.
	 */
	class CompletePay extends AsyncTask<String, String, String> {

		com.mibevik.entity.CompletePay completePay;

		@Override
		protected String doInBackground(String... params) {
			try {
				ProductService service = new ProductService();
				service.setCc(MySharedPreferences.getStringValue(context,
						"CCKey"));
				service.setToken(MySharedPreferences.getStringValue(context,
						"TokenKey"));
				// The order id falls back to 0 when there is no order.
				int orderId = 0;
				if (orderInfo != null) {
					orderId = orderInfo.getOrderId();
				}
				completePay = service.completePay(orderId,
						1, context);
			} catch (SocketTimeoutException e) {
				mHandler.obtainMessage(10).sendToTarget();
			} catch (NullPointerException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result, from a timeout or a NullPointerException, shows nothing here; the
			// timeout toast comes from mHandler instead. Codes other than -1 and 0 show the
			// server's own message.
			if (completePay != null) {
				if (completePay.getCode() == -1) {
					SimpleDialog.validTokenDialog(context);
				} else if (completePay.getCode() == 0) {
					Intent intent = new Intent(context,SoftwareOptionsActivity.class);
	    			startActivity(intent);
				} else {
					Toast.makeText(SoftOrderInfoActivity.this,
							completePay.getMessage(), Toast.LENGTH_SHORT)
							.show();
				}
			}
		}
	}

	/**
	 * Shows a plain alert with a fixed title, the given message and no buttons.
	 */
	private void showDialog(String message) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("提示");
		dialog.setMessage(message);
		dialog.show();
	}

	/**
	 * Starts the Alipay trade lookup only when a network is available; otherwise it shows a toast.
	 */
	private void byTaoBao() {
		if (Common.isNetworkAvailable(SoftOrderInfoActivity.this)) {
			GetTaobaoInfoTask taoBaoInfo = new GetTaobaoInfoTask();
			taoBaoInfo.execute();

		} else {
			Toast.makeText(this, R.string.network_exception, Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Requests signed Alipay trade data for this order from the server and, on code 0, hands over
	 * to payTaoBao.
	 */
	class GetTaobaoInfoTask extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialogs = new ProgressDialog(context);
			progressDialogs.setMessage(SoftOrderInfoActivity.this
					.getResources().getString(R.string.find_wait));
			progressDialogs.setCancelable(false);
			progressDialogs.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			ProductService softService = new ProductService();
			cc = MySharedPreferences.getStringValue(context, "CCKey");
			token = MySharedPreferences.getStringValue(context, "TokenKey");
			softService.setCc(cc);
			softService.setToken(token);
			queryAlipayRSATrade = new QueryAlipayRSATrade();
			queryAlipayRSATrade.setBasePath("http://store.example/");
			// The request carries a fixed base path and this order's id.
			queryAlipayRSATrade.setOrderId(orderInfo.getOrderId());
			try {
				taoBaoInfoResult = softService
						.queryAlipayRSATrade(queryAlipayRSATrade);
			} catch (Exception e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			if (taoBaoInfoResult != null) {
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}
				if (taoBaoInfoResult.getCode() == -1) {
					SimpleDialog.validTokenDialog(context);
				} else if (taoBaoInfoResult.getCode() == 0) {
					System.out
							.println("getSignData="
									+ taoBaoInfoResult.getAlipayRSATradeDTO()
											.getSignData());
					System.out
							.println("getSignType="
									+ taoBaoInfoResult.getAlipayRSATradeDTO()
											.getSignType());
					System.out.println("getSign="
							+ taoBaoInfoResult.getAlipayRSATradeDTO().getSign());
					payTaoBao();
				} else {
					MyHttpException myHttpException = new MyHttpException(
							taoBaoInfoResult.getCode());
					myHttpException.showToast(context);

				}

			} else {
				if (progressDialogs != null && progressDialogs.isShowing()) {
					progressDialogs.dismiss();
				}

			}

		}
	}

	/**
	 * Signs content with Rsa.sign; the signType argument is not used.
	 */
	String sign(String signType, String content) {
		return Rsa.sign(content,
				"YOUR_RSA_PRIVATE_KEY");
	}

	/**
	 * Returns the SIGN_TYPE field that payTaoBao appends to the order string.
	 */
	String getSignType() {
		return SIGN_TYPE;
	}

	/**
	 * Returns false when either the partner or the seller string is null or empty, and true
	 * otherwise.
	 */
	private boolean checkInfo() {
		String partner = "YOUR_ALIPAY_PARTNER_ID";
		String seller = "YOUR_ALIPAY_PARTNER_ID";
		if (partner == null || partner.length() <= 0 || seller == null
				|| seller.length() <= 0)
			return false;

		return true;
	}

	/**
	 * Resetting mProgress to null makes repeated calls do nothing. An exception from dismiss is
	 * printed and swallowed.
	 */
	void closeProgress() {
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs only when MobileSecurePayHelper detects the secure-pay component; otherwise this method
	 * does nothing further. The order string is the server's sign data, then &sign="<server
	 * signature>", then &sign_type="RSA", and the payment result returns to mHandler as message 1.
	 */
	private void payTaoBao() {
		MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(context);
		boolean isMobile_spExist = mspHelper.detectMobile_sp();
		if (isMobile_spExist) {
			try {
				// This local orderInfo holds the signed trade string and hides the order field
				// inside this method.
				String orderInfo = taoBaoInfoResult.getAlipayRSATradeDTO()
						.getSignData();
				String signStr = taoBaoInfoResult.getAlipayRSATradeDTO()
						.getSign();
				String signStr1 = signStr;
				Log.v("sign:", signStr1);
				String info = orderInfo + "&sign=" + "\"" + signStr1 + "\""
						+ "&" + getSignType();
				Log.v("orderInfo:", info);
				MobileSecurePayer msp = new MobileSecurePayer();
				boolean bRet = msp.pay(info, mHandler,
						1, ((Activity) context));
				// The progress dialog is shown only when pay accepted the request. closeProgress
				// first removes any earlier one, and message 1 in mHandler closes it again.
				if (bRet) {
					closeProgress();
					mProgress = BaseHelper.showProgress(context, null,
							getResources().getString(R.string.pay_now), false,
							true);
				}
			} catch (Exception e) {
				// Any exception while building or sending the payment request ends in a
				// remote-call-failed toast.
				Toast.makeText(context, R.string.remote_call_failed,
						Toast.LENGTH_SHORT).show();
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sets the same result as backBtn (code 20 with orderListChange) and then
		// passes the key to the superclass for its normal handling. Other keys go straight to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, SoftOrderActivity.class);
			intent.putExtra("orderListChange", orderListChange);
			setResult(20, intent);
			overridePendingTransition(0, 0);
		}
		return super.onKeyDown(keyCode, event);
	}
}
