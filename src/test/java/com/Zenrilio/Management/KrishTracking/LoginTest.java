/*
 * Covers login and the Home screen reached from it, against the test server. Logins check both the
 * accepted path and the server's refusal messages. The Home tests count each vehicle's status from
 * the server's data and compare the counts with the four status fields, including when a later
 * refresh fails.
 */
package com.Zenrilio.Management.KrishTracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import fleetserver.Fleet;
import fleetserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void firstStartFetchesTheSettingsFile() {
		// Starting login fetches the settings file, saves it under the name in SystemParameters
		// and loads its keys into deviceSettings.
		LoginActivity login = App.start();
		assertTrue(login.getFileStreamPath(SystemParameters.filename).exists());
		assertTrue(ReadPropertiesFile.deviceSettings.get("login.site").startsWith("http://"));
	}

	@Test
	public void rightPasswordOpensHomeAndRemembersTheUser() {
		LoginActivity login = App.start();
		((CheckBox) login.findViewById(R.id.chkbxSave)).setChecked(true);
		// The demo account, which sets manager id "7"; other tests use this id to look up the same
		// vehicles.
		App.logIn(login, "demo", "demo123");
		App.next(login, HomeActivity.class);
		assertEquals("Login Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("7", SystemParameters.ManagerId);

		// A new login screen, opened after a checked "save" login, shows the stored user id and
		// password.
		LoginActivity again = App.open(LoginActivity.class, null);
		assertEquals("demo", ((EditText) again.findViewById(R.id.txtUserId)).getText().toString());
		assertEquals("demo123", ((EditText) again.findViewById(R.id.txtPassword)).getText().toString());
	}

	@Test
	public void wrongPasswordAndDeactivatedAccountAreRefused() {
		assertEquals("Please enter valid Username/Password !!!", refusal("demo", "nope"));
		assertEquals("Right now your Account is Deactivate !!!", refusal("olduser", "old123"));
	}

	private static String refusal(String uid, String password) {
		LoginActivity login = App.start();
		App.logIn(login, uid, password);
		// The progress dialog is also an AlertDialog, so the wait skips it until the server's
		// answer dialog appears.
		App.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Clears the shadow's record so the next call waits for its own dialog rather than finding
		// this one.
		ShadowAlertDialog.reset();
		// A refused login starts no activity.
		assertFalse(shadowOf(login).peekNextStartedActivity() != null);
		return shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void homeShowsTheServersStatusCounts() {
		HomeActivity home = App.home();
		Fleet fleet = FleetServer.data();
		int[] counts = new int[4];
		String[] states = { "moving", "stop", "ideal", "dead" };
		for (Fleet.Vehicle v : fleet.vehiclesOf("7")) {
			// Each vehicle's status string picks a counter, in the same order as the four Home
			// fields. A status outside these four gives index -1 and throws.
			counts[java.util.Arrays.asList(states).indexOf(fleet.status(v.did))]++;
		}
		TextView moving = (TextView) home.findViewById(R.id.txtStatusMoving);
		// The counts arrive after Home opens, so the test waits for the moving field first.
		App.until(() -> moving.getText().toString().equals("" + counts[0]));
		assertEquals("" + counts[0], moving.getText().toString());
		assertEquals("" + counts[1], ((TextView) home.findViewById(R.id.txtStatusStop)).getText().toString());
		assertEquals("" + counts[2], ((TextView) home.findViewById(R.id.txtStatusIdel)).getText().toString());
		assertEquals("" + counts[3], ((TextView) home.findViewById(R.id.txtStatusDiscnct)).getText().toString());
	}

	@Test
	public void homeKeepsItsCountsAndSaysSoWhenARefreshFails() {
		HomeActivity home = App.home();
		TextView moving = (TextView) home.findViewById(R.id.txtStatusMoving);
		String count = "" + StatusListTest.inState("moving").size();
		App.until(() -> moving.getText().toString().equals(count));
		FleetServer.refuse("getstatus");
		try {
			// Ten seconds of main-looper time pass, so Home asks the server for its status again
			// while getstatus is refused.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			App.until(() -> "Unable to fetch data from server".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			FleetServer.allow("getstatus");
		}
		// After the failed refresh the last good count is still shown.
		assertEquals(count, moving.getText().toString());
	}
}
