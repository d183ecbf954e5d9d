/*
 * Fills one row per order line, writing every field on each call, with the icon found by its
 * drawable name through BaseDiagAdapter.resourceId.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cnlaunch.x431frame.R;
import com.mibevik.entity.OrderDetail;

import java.util.List;

/** The lines of one order: icon, software name, version and price. */
public class OrderInfoAdapter extends CircleBaseAdapter<OrderDetail> {

	public OrderInfoAdapter(Context context, List<OrderDetail> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only when no recycled row is given; the views are looked up again on every
			// call, as no holder is kept.
			convertView = LayoutInflater.from(context).inflate(R.layout.order_info_item, parent, false);
		}
		// Every text field is written each call, so a recycled row shows only this line's values.
		OrderDetail detail = list.get(position);
		// The icon is the drawable name DBDao.getIcons put in.
		((ImageView) convertView.findViewById(R.id.softIcon)).setImageResource(BaseDiagAdapter.resourceId(R.drawable.class, detail.getIcon()));
		((TextView) convertView.findViewById(R.id.softName)).setText(detail.getSoftName());
		((TextView) convertView.findViewById(R.id.softVer)).setText(detail.getVersion());
		((TextView) convertView.findViewById(R.id.softPrice)).setText(detail.getPrice());
		return convertView;
	}
}
