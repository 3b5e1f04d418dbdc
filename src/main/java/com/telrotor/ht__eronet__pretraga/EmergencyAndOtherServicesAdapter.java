/*
 * Shows each emergency or service entry as a list row with its name, its number and a button that
 * opens the dialer with that number filled in. getView inflates a row only when no recycled one is
 * given and keeps the row's views in a ViewHolder stored as the row's tag. The button works out
 * its row's position at click time, so a recycled row dials the entry it currently shows.
 */
package com.telrotor.ht__eronet__pretraga;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

public class EmergencyAndOtherServicesAdapter extends ArrayAdapter<EmergencyAndOtherServicesObject> {
	/**
	 * Inflates rows, resolves colors and starts the dial intent; the click handler casts it to
	 * EmergencyAndOtherServicesActivity, so only that activity can build this adapter.
	 */
	private Activity mContext;
	/**
	 * Fetched on the first button click, since the list is not passed in.
	 */
	private ListView mListView;
	
	class ViewHolder {
		TextView txtServiceName;
		TextView txtServicePhone;
		Button btnMakePhoneCall;
		
		ViewHolder(View row) {
			txtServiceName = (TextView) row.findViewById(R.id.txtEmergencyAndOtherServices_ServiceName);
			txtServicePhone = (TextView) row.findViewById(R.id.txtEmergencyAndOtherServices_PhoneNumber);
			btnMakePhoneCall = (Button) row.findViewById(R.id.btnEmergencyAndOtherServices_PhoneCall);
			btnMakePhoneCall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListView == null) {
						mListView = ((EmergencyAndOtherServicesActivity)mContext).getListView();
					}
					// The button's parent is taken as the row; getPositionForView gives -1 for a
					// view not in the list, which the next check skips.
					int position = mListView.getPositionForView((View) v.getParent());
					if (position > -1) {
						EmergencyAndOtherServicesObject o = EmergencyAndOtherServicesObject.getEmergencyAndOtherServices()[position];
						Intent intent = new Intent();
			            // ACTION_DIAL only opens the dialer; the user still places the call.
			            intent.setAction(Intent.ACTION_DIAL);
			            String url = "tel:" + o.getPhoneNumber();
			            intent.setData(Uri.parse(url));
			            mContext.startActivity(intent);
					}
				}
			});
		}
	}
	
	public EmergencyAndOtherServicesAdapter(Activity context, EmergencyAndOtherServicesObject[] data) {
		super(context, R.layout.list_item_emergency_and_other_services, data);
		mContext = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		
		if (row == null) {
            LayoutInflater inflater = mContext.getLayoutInflater();
            row = inflater.inflate(R.layout.list_item_emergency_and_other_services, parent, false);
            ViewHolder viewHolder = new ViewHolder(row);
            row.setTag(viewHolder);
        }
		
		// Even positions are white and odd ones gray, e.g. position 3 is gray; set on every call
		// because a recycled row keeps its old color.
		int backgroundColor = mContext.getResources().getColor(position % 2 == 0 ? R.color.app_white : R.color.app_gray_2);
		row.setBackgroundColor(backgroundColor);
		
		ViewHolder holder = (ViewHolder) row.getTag();
		
		// Reads the static array, not getItem, so the constructor's array must list the same
		// entries in the same order.
		EmergencyAndOtherServicesObject o = EmergencyAndOtherServicesObject.getEmergencyAndOtherServices()[position];
		holder.txtServiceName.setText(o.getServiceName());
		holder.txtServicePhone.setText(o.getPhoneNumber());
		
		return row;
	}
}
