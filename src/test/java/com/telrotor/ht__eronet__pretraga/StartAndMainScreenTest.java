/*
 * Drives the splash and main screens under Robolectric and checks what they start, show and store
 * in the default SharedPreferences. setUp clears the splash flag and the three MainActivity static
 * flags before each test, so every test begins as a first launch unless it seeds preferences
 * itself. Tests build activities with Robolectric, press views with performClick, and then read
 * the started activity, service or latest dialog from the shadows. TestHelpers.waitFor polls while
 * idling the main looper for the splash screen's delayed start.
 */
package com.telrotor.ht__eronet__pretraga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartAndMainScreenTest {

	private Application app;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// The field is read through getDeclaredField and setAccessible, and setBoolean(null, ...)
		// writes it as a static field.
		Field shown = SplashScreenActivity.class.getDeclaredField("isSplashAlreadyShown");
		shown.setAccessible(true);
		shown.setBoolean(null, false);
		MainActivity.isAppStartedBeforeCurrentCreate = false;
		MainActivity.isWelcomeScreenDialogShown = false;
		MainActivity.isRateAppScreenDialogShown = false;
	}

	private MainActivity startMain() {
		// setup() takes a new MainActivity instance through its lifecycle to resumed, while the
		// preferences and static flags carry over from earlier builds in the same test.
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void launcherShowsSplashThenMainScreenAfterTouch() {
		// Checks that the manifest's launcher entry for this package is the splash screen.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());

		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at (0, 0), built with the same down and event time, stands in for
		// the user's tap.
		splash.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));

		// A one-element array lets the lambda, which may capture only effectively final locals,
		// keep the intent it found.
		final Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the polled value must be kept
		// rather than read again.
		TestHelpers.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
		for (int id : new int[] { R.id.btnSearchHtEronet, R.id.btnImportantPhoneNumbers, R.id.btnInterceptPhoneCalls,
				R.id.btnSendToFriends, R.id.btnAbout })
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		assertEquals("Telefonski imenik", ((Button) main.findViewById(R.id.btnSearchHtEronet)).getText().toString());
	}

	@Test
	public void splashShownOnceGoesStraightToMainScreen() {
		SplashScreenActivity first = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		long now = SystemClock.uptimeMillis();
		first.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Consumes the first splash's start of MainActivity, so that the later read sees only what
		// the second splash starts.
		TestHelpers.waitFor(() -> shadowOf(app).getNextStartedActivity() != null);

		SplashScreenActivity second = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		// The splash flag is left set by the first instance, so the second is expected to finish
		// at once and forward to the main screen.
		assertTrue(second.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstLaunchCountsStartsServiceAndWelcomeCanBeTurnedOff() {
		startMain();

		assertEquals(1, prefs.getInt("launch_count", 0));
		assertEquals(1, prefs.getInt("create_count", 0));
		assertTrue(prefs.getLong("date_first_launch", 0) > 0);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(InterceptIncomingCallsService.class.getName(), service.getComponent().getClassName());

		Dialog welcome = ShadowDialog.getLatestDialog();
		assertTrue(welcome.isShowing());
		assertEquals("Dobrodošli", ((TextView) welcome.findViewById(R.id.txtDialogOkShowAgainTitle)).getText().toString());
		((CheckBox) welcome.findViewById(R.id.chkDialogOkShowAgain)).setChecked(false);
		welcome.findViewById(R.id.btnDialogOkShowAgainDismissButton).performClick();
		assertFalse(welcome.isShowing());
		assertFalse(prefs.getBoolean("show_welcome_screen", true));
	}

	@Test
	public void recreationCountsCreateButNotLaunch() {
		startMain();
		// The static flags are reset only in setUp, so this second build runs with whatever the
		// first left behind; only create_count is expected to grow.
		startMain();

		assertEquals(1, prefs.getInt("launch_count", 0));
		assertEquals(2, prefs.getInt("create_count", 0));
	}

	@Test
	public void rateDialogAfterTenCreatesAndSevenDaysDoneStoresFeedback() {
		// 8 × 24 × 60 × 60 × 1000 = 691,200,000 ms before now.
		long eightDaysAgo = System.currentTimeMillis() - 8L * 24 * 60 * 60 * 1000;
		// show_welcome_screen is false so that no welcome dialog appears and the latest dialog is
		// the rate dialog.
		prefs.edit().putInt("launch_count", 3).putInt("create_count", 10).putLong("date_first_launch", eightDaysAgo)
				.putBoolean("show_welcome_screen", false).commit();

		startMain();

		Dialog rate = ShadowDialog.getLatestDialog();
		assertEquals("Ocijeni HT Eronet pretraga", ((TextView) rate.findViewById(R.id.txtDialogRateAppTitle)).getText().toString());
		rate.findViewById(R.id.btnRateAppDone).performClick();
		assertFalse(rate.isShowing());
		assertTrue(prefs.getBoolean("user_left_feedback", false));
		// Pressing done must leave the stored first-launch date as it was.
		assertEquals(eightDaysAgo, prefs.getLong("date_first_launch", 0));
	}

	@Test
	public void noRateDialogWithinSevenDays() {
		// 7 × 86,400,000 + 1000 = 604,801,000 ms before now, with the same counts as the rate
		// test.
		long sevenDaysAgo = System.currentTimeMillis() - 7L * 24 * 60 * 60 * 1000 - 1000;
		prefs.edit().putInt("launch_count", 3).putInt("create_count", 10).putLong("date_first_launch", sevenDaysAgo)
				.putBoolean("show_welcome_screen", false).commit();

		startMain();

		// Null means that startMain showed no dialog at all in this test.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void navigationButtonsOpenTheirScreens() {
		MainActivity main = startMain();
		// Clears the intents queued by startMain, so that the loop reads only what each click
		// starts.
		shadowOf(app).clearNextStartedActivities();
		int[] buttons = { R.id.btnSearchHtEronet, R.id.btnImportantPhoneNumbers, R.id.btnInterceptPhoneCalls };
		Class<?>[] screens = { SearchActivity.class, ImportantPhoneNumbersActivity.class, InterceptIncomingCallsActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}

	private void addShareApp(String packageName) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".ShareActivity";
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		// Robolectric's package manager returns this entry for queries that match a text/plain
		// ACTION_SEND intent, so each call adds one share target.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, info);
	}

	@Test
	public void sendToFriendsOpensChooserForTwoMatchingApps() {
		addShareApp("com.example.mail");
		addShareApp("com.example.notes");
		addShareApp("com.example.viber");
		MainActivity main = startMain();
		ShadowDialog.reset();

		main.findViewById(R.id.btnSendToFriends).performClick();

		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent first = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.example.mail", first.getPackage());
		assertTrue(first.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + app.getPackageName()));
		// One initial intent beside EXTRA_INTENT gives two share targets, mail and viber, while
		// notes is left out.
		assertEquals(1, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void sendToFriendsWithNoMatchingAppShowsDialog() {
		addShareApp("com.example.notes");
		MainActivity main = startMain();
		shadowOf(app).clearNextStartedActivities();

		main.findViewById(R.id.btnSendToFriends).performClick();

		assertNull(shadowOf(main).getNextStartedActivity());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Email, WhatsApp, Viber, Skype, Facebook, Twitter?",
				((TextView) dialog.findViewById(R.id.txtDialogOkText)).getText().toString());
	}

	@Test
	public void aboutShowsManifestVersion() {
		MainActivity main = startMain();

		main.findViewById(R.id.btnAbout).performClick();

		Dialog about = ShadowDialog.getLatestDialog();
		assertTrue(about.isShowing());
		// Per the test name, the text comes from the manifest version name.
		assertEquals("Verzija: 1.0", ((TextView) about.findViewById(R.id.txtAboutAppTextVersion)).getText().toString());
	}
}
