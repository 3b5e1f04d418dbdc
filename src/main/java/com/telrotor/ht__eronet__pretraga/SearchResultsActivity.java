package com.telrotor.ht__eronet__pretraga;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class SearchResultsActivity extends Activity {

	List<SearchResultObject> mResutls;
	boolean mIsSearchByPhoneNumber;
	ListView mListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_search_results);
		
		// Both extras must be present. "search_type" is unboxed from a Boolean.
		mResutls = (List<SearchResultObject>)getIntent().getExtras().get("search_results");
		mIsSearchByPhoneNumber = (Boolean)getIntent().getExtras().get("search_type");
		
		// A list of one more than MAX_SEARCH_RESULTS means the first entry is a special result
		// holding the warning text.
		// It is removed before the adapter is built, so row positions match the real results.
		if(mResutls.size()==Constants.MAX_SEARCH_RESULTS + 1){
			
			TextView txt = (TextView) findViewById(R.id.txtShouldSetBetterSearchParams);
			txt.setText(mResutls.get(0).getSpecialResultText());
			txt.setVisibility(View.VISIBLE);
			
			//Remove the element which is used for warning us that we shold put better search criterion!
			mResutls.remove(0);
		}
		
		mListView = (ListView) findViewById(R.id.lstSearchResults);
		mListView.setAdapter(new SearchResultsAdapter(this, mResutls));
		
	}
	
	/**
	 * ListView is used by the adapter to find the position of a row:
	 * @return the list of search results
	 */
	public ListView getListView(){
		return mListView;
	}

}
