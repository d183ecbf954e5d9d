/*
 * Renders chat rows from one reused layout: per message it aligns the root, shows or hides the
 * icon, writes the sender and time heading, then shows either the text view or the picture view
 * and hides the other. One drawable given at construction serves as the icon of every incoming
 * row.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cnlaunch.x431frame.R;
import com.mibevik.entity.ChatInfo;

import java.util.List;

/**
 * Chat messages: the user's own on the right, the others' on the left with the peer's icon (the
 * default picture when there is none). Each shows sender and time, then the text or the picture.
 */
public class CircleRecordAdapter extends CircleBaseAdapter<ChatInfo> {
	/**
	 * Shared by all rows; may be null, in which case the default picture is used.
	 */
	private Drawable icon;

	public CircleRecordAdapter(Context context, List<ChatInfo> list, Drawable icon) {
		super(context, list);
		this.icon = icon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.circle_chat_item, parent, false);
		}
		// The layout's root must be a LinearLayout, since the next line casts it to set the row's
		// alignment.
		ChatInfo chat = list.get(position);
		((LinearLayout) convertView).setGravity(chat.isMySend() ? Gravity.RIGHT : Gravity.LEFT);
		ImageView iconView = (ImageView) convertView.findViewById(R.id.chat_icon);
		iconView.setVisibility(chat.isMySend() ? View.GONE : View.VISIBLE);
		if (icon != null) {
			iconView.setImageDrawable(icon);
		} else {
			iconView.setImageResource(R.drawable.left_user);
		}
		((TextView) convertView.findViewById(R.id.chat_head)).setText(chat.getFromName() + "  " + chat.getTime());
		TextView text = (TextView) convertView.findViewById(R.id.chat_text);
		ImageView image = (ImageView) convertView.findViewById(R.id.chat_image);
		// Both views' visibility is set every time so a recycled row switches cleanly between text
		// and picture.
		text.setVisibility(chat.isImage() ? View.GONE : View.VISIBLE);
		image.setVisibility(chat.isImage() ? View.VISIBLE : View.GONE);
		if (chat.isImage()) {
			// A body that is not Base64 shows no picture.
			try {
				byte[] data = Base64.decode(chat.getMessage(), Base64.DEFAULT);
				// decodeByteArray gives null for bytes that are not an image, which also leaves
				// the view empty.
				image.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
			} catch (IllegalArgumentException e) {
				image.setImageBitmap(null);
			}
		} else {
			text.setText(chat.getMessage());
		}
		return convertView;
	}
}
