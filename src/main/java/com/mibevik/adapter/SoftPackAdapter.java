/*
 * Shows each package through a tag-held view holder: the joined names of its programs, the total
 * price with a currency label, and a rule line chosen by the package flag.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cnlaunch.x431frame.R;
import com.mibevik.entity.PackageDetailDto;
import com.mibevik.entity.SoftPackageDto;

import java.util.List;

/** Software packages: the programs in each, its total price and its buying rule. */
public class SoftPackAdapter extends CircleBaseAdapter<SoftPackageDto> {

	public SoftPackAdapter(Context context, List<SoftPackageDto> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Item item;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.soft_pack_item, parent, false);
			item = new Item();
			item.softName = (TextView) convertView.findViewById(R.id.softName);
			item.softPrice = (TextView) convertView.findViewById(R.id.softPrice);
			item.packRule = (TextView) convertView.findViewById(R.id.packRule);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}
		SoftPackageDto dto = list.get(position);
		List<PackageDetailDto> details = dto.getPackageDetailList();
		StringBuilder names = new StringBuilder();
		// The detail list must not be null; names join with a comma and space, so programs A and B
		// read "A, B".
		for (PackageDetailDto detail : details) {
			if (names.length() > 0) {
				names.append(", ");
			}
			names.append(detail.getSoftName());
		}
		item.softName.setText(names);
		// The package is priced in the currency of its programs.
		String currency = details.isEmpty() ? "" : ShoppingCarAdapter.currencyText(context, details.get(0).getCurrencyId());
		item.softPrice.setText(dto.getTotalPrice() + " " + currency);
		// Flag 0 shows the soft_all text; any other flag shows the buy_softwarepackage text, a
		// colon and the amount, so an amount of 3 ends in ":3".
		if (dto.getPackageFlag() == 0) {
			item.packRule.setText(R.string.soft_all);
		} else {
			item.packRule.setText(context.getText(R.string.buy_softwarepackage) + ":" + dto.getAmount());
		}
		return convertView;
	}

	class Item {
		TextView softName, softPrice, packRule;
	}
}
