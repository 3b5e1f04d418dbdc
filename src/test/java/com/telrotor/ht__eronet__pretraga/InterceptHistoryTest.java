/*
 * Drives the intercepted-calls history screen against rows written straight into its data source.
 * A helper stores calls for consecutive days, and the screen is opened through the settings
 * screen's button. The tests check day headers above the rows, loading of the next page on
 * scrolling to the end, a row's contacts and dial buttons, the empty state, and clearing all rows
 * through a confirmation dialog.
 */
package com.telrotor.ht__eronet__pretraga;

import static com.telrotor.ht__eronet__pretraga.TestHelpers.text;
import static com.telrotor.ht__eronet__pretraga.TestHelpers.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class InterceptHistoryTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	/** Records calls as the service does: rows per day, newest day first, each day's calls a minute apart. */
	private void recordCalls(int... callsPerDay) {
		InterceptIncomingCallsHistoryDataSource source = new InterceptIncomingCallsHistoryDataSource(app);
		source.open();
		Calendar day = Calendar.getInstance();
		// Milliseconds keep their current value, which doesn't matter because the screen shows
		// times only to the second.
		day.set(2026, Calendar.DECEMBER, 10, 18, 0, 0);
		for (int calls : callsPerDay) {
			for (int i = 0; i < calls; i++) {
				InterceptIncomingCallsHistoryObject call = new InterceptIncomingCallsHistoryObject();
				call.setName("Perić Ivan");
				call.setPlace("Kralja Tomislava 12, Mostar, 88000");
				call.setPhone("036 / 123 - 456");
				// Each next call of a day is one minute earlier, so rows run 18:00, 17:59, 17:58
				// and so on; the outer loop then steps one day back.
				call.setTimestamp(day.getTimeInMillis() - i * 60000L);
				source.insertInterceptIncomingCallsHistoryObject(call);
			}
			day.add(Calendar.DAY_OF_MONTH, -1);
		}
		source.close();
	}

	/** Opens the history screen the way the app does: from the call-interception settings screen. */
	private InterceptIncomingCallsHistoryActivity openHistory() {
		InterceptIncomingCallsActivity settings = Robolectric.buildActivity(InterceptIncomingCallsActivity.class).setup().get();
		return TestHelpers.openFrom(settings, R.id.btnShowInterceptIncomingCallsServiceHits, InterceptIncomingCallsHistoryActivity.class).get();
	}



	private static void assertEmptyState(InterceptIncomingCallsHistoryActivity history) {
		assertEquals(View.GONE, history.getListView().getVisibility());
		assertEquals(View.VISIBLE, history.findViewById(R.id.txtInterceptIncomingCallsHistory_NoDataFound).getVisibility());
		assertEquals(View.VISIBLE, history.findViewById(R.id.txtInterceptIncomingCallsHistory_SadSmiley).getVisibility());
	}

	@Test
	public void rowsNewestFirstUnderDayHeadersAndNextPageOnScrollToEnd() throws InterruptedException {
		recordCalls(10, 10, 5);
		InterceptIncomingCallsHistoryActivity history = openHistory();
		ListView list = history.getListView();

		// 22 = the 20 calls of the first two days plus one header for each of those days; the
		// third day's 5 calls are not in this first batch.
		assertEquals(22, list.getAdapter().getCount());
		assertEquals("10.12.2026.", text(row(list, 0), R.id.txtInterceptIncomingCallsHistoryHeaderText));
		assertEquals("Perić Ivan", text(row(list, 1), R.id.txtInterceptIncomingCallsHistoryName));
		assertEquals("10.12.2026. 18:00:00", text(row(list, 1), R.id.txtInterceptIncomingCallsHistoryDateTime));
		assertEquals("10.12.2026. 17:59:00", text(row(list, 2), R.id.txtInterceptIncomingCallsHistoryDateTime));
		assertEquals("09.12.2026.", text(row(list, 11), R.id.txtInterceptIncomingCallsHistoryHeaderText));

		// Selecting the last row counts as scrolling to the end; idling the looper runs that
		// handling, which shows the reload indicator.
		list.setSelection(21);
		shadowOf(history.getMainLooper()).idle();
		assertEquals(View.VISIBLE, history.findViewById(R.id.lnlReloadData).getVisibility());
		// The pause gives the background load time to finish, so the unchanged count below shows
		// its result hasn't been applied yet.
		Thread.sleep(1500);
		assertEquals(22, list.getAdapter().getCount()); // the page reaches the list on the UI thread only
		// 28 = 22 + one header for the third day + its 5 calls; the last of them, at index 27, is
		// 4 minutes before 18:00.
		TestHelpers.waitFor(() -> list.getAdapter().getCount() == 28);
		assertEquals("08.12.2026.", text(row(list, 22), R.id.txtInterceptIncomingCallsHistoryHeaderText));
		assertEquals("08.12.2026. 17:56:00", text(row(list, 27), R.id.txtInterceptIncomingCallsHistoryDateTime));
		assertEquals(View.GONE, history.findViewById(R.id.lnlReloadData).getVisibility());
	}

	@Test
	public void rowAddsCallerToContactsAndDials() {
		recordCalls(1);
		InterceptIncomingCallsHistoryActivity history = openHistory();
		// Child 0 is the day header, so child 1 is the single call's row.
		View row = history.getListView().getChildAt(1);

		// The expected number is the stored phone text with the leading 0 replaced by +387 and the
		// first separator dropped.
		TestHelpers.assertAddsToContactsAndDials(history, row, R.id.btnInterceptIncomingCallsHistory_AddToContacts,
				R.id.btnInterceptIncomingCallsHistory_PhoneCall, "Perić Ivan", "+38736123 - 456");
	}

	@Test
	public void withoutRowsTheEmptyStateShows() {
		assertEmptyState(openHistory());
	}

	@Test
	public void cleanAllAsksFirstNoKeepsRowsYesDeletesThem() {
		recordCalls(3);
		InterceptIncomingCallsHistoryActivity history = openHistory();
		// The options menu is built by hand on a RoboMenu so that the clean-all item can be looked
		// up and passed to onOptionsItemSelected.
		RoboMenu menu = new RoboMenu(history);
		history.onCreateOptionsMenu(menu);
		MenuItem cleanAll = menu.findItem(R.id.menu_intercept_incoming_calls_history_clean_all);
		assertEquals("Obriši sve", cleanAll.getTitle().toString());

		assertTrue(history.onOptionsItemSelected(cleanAll));
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btnDialogYesNoButtonNO).performClick();
		assertFalse(confirm.isShowing());
		// 4 = the 3 calls plus their one day header, unchanged after answering no.
		assertEquals(4, history.getListView().getAdapter().getCount());
		assertEquals(View.VISIBLE, history.getListView().getVisibility());

		history.onOptionsItemSelected(cleanAll);
		confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btnDialogYesNoButtonYES).performClick();
		assertFalse(confirm.isShowing());
		assertEquals(0, history.getListView().getAdapter().getCount());
		assertEmptyState(history);
		// Reopening the screen shows that the rows were deleted from storage, not only from the
		// adapter.
		assertEmptyState(openHistory());
	}
}
