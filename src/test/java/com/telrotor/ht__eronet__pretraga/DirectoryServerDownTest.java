/*
 * Checks that when the directory server can't be reached, a ringing call makes the interception
 * service show its basic toast with the no-internet message.
 */
package com.telrotor.ht__eronet__pretraga;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Runs in its own Surefire execution, before Maven starts the directory server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryServerDownTest {

	@Test
	public void lookupWithoutConnectionSaysNoInternet() {
		Context app = RuntimeEnvironment.getApplication();
		// With a zero toast duration each toast is shown once, which is why the count below must
		// reach exactly one.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putLong("toast_duration_in_milliseconds", 0).commit();
		Robolectric.buildService(InterceptIncomingCallsService.class).create();

		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		// The service is created first so that it is already running when the telephony shadow
		// reports the ringing call.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "+38736123456");

		TestHelpers.waitFor(() -> ShadowToast.shownToastCount() == 1);
		TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.txtToastBasic_MessageText);
		assertEquals("Nema internet konekcije.", message.getText().toString());
	}
}
