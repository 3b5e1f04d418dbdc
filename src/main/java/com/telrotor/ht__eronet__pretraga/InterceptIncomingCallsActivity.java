/*
 * Settings screen for the service that intercepts incoming calls. onCreate first has
 * InterceptIncomingCallsService.loadServiceSettings fill the service's static setting fields, then
 * copies those fields into the checkboxes, the duration spinner and the position buttons. Each
 * user change writes the default SharedPreferences and also assigns the same static field, so the
 * stored value and the in-memory value stay equal. The start/stop button toggles the service and
 * repaints itself from the service's running state. Turning on text-to-speech is only saved after
 * the platform voice-data check reports success in onActivityResult.
 */
package com.telrotor.ht__eronet__pretraga;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;

public class InterceptIncomingCallsActivity extends Activity implements AdapterView.OnItemSelectedListener, View.OnTouchListener {

	Button btnServiceInfo;
	Button btnStartStopService;
	
	CheckBox chkAutoStartService;
	CheckBox chkShowNotificationInStatusBar;
	CheckBox chkIgonreKnownPhoneNumbers;
	CheckBox chkShowExtraInformations;
	CheckBox chkUseText2Speech;
	
	Spinner spnToastDuretionInMilliseconds;
	ImageView imgSpnToastDuretionInMilliseconds;
	/**
	 * Seconds offered by the duration spinner. Preferences store milliseconds, so values are
	 * multiplied by 1000 when matched and when saved.
	 */
	Integer[] mToastDurationChoices;
	
	Button btnToastPositionTop;
	Button btnToastPositionBottom;
	
	/**
	 * Request code that links the voice-data check started in chkClick to its result in
	 * onActivityResult.
	 */
	private static final int CHECK_TTS_DATA_CODE = 0;
	
