/*
 * Lists a package's programs with a tag-held view holder; each row's tick comes from a static map
 * keyed by position that the constructor rebuilds, so only the newest adapter's ticks exist. Icons
 * are found by name through BaseDiagAdapter.resourceId and currency labels through
 * ShoppingCarAdapter.currencyText.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cnlaunch.x431frame.R;
import com.mibevik.entity.PackageDetailDto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The programs of a package, each with a check box, icon, name, version and price. A package of flag 0 is bought whole, so
 * every row starts ticked; with flag 1 the user picks, so none does.
 */
public class SoftSelectAdapter extends CircleBaseAdapter<PackageDetailDto> {
	/** Ticked state by row position, read and written by the select screen. */
	public static Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	public SoftSelectAdapter(Context context, List<PackageDetailDto> list, int packageFlag) {
		super(context, list);
		// The list must not be null here, and every position from 0 to size-1 gets an entry, so
		// the map always matches the list given.
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, packageFlag == 0);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.soft_select_item, parent, false);
			item = new Item();
			item.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			item.softIcon = (ImageView) convertView.findViewById(R.id.softIcon);
			item.softName = (TextView) convertView.findViewById(R.id.softName);
			item.softVer = (TextView) convertView.findViewById(R.id.softVer);
			item.softPrice = (TextView) convertView.findViewById(R.id.softPrice);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		PackageDetailDto dto = list.get(position);
		// The icon is the drawable name DBDao.getIcon put in.
		item.softIcon.setImageResource(BaseDiagAdapter.resourceId(R.drawable.class, dto.getIcon()));
		item.softName.setText(dto.getSoftName());
		item.softVer.setText(dto.getVersion());
		// The currency id goes straight to currencyText, without the string parsing the cart does.
		item.softPrice.setText(dto.getPrice() + " " + ShoppingCarAdapter.currencyText(context, dto.getCurrencyId()));
		// A missing entry reads as unticked instead of failing on a null Boolean.
		item.checkBox.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
		return convertView;
	}

	public class Item {
		/**
		 * Public so code outside the package can reach the box through the row's tag.
		 */
		public CheckBox checkBox;
		ImageView softIcon;
		TextView softName, softVer, softPrice;
	}
}
