/*
 * Shows a screen with one list that renders the static area-code table through AreaCodesAdapter,
 * filled once when the activity is created.
 */
package com.telrotor.ht__eronet__pretraga;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

public class AreaCodesActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_area_codes);
		
		ListView listView = (ListView) findViewById(R.id.lstAreaCodes);
		
		listView.setAdapter(new AreaCodesAdapter(AreaCodesActivity.this, AreaCodeObject.getAreaCodes()));
	}
}
