/*
 * Covers the directory search screen and its results screen, working against the directory server
 * that TestHelpers waits for. Helpers open the search screen from the main screen, fill the
 * by-name or by-number form and press search; awaitResults then polls for the started results
 * activity and builds it from that intent. The tests check result formatting, narrowing by place,
 * the fifty-row cap, a rotation during the search, validation messages, pasting numbers from the
 * clipboard, Croatian letter shortcuts while typing, the remembered search type, the offline
 * warning and a row's contacts and dial buttons.
 */
package com.telrotor.ht__eronet__pretraga;

import static com.telrotor.ht__eronet__pretraga.TestHelpers.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ContextMenu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Position of the 036 entry in the dialing-code spinners; position 0 means no code chosen, as
	 * the validation test shows.
	 */
	private static final int CODE_036 = 10;

	private Application app;

	@Before
	public void setUp() {
		TestHelpers.waitForDirectoryServer();
		app = RuntimeEnvironment.getApplication();
		MainActivity.isAppStartedBeforeCurrentCreate = true;
		MainActivity.isWelcomeScreenDialogShown = true;
	}

	/** Opens the search screen the way the app does: from the main screen's button. */
	private ActivityController<SearchActivity> openSearch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return TestHelpers.openFrom(main, R.id.btnSearchHtEronet, SearchActivity.class);
	}

	/**
	 * Selects the code, fills in name and place and presses search; the returned activity has only
	 * started the search, which awaitResults then waits for.
	 */
	private SearchActivity searchByName(int codeIndex, String name, String place) {
		SearchActivity search = openSearch().get();
		((Spinner) search.findViewById(R.id.spnDialingCodes_SearchByName)).setSelection(codeIndex);
		((EditText) search.findViewById(R.id.edtName)).setText(name);
		((EditText) search.findViewById(R.id.edtPlace)).setText(place);
		search.findViewById(R.id.btnSearch).performClick();
		return search;
	}

	private SearchActivity searchByNumber(int codeIndex, String number) {
		SearchActivity search = openSearch().get();
		// The screen must be switched to the by-number form first, since it opens on the by-name
		// form unless told otherwise.
		search.findViewById(R.id.btnSearchByNumber).performClick();
		((Spinner) search.findViewById(R.id.spnDialingCodes_SearchByPhone)).setSelection(codeIndex);
		((EditText) search.findViewById(R.id.edtPhoneNumber)).setText(number);
		search.findViewById(R.id.btnSearch).performClick();
		return search;
	}

	private SearchResultsActivity awaitResults(SearchActivity search) {
		// A one-element array lets the lambda keep the intent it polled, because locals captured
		// by a lambda must be effectively final.
		final Intent[] started = new Intent[1];
		TestHelpers.waitFor(() -> (started[0] = shadowOf(search).getNextStartedActivity()) != null);
		assertEquals(SearchResultsActivity.class.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(SearchResultsActivity.class, started[0]).setup().get();
	}

	private String awaitDialogText() {
		TestHelpers.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogOkText)).getText().toString();
	}


	@Test
	public void searchByNameListsFormattedMatches() {
		// A lower-case name matches capitalised entries, and each row shows name, place and phone
		// formatted, for example 036 / 123 - 456.
		SearchResultsActivity results = awaitResults(searchByName(CODE_036, "perić", ""));

		ListView list = results.getListView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.GONE, results.findViewById(R.id.txtShouldSetBetterSearchParams).getVisibility());
		View row = list.getChildAt(0);
		assertEquals("Perić Ivan", text(row, R.id.txtSearchResultName));
		assertEquals("Kralja Tomislava 12, Mostar, 88000", text(row, R.id.txtSearchResultPlace));
		assertEquals("036 / 123 - 456", text(row, R.id.txtSearchResultPhone));
	}

	@Test
	public void searchByNameAndPlaceNarrowsTheMatches() {
		// An upper-case name and a partial, lower-case place still match, leaving one of the two
		// entries found by name alone.
		SearchResultsActivity results = awaitResults(searchByName(CODE_036, "PERIĆ", "čaplj"));

		assertEquals(1, results.getListView().getAdapter().getCount());
		assertEquals("Perić Marija", text(results.getListView().getChildAt(0), R.id.txtSearchResultName));
	}

	@Test
	public void moreThanFiftyMatchesShowsRefineTextAboveFiftyRows() {
		SearchResultsActivity results = awaitResults(searchByName(CODE_036, "kovač", ""));

		TextView refine = results.findViewById(R.id.txtShouldSetBetterSearchParams);
		assertEquals(View.VISIBLE, refine.getVisibility());
		assertTrue(refine.getText().toString().contains("Suzite pretragu"));
		// With more than fifty matches the list is cut to 50 rows and the refine hint is shown
		// above it.
		assertEquals(50, results.getListView().getAdapter().getCount());
		assertEquals("Kovač Ana", text(results.getListView().getChildAt(0), R.id.txtSearchResultName));
	}

	@Test
	public void searchRunningWhileTheScreenRotatesReportsToTheNewScreen() {
		ActivityController<SearchActivity> controller = openSearch();
		((Spinner) controller.get().findViewById(R.id.spnDialingCodes_SearchByName)).setSelection(CODE_036);
		((EditText) controller.get().findViewById(R.id.edtName)).setText("perić");
		controller.get().findViewById(R.id.btnSearch).performClick();
		// recreate() replaces the activity while the search is running; the results must be
		// started from the new instance that controller.get() returns.
		controller.recreate();

		assertEquals(2, awaitResults(controller.get()).getListView().getAdapter().getCount());
	}

	@Test
	public void resultWithoutNameOrWithOneLetterNameStillFormats() {
		SearchResultObject special = new SearchResultObject();
		special.setSpecialResultText("Suzite pretragu.");
		// A special result carries only a message, so its formatted place is null.
		assertNull(special.getPlaceFormattedWithStreet());

		SearchResultObject oneLetter = new SearchResultObject("X", "MOSTAR, 88000", "036/111222");
		// A one-letter name passes through arrangeName unchanged, and an upper-case place is
		// turned to title case, MOSTAR to Mostar.
		oneLetter.arrangeName();
		assertEquals("X", oneLetter.getNameFormatted());
		assertEquals("Mostar, 88000", oneLetter.getPlaceFormattedWithStreet());
	}

	@Test
	public void nameWithoutMatchShowsNoSubscriberDialog() {
		SearchActivity search = searchByName(CODE_036, "nepostojeći", "");

		assertEquals("Traženi pretplatnik ne postoji!", awaitDialogText());
		// A miss opens no results screen.
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void searchByNumberShowsThatSubscriber() {
		SearchResultsActivity results = awaitResults(searchByNumber(CODE_036, "123456"));

		assertEquals(1, results.getListView().getAdapter().getCount());
		View row = results.getListView().getChildAt(0);
		assertEquals("Perić Ivan", text(row, R.id.txtSearchResultName));
		assertEquals("036 / 123 - 456", text(row, R.id.txtSearchResultPhone));
	}

	@Test
	public void unknownNumberShowsNoSubscriberDialog() {
		searchByNumber(CODE_036, "999999");

		assertEquals("Traženi pretplatnik ne postoji!", awaitDialogText());
	}

	@Test
	public void invalidInputGivesAllMessagesInOneDialogAndNoSearch() {
		// Index 0 (no code) and a two-letter name fail both checks; both messages come in one
		// dialog, joined by a newline, and the progress bar stays hidden.
		SearchActivity byName = searchByName(0, "ab", "");
		assertEquals("Morate odabrati pozivni broj.\nNaziv, ime ili prezime mora sadržavati barem 3 znaka.",
				awaitDialogText());
		assertEquals(View.INVISIBLE, byName.findViewById(R.id.pgbSearchInProgress).getVisibility());

		ShadowDialog.reset();
		searchByNumber(CODE_036, "");
		assertEquals("Morate upisati telefonski broj.", awaitDialogText());

		// Five digits is too short and a letter inside the number is rejected; each gives the same
		// message and starts no search.
		for (String wrong : new String[] { "12345", "12a456" }) {
			ShadowDialog.reset();
			SearchActivity byNumber = searchByNumber(CODE_036, wrong);
			assertEquals("Upisali ste netočan telefonski broj.", awaitDialogText());
			assertNull(shadowOf(byNumber).getNextStartedActivity());
		}
	}

	/** A context menu for the number field, as the framework hands it to onCreateContextMenu. */
	static class TestContextMenu extends RoboMenu implements ContextMenu {
		TestContextMenu(Context context) {
			super(context);
		}
		/**
		 * Only the header methods that ContextMenu adds are needed; they do nothing and return
		 * this for chaining.
		 */
		public ContextMenu setHeaderTitle(int titleRes) { return this; }
		public ContextMenu setHeaderTitle(CharSequence title) { return this; }
		public ContextMenu setHeaderIcon(int iconRes) { return this; }
		public ContextMenu setHeaderIcon(android.graphics.drawable.Drawable icon) { return this; }
		public ContextMenu setHeaderView(View view) { return this; }
		public void clearHeader() { }
	}

	@Test
	public void pasteOffersOnlyParsableNumbersAndFillsCodeAndNumber() {
		SearchActivity search = openSearch().get();
		search.findViewById(R.id.btnSearchByNumber).performClick();
		EditText number = search.findViewById(R.id.edtPhoneNumber);
		Spinner codes = search.findViewById(R.id.spnDialingCodes_SearchByPhone);
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		// Each case is the clipboard text, the expected code position and the expected number. The
		// position follows the area code found in the text: 63 gives 2, 36 gives 10 and 33 gives
		// 7, whether written with +387, 00387, a leading 0 or inside a message; five digits or the
		// unlisted 38 code give no paste item.
		String[][] cases = {
				{ "+387 63 321 654", "2", "321654" },
				{ "00387 36 123456", "10", "123456" },
				{ "036123456", "10", "123456" },
				{ "Propusten poziv sa +38733445566, 12:30 17.12.", "7", "445566" },
				{ "12345", null, null },
				{ "+387 38 123 456", null, null } };
		for (String[] c : cases) {
			clipboard.setPrimaryClip(ClipData.newPlainText("", c[0]));
			TestContextMenu menu = new TestContextMenu(search);
			search.onCreateContextMenu(menu, number, null);
			// A null expected code means the text wasn't recognised, so the menu must be empty.
			if (c[1] == null) {
				assertEquals(c[0], 0, menu.size());
				continue;
			}
			search.onContextItemSelected(menu.findItem(R.id.menu_paste_search_by_phone_number));
			assertEquals(c[0], Integer.parseInt(c[1]), codes.getSelectedItemPosition());
			assertEquals(c[0], c[2], number.getText().toString());
		}
	}

	/**
	 * Inserts one character at a time at the cursor, so text watchers see each key as if typed;
	 * setText would hand over the whole string at once.
	 */
	private static void type(EditText edit, String keys) {
		for (char key : keys.toCharArray())
			edit.getText().insert(edit.getSelectionEnd(), String.valueOf(key));
	}

	@Test
	public void letterPairsTurnIntoCroatianLettersInNameAndPlace() {
		SearchActivity search = openSearch().get();
		EditText name = search.findViewById(R.id.edtName);
		EditText place = search.findViewById(R.id.edtPlace);

		name.requestFocus();
		// Doubled letters turn into Croatian ones: cc to č, ccc to ć, ss to š, zz to ž, dj to đ,
		// and a lower-then-upper pair gives the capital, as in cC to Č.
		type(name, "kucca ccc ss zz dj cC sS zZ dJ");
		assertEquals("kuča ć š ž đ Č Š Ž Đ", name.getText().toString());

		place.requestFocus();
		// A single C stays a plain C; only CC becomes Č.
		type(place, "Capljina");
		assertEquals("Capljina", place.getText().toString());
		place.setText("");
		type(place, "CCapljina");
		assertEquals("Čapljina", place.getText().toString());
	}

	@Test
	public void lettersTipDontShowAgainHidesTheTipButton() {
		SearchActivity search = openSearch().get();
		View tipButton = search.findViewById(R.id.btnCroatianLettersHelperInfo);
		assertEquals(View.VISIBLE, tipButton.getVisibility());

		// Ticking the dialog's checkbox before dismissing hides the tip button now and on every
		// later opening.
		tipButton.performClick();
		Dialog tip = ShadowDialog.getLatestDialog();
		((CheckBox) tip.findViewById(R.id.chkDialogOkShowAgain)).setChecked(true);
		tip.findViewById(R.id.btnDialogOkShowAgainDismissButton).performClick();

		assertFalse(tip.isShowing());
		assertEquals(View.GONE, tipButton.getVisibility());
		assertEquals(View.GONE, openSearch().get().findViewById(R.id.btnCroatianLettersHelperInfo).getVisibility());
	}

	@Test
	public void searchTypeIsRememberedAcrossOpenings() {
		SearchActivity first = openSearch().get();
		assertEquals(View.VISIBLE, first.findViewById(R.id.rllSearchByName).getVisibility());
		// Switching to by-number is remembered, so the next opening starts on that form; switching
		// back is remembered too.
		first.findViewById(R.id.btnSearchByNumber).performClick();

		SearchActivity second = openSearch().get();
		assertEquals(View.GONE, second.findViewById(R.id.rllSearchByName).getVisibility());
		assertEquals(View.VISIBLE, second.findViewById(R.id.rllSearchByPhoneNumber).getVisibility());

		second.findViewById(R.id.btnSearchByName).performClick();
		assertEquals(View.VISIBLE, openSearch().get().findViewById(R.id.rllSearchByName).getVisibility());
	}

	@Test
	public void offlineWarningShowsWithoutNetwork() {
		// With the shadow's default network no warning appears; after the active network is
		// removed, a new opening shows the no-internet dialog.
		openSearch();
		assertNull(ShadowDialog.getLatestDialog());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		ShadowDialog.reset();
		openSearch();
		assertEquals("Nema internet konekcije.", awaitDialogText());
	}

	@Test
	public void resultRowAddsToContactsAndDials() {
		SearchResultsActivity results = awaitResults(searchByNumber(CODE_036, "123456"));
		View row = results.getListView().getChildAt(0);

		// The dialed number is the stored phone turned into international form, as in the history
		// test.
		TestHelpers.assertAddsToContactsAndDials(results, row, R.id.btnSearchResults_AddToContacts,
				R.id.btnSearchResults_PhoneCall, "Perić Ivan", "+38736123 - 456");
	}
}
