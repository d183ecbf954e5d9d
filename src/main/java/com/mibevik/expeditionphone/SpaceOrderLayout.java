/*
 * Loads the account's orders in a background task, shows them through an adapter, and cancels an
 * order when the adapter posts message 4 to the shared handler. Both tasks open the wait dialog
 * through showWait and close it in onPostExecute, and both report a socket timeout by posting
 * message 0, which the handler turns into a toast. A successful cancel starts a fresh load, so the
 * rows follow the server.
 */
package com.mibevik.expeditionphone;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.car.result.UserOrderListResult;
import com.car.result.WSResult;
import com.cnlaunch.x431frame.R;
import com.mibevik.adapter.SpaceOrderAdapter;
import com.mibevik.entity.UserOrder;
import com.mibevik.util.Common;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.SimpleDialog;
import com.mibevik.webservice.ProductService;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

/**
 * The user's orders, newest first. A row's pay button opens the order details; its cancel button
 * (message 4, order id in arg1) cancels the order on the server and reloads the list.
 */
public class SpaceOrderLayout extends LinearLayout {
	/**
	 * Used for dialogs, toasts and preferences; it must be an Activity, since
	 * SimpleDialog.ToastToLogin casts it and a ProgressDialog needs a window.
	 */
	private Context context;
	private ListView listView;
	/**
	 * Refilled in place on each load; the adapter is handed this same list.
	 */
	private List<UserOrder> orders = new ArrayList<UserOrder>();
	/**
	 * Latest dialog made by showWait; each task's onPostExecute closes whatever is stored here.
	 */
	private ProgressDialog progressDialog;

	public SpaceOrderLayout(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.space_order, this, true);
		listView = (ListView) findViewById(R.id.orderListView);
		// Loading starts as soon as the view is built.
		loadOrders();
	}

	public void loadOrders() {
		// Offline, no task runs and the current rows stay as they are.
		if (Common.isNetworkAvailable(context)) {
			new OrderListTask().execute();
		} else {
			Toast.makeText(context, R.string.network_exception, Toast.LENGTH_SHORT).show();
		}
	}

	/** The rows; SoftOrderActivity gives rows that open its own order-details screen. */
	protected SpaceOrderAdapter createSpaceOrderAdapter(List<UserOrder> orders, Handler handler) {
		return new SpaceOrderAdapter(context, orders, handler);
	}

	/**
	 * Each call builds a new client with the stored account and token.
	 */
	private ProductService createService() {
		ProductService service = new ProductService();
		service.setCc(MySharedPreferences.getStringValue(context, "CCKey"));
		service.setToken(MySharedPreferences.getStringValue(context, "TokenKey"));
		return service;
	}

	private void showWait() {
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getResources().getString(R.string.find_wait));
		// Not cancelable, so it stays until a task's onPostExecute closes it.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	/** -1: token expired; other failure codes: the server's fault. */
	private void showCode(int code) {
		// e.g. 401 gives the notic_null toast, while 500 or any other non-zero code gives
		// notic_serv.
		if (code == -1) {
			SimpleDialog.validTokenDialog(context);
		} else if (code == 401) {
			Toast.makeText(context, R.string.notic_null, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, R.string.notic_serv, Toast.LENGTH_SHORT).show();
		}
	}

	class OrderListTask extends AsyncTask<String, String, UserOrderListResult> {
		@Override
		protected void onPreExecute() {
			showWait();
		}

		@Override
		protected UserOrderListResult doInBackground(String... params) {
			try {
				return createService().getUserOrderList(
						MySharedPreferences.getStringValue(context, "CCKey"));
			} catch (SocketTimeoutException e) {
				// The handler belongs to the thread that built this view, so the toast is shown
				// there rather than on the worker thread.
				mHandler.obtainMessage(0).sendToTarget();
			}
			// null after a timeout; onPostExecute then only closes the dialog.
			return null;
		}

		@Override
		protected void onPostExecute(UserOrderListResult result) {
			// Closed first, so every outcome, a timeout included, hides the wait dialog.
			SimpleDialog.closeProgressDialog(progressDialog);
			if (result == null) {
				return;
			}
			if (result.getCode() == 0) {
				// Replaced in place so the field and the new adapter share one list.
				orders.clear();
				orders.addAll(result.getUserOrderList());
				// The adapter sorts the list when it is made, so each load makes a new one.
				listView.setAdapter(createSpaceOrderAdapter(orders, mHandler));
			} else {
				showCode(result.getCode());
			}
		}
	}

	class CancelOrderTask extends AsyncTask<Integer, String, WSResult> {
		@Override
		protected void onPreExecute() {
			showWait();
		}

		@Override
		protected WSResult doInBackground(Integer... orderId) {
			try {
				// Only the first id is used; the handler always passes exactly one.
				return createService().cancelUserOrder(orderId[0]);
			} catch (SocketTimeoutException e) {
				mHandler.obtainMessage(0).sendToTarget();
			}
			return null;
		}

		@Override
		protected void onPostExecute(WSResult result) {
			SimpleDialog.closeProgressDialog(progressDialog);
			if (result == null) {
				return;
			}
			if (result.getCode() == 0) {
				// Reloading shows the list the server now holds, with the cancelled order's new
				// state.
				loadOrders();
			} else {
				showCode(result.getCode());
			}
		}
	}

	/**
	 * Bound to the looper of the thread that builds this view; message 0 is a timeout from either
	 * task, 4 a cancel request from the adapter.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Toast.makeText(context, R.string.timeout, Toast.LENGTH_SHORT).show();
			} else if (msg.what == 4) {
				// arg1 is boxed to the Integer the task expects as its order id.
				new CancelOrderTask().execute(msg.arg1);
			}
		}
	};
}
