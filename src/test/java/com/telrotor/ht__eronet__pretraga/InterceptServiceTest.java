/*
 * Starts the interception service, fakes ringing calls through the telephony shadow and checks
 * what follows: the toast built from the directory lookup, its position, the status-bar
 * notification, the history row, text-to-speech, and which numbers are skipped. Settings are
 * written to the default shared preferences before the service starts. Toasts are awaited by
 * polling, because they appear only after the lookup returns. A fake contacts provider answers
 * phone lookups for one known number, and the last test covers the boot receiver's autostart
 * check.
 */
package com.telrotor.ht__eronet__pretraga;

import static com.telrotor.ht__eronet__pretraga.TestHelpers.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.widget.Toast;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InterceptServiceTest {

	private Application app;
	private SharedPreferences prefs;

	/** The phone's contacts, as the contacts provider answers a phone lookup. */
	public static class ContactsProvider extends ContentProvider {
		static final String KNOWN_NUMBER = "+38736123456";

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] { PhoneLookup._ID, PhoneLookup.NUMBER, PhoneLookup.DISPLAY_NAME });
			// Every query gets the three phone-lookup columns, with a row only when the URI's last
			// segment is KNOWN_NUMBER; any other number gets an empty cursor.
			if (KNOWN_NUMBER.equals(uri.getLastPathSegment()))
				cursor.addRow(new Object[] { 1, KNOWN_NUMBER, "Ivan iz kontakata" });
			return cursor;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		// each toast is shown once, so no toast thread outlives its test
		prefs.edit().putLong("toast_duration_in_milliseconds", 0).commit();
		// Setup blocks until the directory server answers, so the first lookup in a test doesn't
		// fail for lack of a server.
		TestHelpers.waitForDirectoryServer();
	}

	private void startService() {
		// create() followed by startCommand(0, 1) takes the service through both lifecycle steps
		// that a real start triggers.
		Robolectric.buildService(InterceptIncomingCallsService.class).create().startCommand(0, 1);
	}

	private void ring(String number) {
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
	}


	/**
	 * Waits for at least count, since the shown-toast total only grows during a test and a later
	 * toast can push it past the awaited number.
	 */
	private Toast awaitToast(int count) {
		TestHelpers.waitFor(() -> ShadowToast.shownToastCount() >= count);
		return ShadowToast.getLatestToast();
	}

	private List<InterceptIncomingCallsHistoryObject> history() {
		InterceptIncomingCallsHistoryDataSource source = new InterceptIncomingCallsHistoryDataSource(app);
		source.open();
		// Reads up to 20 rows from offset 0, which is enough here because no test records more
		// than one row.
		List<InterceptIncomingCallsHistoryObject> rows = source.getInterceptIncomingCallsHistoryObjectsLimited(20, 0);
		source.close();
		return rows;
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void ringingListedNumberIsLookedUpAndShownNotifiedAndRecorded() {
		prefs.edit().putString("toast_position", "top").commit();
		startService();

		ring("+38736123456");

		Toast toast = awaitToast(1);
		assertEquals("Perić Ivan", text(toast.getView(), R.id.txtToastIntercept_SearchResultName));
		assertEquals("Kralja Tomislava 12, Mostar, 88000", text(toast.getView(), R.id.txtToastIntercept_SearchResultPlace));
		assertEquals("036 / 123 - 456", text(toast.getView(), R.id.txtToastIntercept_SearchResultPhone));
		// Storing "top" before the start gives Gravity.TOP; the next test shows that the default
		// is bottom.
		assertEquals(Gravity.TOP, toast.getGravity());
		assertEquals(1, notifications().size());
		assertEquals("Perić Ivan", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
		assertEquals("036 / 123 - 456", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
		List<InterceptIncomingCallsHistoryObject> rows = history();
		assertEquals(1, rows.size());
		assertEquals("Perić Ivan", rows.get(0).getName());
		assertEquals("036 / 123 - 456", rows.get(0).getPhone());
	}

	@Test
	public void mobileHitWithoutStatusBarSettingShowsToastOnly() {
		prefs.edit().putBoolean("show_notification_in_status_bar", false).commit();
		startService();

		// A +38763 mobile number is looked up too, unlike the unlisted code in a later test.
		ring("+38763321654");

		Toast toast = awaitToast(1);
		assertEquals("Čolak Pero", text(toast.getView(), R.id.txtToastIntercept_SearchResultName));
		assertEquals(Gravity.BOTTOM, toast.getGravity());
		assertTrue(notifications().isEmpty());
	}

	@Test
	public void knownContactIsNotLookedUpWhenIgnoringKnownNumbers() {
		Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
		prefs.edit().putBoolean("igonre_known_phone_numbers", true).commit();
		startService();

		// The known contact rings first; only the second, unknown number produces a toast and a
		// history row.
		ring(ContactsProvider.KNOWN_NUMBER);
		ring("+38733445566");

		Toast toast = awaitToast(1);
		assertEquals("Župarić Ana", text(toast.getView(), R.id.txtToastIntercept_SearchResultName));
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(1, history().size());
	}

	@Test
	public void unlistedCodeAndForeignNumbersAreNotLookedUp() {
		startService();

		// +38738 is a code that isn't looked up and +385 is a foreign country code; only the
		// +38733 number reaches the directory and gets recorded.
		ring("+38738123456");
		ring("+385911234567");
		ring("+38733445566");

		awaitToast(1);
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Župarić Ana", history().get(0).getName());
		assertEquals(1, history().size());
	}

	@Test
	public void failedLookupShowsBasicToastOnlyWithExtraInformation() {
		startService();

		// An unlisted subscriber under a listed code gives the basic toast with the no-subscriber
		// text; the too-short +3873 gives the exception's text, and neither is recorded.
		ring("+38736999999");
		assertEquals("Traženi pretplatnik ne postoji!", text(awaitToast(1).getView(), R.id.txtToastBasic_MessageText));
		ring("+3873");
		assertTrue(text(awaitToast(2).getView(), R.id.txtToastBasic_MessageText)
				.startsWith("java.lang.StringIndexOutOfBoundsException"));

		// With extra information off, the failed lookup shows no toast, so the third toast is the
		// hit for the last number.
		InterceptIncomingCallsService.showExtraInformations = false;
		ring("+38736999999");
		ring("+38733445566");
		assertEquals("Župarić Ana", text(awaitToast(3).getView(), R.id.txtToastIntercept_SearchResultName));
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals(1, history().size());
	}

	@Test
	public void textToSpeechSpeaksTheCallersName() {
		startService();
		// turned on while the service runs, as the settings screen does once the voice data check passes
		InterceptIncomingCallsService.useText2Speech = true;

		ring("+38736123456");

		awaitToast(1);
		ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		// Waits until ten utterances have been spoken before checking the last one.
		TestHelpers.waitFor(() -> speech.getSpokenTextList().size() == 10);
		assertEquals("perich ivan", speech.getLastSpokenText());
	}

	@Test
	public void bootStartsTheServiceOnlyWithAutostart() {
		// The first broadcast relies on autostart being on by default; once false is stored, a
		// second boot starts nothing.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(app.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(InterceptIncomingCallsService.class.getName(), started.getComponent().getClassName());

		prefs.edit().putBoolean("autostart_service", false).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(app.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());
	}
}
