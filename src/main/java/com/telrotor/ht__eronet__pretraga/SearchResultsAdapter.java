package com.telrotor.ht__eronet__pretraga;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Intents;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Shows search results (name, place and phone number) in a list. Each row has
 * "Add to contacts" and "Make phone call" buttons.
 */
public class SearchResultsAdapter extends ArrayAdapter<SearchResultObject> {

	private Activity mContext;
	private List<SearchResultObject> mSearchResults;
	/**
	 * Fetched from the activity on the first click, so the context must be a
	 * SearchResultsActivity.
	 */
	private ListView mListView;

	public SearchResultsAdapter(Activity context,
			List<SearchResultObject> resources) {

		super(context, R.layout.list_item_search_result, resources);

		mContext = context;
		// Positions reported by the ListView are used directly as indexes into this list.
		mSearchResults = resources;
	}

	/**
	 * ViewHolder for items in ListView.
	 */
	class ViewHolder {
		TextView txtSearchResultName;
		TextView txtSearchResultPlace;
		TextView txtSearchResultPhone;

		Button btnAddToContacts, btnMakePhoneCall;

		ViewHolder(View row) {

			txtSearchResultName = (TextView) row.findViewById(R.id.txtSearchResultName);
			txtSearchResultPlace = (TextView) row.findViewById(R.id.txtSearchResultPlace);
			txtSearchResultPhone = (TextView) row.findViewById(R.id.txtSearchResultPhone);

			btnAddToContacts = (Button) row.findViewById(R.id.btnSearchResults_AddToContacts);
			btnAddToContacts.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (mListView == null)
						mListView = ((SearchResultsActivity) mContext).getListView();

					// Get "given" View (its parent) and get it's position at listView...
					int position = mListView.getPositionForView((View) v.getParent());

					if (position > -1) {

						SearchResultObject result = mSearchResults.get(position);

						Intent i = new Intent(Intents.Insert.ACTION);
						i.setType(ContactsContract.Contacts.CONTENT_TYPE);
						i.putExtra(Intents.Insert.NAME, result.getNameForContacts());

						// The formatted phone still splits on '/'. "036 / 123 - 456" therefore
						// yields "+38736123 - 456", separators included.
						i.putExtra(Intents.Insert.PHONE, SearchResultObject.getPhoneForAddToContacts(result.getPhoneFormatted()));


						// Send intent!
						mContext.startActivity(i);
					}
				}
			});
			
			
			/*
			 * Make phone call on click
			 */
			btnMakePhoneCall = (Button) row.findViewById(R.id.btnSearchResults_PhoneCall);
			btnMakePhoneCall.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (mListView == null)
						mListView = ((SearchResultsActivity) mContext).getListView();

					// Get "given" View (its parent) and get it's position at listView...
					int position = mListView.getPositionForView((View) v.getParent());

					if (position > -1) {

						SearchResultObject result = mSearchResults.get(position);

						Intent callIntent = new Intent();
						// ACTION_DIAL only opens the dialer with the number filled in; the user
						// still has to place the call.
						callIntent.setAction(Intent.ACTION_DIAL);
						String number = "tel:" + SearchResultObject.getPhoneForAddToContacts(result.getPhoneFormatted());
						callIntent.setData(Uri.parse(number));

						// Send intent!
						mContext.startActivity(callIntent);
					}
				}
			});
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View list_item = convertView;

		// Create a new row if there is none to reuse
		if (list_item == null) {

			// Inflate list_item from XML_Layout file
			LayoutInflater li = mContext.getLayoutInflater();

			list_item = li.inflate(R.layout.list_item_search_result, parent, false);

			ViewHolder vh = new ViewHolder(list_item);
			list_item.setTag(vh);
		}

		// Set on every bind, because a recycled row keeps the color of its previous position. Even
		// positions are white and odd ones gray.
		int background_color = mContext.getResources().getColor(
				position % 2 == 0 ? R.color.app_white : R.color.app_gray_2);
		list_item.setBackgroundColor(background_color);

		ViewHolder vh = (ViewHolder) list_item.getTag();
		SearchResultObject result = mSearchResults.get(position);

		// Set texts

		// Name
		vh.txtSearchResultName.setText(result.getNameFormattedNoStreet());

		// Place
		vh.txtSearchResultPlace.setText(result.getPlaceFormattedWithStreet());

		// Phone
		vh.txtSearchResultPhone.setText(result.getPhoneFormatted());

		return list_item;
	}
}
