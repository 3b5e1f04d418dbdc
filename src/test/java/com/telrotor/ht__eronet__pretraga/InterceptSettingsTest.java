/*
 * Checks the call-interception settings screen, opened from the main screen's button. Each
 * checkbox is expected both to write its shared-preferences key and to set the matching static
 * field on InterceptIncomingCallsService. Further tests cover the toast duration spinner, the top
 * and bottom position buttons and their images, the first-opening tips dialog, the text-to-speech
 * data check, the history button and the start/stop button.
 */
package com.telrotor.ht__eronet__pretraga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InterceptSettingsTest {

	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// These static MainActivity flags outlive activity instances, so they are set before each
		// test to open the main screen the same way every time.
		MainActivity.isAppStartedBeforeCurrentCreate = true;
		MainActivity.isWelcomeScreenDialogShown = true;
	}

	/** Opens the settings screen the way the app does: from the main screen's button. */
	private InterceptIncomingCallsActivity openSettings() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return TestHelpers.openFrom(main, R.id.btnInterceptPhoneCalls, InterceptIncomingCallsActivity.class).get();
	}

	/**
	 * Reads which drawable resource a view's background was created from, so image swaps can be
	 * asserted by resource id.
	 */
	private static int backgroundRes(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void checkboxesStoreTheirKeysAndSetTheServiceFields() {
		InterceptIncomingCallsActivity settings = openSettings();
		int[] boxes = { R.id.chkAutoStartService, R.id.chkShowNotificationInStatusBar, R.id.chkIgonreKnownPhoneNumbers,
				R.id.chkShowExtraInformations };
		String[] keys = { "autostart_service", "show_notification_in_status_bar", "igonre_known_phone_numbers",
				"service_shows_extra_informations" };
		// The default checked state of each box, in the order of the arrays above; a click must
		// store the opposite value.
		boolean[] defaults = { true, true, false, true };
		for (int i = 0; i < boxes.length; i++) {
			CheckBox box = settings.findViewById(boxes[i]);
			// The key is passed as the failure message, so a failing assertion names its box.
			assertEquals(keys[i], defaults[i], box.isChecked());
			box.performClick();
			assertEquals(keys[i], !defaults[i], prefs.getBoolean(keys[i], defaults[i]));
		}
		assertFalse(InterceptIncomingCallsService.autoStartService);
		assertFalse(InterceptIncomingCallsService.showNotificationInStatusBar);
		assertTrue(InterceptIncomingCallsService.ignoreKnownPhoneNumbers);
		assertFalse(InterceptIncomingCallsService.showExtraInformations);

		CheckBox speech = settings.findViewById(R.id.chkUseText2Speech);
		// With both the static field and the box on, a click turns speech off: false is stored and
		// the field cleared at once, with no voice data check, unlike turning it on.
		InterceptIncomingCallsService.useText2Speech = true;
		speech.setChecked(true);
		speech.performClick();
		assertFalse(prefs.getBoolean("service_use_text_2_speech", true));
		assertFalse(InterceptIncomingCallsService.useText2Speech);
	}

	@Test
	public void toastDurationOffersFiveToTwentyFiveSecondsAndStoresMilliseconds() {
		// A stored 7000 ms must select position 2, because the items are whole seconds 5, 6, 7 and
		// so on up to 25, which makes 21 items.
		prefs.edit().putLong("toast_duration_in_milliseconds", 7000).commit();
		InterceptIncomingCallsActivity settings = openSettings();
		Spinner durations = settings.findViewById(R.id.spnToastDurationInMilliseconds);

		assertEquals(21, durations.getAdapter().getCount());
		assertEquals(5, durations.getAdapter().getItem(0));
		assertEquals(25, durations.getAdapter().getItem(20));
		assertEquals(2, durations.getSelectedItemPosition());

		// Position 10 is 15 seconds, stored as 15000 ms; idling the looper lets the spinner's
		// selection callback run.
		durations.setSelection(10);
		shadowOf(settings.getMainLooper()).idle();
		assertEquals(15000, prefs.getLong("toast_duration_in_milliseconds", 0));
		assertEquals(15000, InterceptIncomingCallsService.toastDurationInMilliseconds);
	}

	@Test
	public void toastPositionButtonsStoreThePositionAndSwapImages() {
		InterceptIncomingCallsActivity settings = openSettings();
		View top = settings.findViewById(R.id.btnToastPositionTop);
		View bottom = settings.findViewById(R.id.btnToastPositionBottom);
		// Bottom is selected by default: before any click its button shows the selected image and
		// top shows the default one.
		assertEquals(R.drawable.btn_toast_position_bottom_selected, backgroundRes(bottom));
		assertEquals(R.drawable.btn_toast_position_top_default, backgroundRes(top));

		top.performClick();
		assertEquals("top", prefs.getString("toast_position", null));
		assertEquals("top", InterceptIncomingCallsService.toastPosition);
		assertEquals(R.drawable.btn_toast_position_bottom_default, backgroundRes(bottom));
		assertEquals(R.drawable.btn_toast_position_top_selected, backgroundRes(top));

		bottom.performClick();
		assertEquals("bottom", prefs.getString("toast_position", null));
		assertEquals(R.drawable.btn_toast_position_bottom_selected, backgroundRes(bottom));
	}

	@Test
	public void tipsShowOnFirstOpeningAndDontShowAgainHidesTheTipsButton() {
		InterceptIncomingCallsActivity settings = openSettings();
		// On a first opening the tips dialog is already showing; its checkbox is ticked before
		// dismissing.
		Dialog tips = ShadowDialog.getLatestDialog();
		assertTrue(tips.isShowing());
		((CheckBox) tips.findViewById(R.id.chkDialogOkShowAgain)).setChecked(true);
		tips.findViewById(R.id.btnDialogOkShowAgainDismissButton).performClick();

		assertFalse(tips.isShowing());
		assertEquals(View.GONE, settings.findViewById(R.id.btnInterceptIncomingCallsInfo).getVisibility());
		InterceptIncomingCallsActivity again = openSettings();
		// The second opening shows no tips dialog and keeps the tips button hidden.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(View.GONE, again.findViewById(R.id.btnInterceptIncomingCallsInfo).getVisibility());
	}

	@Test
	public void textToSpeechIsStoredOnlyWhenTheDataCheckPasses() {
		InterceptIncomingCallsActivity settings = openSettings();
		CheckBox speech = settings.findViewById(R.id.chkUseText2Speech);

		// Turning speech on first launches the TTS data check and stores nothing; only a PASS
		// result stores true and sets the service field.
		speech.performClick();
		Intent check = shadowOf(settings).getNextStartedActivity();
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
		assertFalse(prefs.contains("service_use_text_2_speech"));
		shadowOf(settings).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		assertTrue(prefs.getBoolean("service_use_text_2_speech", false));
		assertTrue(InterceptIncomingCallsService.useText2Speech);

		// Two clicks turn it off and on again, which starts a new check; a FAIL result unticks the
		// box, stores false and launches the voice-data install screen.
		speech.performClick();
		speech.performClick();
		check = shadowOf(settings).getNextStartedActivity();
		shadowOf(settings).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null);
		assertFalse(speech.isChecked());
		assertFalse(prefs.getBoolean("service_use_text_2_speech", true));
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(settings).getNextStartedActivity().getAction());
	}

	@Test
	public void historyButtonOpensTheHistoryScreen() {
		InterceptIncomingCallsActivity settings = openSettings();

		settings.findViewById(R.id.btnShowInterceptIncomingCallsServiceHits).performClick();

		assertEquals(InterceptIncomingCallsHistoryActivity.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void startStopStartsTheServiceWhenStoppedAndStopsItWhenRunning() {
		InterceptIncomingCallsActivity settings = openSettings();
		View startStop = settings.findViewById(R.id.btnStartStopService);
		// With no running service reported, the button shows the off image, and a click starts the
		// service.
		assertEquals(R.drawable.btn_presretanje_dol_poziva_service_off, backgroundRes(startStop));

		startStop.performClick();
		assertEquals(InterceptIncomingCallsService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Reporting the service as running through the ActivityManager shadow makes the next click
		// stop it instead.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, InterceptIncomingCallsService.class);
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(am).setServices(Collections.singletonList(running));
		startStop.performClick();
		assertEquals(InterceptIncomingCallsService.class.getName(),
				shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(R.drawable.btn_presretanje_dol_poziva_service_on, backgroundRes(startStop));
	}
}
