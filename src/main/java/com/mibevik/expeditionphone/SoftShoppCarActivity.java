/*
 * Shows the user's cart of diagnostic software, read from the local database under the CC key
 * stored in preferences, and lets the user delete checked rows or turn them into one order on the
 * server. LoadShopCarData loads the rows into lists and builds the adapter, while check state
 * lives in the adapter's static isSelected map keyed by list position. Both delete and createOrder
 * scan that map, and createOrder stores its picks in selected for CreatOrderTask to read off the
 * main thread. The handler takes worker-side outcomes: 0 for timeout, 1 to clear check marks and
 * redraw after a reload, 2 for a failed request.
 */
package com.mibevik.expeditionphone;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.car.result.DiagSoftOrderResult;
import com.cnlaunch.x431frame.R;
import com.mibevik.adapter.ShoppingCarAdapter;
import com.mibevik.db.DBDao;
import com.mibevik.dbentity.ShoppingCar;
import com.mibevik.entity.DiagSoftOrder;
import com.mibevik.entity.DiagSoftOrderInfo;
import com.mibevik.util.Common;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MyHttpException;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.mibevik.webservice.ProductService;

import java.math.BigDecimal;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/** 
 * 购物车界面
 * SoftShoppCarActivity.java
 */  
public class SoftShoppCarActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Action name of the broadcast sent after a successful order has removed the ordered items
     * from the cart.
     */
    private static final String STATE_CHANGED = "STATE_CHANGED";
    private TextView show_name;
    private Button backBtn;
    private ListView listView;
    private List<ShoppingCar> lists;
    private ShoppingCarAdapter adapter;
    private LayoutInflater inflater = null;
    /**
     * Rows picked by createOrder; CreatOrderTask builds its order lines from this list in the
     * background, so it must be filled before the task starts.
     */
    private List<ShoppingCar> selected;
    private Button creatOrder;
    private Button deleteBtn;
    
    /**
     * Shared by CreatOrderTask and the handler; each dismiss is guarded by isShowing, since a
     * timeout reaches both the handler and onPostExecute.
     */
    private ProgressDialog progressDialogs;
    /**
     * Server reply to the latest order attempt, written in doInBackground and read in
     * onPostExecute; null means no reply was received.
     */
    private DiagSoftOrderResult orderListResult;
    private RelativeLayout shopCarView;
    /**
     * Action set on the intent that opens SoftOrderActivity after an order is created.
     */
    private static final String ACTION_CREATEORDER = "ACTION_CREATEORDER";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoppingcenter);
        MyApplication.getInstance().addActivity(this);
        initLeftBtnNew(this,0);
        initView();
        
        // Runs the database read off the main thread; the adapter exists only once this finishes
        // with a non-empty cart.
        new LoadShopCarData().execute();
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        show_name = (TextView)findViewById(R.id.show_name);
        show_name.setVisibility(View.VISIBLE);
        // When no user name is stored, the name view is still made visible but keeps the text the
        // layout gives it.
        String name = MySharedPreferences.getStringValue(this, "usernames");
        if(null != name && !"".equals(name)) {
            show_name.setText(name);
        }
        backBtn = (Button) findViewById(R.id.backBtn);
        backBtn.setOnClickListener(this);
        
        creatOrder = (Button)findViewById(R.id.creatOrder);
        creatOrder.setOnClickListener(this);
        deleteBtn = (Button) findViewById(R.id.delete);
        deleteBtn.setOnClickListener(this);
        
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The row's holder carries the checkbox; the new state is stored by position so
                // delete and createOrder can read it without the row views.
                ShoppingCarAdapter.Item item = (ShoppingCarAdapter.Item) view.getTag();
                item.checkbox.toggle();
                ShoppingCarAdapter.isSelected.put(position, item.checkbox.isChecked());
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.backBtn) 
        {    
            finish();
            overridePendingTransition(0, 0);
            
        }else if(v.getId() == R.id.creatOrder)
        {
            createOrder(); 
        }else if(v.getId() == R.id.delete)
        {
            delete();
        }
    }
    private void delete()
    {
        // With no adapter the list stays empty, yet the DAO is still called and the cart is
        // reloaded.
        List<ShoppingCar> deleteLists=new ArrayList<ShoppingCar>();
        if(adapter != null) {
            // List positions are matched to isSelected entries with the same index; with three
            // rows and positions 0 and 2 checked, rows 0 and 2 are collected.
            for(int i=0;i<listView.getCount();i++){
                if (ShoppingCarAdapter.isSelected.get(i)) {
                    ShoppingCar shoppingCar=(ShoppingCar) adapter.getItem(i);
                    deleteLists.add(shoppingCar);
                } 
            } 
        } 
        //将选中的删除
        DBDao dao=DBDao.getInstance(this);
        dao.deleteShoppingCar(deleteLists,MainActivity.database);
        
        //刷新列表
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The reload repeats the CC-key query that LoadShopCarData uses, so the list then
                // shows what remains in the database for this user.
                String cc = MySharedPreferences.getStringValue(SoftShoppCarActivity.this, "CCKey");
                DBDao dao=DBDao.getInstance(SoftShoppCarActivity.this);
                final List<ShoppingCar> cars= dao.getShoppingList(cc,MainActivity.database);
                // The list the adapter shows changes on the main thread only. Before the cart has
                // loaded there is none to refill.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(lists!=null)
                        {
                            lists.clear();
                            for (ShoppingCar car : cars) {
                                lists.add(car);
                            }
                        }
                        // Sent after the refill, so the handler resets check marks against the new
                        // row count.
                        handler.obtainMessage(1).sendToTarget();
                    }
                });
            }
        }).start();
    }
    /**
     * Collects checked rows the same way delete does, then starts the upload only when at least
     * one is checked and a network is available; otherwise a toast says why nothing happened.
     */
    private void createOrder() {
        selected = new ArrayList<ShoppingCar>();
        if(adapter != null) {
            for(int i=0;i<listView.getCount();i++){
                if (ShoppingCarAdapter.isSelected.get(i)){
                    ShoppingCar shoppingCar=(ShoppingCar) adapter.getItem(i);
                    selected.add(shoppingCar);
                } 
            } 
        } 
        if (selected.size() > 0) {

            if(Common.isNetworkAvailable(this)) {
                new CreatOrderTask().execute();
            } else {
                Toast.makeText(this,R.string.network_exception,Toast.LENGTH_SHORT).show();
            }
            
        } else {
            Toast.makeText(this, R.string.soft_check, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Built on the main thread, so messages sent from doInBackground or the reload thread are
     * handled on the UI thread, where views and toasts may be touched.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                /** 连接超时 **/
                if (progressDialogs != null && progressDialogs.isShowing())
                    progressDialogs.dismiss();
                
                Toast.makeText(SoftShoppCarActivity.this, R.string.timeout,
                        Toast.LENGTH_SHORT).show();
                
                break;

            case 1:
                /** 更新UI ,重置复选框选中状况**/
                if(adapter!=null)
                {
                    // Every position of the reloaded list is unchecked, because after a delete the
                    // old positions point at different rows.
                    for(int i=0;i<lists.size();i++){
                            ShoppingCarAdapter.isSelected.put(i, false);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                /** 没有获取到数据 **/
                if (progressDialogs != null && progressDialogs.isShowing())
                    progressDialogs.dismiss();
                
                Toast.makeText(SoftShoppCarActivity.this,
                        R.string.get_data_fail, Toast.LENGTH_SHORT).show();
                break;
            }

        }
    };

    class CreatOrderTask extends
            AsyncTask<String, String, String> {
        DiagSoftOrder orderInfo=null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be closed with back, so the screen stays blocked until the handler
            // or onPostExecute dismisses it.
            progressDialogs = new ProgressDialog(SoftShoppCarActivity.this);
            progressDialogs.setMessage(getResources().getString(R.string.shopping_now));
            progressDialogs.setCancelable(false);
            progressDialogs.show();
            // A failed attempt leaves no result, not an earlier order's.
            orderListResult = null;
        }

        @Override
        protected String doInBackground(String... params) {
            // 提交生成订单
            ProductService softService = new ProductService();
            String cc = MySharedPreferences.getStringValue(SoftShoppCarActivity.this,"CCKey");
            String token = MySharedPreferences.getStringValue(SoftShoppCarActivity.this,"TokenKey");
            softService.setCc(cc);
            softService.setToken(token);
            int buyType = 0;
            int currencyId = 0;
            String serialNo = null;
            List<DiagSoftOrderInfo> dsois = new ArrayList<DiagSoftOrderInfo>();
            double totalPrice = 0;
            // Each row becomes one order line. buyType, currencyId and serialNo are overwritten on
            // every pass, so the order header takes the values of the last selected row.
            for (ShoppingCar shoppingCar : selected) {
                buyType = Integer.parseInt(shoppingCar.getBuyType());
                currencyId = Integer.parseInt(shoppingCar.getCurrencyId());
                String price = shoppingCar.getPrice();
                serialNo = shoppingCar.getSerialNo();
                int softId = Integer.parseInt(shoppingCar.getSoftId());
                String softName = shoppingCar.getSoftName();
                totalPrice += Double.parseDouble(shoppingCar.getPrice());
                String version = shoppingCar.getVersion();
                DiagSoftOrderInfo dsoi = new DiagSoftOrderInfo();
                dsoi.setCurrencyId(currencyId);
                dsoi.setPrice(price);
                dsoi.setSerialNo(serialNo);
                dsoi.setSoftId(softId);
                dsoi.setSoftName(softName);
                // Every 'V' is stripped from the version, so 'V1.20' is sent as '1.20'.
                dsoi.setVersion(version.replace("V", ""));
                dsois.add(dsoi);
            }
            try {
                orderInfo = new DiagSoftOrder();
                orderInfo.setBuyType(buyType);
                orderInfo.setCc(cc);
                orderInfo.setCurrencyId(currencyId);
                orderInfo.setSerialNo(serialNo);
                orderInfo.setSoftOrderList(dsois);
                // The summed prices are rounded half-up to two decimals; rows priced '10' and '5'
                // sum to 15.0, which is sent as '15.00'.
                BigDecimal totalPriceFormat = new BigDecimal(totalPrice).setScale(2, BigDecimal.ROUND_HALF_UP);
                orderInfo.setTotalPrice(totalPriceFormat+"");
                
                orderListResult= softService.createDiagSoftOrder(orderInfo);
                
            } catch (SocketTimeoutException e) {
                // On timeout orderListResult stays null. Message 0 dismisses the dialog and shows
                // the timeout toast.
                handler.obtainMessage(0).sendToTarget();
            }catch (NullPointerException e) {
                // A null pointer during the request is reported as message 2, the no-data toast,
                // and orderListResult stays null.
                handler.obtainMessage(2).sendToTarget();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Null covers the timeout and null-pointer paths, whose toasts the handler has already
            // shown, so only the dialog is closed there.
            if(orderListResult!=null)
            {
                if (progressDialogs != null && progressDialogs.isShowing())
                    progressDialogs.dismiss();    
            
                // -1: token失效
                if(orderListResult.getCode() == -1){
                    SimpleDialog.validTokenDialog(SoftShoppCarActivity.this);
                } else{
                    // On success the ordered rows are still checked in isSelected, so delete()
                    // removes exactly those rows from the database before reloading the list.
                    if(orderListResult.getCode()==0)//订单创建成功
                    {
                        //删除对应的商品
                        delete();
                        //发送购物车商品改变广播
                        sendStateChangedBroadcast();
                        Toast.makeText(SoftShoppCarActivity.this, R.string.soft_order_right, Toast.LENGTH_SHORT).show();
                        Intent intent=createSoftInfoIntent();
                        intent.setAction(ACTION_CREATEORDER);
                        startActivity(intent);
                        SoftShoppCarActivity.this.overridePendingTransition(0, 0);
                    }
                    // 4: 美元, 11: 人民币
                    else if(orderListResult.getCode() == 793){
                      if (orderInfo.getCurrencyId() == 4) {
                        Toast.makeText(SoftShoppCarActivity.this,
                                R.string.buy_softpackage_by_usd,
                                Toast.LENGTH_SHORT).show();
                      } else if(orderInfo.getCurrencyId() == 11) {
                        Toast.makeText(SoftShoppCarActivity.this,
                                R.string.buy_softpackage_by_rmb,
                                Toast.LENGTH_SHORT).show();
                      }
                    } else if (orderListResult.getCode() == 794){
                      if (orderInfo.getCurrencyId() == 4) {
                        Toast.makeText(SoftShoppCarActivity.this,
                                R.string.buy_soft_by_usd,
                                Toast.LENGTH_SHORT).show();
                      } else if(orderInfo.getCurrencyId() == 11) {
                        Toast.makeText(SoftShoppCarActivity.this,
                                R.string.buy_soft_by_rmb,
                                Toast.LENGTH_SHORT).show();
                      }
                    } else {
                        // Any other code is turned into a toast by MyHttpException.
                        MyHttpException mye = new MyHttpException(orderListResult.getCode());
                        mye.showToast(SoftShoppCarActivity.this);
                    }
                }
            }
            //订单创建失败
            else
            {
                if (progressDialogs != null && progressDialogs.isShowing())
                    progressDialogs.dismiss();
            }
        }
        
        //发送购物车商品改变广播
        private void sendStateChangedBroadcast() {
            // The broadcast carries no extras; receivers learn only that the cart changed.
            Intent intent = new Intent(STATE_CHANGED);
            sendBroadcast(intent);
        }
    }
    /** 创建跳转到软件订单界面的Intent
     * @return Intent
     */
    public Intent createSoftInfoIntent() {
        // Callers set the action themselves; onPostExecute adds ACTION_CREATEORDER before starting
        // the activity.
        Intent intent = new Intent(SoftShoppCarActivity.this, SoftOrderActivity.class);
        return intent;
    }
    class LoadShopCarData extends
            AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String cc = MySharedPreferences.getStringValue(SoftShoppCarActivity.this, "CCKey");
            DBDao dao=DBDao.getInstance(SoftShoppCarActivity.this);
            // Assigned off the main thread, but read only in onPostExecute and later UI callbacks,
            // which AsyncTask runs after doInBackground has finished.
            lists= dao.getShoppingList(cc,MainActivity.database);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            
            // A null or empty cart builds no adapter, so later delete and createOrder find nothing
            // checked, and createOrder shows the pick-something toast.
            if( lists != null && lists.size() > 0) {
                adapter = new ShoppingCarAdapter(SoftShoppCarActivity.this, lists);
                listView.setAdapter(adapter);
            } else {
                Toast.makeText(SoftShoppCarActivity.this,
                        R.string.shopping_null, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
