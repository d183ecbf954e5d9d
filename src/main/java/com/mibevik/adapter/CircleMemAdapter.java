/*
 * Builds a fresh text view for each member CC on every call, labels the admin and colors each row
 * by whether the online list holds it.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cnlaunch.x431frame.R;

import java.util.List;

/** The members of a circle by CC: those online in white, the others grey, the admin marked. */
public class CircleMemAdapter extends CircleBaseAdapter<Integer> {
	private List<Integer> online;
	private int admin;

	public CircleMemAdapter(Context context, List<Integer> list, List<Integer> online, int admin) {
		super(context, list);
		this.online = online;
		this.admin = admin;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Integer cc = list.get(position);
		TextView view = new TextView(context);
		view.setPadding(10, 10, 10, 10);
		// cc is unboxed for the compare; with admin 1001, the row for 1001 reads the admin label
		// followed by 1001, and other rows show the bare number.
		view.setText(cc == admin ? context.getString(R.string.label_circle_admin) + cc : cc.toString());
		// contains compares by value, so equal Integers match.
		view.setTextColor(online.contains(cc) ? Color.WHITE : Color.GRAY);
		return view;
	}
}