	/**
	 * Static so it outlives a recreated activity. It is true while the tips dialog is open, so an
	 * activity rebuilt in that state (for example after rotation) opens the dialog again in
	 * onCreate.
	 */
	private static boolean showInfoDialogOnActivityCreate = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intercept_incoming_calls);
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		// Defaults to true when the key is absent. The flag is written as false at once, but the
		// local copy stays true, so the tips dialog opens on this one launch only.
		boolean isActivityFirstLaunch = prefs.getBoolean(Constants.PREF_INTERCEPT_INCOMING_CALLS_ACTIVITY_FIRST_LAUNCH_EVER, true);
		if (isActivityFirstLaunch) {
			SharedPreferences.Editor editPrefs = prefs.edit();
			editPrefs.putBoolean(Constants.PREF_INTERCEPT_INCOMING_CALLS_ACTIVITY_FIRST_LAUNCH_EVER, false);
			editPrefs.commit();							
		}
		
		// set Info button
		btnServiceInfo = (Button) findViewById(R.id.btnInterceptIncomingCallsInfo);
		// Hidden for good once the user ticks "don't show again" in the tips dialog (see
		// btnInfoClick).
		boolean showServiceTipsButton = prefs.getBoolean(Constants.PREF_INTERCEPT_INCOMING_CALLS_ACTIVITY_SHOW_SERVICE_TIPS, true);
		if (!showServiceTipsButton) 
			btnServiceInfo.setVisibility(View.GONE);
		
		// initialize prefferences
		InterceptIncomingCallsService.loadServiceSettings(getApplicationContext());
		
		// set Start/Stop Service button
		btnStartStopService = (Button) findViewById(R.id.btnStartStopService);
		btnStartStopService.setBackgroundResource(getServiceStatusDrawableResourceId());
		
		// Checkboxes
		chkAutoStartService = (CheckBox) findViewById(R.id.chkAutoStartService);
		chkAutoStartService.setChecked(InterceptIncomingCallsService.autoStartService);
		
		chkShowNotificationInStatusBar = (CheckBox) findViewById(R.id.chkShowNotificationInStatusBar);
		chkShowNotificationInStatusBar.setChecked(InterceptIncomingCallsService.showNotificationInStatusBar);
		
		chkIgonreKnownPhoneNumbers = (CheckBox) findViewById(R.id.chkIgonreKnownPhoneNumbers);
		chkIgonreKnownPhoneNumbers.setChecked(InterceptIncomingCallsService.ignoreKnownPhoneNumbers);
		
		chkShowExtraInformations = (CheckBox) findViewById(R.id.chkShowExtraInformations);
		chkShowExtraInformations.setChecked(InterceptIncomingCallsService.showExtraInformations);
		
		chkUseText2Speech = (CheckBox) findViewById(R.id.chkUseText2Speech);
		chkUseText2Speech.setChecked(InterceptIncomingCallsService.useText2Speech);
		
		// spn_toast_duration_in_milliseconds 
		spnToastDuretionInMilliseconds = (Spinner) findViewById(R.id.spnToastDurationInMilliseconds);
		// Gives 21 choices, 5 to 25 seconds. For example, a stored 10000 ms matches 10 at index 5.
		// If nothing matches, index 0 (5 s) stays selected.
		int startIndex = 5;
		int endIndex = 26;
		int numOfValues = endIndex - startIndex;
		int selectedValueIndex = 0;
		mToastDurationChoices = new Integer[numOfValues];
		for (int i = 0; i < numOfValues; i++) {
			mToastDurationChoices[i] = i + startIndex;
			
			// get index for stored shared preferences value
			if ( (mToastDurationChoices[i] * 1000) == InterceptIncomingCallsService.toastDurationInMilliseconds )
				selectedValueIndex = i;
		}
		ToastDurationAdapter adapter = new ToastDurationAdapter(InterceptIncomingCallsActivity.this, mToastDurationChoices);
		spnToastDuretionInMilliseconds.setAdapter(adapter);
		spnToastDuretionInMilliseconds.setSelection(selectedValueIndex);
		// The touch listener only swaps the arrow image and returns false, so the spinner still
		// opens normally.
		spnToastDuretionInMilliseconds.setOnItemSelectedListener(this);
		spnToastDuretionInMilliseconds.setOnTouchListener(this);
		
		imgSpnToastDuretionInMilliseconds = (ImageView) findViewById(R.id.imgSpnToastDurationInMilliseconds);
		
		// Toast position 
		btnToastPositionTop =  (Button) findViewById(R.id.btnToastPositionTop);
		btnToastPositionBottom =  (Button) findViewById(R.id.btnToastPositionBottom);
		// Paints the position buttons from the loaded toastPosition, which must already be
		// non-null here.
		toastPositionToggleButtons();
		
		// bold title
        Button btnTitle = (Button) findViewById(R.id.btnShowInterceptIncomingCallsServiceHits );
        Typeface roboto = Typeface.createFromAsset(getAssets(), "Roboto-Condensed.ttf");
        btnTitle.setTypeface(roboto, Typeface.BOLD);
        
        // Opens the tips dialog through the button's click path, the same as a user tap.
        if (showInfoDialogOnActivityCreate || isActivityFirstLaunch)
        	btnServiceInfo.performClick();
	}

	@Override
	protected void onStart() {
	    super.onStart();
	}
	
	@Override
    public boolean onTouch(View v, MotionEvent event) {
    	// Touches on any other view fall through and are not consumed.
    	if (v == spnToastDuretionInMilliseconds) {
    		// The spinner's bounds in parent coordinates. Event coordinates are relative to the
    		// view, so the MOVE check adds getLeft/getTop before testing.
    		Rect rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
	    	
    		switch(event.getAction()) 
	        {
	        	case MotionEvent.ACTION_DOWN:
	        		imgSpnToastDuretionInMilliseconds.setImageResource(R.drawable.spn_arrow_down_indicator_selected);
	        		break;
	        	case MotionEvent.ACTION_UP:
	        		imgSpnToastDuretionInMilliseconds.setImageResource(R.drawable.spn_arrow_down_indicator_default);
	        		break;
	        	case MotionEvent.ACTION_CANCEL:
	        		imgSpnToastDuretionInMilliseconds.setImageResource(R.drawable.spn_arrow_down_indicator_default);
	        		break;
	        	case MotionEvent.ACTION_MOVE:
	        		 // test rect.contains(x,y) for every move event that is passed until finger is lifted
	        		 // if rect doesn't contain pointer position, reset the indicator.
	        		 if(!rect.contains(v.getLeft() + (int) event.getX(), v.getTop() + (int) event.getY())) 
	        			 imgSpnToastDuretionInMilliseconds.setImageResource(R.drawable.spn_arrow_down_indicator_default);
	        		 break;
	        }
    	}
        
    	// Returning false leaves the event to the spinner, so it still opens its dropdown.
    	return false;
    }
	
	public void btnStartStopServiceClick(View view) {
		Intent service = new Intent(getApplicationContext(), InterceptIncomingCallsService.class);
		
		// The check runs before the call, so one tap stops a running service or starts a stopped
		// one.
		if (AndroidHelpers.isServiceRunning(getApplicationContext(), InterceptIncomingCallsService.class)) {
			stopService(service);
		} else {
			startService(service);
		}
		
		btnStartStopService.setBackgroundResource(getServiceStatusDrawableResourceId());
	}
	
	/**
	 * Picks the on or off background from whether the service is running right now.
	 */
	private int getServiceStatusDrawableResourceId() {
		return AndroidHelpers.isServiceRunning(getApplicationContext(), InterceptIncomingCallsService.class) ? R.drawable.btn_presretanje_dol_poziva_service_on : R.drawable.btn_presretanje_dol_poziva_service_off;
	}
	
	public void btnInfoClick(View view) {
		String msg = getResources().getString(R.string.intercept_incoming_calls_activity_txt_service_tips);

		// No title ==> the dialog shows the app name as its title
		String title = null;
		
		// The second argument is false. The returned dialog is expected to hold the checkbox and
		// button found below.
		final Dialog dialog = ApplicationHelpers.initDialogOkWithShowAgain(InterceptIncomingCallsActivity.this, false, msg, title);
		
		final CheckBox dialogCheckBox = (CheckBox) dialog.findViewById(R.id.chkDialogOkShowAgain);
		dialogCheckBox.setText(getResources().getString(R.string.intercept_incoming_calls_activity_chk_dialog_dont_show_again_service_tip));
		// Always starts unticked, so the tips stay enabled unless the user ticks the box this
		// time.
		dialogCheckBox.setChecked(false);
        
		Button dialogButton = (Button) dialog.findViewById(R.id.btnDialogOkShowAgainDismissButton);
        Typeface roboto = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
        dialogButton.setTypeface(roboto, Typeface.BOLD);
        dialogButton.setOnClickListener(new View.OnClickListener() { 
			@Override
            public void onClick(View v) {
				boolean doNotShowAgain = dialogCheckBox.isChecked();
				
				// Saves the choice and hides the Info button at once. onCreate reads the same key
				// and keeps the button hidden on later launches.
				if (doNotShowAgain) {
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor editPrefs = prefs.edit();
					editPrefs.putBoolean(Constants.PREF_INTERCEPT_INCOMING_CALLS_ACTIVITY_SHOW_SERVICE_TIPS, false);
					editPrefs.commit();
					btnServiceInfo.setVisibility(View.GONE);
				}
				
				// Clears the reopen flag only on dismissal through this button.
				showInfoDialogOnActivityCreate = false;
				dialog.dismiss();
			}
        });
        
        Display display = getWindowManager().getDefaultDisplay();
        // Portrait width is 90% of the screen. For example, 720 px * 0.9 = 648 px.
        float percentageValue = 0.9f;
        // In landscape the dialog takes 80% of the width instead of 90%. For example, 1280 px *
        // 0.8 = 1024 px.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        	percentageValue = 0.8f;
        // resize dialog size
        int dialogWidthInPixels = (int)(display.getWidth() * percentageValue);
        // Keeps the window's current height and changes only the width.
        dialog.getWindow().setLayout(dialogWidthInPixels, dialog.getWindow().getAttributes().height);
        // Set just before showing, so a recreated activity knows the dialog was open.
        showInfoDialogOnActivityCreate = true;
        dialog.show();
	}
	
	/**
	 * Shared click handler for all checkboxes. The view is matched by identity against the fields
	 * set in onCreate.
	 */
	public void chkClick(View view) {
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editPrefs = prefs.edit();
		
		CheckBox chk = (CheckBox) view;
		
		if (view == chkAutoStartService) {
			editPrefs.putBoolean(Constants.PREF_AUTOSTART_SERVICE, chk.isChecked());
			InterceptIncomingCallsService.autoStartService = chk.isChecked();
		} else if (view == chkShowNotificationInStatusBar) {
			editPrefs.putBoolean(Constants.PREF_SHOW_NOTIFICATION_IN_STATUS_BAR, chk.isChecked());
			InterceptIncomingCallsService.showNotificationInStatusBar = chk.isChecked();
		} else if (view == chkIgonreKnownPhoneNumbers) {
			editPrefs.putBoolean(Constants.PREF_IGNORE_KNOWN_PHONE_NUMBERS, chk.isChecked());
			InterceptIncomingCallsService.ignoreKnownPhoneNumbers = chk.isChecked();
		} else if (view == chkShowExtraInformations) {
			editPrefs.putBoolean(Constants.PREF_SERVICE_SHOWS_EXTRA_INFORMATIONS, chk.isChecked());					
			InterceptIncomingCallsService.showExtraInformations = chk.isChecked();
		} else if (view == chkUseText2Speech) {
			// Checking this box saves nothing here. The preference becomes true only in
			// onActivityResult after the voice-data check passes.
			if (chk.isChecked()) {
				Intent intent = new Intent();
				intent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
				startActivityForResult(intent, CHECK_TTS_DATA_CODE);
			} else {
				editPrefs.putBoolean(Constants.PREF_SERVICE_USE_TEXT_2_SPEECH, false);					
				InterceptIncomingCallsService.useText2Speech = false;
			}
		}
		
	    // One commit covers whichever branch wrote. When nothing was written (text-to-speech being
	    // switched on), the commit is empty.
	    editPrefs.commit();
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
	    if (requestCode == CHECK_TTS_DATA_CODE) {

	    	// Only CHECK_VOICE_DATA_PASS enables text-to-speech. Any other result leaves it off.
	    	if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
		    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
				SharedPreferences.Editor editPrefs = prefs.edit();
				editPrefs.putBoolean(Constants.PREF_SERVICE_USE_TEXT_2_SPEECH, true);					
				InterceptIncomingCallsService.useText2Speech = true;
				editPrefs.commit();
		    } else {
		    	// missing data, uncheck checkbox, install data and show toast
		    	chkUseText2Speech.performClick();
		    	Intent installIntent = new Intent();
		        installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
		        startActivity(installIntent);
		        // The third argument is presumably a display time in milliseconds.
		        ApplicationHelpers.showBasicToast(this, "Potrebno instalirati Text-To-Speech voice data.", 5555L);
		    }
	    }
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		// Maps the spinner index back to milliseconds. For example, index 3 is 8 s, which is saved
		// as 8000 ms and set on the service.
		if (pos > -1) {
			int value = mToastDurationChoices[pos];
			value = value * 1000;
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editPrefs = prefs.edit();
			editPrefs.putLong(Constants.PREF_TOAST_DURATION_IN_MILLISECONDS, value);
			editPrefs.commit();
			InterceptIncomingCallsService.toastDurationInMilliseconds = value;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	public int getSpinnerSelectedItemPosition() {
		return spnToastDuretionInMilliseconds.getSelectedItemPosition();
	}
	
	public void btnToastPositionClick(View view) {
		String value = "";
		// Any view other than the bottom button is treated as "top".
		if (view == btnToastPositionBottom) 
			value = Constants.TOAST_POSITION_BOTTOM;
		else 
			value = Constants.TOAST_POSITION_TOP;
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editPrefs = prefs.edit();
		editPrefs.putString(Constants.PREF_TOAST_POSITION, value);
		editPrefs.commit();
		InterceptIncomingCallsService.toastPosition = value;
		
		toastPositionToggleButtons();
	}
	
	private void toastPositionToggleButtons() {
		// Exactly one of the two buttons shows the selected background, matching the service's
		// current toastPosition.
		if (InterceptIncomingCallsService.toastPosition.equals(Constants.TOAST_POSITION_BOTTOM)) {
			btnToastPositionBottom.setBackgroundResource(R.drawable.btn_toast_position_bottom_selected);
			btnToastPositionTop.setBackgroundResource(R.drawable.btn_toast_position_top_default);
		} else {
			btnToastPositionBottom.setBackgroundResource(R.drawable.btn_toast_position_bottom_default);
			btnToastPositionTop.setBackgroundResource(R.drawable.btn_toast_position_top_selected);
		}
	}

	/**
	 * Opens the list of calls recorded by the service.
	 */
	public void btnShowInterceptIncomingCallsServiceHits(View view) {
		Intent myIntent = new Intent(this, InterceptIncomingCallsHistoryActivity.class);
		this.startActivity(myIntent);
	}
	
}
