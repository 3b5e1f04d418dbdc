package com.telrotor.ht__eronet__pretraga;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

public class SplashScreenActivity extends Activity {

	private boolean mActive = true; // Used to close the splash screen on user input
	private static int mSplashTime = 2500; // Time to display the splash screen in ms
	/**
	 * Static, so it survives recreation of this activity within the same process. The splash then
	 * shows only once per process.
	 */
	private static boolean isSplashAlreadyShown = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// Splash screen view
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_splash_screen);

		if (isSplashAlreadyShown == false) {//show splash screen

			Thread splashTimer = new Thread() { // The thread to wait for splash screen events

				@Override
				public void run() {

					try {
						int waited = 0; // Use a counter to wait correctly in the thread
						// Otherwise on pause the full time would elapse

						int sleepMiliSeconds = 100;

						// Waits up to 2500 ms in 100 ms steps. A touch clears mActive, which ends
						// the loop after at most one more sleep.
						while (mActive && (waited < mSplashTime)) {

							sleep(sleepMiliSeconds);


							if (mActive) {
								// Time is counted only while still active.
								waited += sleepMiliSeconds;
							}
						}
					}
					catch (InterruptedException ex) {
						// do nothing
					}
					finally {
						// In finally, so MainActivity starts even if the sleep is interrupted.
						// finish() and startActivity run on this background thread.
						isSplashAlreadyShown = true;
						// Thread finished, go to UI activity
						finish();

						Intent intent = new Intent(getApplicationContext(), MainActivity.class);
						startActivity(intent);
					}
				}
			};

			splashTimer.start();
		}
		else {//don't show the screen go immediately in running activity
			// No timer here; the activity moves on to MainActivity at once.
			finish();
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			startActivity(intent);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mActive = false;
		}
		// Every touch event is consumed, not only ACTION_DOWN.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//Key presses are not handled while the splash screen is shown
        return false;
	}
}
