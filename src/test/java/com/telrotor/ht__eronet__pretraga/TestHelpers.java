package com.telrotor.ht__eronet__pretraga;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.IOException;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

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

	/** Presses a screen's button and opens the screen it starts, the way the app navigates. */
	static <T extends Activity> ActivityController<T> openFrom(Activity from, int button, Class<T> screen) {
		from.findViewById(button).performClick();
		Intent intent = shadowOf(from).getNextStartedActivity();
		ShadowDialog.reset();
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The row the list's adapter makes for a position, visible or not. */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Presses a list row's add-to-contacts and call buttons and checks the intents they send. */
	static void assertAddsToContactsAndDials(Activity activity, View row, int addButton, int callButton, String name, String phone) {
		row.findViewById(addButton).performClick();
		Intent insert = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_TYPE, insert.getType());
		assertEquals(name, insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
		assertEquals(phone, insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));

		row.findViewById(callButton).performClick();
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + phone, dial.getData().toString());
	}
}
