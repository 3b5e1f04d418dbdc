/*
 * Shows a paged list of stored call-history records grouped under date headers, and offers a menu
 * action that deletes them all after confirmation. mData holds formatted date Strings and record
 * objects mixed together, and the adapter reads that same list. reloadData appends the next
 * LIMIT_VALUE records from mOffset and inserts a header wherever the date falls back. The first
 * page loads synchronously in onCreate; later pages are started by onScroll through a
 * FetchDatabaseData task that waits in the background and then calls reloadData on the UI thread.
 * mIsLoadingData and mIsAllDataLoaded gate paging, and the lifecycle methods keep the data source
 * open whenever reloadData can run.
 */
package com.telrotor.ht__eronet__pretraga;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class InterceptIncomingCallsHistoryActivity extends Activity implements AbsListView.OnScrollListener
{
	/**
	 * Page size, the number of records asked for per reloadData call; a page shorter than this
	 * marks the end of the data.
	 */
	private final int LIMIT_VALUE = 20; 
	/**
	 * Rows for the adapter, each a formatted date String acting as a section header or a record,
	 * in the order the data source returns them.
	 */
	private ArrayList<Object> mData;
	private InterceptIncomingCallsHistoryDataSource mDataSource;
	private InterceptIncomingCallsHistoryAdapter mAdapter;
	
	private ListView mListView;
	/**
	 * Offset passed to the data source for the next page; it grows by LIMIT_VALUE after each
	 * query, so after two pages it is 40.
	 */
	private int mOffset = 0;
	/**
	 * True from the start of a page load until its onPostExecute; while set, onScroll starts no
	 * other load, and onResume uses it to restart a load cancelled in onPause.
	 */
	private boolean mIsLoadingData;
	private FetchDatabaseData mFetchDatabaseData;
	private LinearLayout lnlReloadData;
	/**
	 * firstVisibleItem from the previous onScroll call, used to tell whether the list moved down.
	 */
	private int mLastFirstVisibleItem;
	/**
	 * Header pattern: two-digit day and month and four-digit year, each followed by a dot, so a
	 * header ends with a trailing dot. It is used only in reloadData, which runs on the UI thread.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat mDateFormat = new SimpleDateFormat("dd.MM.yyyy.");
    /**
     * Static so it outlives this instance: it is set when the confirmation dialog opens and
     * cleared by either button, so onCreate of a recreated activity shows the dialog again.
     */
    private static boolean isDeleteAllConfirmationDialogShown;
    /**
     * Kept so onDestroy can dismiss the dialog if it is still on screen.
     */
    private Dialog mDeleteAllConfirmationDialog;
    
	/**
	 * Set once a page returns fewer than LIMIT_VALUE records; reloadData and onScroll then stop
	 * fetching. Only the delete-all action clears it.
	 */
	boolean mIsAllDataLoaded;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		// Hide title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_intercept_incoming_calls_history);

		// The starting capacity only reserves room; the list grows as pages are appended.
		mData = new ArrayList<Object>(128);
		mDataSource = new InterceptIncomingCallsHistoryDataSource(this);
		// Opened before reloadData below queries it.
		mDataSource.open();

		// The adapter is given mData itself, so rows appended later show after
		// notifyDataSetChanged.
		mAdapter = new InterceptIncomingCallsHistoryAdapter(this, mData);
		
		mListView = (ListView) findViewById(R.id.lstInterceptIncomingCallsHistory);
		lnlReloadData = (LinearLayout) findViewById(R.id.lnlReloadData);
		
        // Loads the first page synchronously so the size check below can choose between the list
        // and the empty indicator.
        reloadData();

        // The scroll listener and adapter are attached only when the first page had records;
        // otherwise no paging can start.
        if(mData.size() > 0)
        {
    		mListView.setOnScrollListener(this);
    		mListView.setAdapter(mAdapter);
        }
        else // If no data, show info to user.
        {
        	noIterceptIncomingCallsHistoryDataIndicator();
        }
        
        // Reopens the confirmation dialog if it was showing when the previous instance went away.
        if(isDeleteAllConfirmationDialogShown)
        {
        	showDelateAllConfirmationDialog();
        }
	}
	
	/**
	 * Hides the list and shows the no-data text and smiley; used on an empty first page and after
	 * deleting all records.
	 */
	private void noIterceptIncomingCallsHistoryDataIndicator() 
	{
		mListView.setVisibility(View.GONE);

		TextView txtNoDataFound = (TextView) findViewById(R.id.txtInterceptIncomingCallsHistory_NoDataFound);
		txtNoDataFound.setVisibility(View.VISIBLE);

		TextView txtSadSmiley = (TextView) findViewById(R.id.txtInterceptIncomingCallsHistory_SadSmiley);
		txtSadSmiley.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onPause() 
	{
		// The data source is closed whenever the activity leaves the foreground and reopened in
		// onResume. A page load still running is cancelled first and started again in onResume.
		if(mIsLoadingData)
		{
			// With cancel(false) the background sleep may finish, but a cancelled AsyncTask skips
			// onPostExecute, so mIsLoadingData stays true and onResume knows to start the load
			// again.
			mFetchDatabaseData.cancel(false);
		}
		mDataSource.close();
		super.onPause();
	}

	@Override
	protected void onResume() 
	{
		// Reopened before a restarted task can reach reloadData in its onPostExecute.
		mDataSource.open();
		if(mIsLoadingData)
		{
			// An AsyncTask instance can be executed only once, so a fresh one replaces the
			// cancelled task.
			mFetchDatabaseData = new FetchDatabaseData();
			mFetchDatabaseData.execute();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		// The open confirmation dialog goes with this window; the static flag reopens it in a new instance.
		if(mDeleteAllConfirmationDialog != null && mDeleteAllConfirmationDialog.isShowing())
		{
			mDeleteAllConfirmationDialog.dismiss();
		}
		mDataSource.close();
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.intercept_incoming_calls_history_menu, menu);
        
        // Installs the inflater factory that restyles the menu item views.
        setMenuBackground(menu);
        
        return super.onCreateOptionsMenu(menu);
	}

	// Set menu background color and text color
	protected void setMenuBackground(Menu menu)
	{
		// The factory handles only the internal icon menu item view class; for every other tag it
		// returns null, and the inflater then creates the view its usual way.
		getLayoutInflater().setFactory(new LayoutInflater.Factory() 
		{
			@Override
			public View onCreateView(String name, Context context, AttributeSet attrs)
			{
				View result = null;
				if (name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView"))
				{
					try
					{ // Ask our inflater to create the view

						final LayoutInflater li = getLayoutInflater();
						final View[] holder = new View[1];

						try
						{
							// Direct creation is tried first; on InflateException, hackAndroid23
							// retries from inside an inflate call.
							holder[0] = li.createView(name, null, attrs);
						}
						catch (InflateException e)
						{
							hackAndroid23(name, attrs, li, holder);
						}

						// Styling is posted as a later message on this thread's looper, so it is
						// applied after this factory has returned the view.
						new Handler().post(new Runnable()
						{
							public void run()
							{
								// holder[0] stays null if both creation attempts failed; then
								// nothing is styled and null is returned, leaving creation to the
								// inflater.
								if (holder[0] != null)
								{
									final TextView txt = (TextView) holder[0];
									txt.setBackgroundResource(R.drawable.btn_toggle);
									txt.setTextColor(getResources().getColorStateList(R.drawable.btn_toggle_text_color));
									Typeface typeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
									txt.setTypeface(typeface, Typeface.BOLD);
									// Every view handled here gets the clean-all label, whichever
									// menu item it belongs to.
									txt.setText(getString(R.string.menu_intercept_incoming_calls_history_clean_all));
									// TextView.setTextSize(float) takes scaled pixels, so this is
									// 18sp.
									txt.setTextSize(18);
								}
							}
						});

						// Return the view
						result = holder[0];
					}
					catch (Exception e) 
					{
						// Any other failure is logged through the helper, and result stays null.
						ApplicationHelpers.writeExceptionToExternalCacheDir(InterceptIncomingCallsHistoryActivity.this, e);
					}
				}

				return result;
			}
		});
	} 

	// Creates the menu item view from inside a fake parser when createView fails directly
	private void hackAndroid23(final String name, final AttributeSet attrs, final LayoutInflater li, final View[] view)
	{
		// inflate is handed a stub parser whose methods return empty defaults, except next(),
		// which creates the view with createView and then throws. createView therefore runs while
		// the inflater is in the middle of an inflate call. inflate reports the thrown parser
		// exception as an InflateException, which the empty catch below absorbs.
		try
		{
			li.inflate(new XmlPullParser()
			{
				@Override
				public void setFeature(String name, boolean state) throws XmlPullParserException
				{
				}

				@Override
				public boolean getFeature(String name)
				{
					return false;
				}

				@Override
				public void setProperty(String name, Object value) throws XmlPullParserException
				{
				}

				@Override
				public Object getProperty(String name)
				{
					return null;
				}

				@Override
				public void setInput(Reader in) throws XmlPullParserException
				{
				}

				@Override
				public void setInput(InputStream inputStream, String inputEncoding) throws XmlPullParserException
				{
				}

				@Override
				public String getInputEncoding()
				{
					return null;
				}

				@Override
				public void defineEntityReplacementText(String entityName, String replacementText) throws XmlPullParserException
				{
				}

				@Override
				public String getNamespacePrefix(int pos) throws XmlPullParserException
				{
					return null;
				}

				@Override
				public String getNamespace(String prefix)
				{
					return null;
				}

				@Override
				public int getNamespaceCount(int depth) throws XmlPullParserException
				{
					return 0;
				}

				@Override
				public String getPositionDescription()
				{
					return null;
				}

				@Override
				public String getNamespaceUri(int pos) throws XmlPullParserException
				{
					return null;
				}

				@Override
				public int getColumnNumber()
				{
					return 0;
				}

				@Override
				public int getDepth()
				{
					return 0;
				}

				@Override
				public String getText()
				{
					return null;
				}

				@Override
				public int getLineNumber()
				{
					return 0;
				}

				@Override
				public int getEventType() throws XmlPullParserException
				{
					return 0;
				}

				@Override
				public boolean isWhitespace() throws XmlPullParserException
				{
					return false;
				}

				@Override
				public String getNamespace()
				{
					return null;
				}

				@Override
				public String getName()
				{
					return null;
				}

				@Override
				public String getPrefix()
				{
					return null;
				}

				@Override
				public boolean isEmptyElementTag() throws XmlPullParserException
				{
					return false;
				}

				@Override
				public int getAttributeCount()
				{
					return 0;
				}

				@Override
				public String getAttributeType(int index)
				{
					return null;
				}

				@Override
				public boolean isAttributeDefault(int index)
				{
					return false;
				}

				@Override
				public String getAttributeName(int index)
				{
					return null;
				}

				@Override
				public String getAttributeNamespace(int index)
				{
					return null;
				}

				@Override
				public String getAttributePrefix(int index)
				{
					return null;
				}

				@Override
				public String getAttributeValue(String namespace, String name)
				{
					return null;
				}

				@Override
				public String getAttributeValue(int index)
				{
					return null;
				}

				@Override
				public int next() throws XmlPullParserException, IOException
				{
					try
					{
						// The created view goes into the caller's one-element array, the only way
						// it leaves this anonymous class.
						view[0] = (TextView) li.createView(name, null, attrs);
					}
					catch (Exception e)
					{
						ApplicationHelpers.writeExceptionToExternalCacheDir(InterceptIncomingCallsHistoryActivity.this, e);
					}

					// Thrown whether or not creation succeeded, so inflate never reads further
					// from the stub parser.
					throw new XmlPullParserException("exit");
				}

				@Override
				public int nextToken() throws XmlPullParserException, IOException
				{
					return 0;
				}

				@Override
				public char[] getTextCharacters(int[] holderForStartAndLength)
				{
					return null;
				}

				@Override
				public void require(int type, String namespace, String name) throws XmlPullParserException, IOException
				{
				}

				@Override
				public String nextText() throws XmlPullParserException, IOException
				{
					return null;
				}

				@Override
				public int nextTag() throws XmlPullParserException, IOException
				{
					return 0;
				}
			}, null, false);
		}
		catch (InflateException e)
		{
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Ids other than clean-all return false, leaving them unhandled here.
		boolean bReturn = false;
		
		switch (item.getItemId()) 
		{
			case R.id.menu_intercept_incoming_calls_history_clean_all:
				showDelateAllConfirmationDialog();
				bReturn = true;
				break;
		}
		return bReturn;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// Paging starts only when the list moves down, not on upward scrolls or on layout passes
		// where firstVisibleItem is unchanged.
		boolean isScrollingDown = firstVisibleItem > mLastFirstVisibleItem;
		
		// Fires when the last visible row is within one row of the end. Example: 20 rows (headers
		// included), first visible 14 and 6 visible gives 14 + 6 = 20 >= 19, so a load starts.
		if(firstVisibleItem + visibleItemCount >= totalItemCount - 1 && !mIsLoadingData && isScrollingDown && !mIsAllDataLoaded)
		{
			mIsLoadingData = true;
			mFetchDatabaseData = new FetchDatabaseData();
			mFetchDatabaseData.execute();
		}
		
		// Updated on every call so the direction check compares consecutive positions.
		mLastFirstVisibleItem = firstVisibleItem;
	}

	/**
	 * One page load: shows the loading row, waits off the UI thread, then appends the page and
	 * refreshes the list on the UI thread.
	 */
	private class FetchDatabaseData extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Set by either step; when non-null after the refresh, an error dialog shows the exception
		 * text.
		 */
		Exception mError;

		@Override
		protected void onPreExecute() 
		{
			mIsLoadingData = true;
			// The reload row stays visible until onPostExecute hides it.
			lnlReloadData.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			try
			{
				// The only background work is this fixed 700 ms wait, so the loading row stays
				// visible at least that long; the query itself runs in onPostExecute.
				Thread.sleep(700);
			}
			catch (Exception ex)
			{
				mError = ex;
				ApplicationHelpers.writeExceptionToExternalCacheDir(InterceptIncomingCallsHistoryActivity.this, ex);
			}
			return null;
		}
		
    	@Override
		protected void onPostExecute(Void result) 
    	{
			// Cleared before the page is added so a later scroll can start the next load.
			mIsLoadingData = false;
    		lnlReloadData.setVisibility(View.GONE);
    		// The page is added here, on the UI thread, because the adapter reads the same list.
    		try
    		{
    			reloadData();
    		}
    		catch (Exception ex)
    		{
    			mError = ex;
    			ApplicationHelpers.writeExceptionToExternalCacheDir(InterceptIncomingCallsHistoryActivity.this, ex);
    		}
			// Runs even if reloadData threw, so rows appended before the failure are shown.
			mAdapter.notifyDataSetChanged();
   
    		if(mError != null)
    		{
        		// The dialog text is the exception's toString, prefixed by the message already in
        		// the string.
        		ApplicationHelpers.showDialogOk(InterceptIncomingCallsHistoryActivity.this, false, "Greška: " + mError.toString(), null);
    		}
		}
    }
    
    public ListView getListView() 
    {
        return mListView;
    }

    /*
     * Delete all intercepted incoming calls history confirmation dialog.
     */
    private void showDelateAllConfirmationDialog() 
    {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_simple_yes_no);
        // Not cancelable, so the dialog closes only through Yes or No, and both clear the static
        // flag.
        dialog.setCancelable(false);

        TextView txt = (TextView) dialog.findViewById(R.id.txtDialogYesNoText);
        txt.setText("Jeste li sigurni da želite izbrisati sve zapise o presretanju dolaznih poziva?");
        
    	Typeface typeface = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

        Button btnYes = (Button) dialog.findViewById(R.id.btnDialogYesNoButtonYES);
        btnYes.setTypeface(typeface, Typeface.BOLD);
        btnYes.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                // Size before deletion decides whether the success toast appears.
                int previousSize = mData.size();
                mDataSource.deleteAllInterceptIncomingCallsHistoryObjects();
                // Cleared so the reloadData call below queries the data source again.
                mIsAllDataLoaded = false;
                mData.clear();
                reloadData(); // Not loading all data, just first LIMIT_VALUE
        		mAdapter.notifyDataSetChanged();
        		
                // The empty indicator is shown after deletion regardless of what reloadData
                // returned.
                noIterceptIncomingCallsHistoryDataIndicator();

                isDeleteAllConfirmationDialogShown = false;
                dialog.dismiss();

                if(previousSize > 0)
                {
                    ApplicationHelpers.showBasicToast(InterceptIncomingCallsHistoryActivity.this, "Svi zapisi o presretanju su uspješno izbrisani.", 5555);
                }
            }
        });

        Button btnNo = (Button) dialog.findViewById(R.id.btnDialogYesNoButtonNO);
        btnNo.setTypeface(typeface, Typeface.BOLD);
        btnNo.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                isDeleteAllConfirmationDialogShown = false;
                dialog.dismiss();
            }
        });
        // to show part of background around the dialog
        Display display = getWindowManager().getDefaultDisplay();
        float percentageValue = 0.90f;
        // Example: a 1080-pixel-wide display gives (int)(1080 * 0.90) = 972 pixels, while the
        // height stays as the window attributes give it.
        int width = (int) (display.getWidth() * percentageValue);
        dialog.getWindow().setLayout(width, dialog.getWindow().getAttributes().height);

        // Set before show, so a recreation while the dialog is visible brings it back.
        isDeleteAllConfirmationDialogShown = true;
        mDeleteAllConfirmationDialog = dialog;
        dialog.show();
    }
  
    /**
     * Appends one page to mData, adding a header before a record whenever there is no earlier
     * record or the earlier record's date is after this one. Example: a page with dates D3, D3, D2
     * (D3 later) gives header D3, record, record, header D2, record. If the previous page ended on
     * D3 and the next one starts on D3, no second header is added. Does nothing once
     * mIsAllDataLoaded is set.
     */
    private void reloadData()
    {
    	if(!mIsAllDataLoaded)
    	{
        	List<InterceptIncomingCallsHistoryObject> interceptIncomingCallsHistoryObjects = mDataSource.getInterceptIncomingCallsHistoryObjectsLimited(LIMIT_VALUE, mOffset);
        	// The offset moves by a full LIMIT_VALUE even when fewer records came back; the short
        	// page also ends paging below.
        	mOffset += LIMIT_VALUE;
        	// Example: 7 records returned sets the flag; exactly 20 leaves it clear, so a later
        	// query returning 0 sets it.
        	if(interceptIncomingCallsHistoryObjects.size() < LIMIT_VALUE)
        	{
        		mIsAllDataLoaded = true;
        	}
        	
        	InterceptIncomingCallsHistoryObject prevObj = null;
        	
        	// The last element is always a record, because every header is added just before its
        	// record, so this cast holds whenever mData is non-empty.
        	if(mData.size() > 0)
        	{
        		prevObj = (InterceptIncomingCallsHistoryObject) mData.get(mData.size() - 1); 
        	}
        	
	        for (int i = 0; i < interceptIncomingCallsHistoryObjects.size(); ++i) 
	        {
	        	InterceptIncomingCallsHistoryObject obj = interceptIncomingCallsHistoryObjects.get(i);
	        	
	        	// Equal dates add no header; a later date than the previous record also adds none,
	        	// so the grouping expects records newest first.
	        	if (prevObj == null || prevObj.getDateOnly().after(obj.getDateOnly())) 
	            {
	            	mData.add(mDateFormat.format(obj.getDateOnly()));
	            }
	        	
	            mData.add(obj);
	            prevObj = obj;
	        }
    	}
    }
  
    /**
     * Inserts 28 records with placeholder name, place and phone, several sharing a day, so date
     * headers and paging across more than one LIMIT_VALUE page can be seen. Each timestamp comes
     * from Calendar.set(year, month, day) on a new Calendar; months there are zero-based, so 6 is
     * the seventh month, and the time of day stays the moment that Calendar was created.
     */
    private void insertSampleData()
    {
		InterceptIncomingCallsHistoryObject o = new InterceptIncomingCallsHistoryObject();
		o.setName("Name");
		o.setPlace("Place");
		o.setPhone("Phone");
		Calendar cal = Calendar.getInstance();
		cal.set(2013,6,21); 
		o.setTimestamp(cal.getTimeInMillis());
		 
		mDataSource.insertInterceptIncomingCallsHistoryObject(o);
		
		cal = Calendar.getInstance();
		cal.set(2013,6,21); 
		InterceptIncomingCallsHistoryObject o1 = new InterceptIncomingCallsHistoryObject();
		o1.setName("Name");
		o1.setPlace("Place");
		o1.setPhone("Phone");
		o1.setTimestamp(cal.getTimeInMillis());
		 
		mDataSource.insertInterceptIncomingCallsHistoryObject(o1);

		cal = Calendar.getInstance();
		cal.set(2013,6,22); 
		InterceptIncomingCallsHistoryObject o2 = new InterceptIncomingCallsHistoryObject();
		o2.setName("Name");
		o2.setPlace("Place");
		o2.setPhone("Phone");
		o2.setTimestamp(cal.getTimeInMillis());
		mDataSource.insertInterceptIncomingCallsHistoryObject(o2);
		
		InterceptIncomingCallsHistoryObject o3 = new InterceptIncomingCallsHistoryObject();
		o3.setName("Name");
		o3.setPlace("Place");
		o3.setPhone("Phone");
		cal = Calendar.getInstance();
		cal.set(2013,6,22); 
		o3.setTimestamp(cal.getTimeInMillis());
		mDataSource.insertInterceptIncomingCallsHistoryObject(o3);
		
		InterceptIncomingCallsHistoryObject o4 = new InterceptIncomingCallsHistoryObject();
		o4.setName("Name");
		o4.setPlace("Place");
		o4.setPhone("Phone");
		cal = Calendar.getInstance();
		cal.set(2013,6,22); 
		o4.setTimestamp(cal.getTimeInMillis());
		mDataSource.insertInterceptIncomingCallsHistoryObject(o4);

		InterceptIncomingCallsHistoryObject o5 = new InterceptIncomingCallsHistoryObject();
		o5.setName("Name");
		o5.setPlace("Place");
		o5.setPhone("Phone");
		cal = Calendar.getInstance();
		cal.set(2013,6,23); 
		o5.setTimestamp(cal.getTimeInMillis());
		mDataSource.insertInterceptIncomingCallsHistoryObject(o5);

		InterceptIncomingCallsHistoryObject o6 = new InterceptIncomingCallsHistoryObject();
		o6.setName("Name");
		o6.setPlace("Place");
		o6.setPhone("Phone");
		cal = Calendar.getInstance();
		cal.set(2013,6,24); 
		o6.setTimestamp(cal.getTimeInMillis());
		mDataSource.insertInterceptIncomingCallsHistoryObject(o6);

		InterceptIncomingCallsHistoryObject o7 = new InterceptIncomingCallsHistoryObject();
		o7.setName("Name");
		o7.setPlace("Place");
		o7.setPhone("Phone");
		cal = Calendar.getInstance();
		cal.set(2013,6,25); 
		o7.setTimestamp(cal.getTimeInMillis());
		mDataSource.insertInterceptIncomingCallsHistoryObject(o7);

		InterceptIncomingCallsHistoryObject o8 = new InterceptIncomingCallsHistoryObject();
		o8.setName("Name");
		o8.setPlace("Place");
		o8.setPhone("Phone");
		cal = Calendar.getInstance();
		cal.set(2013,6,25); 
		o8.setTimestamp(cal.getTimeInMillis());
		mDataSource.insertInterceptIncomingCallsHistoryObject(o8);
		
		InterceptIncomingCallsHistoryObject o9 = new InterceptIncomingCallsHistoryObject();
		o9.setName("Name");
		o9.setPlace("Place");
		o9.setPhone("Phone");
		cal = Calendar.getInstance();
		cal.set(2013,6,25); 
		o9.setTimestamp(cal.getTimeInMillis());
		mDataSource.insertInterceptIncomingCallsHistoryObject(o9);

		InterceptIncomingCallsHistoryObject o10 = new InterceptIncomingCallsHistoryObject();
		o10.setName("Name");
		o10.setPlace("Place");
		o10.setPhone("Phone");
		cal = Calendar.getInstance();
		cal.set(2013,6,25); 
		o10.setTimestamp(cal.getTimeInMillis());
		mDataSource.insertInterceptIncomingCallsHistoryObject(o10);

		InterceptIncomingCallsHistoryObject o11 = new InterceptIncomingCallsHistoryObject();
		o11.setName("Name");
		o11.setPlace("Place");
		o11.setPhone("Phone");
		cal = Calendar.getInstance();
		cal.set(2013,6,25); 
		o11.setTimestamp(cal.getTimeInMillis());
		mDataSource.insertInterceptIncomingCallsHistoryObject(o11);

		InterceptIncomingCallsHistoryObject o12 = new InterceptIncomingCallsHistoryObject();
		o12.setName("Name");
		o12.setPlace("Place");
		o12.setPhone("Phone");
		cal = Calendar.getInstance();
		cal.set(2013,6,25); 
		o12.setTimestamp(cal.getTimeInMillis());
		mDataSource.insertInterceptIncomingCallsHistoryObject(o12);

		InterceptIncomingCallsHistoryObject o13 = new InterceptIncomingCallsHistoryObject();
		o13.setName("Name");
		o13.setPlace("Place");
		o13.setPhone("Phone");
		cal = Calendar.getInstance();
		cal.set(2013,6,26); 
		o13.setTimestamp(cal.getTimeInMillis());
		mDataSource.insertInterceptIncomingCallsHistoryObject(o13);

		InterceptIncomingCallsHistoryObject o14 = new InterceptIncomingCallsHistoryObject();
		o14.setName("Name");
		o14.setPlace("Place");
		o14.setPhone("Phone");
		cal = Calendar.getInstance();
		cal.set(2013,6,26); 
		o14.setTimestamp(cal.getTimeInMillis());
		mDataSource.insertInterceptIncomingCallsHistoryObject(o14);

		InterceptIncomingCallsHistoryObject o15 = new InterceptIncomingCallsHistoryObject();
		o15.setName("Name");
		o15.setPlace("Place");
		o15.setPhone("Phone");
		cal = Calendar.getInstance();
		cal.set(2013,6,26); 
		o15.setTimestamp(cal.getTimeInMillis());
		mDataSource.insertInterceptIncomingCallsHistoryObject(o15);

		InterceptIncomingCallsHistoryObject o16 = new InterceptIncomingCallsHistoryObject();
		o16.setName("Name");
		o16.setPlace("Place");
		o16.setPhone("Phone");
		cal = Calendar.getInstance();
		cal.set(2013,6,26); 
		o16.setTimestamp(cal.getTimeInMillis());
		mDataSource.insertInterceptIncomingCallsHistoryObject(o16);
		
		InterceptIncomingCallsHistoryObject o17 = new InterceptIncomingCallsHistoryObject();
		o17.setName("Name");
		o17.setPlace("Place");
		o17.setPhone("Phone");
		cal = Calendar.getInstance();
		cal.set(2013,6,27); 
		o17.setTimestamp(cal.getTimeInMillis());
		mDataSource.insertInterceptIncomingCallsHistoryObject(o17);
		InterceptIncomingCallsHistoryObject o18 = new InterceptIncomingCallsHistoryObject();
		o18.setName("Name");
		o18.setPlace("Place");
		o18.setPhone("Phone");
		cal = Calendar.getInstance();
		cal.set(2013,6,27); 
		o18.setTimestamp(cal.getTimeInMillis());
		mDataSource.insertInterceptIncomingCallsHistoryObject(o18);

		InterceptIncomingCallsHistoryObject o19 = new InterceptIncomingCallsHistoryObject();
		o19.setName("Name");
		o19.setPlace("Place");
		o19.setPhone("Phone");
		cal = Calendar.getInstance();
		cal.set(2013,6,28); 
		o19.setTimestamp(cal.getTimeInMillis());
		mDataSource.insertInterceptIncomingCallsHistoryObject(o19);

		InterceptIncomingCallsHistoryObject o20 = new InterceptIncomingCallsHistoryObject();
		o20.setName("Name");
		o20.setPlace("Place");
		o20.setPhone("Phone");
		cal = Calendar.getInstance();
		cal.set(2013,6,29); 
		o20.setTimestamp(cal.getTimeInMillis());
		mDataSource.insertInterceptIncomingCallsHistoryObject(o20);

		InterceptIncomingCallsHistoryObject o21 = new InterceptIncomingCallsHistoryObject();
		o21.setName("Name");
		o21.setPlace("Place");
		o21.setPhone("Phone");
		cal = Calendar.getInstance();
		cal.set(2013,6,30); 
		o21.setTimestamp(cal.getTimeInMillis());
		mDataSource.insertInterceptIncomingCallsHistoryObject(o21);

		InterceptIncomingCallsHistoryObject o22 = new InterceptIncomingCallsHistoryObject();
		o22.setName("Name");
		o22.setPlace("Place");
		o22.setPhone("Phone");
		cal = Calendar.getInstance();
		cal.set(2013,6,30); 
		o22.setTimestamp(cal.getTimeInMillis());
		mDataSource.insertInterceptIncomingCallsHistoryObject(o22);

		InterceptIncomingCallsHistoryObject o23 = new InterceptIncomingCallsHistoryObject();
		o23.setName("Name");
		o23.setPlace("Place");
		o23.setPhone("Phone");
		cal = Calendar.getInstance();
		cal.set(2013,6,30); 
		o23.setTimestamp(cal.getTimeInMillis());
		mDataSource.insertInterceptIncomingCallsHistoryObject(o23);

		InterceptIncomingCallsHistoryObject o24 = new InterceptIncomingCallsHistoryObject();
		o24.setName("Name");
		o24.setPlace("Place");
		o24.setPhone("Phone");
		cal = Calendar.getInstance();
		cal.set(2013,6,30); 
		o24.setTimestamp(cal.getTimeInMillis());
		mDataSource.insertInterceptIncomingCallsHistoryObject(o24);

		InterceptIncomingCallsHistoryObject o25 = new InterceptIncomingCallsHistoryObject();
		o25.setName("Name");
		o25.setPlace("Place");
		o25.setPhone("Phone");
		cal = Calendar.getInstance();
		cal.set(2013,6,30); 
		o25.setTimestamp(cal.getTimeInMillis());
		mDataSource.insertInterceptIncomingCallsHistoryObject(o25);

		InterceptIncomingCallsHistoryObject o26 = new InterceptIncomingCallsHistoryObject();
		o26.setName("Name");
		o26.setPlace("Place");
		o26.setPhone("Phone");
		cal = Calendar.getInstance();
		cal.set(2013,6,30); 
		o26.setTimestamp(cal.getTimeInMillis());
		mDataSource.insertInterceptIncomingCallsHistoryObject(o26);

		InterceptIncomingCallsHistoryObject o27 = new InterceptIncomingCallsHistoryObject();
		o27.setName("Name");
		o27.setPlace("Place");
		o27.setPhone("Phone");
		cal = Calendar.getInstance();
		cal.set(2013,6,30); 
		o27.setTimestamp(cal.getTimeInMillis());
		mDataSource.insertInterceptIncomingCallsHistoryObject(o27);
    }

}
