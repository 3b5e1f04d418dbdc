/*
 * Supplies spinner rows for an array of integer toast durations. The closed spinner uses the stock
 * simple_spinner_item view. Drop-down rows inflate a custom layout and keep its TextView in a
 * ViewHolder tag. The row at the position the hosting activity reports as selected is highlighted,
 * so the context must be an InterceptIncomingCallsActivity.
 */
package com.telrotor.ht__eronet__pretraga;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class ToastDurationAdapter extends ArrayAdapter<Integer> {
	private Activity mContext;
	private Integer[] mToastDurationChoices;
	
	static class ViewHolder
	{
		TextView txtTitle;

		ViewHolder(View view)
		{
			txtTitle = (TextView) view.findViewById(R.id.txtSpinnerItemText);
		}
	}
	
	/**
	 * Adapter for the spinner with toast duration choices
	 */
	public ToastDurationAdapter(Activity context, Integer[] toast_durations) {

		super(context, android.R.layout.simple_spinner_item, toast_durations);

		mContext = context;
		mToastDurationChoices = toast_durations;
	}

	@Override 
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {

		View view;
		// Gravity and left padding are set only when a row is first inflated; recycled rows keep
		// them, so only the text and background are refreshed below.
		if (convertView == null) {
			LayoutInflater inflater = mContext.getLayoutInflater();
			view = inflater.inflate(R.layout.spinner_item, parent, false);
			ViewHolder holder = new ViewHolder(view);
			view.setTag(holder);

			TextView txt = holder.txtTitle;
			txt.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			txt.setPadding(
				(int)mContext.getResources().getDimension(R.dimen.margin_spacer_4), 
				txt.getPaddingTop(),
				txt.getPaddingRight(),
				txt.getPaddingBottom()
			);
		}
		else {
			view = convertView;
		}

		ViewHolder holder = (ViewHolder) view.getTag();
		TextView txt = holder.txtTitle;
		// Shows the bare number, for example 3 becomes "3".
		String item = String.valueOf(mToastDurationChoices[position]);
		txt.setText(item);

		/*
		 * Set item background depending on whether It is selected in the list or not
		 */
		if (((InterceptIncomingCallsActivity)mContext).getSpinnerSelectedItemPosition() == position) {
			// The other branch resets to gray, so a recycled row does not keep an old highlight.
			txt.setBackgroundColor(mContext.getResources().getColor(R.color.item_slected_spinner_item_background));
		}
		else {
			txt.setBackgroundColor(mContext.getResources().getColor(R.color.app_gray_4));
		}
		
		return view;
	}
}
