/*
 * Shows each friend as a one-line text row from the shared builder, with a picture drawn to the
 * left of the name.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cnlaunch.x431frame.R;
import com.mibevik.entity.CircleFriend;

import java.util.List;

/** The friends (roster): each one's avatar, or the default picture until it is loaded, and name. */
public class CircleFriendAdapter extends CircleBaseAdapter<CircleFriend> {

	/**
	 * Takes the list before the context, the reverse of the base constructor's order.
	 */
	public CircleFriendAdapter(List<CircleFriend> list, Context context) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CircleFriend friend = list.get(position);
		View row = textRow(convertView, parent, friend.getName(), null);
		// Set on every call so a recycled row never keeps another friend's picture; intrinsic
		// bounds draw it at its natural size.
		Drawable icon = friend.getIcon() != null ? friend.getIcon() : context.getResources().getDrawable(R.drawable.left_user);
		((TextView) row.findViewById(android.R.id.text1)).setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		return row;
	}
}
