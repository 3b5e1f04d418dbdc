/*
 * Binds the area-code table to list rows. A row is inflated only when no recycled view is given,
 * and its three text views are cached in a ViewHolder stored as the row's tag.
 */
package com.telrotor.ht__eronet__pretraga;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class AreaCodesAdapter extends ArrayAdapter<AreaCodeObject> {

	private Activity mContext;

	public AreaCodesAdapter(Activity context, AreaCodeObject[] data) {

		super(context, R.layout.list_item_area_codes, data);

		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		ViewHolder viewHolder;

		if (row == null) {

			row = mContext.getLayoutInflater().inflate(R.layout.list_item_area_codes, parent, false);

			viewHolder = new ViewHolder(row);

			row.setTag(viewHolder);
		}

		// Set on every call because recycled rows keep their old color: even positions get white
		// and odd ones gray, so row 0 is white and row 1 gray.
		int backgroundColor = mContext.getResources().getColor((position % 2 == 0) ? R.color.app_white : R.color.app_gray_2);
		row.setBackgroundColor(backgroundColor);

		viewHolder = (ViewHolder) row.getTag();

		// The row's data is read by position from the shared static table.
		AreaCodeObject currentItem = AreaCodeObject.getAreaCodes()[position];

		viewHolder.txtAreaCode.setText(currentItem.getDialingCode());
		viewHolder.txtAreaName.setText(currentItem.getAreaName());
		viewHolder.txtAreaCities.setText(currentItem.getAreaCities());

		return row;
	}

	class ViewHolder {

		TextView txtAreaCode;
		TextView txtAreaName;
		TextView txtAreaCities;

		ViewHolder(View row) {
			txtAreaCode = (TextView) row.findViewById(R.id.txtAreaCodes_AreaCode);
			txtAreaName = (TextView) row.findViewById(R.id.txtAreaCodes_AreaName);
			txtAreaCities = (TextView) row.findViewById(R.id.txtAreaCodes_AreaCities);
		}
	}

}
