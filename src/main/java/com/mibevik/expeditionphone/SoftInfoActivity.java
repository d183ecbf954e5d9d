/*
 * Shows the details of one diagnostic software package, lets the user open its PDF documents, and
 * offers buying, ordering or download depending on purchase state. onCreate reads the package from
 * the launching intent, builds the three PDF paths, lays out the views in initView and starts
 * SoftLanTask when a network is available. That task fetches the price and the document record in
 * the background, downloads and unzips the document archive into the folder the PDF paths point
 * at, then fills in the price and dismisses the progress dialog on the UI thread. Timeouts and
 * failures are routed through mHandler, and a broadcast receiver can switch the buttons to the pay
 * layout.
 */
package com.mibevik.expeditionphone;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.car.result.DiagSoftPriceResult;
import com.cnlaunch.x431frame.R;
import com.mibevik.db.DBDao;
import com.mibevik.dbentity.ShoppingCar;
import com.mibevik.entity.Constant;
import com.mibevik.entity.DiagSoftDocResult;
import com.mibevik.entity.DiagSoftPrice;
import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.image.AsyncImageView;
import com.mibevik.md5.MD5;
import com.mibevik.util.AndroidToLan;
import com.mibevik.util.Common;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.mibevik.util.Unzip;
import com.mibevik.webservice.DocumentService;
import com.mibevik.webservice.ProductService;
import com.mibevik.webservice.X431PadDiagSoftService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Clicks from every button registered in initView are dispatched by view id in the single onClick
 * method.
 */
public class SoftInfoActivity extends BaseActivity implements View.OnClickListener{
	
