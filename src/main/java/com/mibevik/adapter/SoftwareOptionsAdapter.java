/*
 * Shows each software record through a tag-held holder, turning its size string into megabytes and
 * reading its tick by position from a map owned by another class.
 */
package com.mibevik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cnlaunch.x431frame.R;
import com.mibevik.entity.X431PadSoftDTO;
import com.mibevik.expeditionphone.SoftwareOptionsActivity;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Downloadable software of the serial number: check box, name, version and size. The ticked
 * state lives in SoftwareOptionsActivity.isSelected.
 */
public class SoftwareOptionsAdapter extends CircleBaseAdapter<X431PadSoftDTO> {

	/** serialNo: the serial number the list was fetched for. */
	public SoftwareOptionsAdapter(List<X431PadSoftDTO> list, String serialNo, Context context) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.software_options_item, parent, false);
			holder = new ViewHolder();
			holder.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
			holder.softName = (TextView) convertView.findViewById(R.id.softName);
			holder.softVer = (TextView) convertView.findViewById(R.id.softVer);
			holder.softSize = (TextView) convertView.findViewById(R.id.softSize);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		X431PadSoftDTO dto = list.get(position);
		holder.softName.setText(dto.getSoftName());
		holder.softVer.setText(dto.getVersionNo());
		// Bytes shown in megabytes, as on the software info screen.
		double size = dto.getFileSize() == null ? 0 : Double.parseDouble(dto.getFileSize());
		// Divides by 1024 twice and keeps two decimals: "5242880" becomes 5.00 and "1572864"
		// becomes 1.50, each followed by M.
		holder.softSize.setText(new DecimalFormat("0.00").format(size / 1024.0 / 1024.0) + "M");
		// A position with no entry in the activity's map reads as unticked.
		holder.checkbox.setChecked(Boolean.TRUE.equals(SoftwareOptionsActivity.isSelected.get(position)));
		return convertView;
	}

	public static class ViewHolder {
		/**
		 * Public like the class, so code outside the package can reach the box through the tag.
		 */
		public CheckBox checkbox;
		TextView softName, softVer, softSize;
	}
}
