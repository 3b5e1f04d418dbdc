/*
 * Fills its ListView once, in onCreate, with data from EmergencyAndOtherServicesObject through
 * EmergencyAndOtherServicesAdapter, and keeps the view in a field that getListView exposes.
 */
package com.telrotor.ht__eronet__pretraga;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

public class EmergencyAndOtherServicesActivity extends Activity {

	ListView mListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emergency_and_other_services);
		
		mListView = (ListView) findViewById(R.id.lstEmergencyAndOtherServices);
		
		mListView.setAdapter(new EmergencyAndOtherServicesAdapter(EmergencyAndOtherServicesActivity.this, EmergencyAndOtherServicesObject.getEmergencyAndOtherServices()));
	}
	
	/**
	 * Returns null until onCreate has run.
	 */
	public ListView getListView() {
		return mListView;
	}
	
}
