/*
 * Holds the context and list shared by the list adapters and supplies the count, item and id
 * answers plus a reusable text row builder, so subclasses only write getView.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** The lists' base (circle and shop screens, car grid): a list that may be null (nothing loaded) and rows of one or two lines. */
abstract class CircleBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> list;

	CircleBaseAdapter(Context context, List<T> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so a list view shows no rows before data is given.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** A row of text, with a second line under it when second is not null. */
	protected View textRow(View convertView, ViewGroup parent, String first, String second) {
		if (convertView == null) {
			// Built from the platform's two-line item layout only when there is no recycled view
			// to reuse.
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(first);
		TextView line2 = (TextView) convertView.findViewById(android.R.id.text2);
		line2.setText(second);
		// Set on every call, since a recycled row may have shown a second line before.
		line2.setVisibility(second == null ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
