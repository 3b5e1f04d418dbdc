/*
 * Runs in the background to look up the caller of each ringing call and show the result as a
 * toast, an optional status-bar notification and optional speech. onCreate loads the
 * preference-backed static settings, registers MyPhoneStateListener, opens the history data
 * source, starts text-to-speech and prepares the keyguard lock; onDestroy releases the listener,
 * speech and data source. On RINGING the listener starts a MyAsyncTask. Its doInBackground checks
 * the contacts and queries HtEronetSearch for +387 numbers with a known dialing code, and its
 * onPostExecute shows a hit, records it in the history table and turns failures into an info
 * toast. IDLE and OFFHOOK re-enable the keyguard and stop speaking.
 */
package com.telrotor.ht__eronet__pretraga;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.speech.tts.TextToSpeech.OnInitListener;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.conn.ConnectTimeoutException;

public class InterceptIncomingCallsService extends Service implements
		OnInitListener
{
	/**
	 * Read by showToast and showBasicToast through onPostExecute, and reloaded from preferences in
	 * loadServiceSettings, falling back to Constants.TOAST_DURATION_DEFAULT.
	 */
	public static long toastDurationInMilliseconds = Constants.TOAST_DURATION_DEFAULT;

	private TelephonyManager mTelephonyManager;
	private PhoneStateListener mPhoneStateListener;

	private TextToSpeech mText2Speech;
	/**
	 * Set only in onInit, and true just for LANG_COUNTRY_AVAILABLE or LANG_COUNTRY_VAR_AVAILABLE.
	 * While it is false, sayName converts names with SearchResultObject.getNameForText2Speech
	 * before speaking them.
	 */
	private boolean mIsCroatianText2SpeechLanguageSupported;

	private InterceptIncomingCallsHistoryDataSource mInterceptIncomingCallsHistoryDataSource;

	/**
	 * True on Lollipop and newer; when it is false, mLock stays null and both keyguard helpers do
	 * nothing.
	 */
	private boolean mShouldUseKeyguardLock;
	private KeyguardLock mLock;
	private int mSmallNotificationIconRes;

	// Settings variables
	public static boolean autoStartService;
	public static boolean showNotificationInStatusBar;
	public static boolean ignoreKnownPhoneNumbers;
	public static boolean showExtraInformations;
	public static boolean useText2Speech;
	public static String toastPosition;

	/**
	 * The settings are static, so every instance shares them and they can be refreshed from
	 * outside the service; onCreate calls this before anything reads the flags. When a key is
	 * missing, autostart, the notification and extra information are on, while ignoring known
	 * numbers and speech are off, and the toast sits at the bottom.
	 */
	public static void loadServiceSettings(Context context)
	{
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);

		autoStartService = sp.getBoolean(Constants.PREF_AUTOSTART_SERVICE, true);
		showNotificationInStatusBar = sp.getBoolean(
				Constants.PREF_SHOW_NOTIFICATION_IN_STATUS_BAR, true);
		ignoreKnownPhoneNumbers = sp.getBoolean(Constants.PREF_IGNORE_KNOWN_PHONE_NUMBERS,
				false);
		showExtraInformations = sp.getBoolean(Constants.PREF_SERVICE_SHOWS_EXTRA_INFORMATIONS, 
				true);
		useText2Speech =sp.getBoolean(Constants.PREF_SERVICE_USE_TEXT_2_SPEECH, 
				false);
		toastPosition = sp.getString(Constants.PREF_TOAST_POSITION, Constants.TOAST_POSITION_BOTTOM);
		toastDurationInMilliseconds = sp.getLong(Constants.PREF_TOAST_DURATION_IN_MILLISECONDS, Constants.TOAST_DURATION_DEFAULT);
	}

	@Override
	public void onCreate()
	{
		super.onCreate();

		// Settings are read once here, so preference changes made later reach the service only
		// through another call to loadServiceSettings.
		loadServiceSettings(getApplicationContext());
		listenForIncomingCall();
		initDataSource();
		startText2Speech();
		initKeyguardLock();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	@Override
	public void onDestroy()
	{
		// LISTEN_NONE unregisters the listener, so no further task starts after the service is
		// gone.
		if (mTelephonyManager != null)
			mTelephonyManager.listen(mPhoneStateListener,
					PhoneStateListener.LISTEN_NONE);

		if (mText2Speech != null)
			stopText2Speech();

		if (mInterceptIncomingCallsHistoryDataSource != null)
			mInterceptIncomingCallsHistoryDataSource.close();

		super.onDestroy();
	}

	private void listenForIncomingCall()
	{
		mPhoneStateListener = new MyPhoneStateListener();
		mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		if (mTelephonyManager != null)
			mTelephonyManager.listen(mPhoneStateListener,
					PhoneStateListener.LISTEN_CALL_STATE);
	}

	private void startText2Speech()
	{
		// Initialisation is asynchronous: the engine reports back through onInit, and until then
		// the language and the Croatian flag keep their defaults.
		mText2Speech = new TextToSpeech(getApplicationContext(), this);
	}

	private void stopText2Speech()
	{
		mText2Speech.stop();
		mText2Speech.shutdown();
	}

	private void initDataSource()
	{
		mInterceptIncomingCallsHistoryDataSource = new InterceptIncomingCallsHistoryDataSource(this);
		mInterceptIncomingCallsHistoryDataSource.open();
	}
	
	private void initKeyguardLock() 
	{
		mShouldUseKeyguardLock = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
		
		if (mShouldUseKeyguardLock) 
		{
			KeyguardManager keyguardManager = 
					(KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
			
			mLock = keyguardManager.newKeyguardLock(Context.KEYGUARD_SERVICE);
			mSmallNotificationIconRes = R.drawable.notification_icon_material_design;
		} else 
		{
			mSmallNotificationIconRes = R.drawable.ic_launcher;
		}
	}
	
	/**
	 * Called right before a toast is shown; reenableKeyguardIfLollipopOrNewer undoes it when the
	 * call goes idle or is answered.
	 */
	private void disableKeyguardIfLollipopOrNewer()
	{
		if (mShouldUseKeyguardLock)
		{
			if (mLock != null) 
			{
				mLock.disableKeyguard();
			}
		}
	}
	
	private void reenableKeyguardIfLollipopOrNewer()
	{
		if (mShouldUseKeyguardLock)
		{
			if (mLock != null) 
			{
				// Exceptions from reenableKeyguard are swallowed, so the call-state callback still
				// goes on to stop the speech.
				try 
				{
					mLock.reenableKeyguard();
				} catch (Exception ex) {}
			}
		}
	}	

	private void showToast(SearchResultObject searchResult,
			long durationInMilliseconds)
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		@SuppressLint("InflateParams")
		View toastView = inflater.inflate(R.layout.toast_intercept_layout, null);

		TextView name = (TextView) toastView
				.findViewById(R.id.txtToastIntercept_SearchResultName);
		name.setText(searchResult.getNameFormattedNoStreet());

		TextView place = (TextView) toastView
				.findViewById(R.id.txtToastIntercept_SearchResultPlace);
		place.setText(searchResult.getPlaceFormattedWithStreet());

		TextView phone = (TextView) toastView
				.findViewById(R.id.txtToastIntercept_SearchResultPhone);
		phone.setText(searchResult.getPhoneFormatted());

		Toast toast = new Toast(getApplicationContext());
		// Any toastPosition other than Constants.TOAST_POSITION_TOP, including an unexpected
		// stored string, keeps the toast at the bottom; the y offset is 8 dp converted to pixels.
		int toastGravity = Gravity.BOTTOM;
		if (toastPosition.equals(Constants.TOAST_POSITION_TOP)) 
		{
			toastGravity = Gravity.TOP;
		}
		toast.setGravity(toastGravity, 0, AndroidHelpers.convertToPixelFromDp(getApplicationContext(), 8));
		// LENGTH_SHORT is only the base duration; the requested milliseconds are handed to
		// AndroidHelpers.showToastFor.
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastView);
		AndroidHelpers.showToastFor(toast, durationInMilliseconds);
	}

	/**
	 * Follows the same placement rules as showToast but shows a single message line, used for
	 * special results and errors.
	 */
	private void showBasicToast(String toastMessage, long durationInMilliseconds)
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		@SuppressLint("InflateParams")
		View toastView = inflater.inflate(R.layout.toast_basic_layout, null);
		
		TextView messageText =  (TextView)toastView.findViewById(R.id.txtToastBasic_MessageText);
		messageText.setText(toastMessage);
		
		Toast toast = new Toast(getApplicationContext());
		int toastGravity = Gravity.BOTTOM;
		if (toastPosition.equals(Constants.TOAST_POSITION_TOP)) 
		{
			toastGravity = Gravity.TOP;
		}
		toast.setGravity(toastGravity, 0, AndroidHelpers.convertToPixelFromDp(getApplicationContext(), 8));
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(toastView);
		AndroidHelpers.showToastFor(toast, durationInMilliseconds);
	}

	@SuppressWarnings("deprecation")
	private void showNotification(SearchResultObject searchResult)
	{
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		
		Intent resultIntent = new Intent(getApplicationContext(),
				InterceptIncomingCallsHistoryActivity.class);
		PendingIntent resultPendingIntent = PendingIntent.getActivity(
				getApplicationContext(), 0, resultIntent, 0);

		Notification notification = new NotificationCompat.Builder(
				getApplicationContext())
				.setSmallIcon(mSmallNotificationIconRes)
				.setLargeIcon(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.ic_launcher))
				.setTicker(null)
				.setContentTitle(
						searchResult.getNameFormattedNoStreet())
				.setContentText(searchResult.getPhoneFormatted())
				.setContentIntent(resultPendingIntent).setAutoCancel(true)
				.build();

		// The fixed id 0 means each new hit replaces the previous notification instead of
		// stacking; tapping it opens the history activity and removes it.
		notificationManager.notify(0, notification);
	}
	
	private InterceptIncomingCallsHistoryObject initializeInterceptIncomingCallsHistoryObject(SearchResultObject searchResult)
	{
		InterceptIncomingCallsHistoryObject obj = new InterceptIncomingCallsHistoryObject();
		
		obj.setName(searchResult.getNameFormattedNoStreet());
		obj.setPlace(searchResult.getPlaceFormattedWithStreet());
		obj.setPhone(searchResult.getPhoneFormatted());
		// This is the millisecond epoch time at which onPostExecute records the hit, not the time
		// the call started ringing.
		obj.setTimestamp((new Date()).getTime());
		
		return obj;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onInit(int status)
	{
		if (status == TextToSpeech.SUCCESS)
		{
			AudioManager manager = (AudioManager) this
					.getSystemService(Context.AUDIO_SERVICE);
			manager.setSpeakerphoneOn(true);

			// Languages are tried in this order: Croatian, then US English, then the device
			// default locale. The default is tried only when US English also reports missing data
			// or no support.
			int result = mText2Speech.setLanguage(new Locale("hr"));
			mIsCroatianText2SpeechLanguageSupported = (result == TextToSpeech.LANG_COUNTRY_AVAILABLE || result == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE);

			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED)
			{
				result = mText2Speech.setLanguage(Locale.US);

				if (result == TextToSpeech.LANG_MISSING_DATA
						|| result == TextToSpeech.LANG_NOT_SUPPORTED)
				{
					mText2Speech.setLanguage(Locale.getDefault());
				}
			}
		} else
			Log.w(Constants.LOG_TAG, "TextToSpeech initilization failed!");
	}

	@SuppressWarnings("deprecation")
	private void sayName(final String name)
	{
		// QUEUE_ADD appends to anything already queued, so repeated rings add further rounds. The
		// stop() calls in MyPhoneStateListener discard the queue once the call goes idle or
		// off-hook.
		Thread myThread = new Thread()
		{
			@Override
			public void run()
			{
				try
				{
					String textToSay = null;
					if (!mIsCroatianText2SpeechLanguageSupported)
						textToSay = SearchResultObject.getNameForText2Speech(name);
					else
						textToSay = name;

					// The name is spoken ten times, each followed by 1000 ms of silence; with a
					// two-second name that is about thirty seconds unless the call state stops it
					// sooner.
					final int LOOP_COUNT = 10;

					for (int i = 0; i < LOOP_COUNT; i++)
					{
						mText2Speech.speak(textToSay, TextToSpeech.QUEUE_ADD, null);
						mText2Speech.playSilence(1000, TextToSpeech.QUEUE_ADD, null);
					}
				} catch (Exception ex)
				{
					ApplicationHelpers.writeExceptionToExternalCacheDir(
							getApplicationContext(), ex);
				}
			}
		};
		myThread.start();
	}

	/**
	 * These fields live for one ring only. doInBackground fills mResult or mError and
	 * mText2SpeechSayName, and onPostExecute reads them on the main thread.
	 */
	class MyAsyncTask extends AsyncTask<String, Void, Void>
	{
		boolean mIsHit;
		Exception mError;
		
		List<SearchResultObject> mResult;
		
		private String mText2SpeechSayName;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... args)
		{
			try
			{
				String incomingNumber = args[0];
				// For "+38733123456", dialingCode becomes "0" + "33" = "033" and phoneNumber
				// becomes "123456". Both are cut before the +387 check, so a number shorter than
				// six characters throws here, and the exception ends up in mError.
				String dialingCode = "0" + incomingNumber.substring(4, 6);
				String phoneNumber = incomingNumber.substring(6);

				String[] contact = null;
				// The contact is looked up here only for speech. The ignore-known-numbers branch
				// below reuses this result instead of looking it up a second time.
				if (useText2Speech)
				{
					contact = AndroidHelpers.contactByPhoneNumber(
							InterceptIncomingCallsService.this, incomingNumber);

					if (contact != null)
					{
						mText2SpeechSayName = contact[2];
						sayName(mText2SpeechSayName);
					}
				}

				// Only numbers with the +387 prefix are searched, and only when "0" plus the two
				// digits matches a code from DialingCodeObject.getDialingCodes(). Otherwise
				// mResult stays null, and nothing is shown unless an exception was recorded.
				if (incomingNumber.startsWith("+387"))
				{
					boolean isInside = false;

					DialingCodeObject[] dialingCodes = DialingCodeObject.getDialingCodes();
					for (DialingCodeObject dco : dialingCodes)
					{
						if (dco.getCode() != null && dco.getCode().equals(dialingCode))
						{
							isInside = true;
							break;
						}
					}

					if (isInside)
					{
						boolean shouldSearch = true;

						// With ignoreKnownPhoneNumbers set, a number found in the contacts skips
						// the online search entirely.
						if (ignoreKnownPhoneNumbers)
						{
							if (useText2Speech)
							{
								if (contact == null)
									shouldSearch = true;
								else
									shouldSearch = false;
							} else
							{
								contact = AndroidHelpers.contactByPhoneNumber(
										InterceptIncomingCallsService.this, incomingNumber);

								if (contact == null)
									shouldSearch = true;
								else
									shouldSearch = false;
							}
						}

						if (shouldSearch)
						{
							mResult = HtEronetSearch.searchByPhoneNumber(dialingCode, phoneNumber);
						}
					}
				}

			} catch (Exception ex)
			{
				// Any exception from the lookup or the search is kept for onPostExecute, which
				// decides whether to report it.
				mError = ex;
				ApplicationHelpers.writeExceptionToExternalCacheDir(
						getApplicationContext(), ex);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			if (!isCancelled())
			{
				mIsHit = false;

				String infoMessage = null;
				if (mResult != null)
				{
					// Only the first result is used. A special result carries a message instead of
					// a caller, and that message is shown only as an info toast when
					// showExtraInformations is on.
					SearchResultObject searchResult = mResult.get(0);

					if (!searchResult.isSpecialResult()) 
					{					
						disableKeyguardIfLollipopOrNewer();
						
						showToast(searchResult, toastDurationInMilliseconds);
						mIsHit = true;

						if (showNotificationInStatusBar)
							showNotification(searchResult);

						if (useText2Speech)
						{
							// A name already spoken from the contacts is not repeated; otherwise
							// the searched name is spoken now.
							if (mText2SpeechSayName == null)
							{
								mText2SpeechSayName = searchResult.getNameFormattedNoStreet();
								sayName(mText2SpeechSayName);
							}
						}
						
						InterceptIncomingCallsHistoryObject interceptIncomingCallsHistoryObject = 
								initializeInterceptIncomingCallsHistoryObject(searchResult);	
						
						// A failed insert is only logged, so the toast, notification and speech
						// for this call still happen.
						try
						{
							mInterceptIncomingCallsHistoryDataSource
								.insertInterceptIncomingCallsHistoryObject(interceptIncomingCallsHistoryObject);
						} catch (Exception ex) 
						{
							ApplicationHelpers.writeExceptionToExternalCacheDir(getApplicationContext(), ex);
						}						
					} else 
					{
						infoMessage = searchResult.getSpecialResultText();
					}
				}

				if (showExtraInformations && !mIsHit)
				{
					if (mError != null)
					{
						// An UnknownHostException, SocketException or ConnectTimeoutException
						// becomes Constants.NO_INTERNET_CONNECTION; any other exception is shown
						// by its toString.
						if (mError instanceof UnknownHostException
								|| mError instanceof SocketException
								|| mError instanceof ConnectTimeoutException)
							infoMessage = Constants.NO_INTERNET_CONNECTION;
						else
							infoMessage = mError.toString();
					}

					if (infoMessage != null)
					{
						disableKeyguardIfLollipopOrNewer();
						showBasicToast(infoMessage, toastDurationInMilliseconds);
					}
				}
			}
		}
	}

	class MyPhoneStateListener extends PhoneStateListener
	{
		@Override
		public void onCallStateChanged(int state, String incomingNumber)
		{
			// Each RINGING callback starts a fresh task, so a repeated ringing report for the same
			// call runs another search.
			if (state == TelephonyManager.CALL_STATE_RINGING)
			{
				MyAsyncTask task = new MyAsyncTask();
				task.execute(incomingNumber);
			} else if (state == TelephonyManager.CALL_STATE_IDLE)
			{
				reenableKeyguardIfLollipopOrNewer();
				if (useText2Speech)
					mText2Speech.stop();
			} else if (state == TelephonyManager.CALL_STATE_OFFHOOK)
			{
				reenableKeyguardIfLollipopOrNewer();
				if (useText2Speech)
					mText2Speech.stop();
			}

			super.onCallStateChanged(state, incomingNumber);
		}
	}
}
