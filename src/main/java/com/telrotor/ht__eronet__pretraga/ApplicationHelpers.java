package com.telrotor.ht__eronet__pretraga;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static helpers for the app's styled toasts, dialogs and error logging.
 */
public class ApplicationHelpers {

	/**
	 * Show custom basic toast with given message.
	 * 
	 * @param context
	 * @param toastMessage
	 * @param durationInMilliseconds
	 */
	public static void showBasicToast(final Context context, String toastMessage, long durationInMilliseconds) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// A toast view has no parent, so the layout is inflated without a root.
		View layout = inflater.inflate(R.layout.toast_basic_layout, null);

		TextView text = (TextView) layout.findViewById(R.id.txtToastBasic_MessageText);
		text.setText(toastMessage);

		Toast toast = new Toast(context);

		// showToastFor sets this duration again, and durationInMilliseconds then controls the
		// display time.
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);

		AndroidHelpers.showToastFor(toast, durationInMilliseconds);
	}

	/**
	 * Show styled dialog with only ok button.
	 * 
	 * @param context
	 * @param isCancelable
	 * @param message
	 * @param optionalTitle
	 */
	public static void showDialogOk(Context context, boolean isCancelable, String message, String optionalTitle) {

		final Dialog dialog = new Dialog(context, R.style.MyDialog);

		dialog.setCancelable(isCancelable);
		dialog.setContentView(R.layout.dialog_simple_ok);

		// A null, empty or whitespace-only title falls back to the app name.
		String title = (MyStringHelper.isNullOrWhiteSpace(optionalTitle)) ? context.getResources().getString(R.string.app_name) : optionalTitle;

		TextView text = (TextView) dialog.findViewById(R.id.txtDialogOkTitle);
		text.setText(title);

		text = (TextView) dialog.findViewById(R.id.txtDialogOkText);
		text.setText(message);

		Button dialogButton = (Button) dialog.findViewById(R.id.btnDialogOkButton);
		// The font is loaded from assets on every call. Roboto-Regular.ttf must exist in the
		// assets folder.
		Typeface font = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
		dialogButton.setTypeface(font, Typeface.BOLD);
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Init dialog with ok button and with show tips again checkbox.
	 * 
	 * @param context
	 * @param isCancelable
	 * @param message
	 * @param optionalTitle
	 */
	public static Dialog initDialogOkWithShowAgain(Context context, boolean isCancelable, String message, String optionalTitle) {

		final Dialog dialog = new Dialog(context, R.style.MyDialog);

		dialog.setCancelable(isCancelable);
		dialog.setContentView(R.layout.dialog_simple_ok_show_again);

		String title = (MyStringHelper.isNullOrWhiteSpace(optionalTitle)) ? context.getResources().getString(R.string.app_name) : optionalTitle;

		TextView text = (TextView) dialog.findViewById(R.id.txtDialogOkShowAgainTitle);
		text.setText(title);

		text = (TextView) dialog.findViewById(R.id.txtDialogOkShowAgainText);
		text.setText(message);

		// The dialog is returned unshown, with no listener on its button or checkbox. The caller
		// wires those and calls show().
		return dialog;
	}

	/**
	 * Method appends the current time and the exception string to
	 * "error_log.txt" in the external cache directory.
	 * 
	 * @param context
	 * @param ex
	 */
	@SuppressLint("SimpleDateFormat")
	public static void writeExceptionToExternalCacheDir(final Context context, Exception ex) {
		// Any failure is swallowed, so logging never throws back to the caller.
		try {
			final File filesDir = context.getExternalCacheDir();
			// getExternalCacheDir() returns null when external storage is unavailable, and then
			// nothing is written.
			if (filesDir != null) {
				final File errorLogFile = new File(filesDir, "error_log.txt");
				String systemNewLine = System.getProperty("line.separator");
				// Append mode keeps earlier entries. Each entry is a timestamp, the exception text
				// and a blank line.
				FileWriter logWriter = new FileWriter(errorLogFile, true);
				BufferedWriter errorLog = new BufferedWriter(logWriter);
				// The pattern puts a dot after the year, before the time.
				errorLog.write(new SimpleDateFormat("dd.MM.yyyy. HH:mm:ss").format(new Date()));
				errorLog.write(systemNewLine);
				errorLog.write(ex.toString());
				errorLog.write(systemNewLine);
				errorLog.write(systemNewLine);
				errorLog.close();
			}
		} catch (Exception ex2) {
		}
	}

}
