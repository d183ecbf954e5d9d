/*
 * Shows a user's orders as rows of order number, serial, time, product, price and status, each
 * with pay and cancel buttons. The constructor sorts the given list in place, newest first, by
 * parsing each order time. getView then binds rows through a recycled Item holder. Pay starts the
 * intent from createSoftInfoIntent with the order attached, and cancel posts a message to the
 * Handler passed in by the creating activity.
 */
package com.mibevik.autolaunch.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cnlaunch.AutoLaunch.R;

import com.mibevik.autolaunch.expeditionphone.SoftOrderInfoActivity;
import com.mibevik.entity.UserOrder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SpaceOrderAdapter extends com.mibevik.adapter.SpaceOrderAdapter {

    private Context context;
    private List<UserOrder> data;
    private LayoutInflater inflater;
    /**
     * Scratch values for the comparator: the epoch milliseconds of the two order times being
     * compared.
     */
    private long millionSeconds0;
    private long millionSeconds1;
    private Handler mHandler;

    public SpaceOrderAdapter(Context context, List<UserOrder> data
            , Handler mHandler) {
        super(context, data, mHandler);
        
        this.context = context;
        this.data = data;
        
        // Collections.sort reorders the caller's own list, which is also kept in data and passed
        // to the superclass.
        if (data != null && data.size() > 0) {
            // newest orders first
            Collections.sort(data, new Comparator<UserOrder>() {
                @Override
                public int compare(UserOrder obj0, UserOrder obj1) {
                    String time0 = obj0.getOrderTime();
                    String time1 = obj1.getOrderTime();
                    // A new formatter is made per comparison; times must start in the "yyyy-MM-dd
                    // HH:mm:ss" form, and parse ignores any text after the seconds, such as a
                    // fraction.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date0;
                    Date date1;
                    try {
                        date0 = format.parse(time0);
                        millionSeconds0 = date0.getTime();

                        date1 = format.parse(time1);
                        millionSeconds1 = date1.getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Returns -1 when the first order is later, so larger timestamps sort first:
                    // for 2000 ms against 1000 ms the result is -1 and the 2000 ms order goes
                    // ahead.
                    return millionSeconds0 - millionSeconds1 > 0 ? -1 : millionSeconds0
                            - millionSeconds1 < 0 ? 1 : 0;
                }

            });
        }
        
        inflater = LayoutInflater.from(context);
        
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
        Item baseItem = null;
        // Row views are inflated once and their children cached in an Item tag that recycled rows
        // reuse.
        if (convertView == null) {
            baseItem = new Item();
            convertView = inflater.inflate(R.layout.space_order_item, null);
            baseItem.orderNo = (TextView) convertView.findViewById(R.id.orderNo);
            baseItem.serialNo = (TextView) convertView.findViewById(R.id.serialNo);
            baseItem.time = (TextView) convertView.findViewById(R.id.time);
            baseItem.buySoftware = (TextView) convertView.findViewById(R.id.buySoftware);
            baseItem.expense = (TextView) convertView.findViewById(R.id.expense);
            baseItem.orderStatus = (TextView) convertView.findViewById(R.id.orderStatus);
            baseItem.payBtn = (Button) convertView.findViewById(R.id.payBtn);
            baseItem.cancel = (Button) convertView.findViewById(R.id.cancel);
            convertView.setTag(baseItem);
        } else {
            baseItem = (Item) convertView.getTag();
        }
        baseItem.orderNo.setText(data.get(position).getOrderSN());
        baseItem.serialNo.setText(data.get(position).getSerialNo());
        String orderTime = data.get(position).getOrderTime();
        // Cuts everything from the last '.', so a ".0" fraction is not shown; a time with no '.'
        // is shown whole.
        int laseIndexOf = orderTime.lastIndexOf(".");
        String time = laseIndexOf >= 0 ? orderTime.substring(0, laseIndexOf) : orderTime;
        baseItem.time.setText(time);
        baseItem.buySoftware.setText(data.get(position).getOrderName());
        int flag = data.get(position).getCurrencyId();
        // Currency ids 4, 11, 13 and 14 map to the RMB, USD, HKD and EUR strings; any other id
        // leaves the suffix empty, so a price of 50 shows as "50 " with a trailing space.
        String priceFlag = "";
        if(flag==4){
            priceFlag = (String) context.getResources().getText(R.string.RMB);
        }
        else if(flag==11){
            priceFlag = (String) context.getResources().getText(R.string.USD);
        }
        else if(flag==13){
            priceFlag = (String) context.getResources().getText(R.string.HKD);
        }
        else if(flag==14){
            priceFlag = (String) context.getResources().getText(R.string.EUR);
        }
        baseItem.expense.setText(data.get(position).getTotalPrice() + " " + priceFlag);
        // Status 0 reads as not done, and every other status reads as finished.
        if (data.get(position).getStatus() == 0){
            baseItem.orderStatus.setText(context.getResources().getText(R.string.order_list_none));
        }
        else
            baseItem.orderStatus.setText(context.getResources().getText(R.string.order_list_finish));
        // Only status 1 hides the buttons; 0 or another value such as 2 keeps them visible. Both
        // branches set visibility because the row may be recycled from another order.
        if(data.get(position).getStatus() == 1){
            baseItem.payBtn.setVisibility(View.INVISIBLE);
            baseItem.cancel.setVisibility(View.INVISIBLE);
        }else{
            baseItem.payBtn.setVisibility(View.VISIBLE);
            baseItem.cancel.setVisibility(View.VISIBLE);
        }
        // Listeners are replaced on every bind so they use this row's final position, not the one
        // the recycled view last showed.
        baseItem.payBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                 UserOrder userOrder = data.get(position);
                 Intent intent = createSoftInfoIntent();
                 // The whole UserOrder is passed as the "orderInfo" extra of the started activity.
                 intent.putExtra("orderInfo", userOrder);
                 context.startActivity(intent);
            }
        });

        baseItem.cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Message msg = mHandler.obtainMessage();
                // Code 4 with the order id in arg1 is all the handler receives; the adapter itself
                // removes no order.
                msg.what = 4;
                msg.arg1 = data.get(position).getOrderId();
                mHandler.sendMessage(msg);
            }
        });

        return convertView;
    }
    
    @Override
    public Intent createSoftInfoIntent(){
        Intent intent = new Intent(context, SoftOrderInfoActivity.class);
        return intent;
    }

    /**
     * Holds one row's views and is stored as that row's tag.
     */
    public class Item {
        TextView orderNo;
        TextView serialNo;
        TextView time;
        TextView buySoftware;
        TextView expense;
        TextView orderStatus;
        Button payBtn;
        Button cancel;
    }
}
