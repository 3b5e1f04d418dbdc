/*
 * Adapts the dialing-code list to a spinner. The closed spinner uses the framework's default item
 * view, while each drop-down row is inflated from a custom layout and styled by position.
 * Positions 0, 1 and 3 are styled as prompt and headers and reported as disabled, and the row
 * matching the activity's current selection is highlighted.
 */
package com.telrotor.ht__eronet__pretraga;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class DialingCodesAdapter extends ArrayAdapter<DialingCodeObject> {
	
	private Activity mContext;
	private DialingCodeObject[] mDialingCodes;
	
	public DialingCodesAdapter(Activity context, DialingCodeObject[] data) {
		super(context, android.R.layout.simple_spinner_item, data);
		
		mContext = context;
		mDialingCodes = data;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		
		ViewHolder viewHolder;
		
		if (row == null) {
			
			row = mContext.getLayoutInflater().inflate(R.layout.spinner_item, parent, false);
			
			viewHolder = new ViewHolder(row);
			
			row.setTag(viewHolder);
		}
		
		// Reused rows must come from this method, since their tag is expected to hold a
		// ViewHolder.
		viewHolder = (ViewHolder) row.getTag();
		
		TextView txt = viewHolder.txtTitle;
		
		DialingCodeObject currentItem = mDialingCodes[position];
		
		txt.setText(currentItem.getTitle());
		
		// Items 1 and 3 are section headers, item 0 is the prompt
		if (position == 0) {
			txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			txt.setTypeface(null, Typeface.NORMAL);
		} else if (position == 1 || position == 3) {
			txt.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			txt.setTypeface(null, Typeface.BOLD);
		} else {
			txt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			txt.setTypeface(null,
					Typeface.ITALIC);
		}
		
		// Casts the context to SearchActivity, so this adapter may only be built with that
		// activity. The prompt row at 0 is never highlighted, even when it is selected.
		if (position != 0 && position == ((SearchActivity) mContext).getCurrentSpinnerSelectedItemPosition()) {
				txt.setBackgroundColor(mContext.getResources().getColor(R.color.item_slected_spinner_item_background));
		} else {
			txt.setBackgroundColor(mContext.getResources().getColor(R.color.app_gray_4));
		}
		
		return row;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// For example, position 2, the 063 entry, is enabled, while 0, 1 and 3 return false.
		return !(position == 0 || position == 1 || position == 3);
	}
	
	static class ViewHolder {
		
		TextView txtTitle;
		
		ViewHolder(View row) {
			txtTitle = (TextView) row.findViewById(R.id.txtSpinnerItemText);
		}
	}
}
