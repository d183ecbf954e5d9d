/*
 * Shows the cart through a view holder kept in each row's tag and draws each check box from a
 * static map keyed by position, so ticks can be read and flipped without touching the views.
 * Prices get a currency label from currencyText, which SoftPackAdapter and SoftSelectAdapter also
 * use.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cnlaunch.x431frame.R;
import com.mibevik.dbentity.ShoppingCar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Cart rows: check box, software name, version, price and currency. */
public class ShoppingCarAdapter extends CircleBaseAdapter<ShoppingCar> {
	/** Ticked state by row position, read and written by the cart screen. */
	public static Map<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	public ShoppingCarAdapter(Context context, List<ShoppingCar> list) {
		super(context, list);
		// Each new adapter replaces the shared map and unticks positions 0 to size-1; the list
		// must not be null here, unlike in the base, which tolerates it.
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < list.size(); i++) {
			isSelected.put(i, false);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.shopping_car_item, parent, false);
			item = new Item();
			item.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
			item.softName = (TextView) convertView.findViewById(R.id.softName);
			item.softVer = (TextView) convertView.findViewById(R.id.softVer);
			item.softPrice = (TextView) convertView.findViewById(R.id.softPrice);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		ShoppingCar car = list.get(position);
		item.softName.setText(car.getSoftName());
		item.softVer.setText(car.getVersion());
		// The currency id must be a decimal string; "11" parses to 11 and picks the USD string, so
		// a price 9 shows as 9, a space and that string.
		item.softPrice.setText(car.getPrice() + " " + currencyText(context, Integer.parseInt(car.getCurrencyId())));
		// A position missing from the map reads as unticked rather than failing on a null Boolean.
		item.checkbox.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
		return convertView;
	}

	public class Item {
		/**
		 * Public, unlike the text fields, so code outside the package can reach the box through
		 * the row's tag.
		 */
		public CheckBox checkbox;
		TextView softName, softVer, softPrice;
	}

	/** Label of a currency id: 4 RMB, 11 USD, 13 HKD, 14 EUR, otherwise none. */
	static String currencyText(Context context, int currencyId) {
		if (currencyId == 4) {
			return context.getString(R.string.RMB);
		} else if (currencyId == 11) {
			return context.getString(R.string.USD);
		} else if (currencyId == 13) {
			return context.getString(R.string.HKD);
		} else if (currencyId == 14) {
			return context.getString(R.string.EUR);
		}
		return "";
	}
}
