/*
 * Runs the app's main menu: it styles the buttons, records launch statistics in the default shared
 * preferences, and decides which start-up dialogs to show. onCreate reads and increments the
 * launch and create counters and commits them. It uses those values to start the call-intercepting
 * service, show the welcome dialog or ask for a rating. Static flags last for the life of the
 * process and are shared by every re-created instance, so a dialog that was already handled is not
 * shown again after rotation. The button handlers are the click targets for the layout's buttons.
 */
package com.telrotor.ht__eronet__pretraga;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_main);
		
		/* apply custom font on all buttons */
		Typeface typeface = Typeface.createFromAsset(getAssets(), "Roboto-Condensed.ttf");
		// The order of this array matters below, because only the last entry gets no bottom
		// margin.
		Button[] buttons = new Button[]
				{
					(Button) findViewById(R.id.btnSearchHtEronet),
					(Button) findViewById(R.id.btnImportantPhoneNumbers),
					(Button) findViewById(R.id.btnInterceptPhoneCalls),
					(Button) findViewById(R.id.btnSendToFriends),
					(Button) findViewById(R.id.btnAbout)
				};
		for(Button button : buttons)
		{
			button.setTypeface(typeface, Typeface.BOLD);
		}
		
		/* ADJUST UI ACCORDING TO SCREEN SIZE AND ORIENTATION */
		{
			// The masked size class counts as very small when it is SMALL or UNDEFINED, since
			// UNDEFINED is 0.
			boolean isVerySmallScreen = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) <= Configuration.SCREENLAYOUT_SIZE_SMALL;
			boolean isLowDPI = (getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_LOW ||
					getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_MEDIUM);
			if(isVerySmallScreen || isLowDPI)
			{
				/* for smallest screens and/or lowest resolutions */
				
				/* in portrait view, add bottom margin to app logo */
				int screenOrientation = getResources().getConfiguration().orientation;
				if(screenOrientation == Configuration.ORIENTATION_PORTRAIT)
				{
					LinearLayout lnl = (LinearLayout) findViewById(R.id.lnlAppLogoMainScreen);
					LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lnl.getLayoutParams();
					// The params object is changed in place, adding a 20 dp gap under the logo.
					params.bottomMargin = AndroidHelpers.convertToPixelFromDp(this, 20);
				}
				/* set marginBottom and font size for all buttons */
				int marginBottom = AndroidHelpers.convertToPixelFromDp(this, 5);
				// The last button is skipped so that no gap is left under it.
				int lastBtnIndex = buttons.length - 1;
				for(int i = 0; i < buttons.length; i++)
				{
					Button btn = buttons[i];
					btn.setTextSize(16);
					if(i != lastBtnIndex)
					{
						/* apply a bottom margin from this button to the next one */
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn.getLayoutParams();
						params.bottomMargin = marginBottom;
					}
				}
			}
		}
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		SharedPreferences.Editor editPreferences = preferences.edit();
		
		/* read app startup and launch-related data from shared preferences file */
		Integer launchCount = null;
		Integer createCount = null;
		Long dateFirstLaunch = null;
		Boolean showWelcomeScreen = null;
		Boolean userLeftFeedback = null;
		// A getter throws if a key holds a value of another type, for example ClassCastException;
		// values read before the failure are kept and the rest fall back to the same defaults.
		try
		{
			launchCount = preferences.getInt(Constants.PREF_LAUNCH_COUNT, 0);
			createCount = preferences.getInt(Constants.PREF_CREATE_COUNT, 0);
			dateFirstLaunch = preferences.getLong(Constants.PREF_DATE_FIRST_LAUNCH, 0);
			showWelcomeScreen = preferences.getBoolean(Constants.PREF_SHOW_WELCOME_SCREEN, true);
			userLeftFeedback = preferences.getBoolean(Constants.PREF_USER_LEFT_FEEDBACK, false);
		}
		catch(Exception ex)
		{
			if(launchCount == null) launchCount = 0;
			if(createCount == null) createCount = 0;
			if(dateFirstLaunch == null) dateFirstLaunch = 0l;
			if(showWelcomeScreen == null) showWelcomeScreen = true;
			if(userLeftFeedback == null) userLeftFeedback = false;
			
			ApplicationHelpers.writeExceptionToExternalCacheDir(this, ex);
		}

		// A negative stored counter is reset to 0 before it is incremented.
		if(launchCount < 0) launchCount = 0;
		/* count a launch only once per process, so that re-creating the activity
		   (e.g. on rotation) is not counted as a new launch */
		if(!isAppStartedBeforeCurrentCreate)
		{
			launchCount += 1;
			isAppStartedBeforeCurrentCreate = true;
		}
		if(createCount < 0) createCount = 0;
		// Unlike launchCount, this counts every onCreate, including re-creations after a
		// configuration change.
		createCount += 1;
		
		/* save app startup and launch-related data to shared preferences file */
		editPreferences.putInt(Constants.PREF_LAUNCH_COUNT, launchCount);
		editPreferences.putInt(Constants.PREF_CREATE_COUNT, createCount);
		// The first-launch time is written only while the stored value is 0 or less. The local
		// dateFirstLaunch stays 0 for the rest of this call.
		if(dateFirstLaunch <= 0)
			editPreferences.putLong(Constants.PREF_DATE_FIRST_LAUNCH, new Date().getTime());
		editPreferences.putBoolean(Constants.PREF_SHOW_WELCOME_SCREEN, showWelcomeScreen);
		editPreferences.putBoolean(Constants.PREF_USER_LEFT_FEEDBACK, userLeftFeedback);
			
		// commit writes to storage synchronously, so the new counters are saved before any service
		// or dialog starts.
		editPreferences.commit();
		
	
		/* start call intercepting service if app is launched for a first time; later on, user can stop
		or start service on their own discretion */
		// This is true only on the run that raised the stored count to 1. If the read above
		// failed and fell back to 0, it becomes true again.
		boolean isFirstLaunchEver = launchCount == 1;
		if(isFirstLaunchEver)
		{
			try
			{
				Intent serviceIntent = new Intent(getApplicationContext(),
						InterceptIncomingCallsService.class);
				startService(serviceIntent);
			}
			catch(Exception ex)
			{
				ApplicationHelpers.writeExceptionToExternalCacheDir(this, ex);
			}
		}
		
		// The welcome dialog appears on the first launch or while the stored flag is true, but at
		// most until its button is pressed once in this process.
		if((isFirstLaunchEver || showWelcomeScreen) && !isWelcomeScreenDialogShown)
		{
			/* show dialog with general information about the app */
			showWelcomeScreenDialog();
		}
		
		// A rating is asked for only after more than RATE_APP_CREATE_COUNT creates, if the user
		// has not pressed "done" before and the dialog was not handled in this process.
		if(!userLeftFeedback && !isRateAppScreenDialogShown && createCount > Constants.RATE_APP_CREATE_COUNT)
		{
			// Milliseconds are divided by 86,400,000 and truncated to whole days. For example, 3.5
			// days after the first launch gives 302,400,000 / 86,400,000 = 3.
			int daysFirstLaunchTillNow = (int)((new Date().getTime() - dateFirstLaunch) / (1000 * 60 * 60 * 24));
			if(daysFirstLaunchTillNow > Constants.RATE_APP_DIFF_IN_DAYS)
			{
				/* display a dialog with a request to rate the application */
				showRateAppDialog();
			}
		}
	}
	
	/* set on the first onCreate() of the process, to tell a fresh launch from a re-creation */
	static boolean isAppStartedBeforeCurrentCreate;
	
	/**
	 * Set only when the dialog's button is pressed, so a re-creation while the dialog is still
	 * open shows it again.
	 */
	static boolean isWelcomeScreenDialogShown;
	
	private void showWelcomeScreenDialog()
	{
		String dialogMessage = getResources().getString(R.string.welcome_screen_txt);
		String dialogTitle = getResources().getString(R.string.welcome_screen_title);
		Dialog welcomeDialog = ApplicationHelpers.initDialogOkWithShowAgain(this, false, dialogMessage, dialogTitle);
		final CheckBox dialogCheckBox = (CheckBox) welcomeDialog.findViewById(R.id.chkDialogOkShowAgain);
		dialogCheckBox.setText(getResources().getString(R.string.welcome_screen_chk_show_welcome));
		Button dialogButton = (Button) welcomeDialog.findViewById(R.id.btnDialogOkShowAgainDismissButton);
		Typeface typeface = Typeface.createFromAsset(this.getAssets(), "Roboto-Regular.ttf");
		
		dialogButton.setTypeface(typeface, Typeface.BOLD);
		dialogButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// An unchecked box stores false, which turns the welcome dialog off for later
				// starts. A checked box leaves the stored value as it is.
				boolean showWelcomeScreenOnStartup = dialogCheckBox.isChecked();
				if(!showWelcomeScreenOnStartup)
				{
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor editPreferences = preferences.edit();

					editPreferences.putBoolean(Constants.PREF_SHOW_WELCOME_SCREEN, false);
					
					editPreferences.commit(); /* from this on, welcome screen in future starts won't be displayed */
				}
				welcomeDialog.dismiss();
				isWelcomeScreenDialogShown = true;
			}
		});
		
		// In portrait the dialog takes 88% of both display dimensions. A 1080×1920 display gives
		// 950×1689 after truncation.
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			Display display = getWindowManager().getDefaultDisplay();
			
			float percentageValue = 0.88f;
			//noinspection deprecation
			int width = (int)(display.getWidth() * percentageValue);
			//noinspection deprecation
			int height = (int)(display.getHeight() * percentageValue);
			welcomeDialog.getWindow().setLayout(width, height);
		}
		
		welcomeDialog.show();
	}
	
	/**
	 * Set by any of the three rate-dialog buttons, so onCreate does not ask again until the
	 * process restarts.
	 */
	static boolean isRateAppScreenDialogShown;
	
	/**
	 *  the rate app dialog is shown at most once per single application execution (session)
	 */
	private void showRateAppDialog()
	{
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_rate_app);
		// Not cancelable, so the dialog closes only through one of its three buttons.
		dialog.setCancelable(false);
		TextView txt = (TextView) dialog.findViewById(R.id.txtDialogRateAppTitle);
		txt.setText("Ocijeni " + getString(R.string.app_name));
		
		txt = (TextView) dialog.findViewById(R.id.txtDialogRateAppText);
		// The day and create-count thresholds are the ones that onCreate checks.
		String msg = String.format(getString(R.string.rate_app_screen_txt_message), Constants.RATE_APP_DIFF_IN_DAYS, Constants.RATE_APP_CREATE_COUNT);
		txt.setText(msg);
		
		Typeface typeface = Typeface.createFromAsset(this.getAssets(), "Roboto-Condensed.ttf");
		
		Button btnRateAppNow = (Button) dialog.findViewById(R.id.btnRateAppNow);
		{
			btnRateAppNow.setTypeface(typeface, Typeface.BOLD);
			
			btnRateAppNow.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The market: scheme opens the store's page for this package. If no app
					// handles it, the ActivityNotFoundException is logged and an error dialog is
					// shown.
					Uri uri = Uri.parse("market://details?id=" + getPackageName());
					Intent goToMarketIntent = new Intent(Intent.ACTION_VIEW, uri);
					try
					{
						startActivity(goToMarketIntent);
					}
					catch(ActivityNotFoundException ex)
					{
						ApplicationHelpers.writeExceptionToExternalCacheDir(MainActivity.this, ex);
						
						String msg = "Greška: "
								+ "Couldn't launch the market.\n" + ex.toString();
						ApplicationHelpers.showDialogOk(MainActivity.this, false, msg, null);
					}
					// The dialog closes whether or not the store opened. PREF_USER_LEFT_FEEDBACK
					// stays false, so later processes may ask again.
					dialog.dismiss();
					isRateAppScreenDialogShown = true;
				}
			});
		}
		Button btnRateAppLater = (Button) dialog.findViewById(R.id.btnRateAppLater);
		{
			btnRateAppLater.setTypeface(typeface, Typeface.BOLD);
			btnRateAppLater.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
					// "Later" only sets the session flag, so the prompt can return once the
					// process restarts.
					isRateAppScreenDialogShown = true;
				}
			});
		}
		Button btnRateAppDone = (Button) dialog.findViewById(R.id.btnRateAppDone);
		{
			btnRateAppDone.setTypeface(typeface, Typeface.BOLD);
			btnRateAppDone.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor editPreferences = preferences.edit();
					
					// Storing true turns the onCreate rate check off for good.
					editPreferences.putBoolean(Constants.PREF_USER_LEFT_FEEDBACK, true);
					
					editPreferences.commit();
					
					dialog.dismiss();
					isRateAppScreenDialogShown = true;
				}
			});
		}
		
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			Display display = getWindowManager().getDefaultDisplay();
			
			float percentageValue = 0.9f;
			//noinspection deprecation
			int width = (int)(display.getWidth() * percentageValue);
			// The current height attribute is reused, so only the width changes, to 90% of the
			// display width.
			int height = dialog.getWindow().getAttributes().height;
			dialog.getWindow().setLayout(width, height);
		}
		
		dialog.show();
	}
	
	public void btnSearchHtEronetClick(View view)
	{
		Intent intent = new Intent(this, SearchActivity.class);
		startActivity(intent);
	}
	
	public void btnImportantPhoneNumbersClick(View view)
	{
		Intent intent = new Intent(this, ImportantPhoneNumbersActivity.class);
		startActivity(intent);
	}
	
	public void btnInterceptPhoneCallsClick(View view)
	{
		Intent intent = new Intent(this, InterceptIncomingCallsActivity.class);
		startActivity(intent);
	}
	
	@SuppressLint("DefaultLocale")
	public void btnSendToFriendsClick(View view)
	{
		// These fragments are matched against the lowercased package and activity names. For
		// example, any package whose name contains "viber" counts as a match.
		String[] params = { "mail", "face", "twi", "skype", "whatsapp", "viber" };
		List<Intent> targetedShareIntents = new ArrayList<Intent>(16);
		
		/* find email, messaging and social clients that accept plain text sharing */
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		// Every activity that accepts a plain-text ACTION_SEND is listed, and the loop then keeps
		// only those that match a fragment.
		List<ResolveInfo> resolveInfoList = getPackageManager().queryIntentActivities(sharingIntent, 0);
		
		for(final ResolveInfo resolveInfo : resolveInfoList)
		{
			// Package and activity names are lowercased so that the fragments match regardless of
			// case.
			String packageName = resolveInfo.activityInfo.packageName.toLowerCase(),
					name = resolveInfo.activityInfo.name.toLowerCase();
			boolean found = false;
			for(final String param : params)
			{
				if(packageName.contains(param) || name.contains(param))
				{
					found = true;
					break;
				}
			}
			if(found)
			{
				Intent targetedShareIntent = new Intent(Intent.ACTION_SEND);
				targetedShareIntent.setType("text/plain");
				targetedShareIntent.putExtra(Intent.EXTRA_SUBJECT, "Aplikacija HT Eronet pretraga");
				String text = "Android:\n";
				text += "https://play.google.com/store/apps/details?id=" + getPackageName();
				targetedShareIntent.putExtra(Intent.EXTRA_TEXT, text);
				// Each intent is bound to one package, so the chooser shows only the filtered
				// apps.
				targetedShareIntent.setPackage(resolveInfo.activityInfo.packageName);
				targetedShareIntents.add(targetedShareIntent);
			}
		}
		// With no match the message below is shown.
		if(targetedShareIntents.size() > 0)
		{
			// The first intent becomes the chooser's main target and the rest are passed as extra
			// initial intents. Matches [mail, whatsapp] give a chooser for mail with whatsapp
			// added.
			Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Pošalji sa");
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[0]));
			startActivity(chooserIntent);
		}
		else
		{
			String msg = "Email, WhatsApp, Viber, Skype, Facebook, Twitter?";
			ApplicationHelpers.showDialogOk(this, false, msg, null);
		}
	}
	
	public void btnAboutClick(View view)
	{
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_about_app);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		
		TextView txt = (TextView) dialog.findViewById(R.id.txtAboutAppTextVersion);
		// "Verzija: " is set first and the version name, or "?" on NameNotFoundException, is
		// appended to it.
		txt.setText("Verzija: ");
		try
		{
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			txt.setText(txt.getText() + pInfo.versionName);
		}
		catch(PackageManager.NameNotFoundException ex)
		{
			ApplicationHelpers.writeExceptionToExternalCacheDir(this, ex);
			txt.setText(txt.getText() + "?");
		}
		
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			Display display = getWindowManager().getDefaultDisplay();
			
			float percentageValue = 0.9f;
			//noinspection deprecation
			int width = (int)(display.getWidth() * percentageValue);
			// The current height attribute is kept and only the width is set, to 90% of the
			// display width.
			int height = dialog.getWindow().getAttributes().height;
			dialog.getWindow().setLayout(width, height);
		}
		
		dialog.show();
	}
}
