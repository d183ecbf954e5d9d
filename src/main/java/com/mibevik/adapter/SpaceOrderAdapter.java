/*
 * Backs a list of user orders with one row per order, sorted newest first when the adapter is
 * built. Each row shows the order number, serial, trimmed time, name, price with currency label
 * and status. Its two buttons act on that row's order: pay opens an order-detail screen chosen by
 * the stored product type, and cancel posts a message to the supplied handler. Rows are recycled
 * through an Item holder kept in the view tag. The list passed in is sorted in place and read
 * directly, so the caller's list order changes too.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cnlaunch.x431frame.R;
import com.mibevik.entity.UserOrder;
import com.mibevik.expeditionphone.ESSoftOrderInfoActivity;
import com.mibevik.expeditionphone.SoftOrderInfoActivity;
import com.mibevik.util.MySharedPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SpaceOrderAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<UserOrder> data;
	private Handler mHandler;
	/**
	 * Scratch values the sort comparator writes to hold the parsed times of the two orders it is
	 * comparing.
	 */
	private long millionSeconds0,millionSeconds1;

	public SpaceOrderAdapter(Context context, List<UserOrder> data, Handler mHandler) {
		this.context = context;
		this.data = data;
		if (data != null && data.size() > 0) {
			// Sorts by order time, newest first: when the first order is later, the difference is
			// positive and the comparator returns -1, so that order goes first.
			Collections.sort(data, new Comparator<UserOrder>() {
				public int compare(UserOrder object1, UserOrder object2) {
					String time0=object1.getOrderTime();
					String time1=object2.getOrderTime();
					SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					try {
						Date date1 = sdf.parse(time0);
						Date date2 = sdf.parse(time1);
						millionSeconds0=date1.getTime();//毫秒
						millionSeconds1=date2.getTime();//毫秒
					} catch (ParseException p) {
						p.printStackTrace();
					}
					if(millionSeconds0-millionSeconds1>0){
						return -1;
					}else if(millionSeconds0-millionSeconds1 < 0){
						return 1;
					}else{
						return 0;
					}
				}
			});
		}

		this.inflater = LayoutInflater.from(context);
		this.mHandler = mHandler;
	}

	@Override
	public int getCount() {
		return data.size() > 0 ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Item item;
		// Only a new row is inflated and has its child views looked up. A recycled row gets its
		// Item back from the tag, so findViewById is not repeated.
		if (convertView == null) {
			item = new Item();
			convertView = inflater.inflate(R.layout.space_order_item, null);
			item.orderNo = (TextView) convertView.findViewById(R.id.orderNo);
			item.serialNo = (TextView) convertView.findViewById(R.id.serialNo);
			item.time = (TextView) convertView.findViewById(R.id.time);
			item.buySoftware = (TextView) convertView
					.findViewById(R.id.buySoftware);
			item.expense = (TextView) convertView.findViewById(R.id.expense);
			item.orderStatus = (TextView) convertView
					.findViewById(R.id.orderStatus);
			item.payBtn = (Button) convertView.findViewById(R.id.payBtn);
			item.cancel = (Button) convertView.findViewById(R.id.cancel);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		item.orderNo.setText(data.get(position).getOrderSN());
		item.serialNo.setText(data.get(position).getSerialNo());

		// Strip the fractional seconds from the order time
		String orderTimeString = data.get(position).getOrderTime();
		// For "10:15:30.0" the last dot is at index 8, leaving "10:15:30". A time with no dot is
		// shown unchanged.
		int laseIndexOf = orderTimeString.lastIndexOf(".");
		String time = laseIndexOf >= 0 ? orderTimeString.substring(0, laseIndexOf) : orderTimeString;

		item.time.setText(time);
		item.buySoftware.setText(data.get(position).getOrderName());
		// 价格+币种
		String mPriceFlagText = null;
		int priceFlag = data.get(position).getCurrencyId();
		// Currency ids 4, 11, 13 and 14 select the RMB, USD, HKD and EUR labels. Any other id
		// leaves the label unset.
		if (priceFlag == 4) {
			mPriceFlagText = (String) context.getResources().getText(R.string.RMB);
		} else if (priceFlag == 11) {
			mPriceFlagText = (String) context.getResources().getText(R.string.USD);
		} else if (priceFlag == 13) {
			mPriceFlagText = (String) context.getResources().getText(R.string.HKD);
		} else if ( priceFlag == 14) {
			mPriceFlagText = (String) context.getResources().getText(R.string.EUR);
		}
		item.expense.setText(data.get(position).getTotalPrice() + " "
				+ mPriceFlagText);
		// Status 0 reads as not done and every other value reads as finished, while the buttons
		// below are hidden only for status 1.
		if (data.get(position).getStatus() == 0) {
			item.orderStatus.setText(context.getResources()
					.getText(R.string.order_list_none));
		} else {
			item.orderStatus.setText(context.getResources()
					.getText(R.string.order_list_finish));
		}

		if (data.get(position).getStatus() == 1) {
			item.payBtn.setVisibility(View.INVISIBLE);
			item.cancel.setVisibility(View.INVISIBLE);
		} else {
			item.payBtn.setVisibility(View.VISIBLE);
			item.cancel.setVisibility(View.VISIBLE);
		}

		// Listeners are set on every bind, not only on inflation, so a recycled row's buttons act
		// on the position it now shows rather than the one it was first built for.
		item.payBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UserOrder order = data.get(position);
				Intent intent = createSoftInfoIntent();
				intent.putExtra("orderInfo", order);
				context.startActivity(intent);
			}
		});
		item.cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The handler's owner carries out the cancel: what 4 marks the request and arg1
				// carries the order id.
				Message msg = mHandler.obtainMessage();
				msg.what = 4;
				msg.arg1 = data.get(position).getOrderId();
				mHandler.sendMessage(msg);
			}
		});
		return convertView;
	}

	/**
	 * Holder for one row's child views, stored as the row's tag so recycled rows skip the lookups.
	 */
	public class Item {
		TextView orderNo, serialNo, time, buySoftware, expense, orderStatus;
		Button payBtn, cancel;
	}

	/**
	 * Defaults to SoftOrderInfoActivity and switches to ESSoftOrderInfoActivity only when the
	 * stored PRODUCT_TYPE value equals "EasyDiagA", ignoring case.
	 */
	public Intent createSoftInfoIntent() {
		Intent intent = new Intent(context, SoftOrderInfoActivity.class);
		if (MySharedPreferences.getStringValue(context, "PRODUCT_TYPE")
				.equalsIgnoreCase("EasyDiagA")) {
			intent = new Intent(context, ESSoftOrderInfoActivity.class);
		}
		return intent;
	}
}
