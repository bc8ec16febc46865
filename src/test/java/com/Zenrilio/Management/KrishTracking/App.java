/*
 * Test helpers that launch the app's screens with Robolectric and move between them by reading the
 * intent the previous screen started. They wait on the main looper while the app's background work
 * completes. Most helpers build on until, started and next: start brings up FleetServer and the
 * login screen, and home logs in. The report helpers work the criteria dialog and its device and
 * date pickers. The helpers keep no state of their own; they rely on FleetServer and Robolectric's
 * shadows.
 */
package com.Zenrilio.Management.KrishTracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fleetserver.FleetServer;

/** Drives the app as a user does, against the stand-in fleet server. */
final class App {

	private App() {
	}

	/** Runs the main looper until cond holds: the app's threads and tasks post their results to it. */
	static void until(BooleanSupplier cond) {
		// Allows 30 s. Past that, the test fails with an AssertionError instead of hanging.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			// Idling runs posted work before each check, so a condition set in a task's
			// onPostExecute becomes visible here.
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			try {
				// The short sleep gives real background threads time to finish their network calls
				// between idles.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup takes the activity through create, start, resume and visible, so its onCreate work
		// has begun by the time this returns.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Opens the screen that `from` started, as Android would. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = started(from);
		// Fails at once if the screen started anything other than the expected class.
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return open(cls, intent);
	}

	/** The intent of the next screen `from` started. */
	static Intent started(Activity from) {
		// peek leaves the queued intent in place while waiting. getNextStartedActivity then
		// removes it, so the next call sees the following intent.
		until(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/**
	 * Waits, if need be, until 15 s or more remain before the next whole minute, when the stand-in's
	 * vehicles take their next fix: what a screen loads next then matches FleetServer.data().lastFix.
	 */
	static void clearOfMinuteTurn() {
		// Milliseconds left until the next whole minute. At 50,000 ms past a minute, left is
		// 10,000, which is under 15,000, so the method sleeps 10,100 ms and ends just after the
		// minute turns. At 20,000 ms past, left is 40,000 and there is no wait.
		long left = 60000 - System.currentTimeMillis() % 60000;
		if (left < 15000) {
			try {
				Thread.sleep(left + 100);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Presses Back on a screen: whether the screen took the key. */
	static boolean back(Activity screen) {
		// Calls onKeyDown directly with a Back key-down event, so only the activity's own override
		// decides what happens.
		return screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** The text a row or window shows in its TextView id. */
	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The text a dialog shows in its TextView id. */
	static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** A CSV line's fields, quotes removed; a quoted field may hold commas. */
	static List<String> csv(String line) {
		List<String> fields = new ArrayList<>();
		StringBuilder field = new StringBuilder();
		boolean quoted = false;
		// Each double quote toggles quoting and is dropped, and commas inside quotes stay in the
		// field. For example, a,"b,c",d gives the three fields a, b,c and d.
		for (char c : line.toCharArray()) {
			if (c == '"') {
				quoted = !quoted;
			} else if (c == ',' && !quoted) {
				fields.add(field.toString());
				field.setLength(0);
			} else {
				field.append(c);
			}
		}
		// The last field is added after the loop, so a trailing comma produces an empty final
		// field.
		fields.add(field.toString());
		return fields;
	}

	/** The map of a screen that holds the map fragment R.id.map. */
	static GoogleMap map(Activity screen) {
		// getMap is the synchronous accessor. The screen's layout must hold a MapFragment under
		// R.id.map, or the cast or the call fails.
		return ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.map)).getMap();
	}

	/** The app's start: the launcher screen, once it has fetched its settings file. */
	static LoginActivity start() {
		FleetServer.start();
		LoginActivity login = open(LoginActivity.class, null);
		String done = login.getString(R.string.user_message_download_complete);
		// Waits for the download-complete toast only when the settings file is not already stored,
		// so tests never log in before the settings exist.
		if (!login.getFileStreamPath(SystemParameters.filename).exists()) {
			until(() -> done.equals(ShadowToast.getTextOfLatestToast()));
		}
		return login;
	}

	static void logIn(LoginActivity login, String uid, String password) {
		((EditText) login.findViewById(R.id.txtUserId)).setText(uid);
		((EditText) login.findViewById(R.id.txtPassword)).setText(password);
		login.findViewById(R.id.btnLoginOK).performClick();
	}

	/** Starts the app and logs in as the stand-in's manager 7. */
	static HomeActivity home() {
		return home("demo", "demo123");
	}

	static HomeActivity home(String uid, String password) {
		LoginActivity login = start();
		logIn(login, uid, password);
		// Logging in must start HomeActivity; next fails otherwise.
		HomeActivity home = next(login, HomeActivity.class);
		assertNotNull(home);
		return home;
	}

	/** Starts the app, logs in and opens Reports from Home's tile. */
	static ReportActivity reports() {
		HomeActivity home = home();
		home.findViewById(R.id.imgReport).performClick();
		return next(home, ReportActivity.class);
	}

	/** The criteria dialog a Reports tile opened last. */
	static Dialog criteria() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// Scans from the most recent dialog backwards and returns the first one holding btnSubmit.
		// This skips date pickers and other dialogs opened after the criteria dialog.
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).findViewById(R.id.btnSubmit) != null) {
				return shown.get(i);
			}
		}
		throw new AssertionError("no criteria dialog");
	}

	/** In the criteria's device picker: Clear All, tick the rows at positions, OK. */
	static void pickDevices(ReportActivity report, Dialog criteria, int... positions) {
		criteria.findViewById(R.id.btnSearchDevice).performClick();
		ListView list = report.listview_deviceList;
		// The device list fills asynchronously after the search button is pressed.
		until(() -> list.getAdapter() != null);
		// Clear All runs first, so only the given positions end up ticked, whatever the picker
		// selected by default.
		report.viewDialogDeviceList.findViewById(R.id.clearallBtn).performClick();
		for (int p : positions) {
			// With a null view, performItemClick still runs the list's item click listener for
			// each position, as a tap would.
			list.performItemClick(null, p, p);
		}
		report.viewDialogDeviceList.findViewById(R.id.okBtn).performClick();
	}

	/** Sets a criteria date field to day through its date picker. */
	static void pickDate(Dialog criteria, int field, Calendar day) {
		criteria.findViewById(field).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar months are zero-based, as DatePickerDialog expects, so the values pass through
		// unchanged.
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles so the date-set callback has written the field before the caller reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
