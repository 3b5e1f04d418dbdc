/*
 * Runs a directory search screen with two modes: by name (dialing code, name, optional place) or
 * by phone number (dialing code and number). Two toggle buttons switch the mode, and the choice is
 * saved in shared preferences. A search runs in a retained AsyncTask: onPreExecute trims and
 * validates the fields on the UI thread, doInBackground calls HtEronetSearch, and onPostExecute
 * shows a message dialog or opens SearchResultsActivity. Across rotation the task is detached in
 * onRetainNonConfigurationInstance and reattached in onCreate. A TextWatcher on the name and place
 * fields turns typed letter pairs into Croatian letters, and the phone field can paste a number
 * parsed from the clipboard.
 */
package com.telrotor.ht__eronet__pretraga;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Display;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchActivity extends Activity implements View.OnFocusChangeListener, View.OnTouchListener
{
	private Button btnCroatianLettersHelperInfo;
	/**
	 * Static, so it outlives a recreated activity in the same process. It is true while the tip
	 * dialog is open, which lets onCreate reopen the dialog after a rotation.
	 */
	private static boolean showCroatianLettersHelperInfoDialog;
	
	private Button btnSearchByName, btnSearchByPhone;
	private Spinner spnDialingCodes_SearchByName;
	private EditText edtName;
	private Button btnClearTextName;
	private EditText edtPlace;
	private Button btnClearTextPlace;
	private ImageView imgSpnDialingCodes_SearchByName;
	
	private EditText edtPhoneNumber;
	private Button btnClearTextPhoneNumber;
	private Spinner spnDialingCodes_SearchByPhone;
	private ImageView imgSpnDialingCodes_SearchByPhone;
	
	private View rllSearchByName;
	private View rllSearchByPhoneNumber;
	
	/**
	 * Starts false, so name search is the default mode; searchTypeButtonChanged acts only when the
	 * clicked button differs from this flag.
	 */
	private boolean mIsSearchByPhoneNumber;
	private ProgressBar pgbSearchInProgress;
	private TextView txtSearchResultInfo;
	
	/**
	 * Filled by validateControls_BeforeSearchExecute; a non-empty list makes onPreExecute abort
	 * the search.
	 */
	private List<String> mValidationResults;
	
	/**
	 * Can hold a task retained from the previous instance, reattached in onCreate.
	 */
	private RotationAwareTask mTask = null;
	
	/**
	 * Records which name-mode field had focus when switching to phone mode, so that focus can be
	 * restored on switching back.
	 */
	private EditText mLastSearchByNameFocusedEditTex;
	/**
	 * Both values are set by parseClipboardPhoneNumberValues while the context menu is built and
	 * read later in onContextItemSelected.
	 */
	private String mClipboardPhoneNumber;
	private Integer mClipboardDialingCodeIndex;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		btnCroatianLettersHelperInfo = (Button)findViewById(R.id.btnCroatianLettersHelperInfo);
		boolean showCroatianLettersHelperInfoTipButton = sharedPref.getBoolean(Constants.PREF_SEARCH_ACTIVITY_SHOW_CROATIAN_LETTERS_HELPER_INFO_TIP, true);
		if (!showCroatianLettersHelperInfoTipButton)
			btnCroatianLettersHelperInfo.setVisibility(View.GONE);
		
		Typeface roboto_condensed_regular = Typeface.createFromAsset(getAssets(), "Roboto-Condensed.ttf");
		btnSearchByName = (Button)findViewById(R.id.btnSearchByName);
		btnSearchByName.setTypeface(roboto_condensed_regular, Typeface.BOLD);
		btnSearchByPhone = (Button)findViewById(R.id.btnSearchByNumber);
		btnSearchByPhone.setTypeface(roboto_condensed_regular, Typeface.BOLD);
		
		rllSearchByName = findViewById(R.id.rllSearchByName);
		rllSearchByPhoneNumber = findViewById(R.id.rllSearchByPhoneNumber);
		
		spnDialingCodes_SearchByName = (Spinner)findViewById(R.id.spnDialingCodes_SearchByName);
		spnDialingCodes_SearchByName.setAdapter(new DialingCodesAdapter(this, DialingCodeObject.getDialingCodes()));
		spnDialingCodes_SearchByName.setOnTouchListener(this);
		imgSpnDialingCodes_SearchByName = (ImageView)findViewById(R.id.imgSpnDialingCodes_SearchByName);
		edtName = (EditText)findViewById(R.id.edtName);
		btnClearTextName = (Button)findViewById(R.id.btnClearTextName);
		edtPlace = (EditText)findViewById(R.id.edtPlace);
		btnClearTextPlace = (Button)findViewById(R.id.btnClearTextPlace);

		spnDialingCodes_SearchByPhone = (Spinner)findViewById(R.id.spnDialingCodes_SearchByPhone);
		spnDialingCodes_SearchByPhone.setAdapter(new DialingCodesAdapter(this, DialingCodeObject.getDialingCodes()));
		spnDialingCodes_SearchByPhone.setOnTouchListener(this);
		imgSpnDialingCodes_SearchByPhone = (ImageView)findViewById(R.id.imgSpnDialingCodes_SearchByPhone);
		edtPhoneNumber = (EditText)findViewById(R.id.edtPhoneNumber);
		registerForContextMenu(edtPhoneNumber);
		btnClearTextPhoneNumber = (Button)findViewById(R.id.btnClearTextPhone);

		Typeface roboto_regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		Button btnSearch = (Button)findViewById(R.id.btnSearch);
		btnSearch.setTypeface(roboto_regular, Typeface.BOLD);
		pgbSearchInProgress = (ProgressBar)findViewById(R.id.pgbSearchInProgress);
		txtSearchResultInfo = (TextView)findViewById(R.id.txtSearchResultInfo);
		
		mValidationResults = new ArrayList<String>(4);
		
		// Returns the task handed over by onRetainNonConfigurationInstance during a rotation;
		// attaching it lets its callbacks reach this new instance.
		mTask = (RotationAwareTask)getLastNonConfigurationInstance();
		if (null != mTask)
			mTask.attach(this);
		
		// The language is checked, but the letters helper is enabled for every locale
		boolean isCroatianLanguage = true;
		Locale currentLocale = Locale.getDefault();
		String localeStr = currentLocale.toString();
		if (!localeStr.startsWith("hr") && !localeStr.startsWith("sr") && !localeStr.startsWith("bs"))
		{
			isCroatianLanguage = false;
		}
		
		// One watcher instance serves both fields; it writes through mCurrentEditText, which
		// onFocusChange keeps pointing at the active field.
		mCroatianLettersHelper = new CroatiansLettersHelper();
		edtName.addTextChangedListener(mCroatianLettersHelper);
		edtPlace.addTextChangedListener(mCroatianLettersHelper);
		
		edtName.setOnFocusChangeListener(this);
		edtPlace.setOnFocusChangeListener(this);

		TextView txtTitle = (TextView)findViewById(R.id.txtTelefonskiImenikTitle);
		txtTitle.setTypeface(roboto_regular);
		// Small and smaller screen size classes get a smaller title and a 10 dp bottom margin.
		if ((this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) <= Configuration.SCREENLAYOUT_SIZE_SMALL)
		{
			txtTitle.setTextSize(24);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)txtTitle.getLayoutParams();
			params.bottomMargin = AndroidHelpers.convertToPixelFromDp(this, 10);
		}
		
		// Reopens the tip dialog if it was open before the activity was recreated.
		if (showCroatianLettersHelperInfoDialog)
			btnCroatianLettersHelperInfo.performClick();
		// Restores the saved mode by clicking the button, so styling, panel visibility and focus
		// go through searchTypeButtonChanged.
		if (sharedPref.getBoolean(Constants.PREF_SEARCH_ACTIVITY_IS_SEARCH_BY_PHONE_NUMBER, false))
			btnSearchByPhone.performClick();
		
		// The offline notice is skipped while the tip dialog is being reopened.
		if (!showCroatianLettersHelperInfoDialog && !AndroidHelpers.isOnline(this)) 
			ApplicationHelpers.showDialogOk(this, false, Constants.NO_INTERNET_CONNECTION, null);
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		
		// Resyncs the watcher's length baseline with the current field, since the text may have
		// changed while the activity was stopped.
		if (null != mCroatianLettersHelper)
			mCroatianLettersHelper.setPreviousTextLength();
	}
	
	@Override
	protected void onStop()
	{
		// Leaving the activity cancels any running search. A cancelled AsyncTask does not call
		// onPostExecute, so no dialog or results screen opens later. A rotation keeps it: the task
		// is retained and reports to the new instance.
		if (null != mTask && !isChangingConfigurations())
			mTask.cancel(true);
		super.onStop();
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Swaps the spinner's arrow image to the pressed drawable on touch down, and back to the
		// default when the finger leaves the spinner, lifts or is cancelled.
		ImageView img = null;
		if (v == spnDialingCodes_SearchByName)
			img = imgSpnDialingCodes_SearchByName;  
		else if (v == spnDialingCodes_SearchByPhone)
			img = imgSpnDialingCodes_SearchByPhone;
		if (img != null)
		{
			// The rect is in parent coordinates while event x and y are relative to the view, so
			// the left and top offsets are added. Example: left 20 and x 5 test the point 25,
			// which lies inside.
			Rect rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
			switch (event.getAction())
			{
				case MotionEvent.ACTION_DOWN:
					img.setImageResource(R.drawable.spn_arrow_down_indicator_selected);
				break;
				case MotionEvent.ACTION_MOVE:
					if (!rect.contains(v.getLeft() + (int)event.getX(), v.getTop() + (int)event.getY()))
					{
						img.setImageResource(R.drawable.spn_arrow_down_indicator_default);
					}
				break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					img.setImageResource(R.drawable.spn_arrow_down_indicator_default);
				break;
			}
		}
		
		// Returning false leaves the event unconsumed, so the spinner still handles the touch and
		// opens its list.
		return false;
	}
	
	/**
	 * The name or place field the letters watcher edits; it is set on every focus change of either
	 * field.
	 */
	private EditText mCurrentEditText;
	
	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		// The callback runs on both gaining and losing focus, and hasFocus is not checked.
		// Resetting the baseline stops the other field's length from making a keystroke look like
		// a deletion.
		if (v == edtName || v == edtPlace)
		{
			mCurrentEditText = (EditText)v;
			if (null != mCroatianLettersHelper)
				mCroatianLettersHelper.setPreviousTextLength();
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		if (v.getId() == R.id.edtPhoneNumber)
		{
			// The paste item is added only when the clipboard holds a number that maps to a known
			// dialing code.
			boolean enableMenuItem_PastePhoneNumber = parseClipboardPhoneNumberValues();
			if (enableMenuItem_PastePhoneNumber)
	        {
				MenuInflater inflater = getMenuInflater();
				inflater.inflate(R.menu.paste_menu, menu);
			}
		}
	}
	
	/**
	 * Reduces the clipboard text to digits and splits them by length into a dialing code and a
	 * number. It succeeds only if that code matches an entry in the dialing code list, and then
	 * stores the entry's index. Both fields are cleared first, so a failed parse leaves them null.
	 */
	private boolean parseClipboardPhoneNumberValues()
	{
		boolean success = false;
		
		mClipboardDialingCodeIndex = null;
		mClipboardPhoneNumber = null;
		
		ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard.getText() != null)
		{
			String pasteString = clipboard.getText().toString();
			String tempString = pasteString;

			// If pasteString is formatted as SMS message (e.g. "Propusten poziv sa +387..., ...")
			if (pasteString.startsWith("Propusten"))
			{
				// Narrows the text to the part from "+387" up to the next comma; if either is
				// missing, the whole text is used.
				int startIndex = pasteString.indexOf("+387");
				if (startIndex > -1)
				{
					int endIndex = pasteString.indexOf(',', startIndex);
					if (endIndex > -1)
						tempString = pasteString.substring(startIndex, endIndex);
				}
			}
			
			String dialingCode = null, phoneNumber = null;
			// Removes every non-digit. Example: "045/678-901" becomes "045678901".
			tempString = tempString.replaceAll("\\D+", "");
			// 13 digits: the first five are skipped, the next two get a leading 0 as the code, and
			// the rest is the number. Example: "0012345678901" gives code "045" and number
			// "678901".
			if (tempString.length() == 13)
			{
				dialingCode = "0" + tempString.substring(5, 7);
				phoneNumber = tempString.substring(7);
			}
			else if (tempString.length() == 11)
			{
				// 11 digits: the first three are skipped. Example: "12345678901" gives code "045"
				// and number "678901".
				dialingCode = "0" + tempString.substring(3, 5);
				phoneNumber = tempString.substring(5);
			}
			else if (tempString.length() == 9)
			{
				// 9 digits already start with the three-digit code, so "045678901" splits into
				// "045" and "678901". Any other length fails.
				dialingCode = tempString.substring(0, 3);
				phoneNumber = tempString.substring(3);
			}
			if (dialingCode != null && phoneNumber != null)
			{
				// The index is used as a spinner position, which works because both spinner
				// adapters are built from DialingCodeObject.getDialingCodes() in onCreate.
				int index = 0;
				for (DialingCodeObject dco : DialingCodeObject.getDialingCodes())
				{
					// Entries with a null code are skipped but still counted, so positions stay
					// aligned with the spinner.
					if (dco.getCode() != null && dco.getCode().equals(dialingCode))
					{
						mClipboardDialingCodeIndex = index;
						mClipboardPhoneNumber = phoneNumber;
						success = true;
						break;
					}
					
					index++;
				}
			}
		}
		
		return success;
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		switch (item.getItemId())
        {
            case R.id.menu_paste_search_by_phone_number:
            		// Uses the values stored while the menu was built; the item exists only if
            		// that parse succeeded.
            		spnDialingCodes_SearchByPhone.setSelection(mClipboardDialingCodeIndex, true);
            		edtPhoneNumber.setText(mClipboardPhoneNumber);
            break;
		}
		
		return super.onContextItemSelected(item);
	}
	
	@SuppressLint("NewApi")
	public void searchTypeButtonChanged(View view)
	{
		boolean searchTypeHasChanged = false;
		Button btn = (Button)view;
		if (btn == btnSearchByName)
		{
			if (mIsSearchByPhoneNumber)
			{
				searchTypeHasChanged = true;
				
            	mIsSearchByPhoneNumber = false;
            	
            	btnSearchByName.setBackgroundResource(R.drawable.btn_toggle_selected);
        		btnSearchByName.setTextColor(getResources().getColor(R.color.app_white));
        		btnSearchByPhone.setBackgroundResource(R.drawable.btn_toggle_default);
        		btnSearchByPhone.setTextColor(getResources().getColor(R.color.app_label_color_1));
            	rllSearchByName.setVisibility(View.VISIBLE);
            	rllSearchByPhoneNumber.setVisibility(View.GONE);
	            if (mLastSearchByNameFocusedEditTex != null)
             		mLastSearchByNameFocusedEditTex.requestFocus();
	            
	            // SharedPreferences.Editor.apply exists only above Froyo, so on older systems the
	            // chosen mode is not saved.
	            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
	    		{
		    		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor editPreferences = sharedPref.edit();
					editPreferences.putBoolean(Constants.PREF_SEARCH_ACTIVITY_IS_SEARCH_BY_PHONE_NUMBER, false);
					editPreferences.apply();
	    		}
            }
		}
		else
		{
			if (!mIsSearchByPhoneNumber)
			{
				searchTypeHasChanged = true;
	            mIsSearchByPhoneNumber = true;
	            
	            btnSearchByName.setBackgroundResource(R.drawable.btn_toggle_default);
        		btnSearchByName.setTextColor(getResources().getColor(R.color.app_label_color_1));
        		btnSearchByPhone.setBackgroundResource(R.drawable.btn_toggle_selected);
        		btnSearchByPhone.setTextColor(getResources().getColor(R.color.app_white));
        		// Falls back to edtName when the place field does not have focus.
        		mLastSearchByNameFocusedEditTex = edtPlace.hasFocus() ? edtPlace : edtName;
        		rllSearchByName.setVisibility(View.GONE);
        		rllSearchByPhoneNumber.setVisibility(View.VISIBLE);
        		
        		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO)
	    		{
		    		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor editPreferences = sharedPref.edit();
					editPreferences.putBoolean(Constants.PREF_SEARCH_ACTIVITY_IS_SEARCH_BY_PHONE_NUMBER, true);
					editPreferences.apply();
	    		}
			}
		}
		// A running search belongs to the old mode, so it is cancelled, and the progress bar and
		// result text are cleared.
		if (searchTypeHasChanged)
		{
			if (null != mTask)
				mTask.cancel(true);
			resetSearchFlags();
		}
	}

	/**
	 * An AsyncTask can run only once, so each click cancels the previous task and starts a new
	 * one. The soft keyboard is then hidden so it does not cover the result.
	 */
	public void btnSearchClick(View view)
	{
		if (null != mTask)
			mTask.cancel(true);
		
		mTask = new RotationAwareTask(this);
		mTask.execute();
		
		View currentViewFocus = getCurrentFocus();
		if (currentViewFocus != null)
		{
		    InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		    inputManager.hideSoftInputFromWindow(currentViewFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} 
	}
	
	/**
	 * Maps each clear button to its field, then empties it and focuses it.
	 */
	public void btnClearTextClick(View view)
	{
		EditText edt = null;
		Button btn = (Button)view;
		if (btn == btnClearTextName)
		{
			edt = edtName;
		}
		else if (btn == btnClearTextPlace)
		{
			edt = edtPlace;
		}
		else if (btn == btnClearTextPhoneNumber)
		{
			edt = edtPhoneNumber;
		}
		
		if (edt != null)
		{
			edt.setText("");
			edt.requestFocus();
		}
	}
	
	/**
	 * Trims both ends and collapses runs of spaces. One replace pass only halves a run, so it
	 * repeats: "a   b" becomes "a  b", then "a b". setText fires the letters watcher with start 0,
	 * so no pair replacement happens. The cursor is then moved to the end.
	 */
	private void trimEditText(EditText editText)
	{
		Editable e = editText.getText();
		if (e != null)
		{
			String s = e.toString();
			if (s != null)
			{
				s = s.trim();
				while (s.contains("  "))
				{
					s = s.replace("  ", " ");
				}            
				editText.setText(s);
				editText.setSelection(editText.getText().length());
			}
		}
	}
	
	/**
	 * Only the fields of the active mode are cleaned.
	 */
	private void trimEditText_BeforeSearchExecute()
	{
		if (mIsSearchByPhoneNumber)
		{
			trimEditText(edtPhoneNumber);
		}
		else
		{
			trimEditText(edtName);
			trimEditText(edtPlace);
		}
	}
	
	/**
	 * A negative minLength means "not empty"; otherwise the text must have at least minLength
	 * chars. Null text gives false.
	 */
	private boolean validateEditTextLength(EditText editText, int minLength)
	{
		boolean result = false;
		Editable e = editText.getText();
		if (e != null)
		{
			String s = e.toString();
			if (s != null)
			{
				if (minLength < 0)
				{
					if (s.length() > 0)
						result = true;
				}
				else
				{
					if (s.length() >= minLength)
						result = true;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Empty text passes, so callers check the length first.
	 */
	private boolean validateEditTextDigitsOnly(EditText editText)
	{
		boolean result = true;
		
		Editable e = editText.getText();
		if (e != null)
		{
			String s = e.toString();
			if (s != null)
			{
				char[] arr = s.toCharArray();
				for (char c : arr)
					if (!Character.isDigit(c))
					{
						result = false;
						break;
					}
			}
		}
		
		return result;
	}
	
	/**
	 * Position 0 counts as no dialing code chosen.
	 */
	private boolean validateSpinnerDialingCodes(Spinner spinner)
	{
		return (spinner.getSelectedItemPosition() > 0);
	}
	
	/**
	 * Collects every failing rule so the user sees all messages at once. Phone mode needs a
	 * dialing code and a number of at least 6 chars that are all digits; an empty number gets only
	 * the "must enter" message. Name mode needs a dialing code and a name of at least 3 chars
	 * after trimming; the place is optional.
	 */
	private void validateControls_BeforeSearchExecute()
	{
		mValidationResults.clear();

		if (mIsSearchByPhoneNumber)
		{
			if (!validateSpinnerDialingCodes(spnDialingCodes_SearchByPhone))
				mValidationResults.add("Morate odabrati pozivni broj.");
			if (!validateEditTextLength(edtPhoneNumber, -1))
				mValidationResults.add("Morate upisati telefonski broj.");
			else
			{
				if (!validateEditTextLength(edtPhoneNumber, 6) || !validateEditTextDigitsOnly(edtPhoneNumber))
					mValidationResults.add("Upisali ste neto\u010dan telefonski broj.");
			}
		}
		else
		{
			if (!validateSpinnerDialingCodes(spnDialingCodes_SearchByName))
				mValidationResults.add("Morate odabrati pozivni broj.");
			if (!validateEditTextLength(edtName, 3))
				mValidationResults.add("Naziv, ime ili prezime mora sadr\u017eavati barem 3 znaka.");
		}
	}
	
	/**
	 * Joins the messages with newlines and no trailing newline, so two errors give "A\nB".
	 */
	private String getValidationResultMessage()
	{
		String result = "";
		for (int i = 0; i < mValidationResults.size(); i++)
		{
			result += mValidationResults.get(i);
			if (i < mValidationResults.size() - 1)
				result += "\n";
		}
		
		return result;
	}
	
	public int getCurrentSpinnerSelectedItemPosition()
	{
		return (mIsSearchByPhoneNumber ? spnDialingCodes_SearchByPhone : spnDialingCodes_SearchByName).getSelectedItemPosition();
	}
    
	/**
	 * Static, so it holds no implicit reference to an activity; the only link is mActivity, which
	 * attach and detach replace across a rotation.
	 */
	static class RotationAwareTask extends AsyncTask<Void, Void, Void>
	{
		SearchActivity mActivity;
		/**
		 * The search result, later cast to ArrayList of SearchResultObject in onPostExecute.
		 */
		Object mResult;
		Exception mError = null;

		RotationAwareTask(SearchActivity activity)
		{
			attach(activity);
		}
		
		/**
		 * Runs on the UI thread before the background work. On failed validation it shows the
		 * messages and cancels, so doInBackground skips the search and onPostExecute is not
		 * called.
		 */
		@Override
		protected void onPreExecute()
		{
			mActivity.resetSearchFlags();
			mActivity.trimEditText_BeforeSearchExecute();
			mActivity.validateControls_BeforeSearchExecute();
			if (mActivity.mValidationResults.size() > 0)
			{
				if (null != mActivity.mCroatianLettersHelper)
					mActivity.mCroatianLettersHelper.setPreviousTextLength();
				ApplicationHelpers.showDialogOk(mActivity, false, mActivity.getValidationResultMessage(), null);
				cancel(true);
			}
			else
			{
				mActivity.pgbSearchInProgress.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Void doInBackground(Void... unused)
		{
			// Skips the search if onPreExecute cancelled the task.
			if (!isCancelled())
			{
				try
				{
					if (mActivity.mIsSearchByPhoneNumber)
						mResult = HtEronetSearch.searchByPhoneNumber(
							((DialingCodeObject)mActivity.spnDialingCodes_SearchByPhone.getSelectedItem()).getCode(),
							mActivity.edtPhoneNumber.getText().toString());
					else
						mResult = HtEronetSearch.searchByName(mActivity.edtName.getText().toString(), 
							((DialingCodeObject)mActivity.spnDialingCodes_SearchByName.getSelectedItem()).getCode(),
							mActivity.edtPlace.getText().toString());
				}
				catch (Exception ex)
				{
					// Kept for onPostExecute to show, and also written to a file in the external
					// cache directory.
					mError = ex;
					ApplicationHelpers.writeExceptionToExternalCacheDir(mActivity, ex);
				}
			}

			return null;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Void unused)
		{
			// Clears the progress indicator before deciding what to show.
			mActivity.pgbSearchInProgress.setVisibility(View.INVISIBLE);
			
			// Picks a message: an error shows "Greška: " plus the exception, and a null result
			// shows Constants.HTML_CHANGED. In phone mode a special first item shows its text; in
			// name mode it does so only if it is the sole item. With no message, the results
			// screen opens.
			if (!isCancelled() && null != mActivity)
			{
				ArrayList<SearchResultObject> list = null;
				String msg = null;
				if (mError == null)
				{
					if (mResult != null)
					{
						list = (ArrayList<SearchResultObject>)mResult;
						SearchResultObject searchResultObject = list.get(0); 
						if (mActivity.mIsSearchByPhoneNumber)
						{
							if (searchResultObject.isSpecialResult())
								msg = searchResultObject.getSpecialResultText();
						}
						else if (list.size() == 1 && searchResultObject.isSpecialResult())
							msg = searchResultObject.getSpecialResultText();
					}
					else
					{
						msg = Constants.HTML_CHANGED;
					}
				}
				else
					msg = "Gre\u0161ka: " + mError.toString();
				
				if (msg != null)
				{
					if (null != mActivity.mCroatianLettersHelper)
						mActivity.mCroatianLettersHelper.setPreviousTextLength();
					ApplicationHelpers.showDialogOk(mActivity, false, msg, null);
				}
				else
				{
					// Sends the result list and the search mode to SearchResultsActivity as
					// extras.
					Intent intent = new Intent(mActivity, SearchResultsActivity.class);
					intent.putExtra("search_results", list);
					intent.putExtra("search_type", mActivity.mIsSearchByPhoneNumber);
					mActivity.startActivity(intent);
				}
			}
		}

		/**
		 * Called when the task is retained over a rotation, so it stops pointing at the activity
		 * being destroyed until onCreate of the new one calls attach.
		 */
		void detach()
		{
			mActivity = null;
		}

		void attach(SearchActivity activity)
		{
			mActivity = activity;
		}
	}
	
	@Override
	public Object onRetainNonConfigurationInstance()
	{
		if (mTask != null)
			mTask.detach();
		return mTask;
	}

	/**
	 * Hides the progress bar and empties the result text; runs before each search and on every
	 * mode change.
	 */
	private void resetSearchFlags()
	{
		pgbSearchInProgress.setVisibility(View.INVISIBLE);
		txtSearchResultInfo.setVisibility(View.INVISIBLE);
		txtSearchResultInfo.setText("");
	}
	
	/**
	 * Shows the letters tip with a "don't show again" checkbox. Dismissing with it checked stores
	 * false in the preference, using the synchronous commit, and hides the info button, which
	 * onCreate also hides next time. The static flag stays true while the dialog is open.
	 */
	public void btnInfoClick(View view)
	{
		String message = getResources().getString(R.string.search_activity_txt_croatian_letters_helper_tip);
		String title = null;
		final Dialog dialog = ApplicationHelpers.initDialogOkWithShowAgain(this, false, message, title);
		
		final CheckBox dialogCheckBox = (CheckBox)dialog.findViewById(R.id.chkDialogOkShowAgain);
		dialogCheckBox.setText(getResources().getString(R.string.search_activity_chk_dialog_dont_show_again_croatian_letters_helper_tip));
		dialogCheckBox.setChecked(false);
		
		Button dialogButton = (Button)dialog.findViewById(R.id.btnDialogOkShowAgainDismissButton);
		Typeface roboto_regular = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		dialogButton.setTypeface(roboto_regular, Typeface.BOLD);
		dialogButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				boolean doNotShowAgain = dialogCheckBox.isChecked();
				if (doNotShowAgain)
				{
					SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
					SharedPreferences.Editor editPreferences = sharedPref.edit();
					editPreferences.putBoolean(Constants.PREF_SEARCH_ACTIVITY_SHOW_CROATIAN_LETTERS_HELPER_INFO_TIP, false);
					editPreferences.commit();
					btnCroatianLettersHelperInfo.setVisibility(View.GONE);
				}
				showCroatianLettersHelperInfoDialog = false;
				dialog.dismiss();
			}
		});
		
		// Dialog takes 90% of the screen width in portrait, 80% in landscape
		Display display = getWindowManager().getDefaultDisplay();
		// Example: a 1080 px wide portrait display gives 972 px; a 1920 px landscape display gives
		// 1536 px.
		float percentageValue = 0.9f;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			percentageValue = 0.8f;
		int width = (int)(display.getWidth() * percentageValue);
		dialog.getWindow().setLayout(width, dialog.getWindow().getAttributes().height);
		
		showCroatianLettersHelperInfoDialog = true;
		dialog.show();
	}
	
	/**
	 * Created in onCreate; the null checks elsewhere cover calls made before that.
	 */
	private CroatiansLettersHelper mCroatianLettersHelper;
	
	// Replaces typed letter pairs (cc, čc, dj, ss, zz) with Croatian letters
	class CroatiansLettersHelper implements TextWatcher 
	{
		/**
		 * Text length after the previous change; a longer text now means a character was added
		 * rather than removed.
		 */
		int mPreviousTextLength;
		/**
		 * Start position of the latest change, set in onTextChanged, which runs before
		 * afterTextChanged.
		 */
		int mCurrentCharacterIndex;
		
        @Override
        public void afterTextChanged(Editable s)
        {
        	boolean keyInput;
        	// Only additions at position 1 or later are considered, since a pair needs a character
        	// before the new one.
        	if (mCurrentCharacterIndex > 0)
        	{
        		if (s.length() > mPreviousTextLength)
            	{
            		keyInput = true;
            	}
            	else
            	{
            		keyInput = false;
            	}
            	
            	if (keyInput)
            	{
	        		char currentCharacter = s.charAt(mCurrentCharacterIndex);
		        	char nextToTheCurrentCharacter = s.charAt(mCurrentCharacterIndex - 1);
		        	
		        	char croatianLetter = 0;
		        	// The new character is checked against the one just before it. Example: typing
		        	// "s" after "kos" gives "koss"; index 3 holds 's' after 's', so the result is
		        	// 'š'.
		        	switch (nextToTheCurrentCharacter)
		        	{
		        		case 'c' : case 'C' :
	    	        		if (currentCharacter == 'c')
	    	        			croatianLetter = '\u010d';
	    	        		else if (currentCharacter == 'C')
	    	        			croatianLetter = '\u010c';
		        		break;
		        		// A 'č' followed by c gives 'ć', so "ccc" turns into "č" and then "ć". The
		        		// case of the new character picks the case of the result.
		        		case '\u010d' : case '\u010c' : 
		        			if (currentCharacter == 'c')
	    	        			croatianLetter = '\u0107';
	    	        		else if (currentCharacter == 'C')
	    	        			croatianLetter = '\u0106';
		        		break;
		        		case 's' : case 'S' : 
    	        			if (currentCharacter == 's')
    	        				croatianLetter = '\u0161';
    	        			else if (currentCharacter == 'S')
    	        				croatianLetter = '\u0160';
		        		break;
		        		case 'z' : case 'Z' : 
    	        			if (currentCharacter == 'z')
    	        				croatianLetter = '\u017e';
    	        			else if (currentCharacter == 'Z')
    	        				croatianLetter = '\u017d';
		        		break;
		        		case 'd' : case 'D' : 
    	        			// Only j or J after d or D gives 'đ'; "dd" is left alone.
    	        			if (currentCharacter == 'j')
    	        				croatianLetter = '\u0111';
    	        			else if (currentCharacter == 'J')
    	        				croatianLetter = '\u0110';
		        		break;
		        	}
		        	
		        	// A zero char means no pair matched.
		        	if (croatianLetter > 0)
		        	{
		        		String editableString = s.toString();
		        		// Drops the pair and puts the letter in its place: "koss" becomes "ko" +
		        		// "š".
		        		String newString = editableString.substring(0, mCurrentCharacterIndex - 1) + String.valueOf(croatianLetter);
		        		// Keeps text after the typed character when typing in the middle of the
		        		// field.
		        		if (mCurrentCharacterIndex < editableString.length() - 1)
		        			newString	+= editableString.substring(mCurrentCharacterIndex + 1);
		                
		        		// The listener is removed while rewriting, or the clear and append would
		        		// call this watcher again with the half-built text.
		        		mCurrentEditText.removeTextChangedListener(this);
		        		
		        		s.clear();
		        		s.append(newString);
		        		
		        		// The text shrank by one, so the new letter sits at index minus one and
		        		// the cursor goes just after it.
		        		mCurrentEditText.setSelection(mCurrentCharacterIndex);
		        		
	                    mCurrentEditText.addTextChangedListener(this);
		        	}
            	}
        	}
        	
        	// Runs after every change, including the rewrite above, so the baseline always matches
        	// the current text.
        	mPreviousTextLength = s.length();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        	mCurrentCharacterIndex = start;
        }
        
        /**
         * Resets the baseline to the active field's length. It is called on start, on focus
         * changes and before dialogs, where the baseline may belong to the other field or stale
         * text.
         */
        public void setPreviousTextLength()
        {
        	if (null != mCurrentEditText)
        		mPreviousTextLength = mCurrentEditText.getText().length();
        }
    }
}
