/*
 * Shows each menu string as a one-line row through the shared text row builder.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** The choices of a circle member's popup menu. */
public class CirclePopAdapter extends CircleBaseAdapter<String> {

	public CirclePopAdapter(Context context, List<String> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Passing null as the second line hides the row's second text view.
		return textRow(convertView, parent, list.get(position), null);
	}
}
