/*
 * Robolectric tests that drive the alert list and SMS command screens from HomeActivity through
 * App. They compare what each screen shows with FleetServer.data() for manager "7". The first test
 * checks every alert row against that manager's vehicles and checks that Back returns to Home. The
 * others check the device spinner, the command rows and the SMS intent, plus the toasts shown when
 * a manager has no devices or the server refuses the command list.
 */
package com.Zenrilio.Management.KrishTracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import fleetserver.Fleet;
import fleetserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class AlertSmsTest {

	@Test
	public void alertsShowTheirFieldsAndTypeIconAndBackGoesHome() {
		HomeActivity home = App.home();
		home.findViewById(R.id.imgAlertList).performClick();
		AlertMainActivity alerts = App.next(home, AlertMainActivity.class);
		ListView list = (ListView) alerts.findViewById(R.id.lazyList);
		// The list loads asynchronously, so the looper is pumped until an adapter is attached
		// before any rows are read.
		App.until(() -> list.getAdapter() != null);

		Set<String> dids = new HashSet<String>();
		// Collecting the manager's device ids lets each row be checked for membership without
		// depending on the order in which the server returns alerts.
		for (Fleet.Vehicle v : FleetServer.data().vehiclesOf("7")) {
			dids.add(v.did);
		}
		Set<String> types = new HashSet<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			String type = App.text(row, R.id.txtAlertType);
			types.add(type);
			assertTrue(dids.contains(App.text(row, R.id.txtDeviceId)));
			assertTrue(App.text(row, R.id.txtSMS).contains(FleetServer.data().vehicle(App.text(row, R.id.txtDeviceId)).name));
			// The alarm time and alert time views must show identical text.
			assertEquals(App.text(row, R.id.txtAlarmtime), App.text(row, R.id.txtAlertTime));
			int icon = shadowOf(((ImageView) row.findViewById(R.id.imgType)).getDrawable()).getCreatedFromResId();
			// The icon is identified by the drawable's resource id: OVERSTAYALERT rows must use
			// ic_fence and every other type must use ic_maxspeed.
			assertEquals(type.equals("OVERSTAYALERT") ? R.drawable.ic_fence : R.drawable.ic_maxspeed, icon);
		}
		// Requires both alert types to be present, so both icon branches are exercised. A list
		// holding only one type would otherwise pass the loop.
		assertTrue(types.contains("OVERSTAYALERT") && types.contains("MAXSPEEDALERT"));

		App.back(alerts);
		// App.next asserts that Back started HomeActivity, and isFinishing confirms the alert
		// screen closed itself.
		App.next(alerts, HomeActivity.class);
		assertTrue(alerts.isFinishing());
	}

	@Test
	public void smsCommandsOfTheChosenDeviceOpenTheSmsApp() {
		HomeActivity home = App.home();
		home.findViewById(R.id.imgsmscmd).performClick();
		SmsActivity sms = App.next(home, SmsActivity.class);
		Spinner spinner = (Spinner) sms.findViewById(R.id.spinnerDeviceList);
		App.until(() -> spinner.getAdapter() != null);

		List<String> names = new ArrayList<String>();
		for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
			names.add(spinner.getAdapter().getItem(i).toString());
		}
		List<String> expected = new ArrayList<String>();
		for (Fleet.Vehicle v : FleetServer.data().vehiclesOf("7")) {
			expected.add(v.name);
		}
		// The spinner must list the manager's vehicle names in the server's order.
		assertEquals(expected, names);

		// Index 1 is used for both the vehicle and the command, so the test cannot pass merely
		// because the first entry is always used.
		Fleet.Vehicle truck = FleetServer.data().vehiclesOf("7").get(1);
		spinner.setSelection(1);
		// Idling the main looper lets the selection's effects run before the command list is read.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) sms.findViewById(R.id.ListViewsmscmd);
		Adapter rows = list.getAdapter();
		assertEquals(truck.commands.size(), rows.getCount());
		View row = rows.getView(1, null, list);
		assertEquals(truck.name, App.text(row, R.id.txtdvcname));
		assertEquals(truck.commands.get(1)[0], App.text(row, R.id.textcmdname));

		row.findViewById(R.id.btnsendsms).performClick();
		Intent intent = shadowOf(sms).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		assertEquals("smsto:" + truck.sim, intent.getDataString());
		// Each command is a pair: element 0 is the name shown in the row, and element 1 is the SMS
		// body.
		assertEquals(truck.commands.get(1)[1], intent.getStringExtra("sms_body"));
	}

	@Test
	public void smsSaysNoDataFoundForAManagerWithoutDevices() {
		HomeActivity home = App.home("spare", "spare123");
		home.findViewById(R.id.imgsmscmd).performClick();
		SmsActivity sms = App.next(home, SmsActivity.class);
		App.until(() -> ((Spinner) sms.findViewById(R.id.spinnerDeviceList)).getAdapter() != null);
		// A manager with no devices still reaches SmsActivity. Once the spinner has an adapter,
		// the latest toast must be the no-data message.
		assertEquals("Sorry... \nNo data found.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void smsSaysSoWhenTheServerFails() {
		HomeActivity home = App.home();
		// refuse makes FleetServer fail this endpoint. The finally block re-allows it so later
		// tests in the same process still get data.
		FleetServer.refuse("getdevicecommandlistbymid");
		try {
			home.findViewById(R.id.imgsmscmd).performClick();
			SmsActivity sms = App.next(home, SmsActivity.class);
			App.until(() -> ((Spinner) sms.findViewById(R.id.spinnerDeviceList)).getAdapter() != null);
			assertEquals("Unable to fetch data from server", ShadowToast.getTextOfLatestToast());
		} finally {
			FleetServer.allow("getdevicecommandlistbymid");
		}
	}
}
