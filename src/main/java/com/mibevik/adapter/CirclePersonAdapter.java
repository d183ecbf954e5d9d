/*
 * Shows each circle as a two-line row, name over type name, and paints the background of one
 * chosen position.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cnlaunch.x431frame.R;
import com.mibevik.entity.CircleInfoDTO;

import java.util.List;

/** The circle list: each circle's name and type; the row tapped last stays marked. */
public class CirclePersonAdapter extends CircleBaseAdapter<CircleInfoDTO> {
	/**
	 * -1 matches no row, so nothing is marked until a position is set.
	 */
	private int selectedPosition = -1;

	public CirclePersonAdapter(Context context, List<CircleInfoDTO> list) {
		super(context, list);
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CircleInfoDTO circle = list.get(position);
		View row = textRow(convertView, parent, circle.getCircleName(), circle.getCircleTypeName());
		// 0 removes the background, which a recycled row might still carry from being marked.
		row.setBackgroundResource(position == selectedPosition ? R.drawable.btn_clicked : 0);
		return row;
	}
}
