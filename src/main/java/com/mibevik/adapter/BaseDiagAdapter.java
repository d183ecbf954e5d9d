/*
 * Fills one grid cell per row map by looking up resource ids by name at run time. getView picks
 * the label key from the language, resolves that label, the English name and the icon through
 * resourceId, and leaves an empty label or no image for any name that does not resolve. refresh
 * swaps the whole list and redraws.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cnlaunch.x431frame.R;
import com.mibevik.expeditionphone.inteface.IBaseDiagAdapterInterface;

import java.util.HashMap;
import java.util.List;

/**
 * Car grid: one cell per row map, whose "icon", "name" and "name_zh" values are names of
 * R.drawable and R.string fields. Language "zh" shows name_zh, others name.
 */
public class BaseDiagAdapter extends CircleBaseAdapter<HashMap<String, Object>> implements IBaseDiagAdapterInterface {
	private String language;
	private LayoutInflater inflater;

	public BaseDiagAdapter(Context context, List<HashMap<String, Object>> list, String language) {
		super(context, list);
		this.language = language;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public void refresh(List<HashMap<String, Object>> carList) {
		// Keeps the caller's list reference itself, so later changes to that list show on the next
		// redraw.
		list = carList;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.base_item, parent, false);
		}
		HashMap<String, Object> row = list.get(position);
		TextView carName = (TextView) convertView.findViewById(R.id.car_name);
		TextView carNameText = (TextView) convertView.findViewById(R.id.CarNameText);
		ImageView itemImage = (ImageView) convertView.findViewById(R.id.ItemImage);
		String nameKey = "zh".equals(language) ? "name_zh" : "name";
		int nameId = resourceId(R.string.class, row.get(nameKey));
		int englishId = resourceId(R.string.class, row.get("name"));
		// Cleared rather than left alone when a name does not resolve, since a recycled cell would
		// otherwise keep the previous row's text.
		carName.setText(nameId != 0 ? context.getText(nameId) : "");
		// This label always comes from "name", upper-cased, so with language "zh" the cell shows
		// both the Chinese and the English name.
		carNameText.setText(englishId != 0 ? context.getText(englishId).toString().toUpperCase() : "");
		int iconId = resourceId(R.drawable.class, row.get("icon"));
		if (iconId != 0) {
			itemImage.setImageResource(iconId);
		} else {
			// Clears a recycled cell's old picture.
			itemImage.setImageDrawable(null);
		}
		return convertView;
	}

	/** Id of the field of resClass named by value, 0 when there is none. */
	static int resourceId(Class<?> resClass, Object value) {
		if (value == null) {
			return 0;
		}
		try {
			// Reads the static int field of that name, so a value "x" reads resClass.x; a missing
			// field, or one not readable as an int, ends in the catch and gives 0.
			return resClass.getDeclaredField(value.toString()).getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}
}
