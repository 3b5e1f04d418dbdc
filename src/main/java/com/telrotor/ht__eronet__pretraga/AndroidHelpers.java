package com.telrotor.ht__eronet__pretraga;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;
import android.widget.Toast;

/**
 * Helper methods.
 */
public class AndroidHelpers {

	/**
	 * Returns internet connection via wifi or mobile network status.
	 * 
	 * @param context
	 * @return whether connection is available or not.
	 */
	public static boolean isOnline(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo() returns null when no network is active, so the null check must
		// come first. A network that exists but is still connecting counts as offline.
		return info != null && info.isConnected();
	}

	/**
	 * Looks up a contact by phone number.
	 * 
	 * @param context
	 * @param phoneNumber
	 * @return id, number and display name of the contact, or null if not found.
	 */
	public static String[] contactByPhoneNumber(Context context, String phoneNumber) {
		String[] result = null;
		// The number is URI-encoded before it is appended as a path segment, so characters such as
		// '+' or '#' stay part of the filter.
		Uri lookupUri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
		String[] phoneNumberProjection = { PhoneLookup._ID, PhoneLookup.NUMBER, PhoneLookup.DISPLAY_NAME };
		Cursor cur = context.getContentResolver().query(lookupUri, phoneNumberProjection, null, null, null);
		try {
			// Only the first matching contact is returned, even if several contacts share the
			// number.
			if (cur.moveToFirst()) {
				result = new String[] {
						cur.getString(cur.getColumnIndex(PhoneLookup._ID)),
						cur.getString(cur.getColumnIndex(PhoneLookup.NUMBER)),
						cur.getString(cur.getColumnIndex(PhoneLookup.DISPLAY_NAME)) };
			}
		} catch (Exception ex1) {
		} finally {
			// If query() returns null, moveToFirst() throws inside the try, the empty catch
			// swallows it, and null is returned.
			if (cur != null) {
				cur.close();
			}
		}
		return result;
	}

	/**
	 * Show simple alert dialog with "Ok" button.
	 * 
	 * @param context
	 * @param dialogTitle
	 * @param dialogMessage
	 */
	public static void showAlertDialogOk(Context context, String dialogTitle, String dialogMessage) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

		alertDialogBuilder.setTitle(dialogTitle == null ? context.getResources().getString(R.string.app_name) : dialogTitle).setMessage(dialogMessage).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}

	/**
	 * Toasts do not show long message lengths for long durations<br />
	 * aka duration can be non-existing for longer messages.<br />
	 * The trick is to: 1. set toast duration to 0 and 2. use Thread to read
	 * long toast
	 * 
	 * @param aToast
	 * @param durationInMilliseconds
	 */
	public static void showToastFor(final Toast aToast, final long durationInMilliseconds) {

		// Each show() is short, and the thread below re-shows the toast until the requested time
		// has passed.
		aToast.setDuration(Toast.LENGTH_SHORT);

		final Thread t = new Thread() {
			long timeElapsed = 0;
			long defaultShowDuration = 1750;

			public void run() {
				try {
					// Worked example: 15000 ms in steps of about 1750 ms gives 9 shows (elapsed 0
					// through 14000), ending after about 15.75 s. A duration of 0 still shows the
					// toast once.
					while (timeElapsed <= durationInMilliseconds) {
						long start = System.currentTimeMillis();
						aToast.show();
						sleep(defaultShowDuration);
						timeElapsed += System.currentTimeMillis() - start;
					}
				} catch (InterruptedException e) {
				}
			}
		};

		t.start();
	}

	/**
	 * Method used for getting px from dp ...
	 * 
	 * @param context
	 * @param input
	 * @return
	 */
	public static int convertToPixelFromDp(Context context, int input) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel for non-negative input, e.g. 7
		// dp at density 1.5 gives 10.5 + 0.5, which becomes 11 px.
		return (int) (input * scale + 0.5f);
	}

	/**
	 * Checks whether the service represented by the serviceClass is running.
	 * NOTE: Method uses Integer.MAX_VALUE ...
	 * 
	 * @param context
	 * @param serviceClass
	 * @return whether the service is running or not ...
	 */
	public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
		boolean result = false;
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Integer.MAX_VALUE requests every running service. The match is on the fully qualified
		// class name only.
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				result = true;
				break;
			}
		}
		return result;
	}
}