	private Button backBtn,toSoftBtn,softShuomBtn,softJiesBtn,sofeZhuyBtn,payBtn,addSppCarBtn,checkDownload;
	private TextView softPrice,softVer,softSize,softUptime,softLang,show_name,mCarName,softName;
	private Typeface mTypeface;
	private AsyncImageView softImage;
	private ProgressDialog progressDialogs;
	/**
	 * Set as the action of the intent that opens SoftOrderActivity from the pay button.
	 */
	private final static String ACTION_CHECKORDERS = "ACTION_CHECKORDERS";
	private X431PadSoftDTO dsoftDTo;
	private DiagSoftPriceResult sofePriceResult;
	private DiagSoftDocResult softDocResult;
	private Context context;
	private String cc;
	private String token;
	private String serialNo;
	private String downloadUrl = "http://service.example/mobile/softCenter/downloadDocumentWs.action";
	/**
	 * Folder the document archive is downloaded into, as docZip + softPackageId + ".zip".
	 */
	private String docZip=Constant.DOC_ZIP;
	/**
	 * Root folder the archive is unzipped into, and the prefix of the update, introduction and
	 * attention PDF paths.
	 */
	private String docUnzip = Constant.DOC_UNZIP;
	private String softPackageId="";
	private String update="";//升级说明文档
	private String introduction="";//简介文档
	private String attention="";//注意事项文档
	private String softVersion ="";
	/**
	 * Taken from the "purchased" extra and defaulting to 0; initView shows the download button for
	 * 1, the pay button for 0 and the add-to-cart button for any other value.
	 */
	private int purchased;//购买状态
	private String icon;
	private String softNameStr="";//软件名称
	private BroadcastReceiver  receiver;
	 /**
	  * Action the receiver registered in onStart listens for.
	  */
	 private static final String STATE_CHANGED = "STATE_CHANGED";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.software_mess);
		MyApplication.getInstance().addActivity(this);
		context=this;
		Intent intent = getIntent();
		if(intent!=null){
			// The "dto" extra is required: softPackageId, softVersion and initView all dereference
			// dsoftDTo.
			dsoftDTo = (X431PadSoftDTO) intent.getSerializableExtra("dto");
			softNameStr = intent.getStringExtra("softName");
			// Upper-cased so the document paths and the car name label use the same case, for
			// example "x1" becomes "X1".
			softPackageId=dsoftDTo.getSoftPackageID().toUpperCase();
			softVersion=dsoftDTo.getVersionNo();
			icon = intent.getStringExtra("icon");
			purchased = intent.getIntExtra("purchased", 0);
		}
		// With softPackageId "X1" and version "V1" this gives docUnzip +
		// "DOCUMENT/X1/V1/UPDATE.PDF"; the files exist only after SoftLanTask (now or on an
		// earlier visit) has unzipped the archive.
		update=docUnzip
				+ "DOCUMENT/" + softPackageId + "/" + softVersion
				+ "/UPDATE" + ".PDF";
		introduction=docUnzip
				+ "DOCUMENT/" + softPackageId + "/" + softVersion
				+ "/INTRODUCTION" + ".PDF";
		attention=docUnzip
				+ "DOCUMENT/" + softPackageId + "/" + softVersion
				+ "/ATTENTION" + ".PDF";
		initLeftBtnNew(this,0);//初始化左边的者按钮
		initView();
		// Without a network no task runs, so the price stays empty and addShoppingCar returns at
		// once because sofePriceResult is null.
		if(Common.isNetworkAvailable(this))
				new SoftLanTask().execute();
		else  
			Toast.makeText(this, R.string.network_exception, Toast.LENGTH_SHORT).show();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Registered once, so that it also hears the cart while this screen is stopped; onDestroy
		// unregisters it.
		if(receiver==null){
			receiver = new StateBroadCastReceiver();
			IntentFilter filter = new IntentFilter(STATE_CHANGED);
			registerReceiver(receiver, filter);
		}
	} 
	 /**
	  * Inner class so it can reach the buttons; on STATE_CHANGED it applies the same button layout
	  * initView uses for purchased == 0.
	  */
	 class StateBroadCastReceiver extends BroadcastReceiver {
   		 @Override
			public void onReceive(Context context, Intent intent) {
   			if(STATE_CHANGED.equals(intent.getAction())){
				addSppCarBtn.setVisibility(View.GONE);
				payBtn.setVisibility(View.VISIBLE);
				checkDownload.setVisibility(View.GONE);
				}
     }
   }
	 @Override
		protected void onDestroy() {
			super.onDestroy();
			// The null check covers an activity destroyed before onStart ever registered the
			// receiver.
			if(receiver!=null)
			unregisterReceiver(receiver);
		}
	private void initView(){
		backBtn=(Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		addSppCarBtn=(Button) findViewById(R.id.toSppCar);
		addSppCarBtn.setOnClickListener(this);
		payBtn=(Button) findViewById(R.id.toPay);
		payBtn.setOnClickListener(this);
		checkDownload=(Button) findViewById(R.id.checkDownload);
		checkDownload.setOnClickListener(this);
		// Exactly one of the three action buttons is visible for any purchased value.
		if(purchased == 1){
			addSppCarBtn.setVisibility(View.GONE);
			payBtn.setVisibility(View.GONE);
			checkDownload.setVisibility(View.VISIBLE);
		}else if(purchased == 0){
			addSppCarBtn.setVisibility(View.GONE);
			payBtn.setVisibility(View.VISIBLE);
			checkDownload.setVisibility(View.GONE);
		}else {
			addSppCarBtn.setVisibility(View.VISIBLE);
			payBtn.setVisibility(View.GONE);
			checkDownload.setVisibility(View.GONE);
		}
		toSoftBtn=(Button) findViewById(R.id.softShow);
		toSoftBtn.setOnClickListener(this);
		softShuomBtn=(Button) findViewById(R.id.softShuoming);
		softShuomBtn.setOnClickListener(this);
		softJiesBtn=(Button) findViewById(R.id.softJies);
		softJiesBtn.setOnClickListener(this);
		sofeZhuyBtn=(Button) findViewById(R.id.softZhuyi);
		sofeZhuyBtn.setOnClickListener(this);
		
		show_name=(TextView) findViewById(R.id.show_name);
		show_name.setVisibility(View.VISIBLE);
		// The user name label keeps its layout text when the stored name is null or empty.
		String name=MySharedPreferences.getStringValue(context, "usernames");
		if(name!=null&&!"".equals(name)){
			show_name.setText(name);
		}
		softPrice=(TextView) findViewById(R.id.softPrice);
		softName=(TextView) findViewById(R.id.softName);
		if(softNameStr!=null){
			softName.setText(softNameStr);
		}
		softVer=(TextView) findViewById(R.id.softVer);
		softVer.setText(dsoftDTo.getVersionNo());
		softSize=(TextView) findViewById(R.id.softSize);
		// getFileSize is a byte count as a string, shown in megabytes with two decimals: 3145728
		// gives 3145728 / 1024 / 1024 = 3.0, shown as "3.00M".
		double size=Double.parseDouble(dsoftDTo.getFileSize());
		DecimalFormat df = new DecimalFormat("0.00");
		softSize.setText(df.format(size/1024.0/1024.0)+"M");
		softUptime=(TextView) findViewById(R.id.softUpTime);
		// Keeps only the text before the first space of the update time.
		String updateDate=dsoftDTo.getSoftUpdateTime().split(" ")[0];
		softUptime.setText(updateDate);
		softLang=(TextView) findViewById(R.id.softLag);
		// getLanId must parse as an int, or parseInt throws here.
		softLang.setText(Common.getLanguageName(context, Integer.parseInt(dsoftDTo.getLanId())));
		softImage=(AsyncImageView) findViewById(R.id.softFalg);
		//根据文件名获取资源文件id
		Class<R.drawable> cls = R.drawable.class;
		try {
			int get_id = cls.getDeclaredField(icon).getInt(null);
			softImage.setImageResource(get_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		mTypeface = Typeface.createFromAsset(context.getAssets(), "impact.ttf");
		mCarName=(TextView)findViewById(R.id.carName);
		mCarName.setTypeface(mTypeface);
		String tempCarName = dsoftDTo.getSoftPackageID().toUpperCase();
		// Only the label changes; softPackageId keeps "EOBD2" for the document paths.
		if(tempCarName.equals("EOBD2"))
			tempCarName="EOBD";
		mCarName.setText(tempCarName);
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.backBtn){
			finish();
			// Passing 0,0 turns off the transition animation; every screen change in this class
			// does the same.
			overridePendingTransition(0,0);
		}else if(v.getId()==R.id.toSppCar){
			addShoppingCar();
		}else if(v.getId()==R.id.checkDownload){
			//已购买、点击跳转到软件中心的软件
			Intent intent=new Intent(this, SoftwareOptionsActivity.class);
			startActivity(intent);
			overridePendingTransition(0,0);
		}else if(v.getId()==R.id.toPay){
			 //已预订、点击跳转到支付页面
				Intent intent=createSoftInfoIntent();
		        intent.setAction(ACTION_CHECKORDERS);
				startActivity(intent);
				overridePendingTransition(0,0);
		}else if(v.getId()==R.id.softShow){
			Intent intent=createSoftPackIntent();
			startActivity(intent);
			overridePendingTransition(0,0);
		}else if(v.getId()==R.id.softShuoming){				
			// Each document button checks for the unzipped PDF first, then catches
			// ActivityNotFoundException when no app can view PDFs; the three branches differ only
			// in the path.
			if(	new File(update).exists()){
				Intent intent=getPdfFileIntent(update);	
				 try{ 
					 	startActivity(intent);
				    }catch(ActivityNotFoundException e){ 
				    	Toast.makeText(context, context.getResources().getString(R.string.main_tools_pdf), Toast.LENGTH_SHORT).show();
				      }
			}else{
				Toast.makeText(context, context.getResources().getString(R.string.main_file_null), Toast.LENGTH_SHORT).show();
			}
		}else if(v.getId()==R.id.softJies){
			if(new File(introduction).exists()){
				Intent intent=getPdfFileIntent(introduction);
				 try{ 
					startActivity(intent);
				    }catch(ActivityNotFoundException e){ 
				    	Toast.makeText(context, context.getResources().getString(R.string.main_tools_pdf), Toast.LENGTH_SHORT).show();
				      }
			}else{
				Toast.makeText(context, context.getResources().getString(R.string.main_file_null), Toast.LENGTH_SHORT).show();
			}
				
		}else if(v.getId()==R.id.softZhuyi){
		   if(new File(attention).exists()){
			   Intent intent=getPdfFileIntent(attention);
			   try{ 
					startActivity(intent);
				    }catch(ActivityNotFoundException e){ 
				    	Toast.makeText(context, context.getResources().getString(R.string.main_tools_pdf), Toast.LENGTH_SHORT).show();
				      }
		   }else{
			   Toast.makeText(context, context.getResources().getString(R.string.main_file_null), Toast.LENGTH_SHORT).show();
		   }
		   
		   
		}
	}
	/**
	 * Runs the price and document requests off the UI thread; doInBackground stores its results in
	 * the activity fields sofePriceResult and softDocResult, which onPostExecute then reads.
	 */
	class SoftLanTask extends AsyncTask<String, String, String>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Not cancelable, so the user waits until onPostExecute or mHandler dismisses it.
			progressDialogs = new ProgressDialog(SoftInfoActivity.this);
			progressDialogs.setMessage(context.getResources().getString(R.string.find_wait));
			progressDialogs.setCancelable(false);
			progressDialogs.show();
		}
		@Override
		protected String doInBackground(String... arg0) {
				X431PadDiagSoftService service = new X431PadDiagSoftService();
				// Credentials are stored into the activity fields cc, token and serialNo as well
				// as passed to each service.
				cc=MySharedPreferences.getStringValue(context, "CCKey");
				token = MySharedPreferences.getStringValue(context,"TokenKey");
				serialNo = MySharedPreferences.getStringValue(context, "serialNoKey");
				service.setCc(cc);
		        service.setToken(token); 
				try {
					ProductService productsService = new ProductService();
					productsService.setCc(cc);
					productsService.setToken(token);
					// Falls back to the device locale's country when none was set, and writes it
					// back into the shared static.
					if(MainActivity.country == null|| MainActivity.country.length()<=0){
		            	Locale locale = Locale.getDefault();
		            	MainActivity.country = locale.getCountry();
		            }
		            int languageId = AndroidToLan.getLanId(MainActivity.country);
		            // A stored PRODUCT_TYPE of "EasyDiagA" replaces the country-based language id
		            // with 1001.
		            if(MySharedPreferences.getStringValue(SoftInfoActivity.this, "PRODUCT_TYPE").equals("EasyDiagA"))
		            	languageId = 1001;
			        sofePriceResult = productsService.getSoftPrice(serialNo, Integer.parseInt(dsoftDTo.getSoftId()),  languageId);
			        //升级说明文件
					DocumentService docservice = new DocumentService();
					docservice.setCc(cc);
					docservice.setToken(token);
					// This inner try keeps a document failure from discarding a price result
					// already fetched; the error is still reported through mHandler.
					try{
					softDocResult=docservice.getDiagSoftDoc(dsoftDTo.getVersionDetailId(),dsoftDTo.getLanId());
					} catch (SocketTimeoutException e) {
						mHandler.obtainMessage(0).sendToTarget();
					} catch (NullPointerException e) {
						mHandler.obtainMessage(1).sendToTarget();
				    }
				// Download and unzip run only for a result code of 0; the archive is unzipped only
				// if downloadDocumentWs reports that every byte arrived.
				if (softDocResult != null) {
					if (softDocResult.getCode() == 0) {
						int docID = softDocResult.getDocId();
						boolean isSuccess = downloadDocumentWs(cc, token, "1",
								docID + "");
						if (isSuccess) {
							Unzip.unZip(docZip + softPackageId+ ".zip",
									docUnzip, false);
						}
					}
				}
				} catch (SocketTimeoutException e) {
					mHandler.obtainMessage(0).sendToTarget();
				} catch (NullPointerException e) {
					mHandler.obtainMessage(1).sendToTarget();
			    }
			// The result value is unused; onPostExecute works from the fields set above.
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The price and document results are handled independently, and either branch can
			// dismiss the dialog; a null result only dismisses it if still showing.
			if(sofePriceResult!=null){
		    switch (sofePriceResult.getCode()) {
			case 0:
				progressDialogs.dismiss();
				// A soft without a price yet shows none.
				if(sofePriceResult.getDiagSoftPriceList().size()==0)
					break;
				DiagSoftPrice dsPrice=sofePriceResult.getDiagSoftPriceList().get(0);
				// Only the first price entry is shown; currency id 4, 11, 14 or 13 selects the
				// RMB, USD, EUR or HKD string, and any other id keeps the literal "RMB".
				int flag = dsPrice.getCurrencyId();
				String mPriceFlagText="RMB";
		        if (flag == 4) {
		        	mPriceFlagText = (String) context.getResources()
							.getText(R.string.RMB);
				} else if (flag == 11) {
					mPriceFlagText = (String) context.getResources()
							.getText(R.string.USD);
				} else if (flag == 14) {
					mPriceFlagText = (String) context.getResources()
							.getText(R.string.EUR);
				} else if (flag == 13) {
					mPriceFlagText = (String) context.getResources()
							.getText(R.string.HKD);
				}
				// The currency text is appended straight after the price, for example price 100
				// with id 11 shows "100" followed by the USD string.
				softPrice.setText(dsPrice.getPrice()+mPriceFlagText);
				break;
			// A code of -1 opens the token dialog from SimpleDialog.
			case -1:
				progressDialogs.dismiss();
				SimpleDialog.validTokenDialog(context);
				break;
			case 401:	
				progressDialogs.dismiss();
				Toast.makeText(SoftInfoActivity.this, R.string.notic_null, Toast.LENGTH_SHORT).show();
				break;
			//服务器端异常
			case 500:
				progressDialogs.dismiss();
				Toast.makeText(SoftInfoActivity.this, R.string.notic_serv, Toast.LENGTH_SHORT).show();
				break;
			// Code 750 only dismisses the dialog, with no message.
			case 750:
				progressDialogs.dismiss();
				break;
			default:
				break;
		     }
		    }else{
		    	if(progressDialogs!=null){
		    		if(progressDialogs.isShowing())
		    			progressDialogs.dismiss();
		    	}
		    }
			if(softDocResult!=null){
			switch (softDocResult.getCode()) {
			case 0:
				progressDialogs.dismiss();
				// Code 0 means the archive was already downloaded in doInBackground; here only the
				// document id is printed.
				System.out.println("文件ID = ="+softDocResult.getDocId());
				break;
			case 401:
				progressDialogs.dismiss();
				Toast.makeText(SoftInfoActivity.this, R.string.notic_null, Toast.LENGTH_SHORT).show();
				break;
			//服务器端异常
			case 500:
				progressDialogs.dismiss();
				Toast.makeText(SoftInfoActivity.this, R.string.notic_serv, Toast.LENGTH_SHORT).show();
				break;
			case 610:
				progressDialogs.dismiss();
				Toast.makeText(SoftInfoActivity.this, R.string.soft_doc_null, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			}else{
		    	if(progressDialogs!=null){
		    		if(progressDialogs.isShowing())
		    			progressDialogs.dismiss();
		    	}
		    }
		}	
	}
	
	/**
	 * Created with the default constructor while the activity is constructed on the main thread,
	 * so messages posted from doInBackground and downloadDocumentWs are handled on the UI thread.
	 */
	private final Handler mHandler =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// What 0 reports a timeout and what 1 a failed load; both first dismiss the progress
			// dialog if it is showing.
			switch (msg.what) {
			case 0:
				if(progressDialogs!=null){
		    		if(progressDialogs.isShowing())
		    			progressDialogs.dismiss();
		    	}
				Toast.makeText(context, R.string.timeout, Toast.LENGTH_SHORT).show();
				break;
			case 1:
				if(progressDialogs!=null){
		    		if(progressDialogs.isShowing())
		    			progressDialogs.dismiss();
		    	}
				Toast.makeText(context, R.string.get_data_fail, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	

	

		private void addShoppingCar() {
			// Nothing happens until SoftLanTask has produced a price result, and nothing happens
			// with an empty price list.
			if(sofePriceResult==null){
				return;
			}
			if(sofePriceResult.getDiagSoftPriceList().size()>0){
				String serialNo=MySharedPreferences.getStringValue(this, "serialNoKey");
				DBDao dao=DBDao.getInstance(this);
				ShoppingCar sCar=new ShoppingCar();
				sCar.setCc(MySharedPreferences.getStringValue(this,"CCKey"));
				sCar.setSoftName(dsoftDTo.getSoftName());
				sCar.setSoftId(dsoftDTo.getSoftId());
				sCar.setVersion(dsoftDTo.getVersionNo());
				// Price and total are both the first entry's price, since the cart entry is for
				// one package.
				sCar.setPrice(sofePriceResult.getDiagSoftPriceList().get(0).getPrice()+"");
				sCar.setCurrencyId(sofePriceResult.getDiagSoftPriceList().get(0).getCurrencyId()+"");
				sCar.setSerialNo(serialNo);
				sCar.setBuyType(0+"");
				sCar.setTotalPrice(sofePriceResult.getDiagSoftPriceList().get(0).getPrice()+"");
				// A true result from addShoppingCarBefore shows soft_buy_now and skips the insert;
				// otherwise the entry is inserted and success or failure is shown.
				boolean isExist=dao.addShoppingCarBefore(sCar, MainActivity.database);
				if(isExist){
					Toast.makeText(this, R.string.soft_buy_now, Toast.LENGTH_SHORT).show();
				}else{
					boolean isSuccess=dao.addShoppingCar(sCar, MainActivity.database);
					if(isSuccess){
						Toast.makeText(this, R.string.soft_add_success, Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(this, R.string.soft_add_faild, Toast.LENGTH_SHORT).show();
					}
				}
				// The cart screen opens whether or not the entry was added.
				Intent intent=createSoftCarIntent();
				startActivity(intent);
				overridePendingTransition(0,0);
			}
		}
		 
		 /**
		  * 	文档压缩包下载
		  */
	  	public boolean downloadDocumentWs(String cc,String token, String docType,String docId) {
			// Runs on the SoftLanTask background thread and returns true only when the saved
			// archive is exactly as long as the server's Content-Length.
			boolean isSuccess = false;
			OutputStream fos =null;
			
			String argu = "";
			argu = "docId=" + docId + "&" + "docType=" + docType;
			// The sign is the MD5 of docId, docType and token joined in that order: docId 57 and
			// docType "1" hash "571" followed by the token, while the body is
			// "docId=57&docType=1".
			String signTemp = docId + docType + token;
			String sign = MD5.getMD5Str(signTemp);
			InputStream is=null;
			try {
				URL url = new URL(downloadUrl);
				// The POST body is written and the writer closed before getInputStream, which
				// sends the request and reads the response.
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Connection", "Keep-Alive");
				conn.setRequestProperty("Charset", "UTF-8");
				conn.setRequestProperty("content-type","application/x-www-form-urlencoded");
				conn.setRequestProperty("cc", cc);
				conn.setRequestProperty("sign", sign);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				OutputStreamWriter out = new OutputStreamWriter(
						conn.getOutputStream());
				out.write(argu);
				out.flush();
				out.close();
				is=conn.getInputStream();
				// A zero or unknown (-1) content length skips the copy, so nothing is written and
				// the method returns false.
				int fileSize = conn.getContentLength();
				int downSize = 0;
				// The docZip folder is created if needed and the archive is saved as docZip +
				// softPackageId + ".zip", the same path SoftLanTask unzips.
				if (fileSize > 0) {
					byte[] buf = new byte[1024];
					int len;
					File file=new File(docZip);
					if(!file.exists()){
						file.mkdirs();
					}
					String fname = docZip + softPackageId+".zip";
					fos = new FileOutputStream(fname);
					while ((len = is.read(buf)) != -1) {
						fos.write(buf, 0, len);
						downSize += len;
						// isSuccess turns true once the counted bytes reach the content length; a
						// stream that ends short leaves it false.
						if (downSize == fileSize) {
							isSuccess = true;
						}
					}
				}
			} catch (SocketTimeoutException e) {
				// A timeout posts what 0 to mHandler for the toast and returns false; any other
				// exception also returns false.
				mHandler.obtainMessage(0).sendToTarget();
			}catch (Exception e) {
				isSuccess = false;
			}finally{
			      // Both streams are closed whether the copy succeeded or failed.
			      try {
			    	  if(fos!=null)
							fos.close();
						if(is!=null)
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
			return isSuccess; 
		}
	  	
	  	 /**
	  	  * Builds a view intent for a local PDF; onClick catches the ActivityNotFoundException
	  	  * thrown when no installed app accepts it.
	  	  */
	  	 public Intent getPdfFileIntent( String path){  
	 	        Intent intent = new Intent(Intent.ACTION_VIEW);  
	 	        intent.addCategory(Intent.CATEGORY_DEFAULT);  
	 	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );  
	 	        Uri uri = Uri.fromFile(new File(path ));  
	 	        intent.setDataAndType(uri,"application/pdf");  
	 	        return intent;  
	 	    }  
	  	 /**
	  	  * Target of the pay button; the caller adds ACTION_CHECKORDERS.
	  	  */
	  	 public Intent createSoftInfoIntent(){
	    		Intent intent=new Intent(this,SoftOrderActivity.class);
	    		return intent;
	    	}
	  	 public Intent createSoftCarIntent(){
	    		Intent intent=new Intent(this,SoftShoppCarActivity.class);
	    		return intent;
	    	}
	  	 public Intent createSoftPackIntent(){
	    		Intent intent=new Intent(this,SoftPackActivity.class);
	    		return intent;
	    	}
}
