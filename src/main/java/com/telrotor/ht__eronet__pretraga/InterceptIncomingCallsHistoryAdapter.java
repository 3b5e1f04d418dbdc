/*
 * Fills the call-history list from one list that mixes two kinds of entries: String entries become
 * date header rows, and every other entry is read as an InterceptIncomingCallsHistoryObject and
 * shown as a call row. getItemViewType sorts entries by type, and getView inflates and caches a
 * different holder for each kind. Each call row has two buttons that find their row's index
 * through the owning ListView and start the contacts insert screen or the dialer for that entry.
 */
package com.telrotor.ht__eronet__pretraga;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The context must be an InterceptIncomingCallsHistoryActivity, because the row buttons cast it to
 * reach its ListView.
 */
public class InterceptIncomingCallsHistoryAdapter extends ArrayAdapter<Object> {
	
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;

    /**
     * The same list given to the superclass. Positions index straight into it.
     */
    private ArrayList<Object> mData;
    private Activity mContext;
    private ListView mListView;

    public InterceptIncomingCallsHistoryAdapter(Activity context, ArrayList<Object> data) {
        super(context, R.layout.list_item_intercept_incoming_calls_history, data);
        
        this.mContext = context;
        this.mData = data;
    }
    
    @Override
    public int getItemViewType(int position) {

        Object obj = mData.get(position);
        
        // The type is decided by the entry's runtime class, so data must hold only Strings or
        // InterceptIncomingCallsHistoryObject instances.
        if (obj instanceof String)
        	return TYPE_SEPARATOR;
        else
        	return TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the number of types getItemViewType can return, so the ListView only hands
        // back a convertView of the same kind.
        return 2;
    }
    
    @Override
    public int getCount() {
    	return mData.size();
    }
    
    /**
     * Built once per inflated call row. The click listeners are attached here rather than in
     * getView, so a recycled row keeps one listener per button and resolves its position at click
     * time.
     */
    class ViewHolder {
    	TextView txtName;
        TextView txtPlace;
        TextView txtPhone;
        TextView txtDateTime;
        Button btnAddToContacts;
        Button btnMakePhoneCall;
        
        ViewHolder(View view) {
        	txtName            = (TextView) view.findViewById(R.id.txtInterceptIncomingCallsHistoryName);
        	txtPlace           = (TextView) view.findViewById(R.id.txtInterceptIncomingCallsHistoryPlace);
        	txtPhone           = (TextView) view.findViewById(R.id.txtInterceptIncomingCallsHistoryPhone);
        	txtDateTime 	   = (TextView) view.findViewById(R.id.txtInterceptIncomingCallsHistoryDateTime);
            
            btnAddToContacts = (Button) view.findViewById(R.id.btnInterceptIncomingCallsHistory_AddToContacts);
            btnAddToContacts.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View view) {
    				// Fetched lazily on first click, because the ListView is not passed to the
    				// constructor.
    				if (mListView == null)
    					mListView = ((InterceptIncomingCallsHistoryActivity) mContext).getListView();
    				
    				// get row index
    				int position = mListView.getPositionForView((View) view.getParent());
    				
    				if (position > -1) {
    					InterceptIncomingCallsHistoryObject intercept_incoming_calls_history_object = (InterceptIncomingCallsHistoryObject) mData.get(position);
    					Intent intent = new Intent(Intent.ACTION_INSERT);
		        		intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
		        		intent.putExtra(ContactsContract.Intents.Insert.NAME, intercept_incoming_calls_history_object.getName());
		        		// The phone goes through SearchResultObject.getPhoneForAddToContacts
		        		// before it is put into the insert intent.
		        		intent.putExtra(ContactsContract.Intents.Insert.PHONE, SearchResultObject.getPhoneForAddToContacts( intercept_incoming_calls_history_object.getPhone() ));
		        		mContext.startActivity(intent);
    				}
    			}
            });
            
            btnMakePhoneCall = (Button) view.findViewById(R.id.btnInterceptIncomingCallsHistory_PhoneCall);
            btnMakePhoneCall.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View view) {
    				if (mListView == null)
    					mListView = ((InterceptIncomingCallsHistoryActivity) mContext).getListView();
    				
    				// get row index
    				int position = mListView.getPositionForView((View) view.getParent());
    				
    				if (position > -1) {
    					InterceptIncomingCallsHistoryObject intercept_incoming_calls_history_object = (InterceptIncomingCallsHistoryObject) mData.get(position);
    					Intent call = new Intent();
    					// ACTION_DIAL opens the dialer with the number filled in and does not
    					// place the call.
    					call.setAction(Intent.ACTION_DIAL);
    					String phone = "tel:" + SearchResultObject.getPhoneForAddToContacts( intercept_incoming_calls_history_object.getPhone() );
    					call.setData(Uri.parse(phone));
    					mContext.startActivity(call);
    				}
    			}
            });
        }
    }
    
    public boolean onTouch(View v, MotionEvent event) {
    	
    	return false;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        
        // The type is computed before inflation, so a new row gets the matching layout and holder.
        int type = getItemViewType(position);
        
        // Reused rows already carry the right holder as their tag, since the ListView recycles per
        // view type.
        if (row == null) {
            LayoutInflater inflater = mContext.getLayoutInflater();
            
            switch (type) {
            case TYPE_ITEM:
            	row = inflater.inflate(R.layout.list_item_intercept_incoming_calls_history, parent, false);
            	ViewHolder col = new ViewHolder(row);
                row.setTag(col);
                break;
            case TYPE_SEPARATOR:
            	row = inflater.inflate(R.layout.list_item_intercept_incoming_calls_history_header, parent, false);
            	ViewHolderHeader colHeader = new ViewHolderHeader(row);
            	row.setTag(colHeader);
                break;
            }
        }
         
        // Binding runs for both new and reused rows, overwriting whatever the recycled row last
        // showed.
        switch (type) {
        case TYPE_ITEM:
        	ViewHolder holder = (ViewHolder) row.getTag();
        	InterceptIncomingCallsHistoryObject intercept_incoming_calls_history_object = (InterceptIncomingCallsHistoryObject) mData.get(position);  
        	holder.txtName.setText(intercept_incoming_calls_history_object.getName());
        	holder.txtPlace.setText(intercept_incoming_calls_history_object.getPlace());
        	holder.txtPhone.setText(intercept_incoming_calls_history_object.getPhone());
        	holder.txtDateTime.setText(intercept_incoming_calls_history_object.getDateTimeString());
            break;
        case TYPE_SEPARATOR:        	
        	ViewHolderHeader headerHolder = (ViewHolderHeader) row.getTag();
            String dateString = (String) mData.get(position); 
            headerHolder.txtHeaderTitle.setText(dateString);
            break;
        } 
        
        return row;
    }
    
    class ViewHolderHeader {
        TextView txtHeaderTitle;
        
        ViewHolderHeader(View view) {
        	txtHeaderTitle = (TextView) view.findViewById(R.id.txtInterceptIncomingCallsHistoryHeaderText);
        }
    }
}
