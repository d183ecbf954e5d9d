/*
 * Pairs each text with the state at the same position in a second list.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** The join requests: each text with its read or unread label under it. */
public class CirclePopMsgAdapter extends CircleBaseAdapter<String> {
	private List<String> states;

	public CirclePopMsgAdapter(Context context, List<String> texts, List<String> states) {
		super(context, texts);
		this.states = states;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// states must be at least as long as the texts; a null state leaves the row one line.
		return textRow(convertView, parent, list.get(position), states.get(position));
	}
}
