/*
 * Hosts three tabs, each running its own activity: emergency and other services, area codes and
 * international codes, with plain buttons as tab indicators. One GestureDetector turns horizontal
 * flings on the tab buttons, or on a tab's list, into a move to the neighbouring tab, wrapping
 * around at both ends. onTabChanged restyles the buttons so only the current one looks selected,
 * and on a tab's first visit finds its list in the embedded activity and attaches the same touch
 * listener to it.
 */
package com.telrotor.ht__eronet__pretraga;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;

public class ImportantPhoneNumbersActivity extends TabActivity implements TabHost.OnTabChangeListener {
	/**
	 * Tab tags that onTabChanged compares to pick the button to highlight and the list to wire.
	 */
	private static final String TAB_1 = "tab_tag_1";
	private static final String TAB_2 = "tab_tag_2";
	private static final String TAB_3 = "tab_tag_3";
	private Button btnTabItem1;
	private Button btnTabItem2;
	private Button btnTabItem3;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_important_phone_numbers);
        
        TabHost tabHost = getTabHost();
        
        btnTabItem1 = initTabIndicatorWithTitle(getText(R.string.emergency_and_other_services_activity_title));
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(TAB_1)
        		.setIndicator(btnTabItem1)
        		.setContent(new Intent(this, EmergencyAndOtherServicesActivity.class));
        tabHost.addTab(tabSpec);
        
        btnTabItem2 = initTabIndicatorWithTitle(getText(R.string.area_codes_activity_title));
        tabSpec = tabHost.newTabSpec(TAB_2)
        		.setIndicator(btnTabItem2)
        		.setContent(new Intent(this, AreaCodesActivity.class));
        tabHost.addTab(tabSpec);
        
        btnTabItem3 = initTabIndicatorWithTitle(getText(R.string.international_codes_activity_title));
        tabSpec = tabHost.newTabSpec(TAB_3)
        		.setIndicator(btnTabItem3)
        		.setContent(new Intent(this, InternationalCodesActivity.class));
        tabHost.addTab(tabSpec);
        
        // One slot per tab, filled the first time that tab is shown; created after all three tabs
        // are added, so it has three slots.
        mListViewInGestureDetectionCache = new ListView[tabHost.getTabWidget().getTabCount()];
        
        gestureDetector = new GestureDetector(this, new MyGestureDetector());
        gestureListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Passes on the detector's result, which is false for a fling since onFling always
				// returns false, so the touched view still handles the event.
				return gestureDetector.onTouchEvent(event);
			}
        };
        
        btnTabItem1.setOnTouchListener(gestureListener);
        btnTabItem2.setOnTouchListener(gestureListener);
        btnTabItem3.setOnTouchListener(gestureListener);
        
        tabHost.setOnTabChangedListener(this);
        // The tabs were added before the listener was set, so the explicit onTabChanged call is
        // what styles the first tab and wires its list.
        tabHost.setCurrentTab(0);
        onTabChanged(TAB_1);
    }
	
	@SuppressLint("DefaultLocale")
	private Button initTabIndicatorWithTitle(CharSequence title) {
		Button btn = new Button(this);
		btn.setGravity(Gravity.CENTER);
		btn.setBackgroundResource(R.drawable.btn_toggle_default);
		btn.setTextColor(getResources().getColor(R.color.app_label_color_1));
		btn.setTextSize(12f);
		// toUpperCase uses the device's default locale, which the SuppressLint annotation accepts.
		btn.setText(title.toString().toUpperCase());
		
		return btn;
	}

	private ListView[] mListViewInGestureDetectionCache;
	private GestureDetector gestureDetector;
	private View.OnTouchListener gestureListener;
	/**
	 * A fling switches tabs only if it moves more than 90 pixels sideways, drifts no more than 250
	 * pixels vertically and is faster than 200 pixels per second horizontally.
	 */
	private static final int SWIPE_MIN_DISTANCE = 90;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			try {
				// Flings drifting more than 250 pixels vertically are ignored, so scrolling a list
				// does not switch tabs.
				if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH) {
				    return false;
				}
				
				TabHost tabHost = getTabHost();
				int tabPosition = tabHost.getCurrentTab();
				
				// right to left swipe
				if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					// With 3 tabs, a right-to-left fling on tab 0 goes to tab 2; the opposite
					// fling on tab 2 goes to tab 0.
					if (--tabPosition < 0) {
						tabPosition = tabHost.getTabWidget().getTabCount() - 1;
					}
				} else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					if (++tabPosition > tabHost.getTabWidget().getTabCount() - 1) {
						tabPosition = 0;
					}
				}
				
				// Reached by every fling past the vertical check; when neither direction qualifies
				// the position is unchanged and the same tab is set again.
				tabHost.setCurrentTab(tabPosition);
			} catch (Exception e) {
			}

			return false;
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		// All three buttons are reset first, then only the chosen one gets the selected background
		// and white text.
		btnTabItem1.setBackgroundResource(R.drawable.btn_toggle_default);
		btnTabItem2.setBackgroundResource(R.drawable.btn_toggle_default);
		btnTabItem3.setBackgroundResource(R.drawable.btn_toggle_default);
		int textColor = getResources().getColor(R.color.app_label_color_1);
		btnTabItem1.setTextColor(textColor);
		btnTabItem2.setTextColor(textColor);
		btnTabItem3.setTextColor(textColor);
		Button btn = null;
		if (tabId.equals(TAB_1)) {
			btn = btnTabItem1;
			
			if (mListViewInGestureDetectionCache[0] == null) {
				// The local activity manager's current activity is the one just shown in this tab,
				// so its list is looked up among that activity's views.
				mListViewInGestureDetectionCache[0] = (ListView) getLocalActivityManager()
						.getCurrentActivity()
						.findViewById(R.id.lstEmergencyAndOtherServices);
				mListViewInGestureDetectionCache[0].setOnTouchListener(gestureListener);
			}
		} else if (tabId.equals(TAB_2)) {
			btn = btnTabItem2;
			
			if (mListViewInGestureDetectionCache[1] == null) {
				mListViewInGestureDetectionCache[1] = (ListView) getLocalActivityManager()
						.getCurrentActivity()
						.findViewById(R.id.lstAreaCodes);
				mListViewInGestureDetectionCache[1].setOnTouchListener(gestureListener);
			}
		} else if (tabId.equals(TAB_3)) {
			btn = btnTabItem3;
			
			if (mListViewInGestureDetectionCache[2] == null) {
				mListViewInGestureDetectionCache[2] = (ListView) getLocalActivityManager()
						.getCurrentActivity()
						.findViewById(R.id.lstInternationalCodes);
				mListViewInGestureDetectionCache[2].setOnTouchListener(gestureListener);
			}
		}
		
		if (btn != null) {
			btn.setBackgroundResource(R.drawable.btn_toggle_selected);
			btn.setTextColor(Color.WHITE);
		}
	}
}
