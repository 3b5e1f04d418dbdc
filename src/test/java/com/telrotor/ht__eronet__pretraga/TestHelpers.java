package com.telrotor.ht__eronet__pretraga;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/** Waits for the app's own background threads and AsyncTasks, running the main looper meanwhile. */
final class TestHelpers {

	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("condition not met in time");
	}

	/** Maven starts the directory server's stand-in in the background; this waits until it listens. */
	static void waitForDirectoryServer() {
		waitFor(() -> {
			try (Socket socket = new Socket("www.hteronet.ba", 80)) {
				return true;
			} catch (IOException e) {
				return false;
			}
		});
	}
}
