/*
 * Robolectric tests for the device list reached from Home's slide menu, its detail dialog, and the
 * map and live tracking screens the dialog opens. Each is compared against FleetServer.data() for
 * manager "7". openList waits out the minute turn before loading, so the rows match lastFix. tap
 * narrows the list by search and opens the remaining row's dialog. Some tests edit rows in
 * list.arraylist directly to reach cases the data set lacks, such as a missing position or a
 * moving vehicle with ignition off.
 */
package com.Zenrilio.Management.KrishTracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fleetserver.Fleet;
import fleetserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

	/** Row icons by type: stopped (red), idle (yellow), moving (green). */
	private static final Map<String, int[]> ICONS = Map.of(
			"car", new int[] { R.drawable.ic_small_red_car, R.drawable.ic_small_yellow_car, R.drawable.ic_small_green_car },
			"truck", new int[] { R.drawable.ic_small_red_tempo, R.drawable.ic_small_yellow_tempo, R.drawable.ic_small_green_tempo },
			"bike", new int[] { R.drawable.ic_small_red_bike, R.drawable.ic_small_yellow_bike, R.drawable.ic_small_green_bike },
			"bus", new int[] { R.drawable.bus_stop, R.drawable.bus_idle, R.drawable.bus_running });

	private final Fleet fleet = FleetServer.data();

	/** Home, then the slide menu's "Device List", once its rows are loaded. */
	private static DeviceListActivity openList() {
		HomeActivity home = App.home();
		// Waiting before the menu tap keeps the load and the later lastFix comparisons within the
		// same minute.
		App.clearOfMinuteTurn();
		// Position 2 of the slide menu is the Device List entry.
		shadowOf((ListView) home.findViewById(R.id.listMenuItems)).performItemClick(2);
		DeviceListActivity list = App.next(home, DeviceListActivity.class);
		// The adapter field is read directly; it becomes non-null when the load has finished.
		App.until(() -> list.adapter != null);
		return list;
	}

	private static View row(DeviceListActivity list, int i) {
		ListView lv = (ListView) list.findViewById(R.id.lazyList);
		// getView with a null convertView builds a fresh row from the adapter's current data. The
		// tests rely on this to see model edits they have just made.
		return lv.getAdapter().getView(i, null, lv);
	}

	private static int icon(View parent, int id) {
		// Identifies which drawable resource the ImageView was given.
		return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Opens the detail dialog of the vehicle: searches its name and taps the one row left. */
	private static Dialog tap(DeviceListActivity list, String name) {
		((EditText) list.findViewById(R.id.edtSearch)).setText(name);
		shadowOf((ListView) list.findViewById(R.id.lazyList)).performItemClick(0);
		// Assumes the search leaves the wanted vehicle as row 0 and that tapping a row opens a
		// dialog.
		return ShadowDialog.getLatestDialog();
	}

	private Fleet.Vehicle vehicle(boolean moving) {
		for (Fleet.Vehicle v : fleet.vehiclesOf("7")) {
			String status = fleet.status(v.did);
			// When moving is true, returns the first vehicle with status "moving". Otherwise it
			// returns the first with "stop" or "ideal", the spellings the data set uses.
			if (moving ? status.equals("moving") : status.equals("stop") || status.equals("ideal")) {
				return v;
			}
		}
		throw new AssertionError("no such vehicle in the data set");
	}

	@Test
	public void listShowsEveryVehicleWithStatusIconSpeedLocationAndAgeAndSearchFiltersByName() {
		DeviceListActivity list = openList();
		List<Fleet.Vehicle> vehicles = fleet.vehiclesOf("7");
		assertEquals(vehicles.size(), list.adapter.getCount());
		for (int i = 0; i < vehicles.size(); i++) {
			Fleet.Vehicle v = vehicles.get(i);
			Fleet.Fix x = fleet.lastFix(v.did);
			View row = row(list, i);
			assertEquals(v.name, App.text(row, R.id.txtDname));
			// Speed is compared numerically with a tolerance of 0.05, because the row shows
			// formatted text.
			assertEquals(x.speed, Double.parseDouble(App.text(row, R.id.txtSpeed)), 0.05);
			assertEquals(x.location, App.text(row, R.id.txtLocation));
			// ICONS rows are ordered stopped, idle, moving. Index 2 is chosen when speed is above
			// 0, otherwise 1 if ignition is on, otherwise 0. For example, a car at speed 0 with
			// ignition on expects index 1, the yellow car.
			assertEquals(ICONS.get(v.type)[x.speed > 0 ? 2 : x.ignition ? 1 : 0], icon(row, R.id.imgType));
			long age = System.currentTimeMillis() - x.time;
			// Only ages over a day (86,400,000 ms) are checked, in whole days: a vehicle last seen
			// 2.5 days ago shows "2d ago".
			if (age > 86400000) {
				assertEquals(age / 86400000 + "d ago", App.text(row, R.id.txtLastMove));
			}
		}

		((EditText) list.findViewById(R.id.edtSearch)).setText("B");
		// The search text is an upper-case "B", yet it must match names containing either case.
		// The filtered rows must also keep their original order.
		List<String> expected = new ArrayList<String>();
		for (Fleet.Vehicle v : vehicles) {
			if (v.name.toLowerCase(Locale.ROOT).contains("b")) {
				expected.add(v.name);
			}
		}
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < list.adapter.getCount(); i++) {
			shown.add(App.text(row(list, i), R.id.txtDname));
		}
		assertEquals(expected, shown);
	}

	@Test
	public void tappingASearchedRowOpensItsDetailDialog() {
		DeviceListActivity list = openList();
		// Taken before any search filters the list.
		ModelClassDeviceList unplaced = list.arraylist.get(2);
		Fleet.Vehicle v = fleet.vehiclesOf("7").get(1);
		Fleet.Fix x = fleet.lastFix(v.did);
		View dialog = tap(list, v.name).getWindow().getDecorView();
		assertEquals(v.name, App.text(dialog, R.id.txtDialogDeviceName));
		assertEquals(x.location, App.text(dialog, R.id.txtDialogLocation));
		// The dialog shows coordinates to five decimals, formatted with Locale.ROOT so the decimal
		// mark is a dot.
		assertEquals(String.format(Locale.ROOT, "%.5f, %.5f", x.lat, x.lng), App.text(dialog, R.id.txtDialogLatLong));
		// Tapping a row must store its device id under did_viewmap in the default preferences.
		assertEquals(v.did, PreferenceManager.getDefaultSharedPreferences(list).getString("did_viewmap", ""));

		// A device that reports no position (JSON null reads "null") shows none, not the one tapped before.
		unplaced.setLatlang("null");
		assertEquals(", ", App.text(tap(list, unplaced.getDname()).getWindow().getDecorView(), R.id.txtDialogLatLong));
	}

	@Test
	public void viewMapShowsTheVehicleAndItsNavigation() {
		DeviceListActivity list = openList();
		Fleet.Vehicle v = vehicle(true);
		tap(list, v.name).findViewById(R.id.viewMap).performClick();
		ViewMapActivity view = App.next(list, ViewMapActivity.class);
		// Before any marker has loaded, the navigation button must refuse with a toast and start
		// nothing.
		view.findViewById(R.id.imgmydirection).performClick();
		assertEquals("Invalid Location.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(view).peekNextStartedActivity());

		GoogleMap map = App.map(view);
		// Markers arrive from a background fetch, so the test waits for the first one.
		App.until(() -> !map.getMarkers().isEmpty());
		Fleet.Fix x = fleet.lastFix(v.did);
		Marker m = map.getMarkers().get(0);
		assertEquals(v.name, m.getTitle());
		// A moving car's marker must use the green car map icon.
		assertEquals(R.drawable.ic_small_greencar_map, m.getIcon().getResourceId());
		assertTrue(m.getSnippet(), m.getSnippet().endsWith("Location: " + x.location));
		view.findViewById(R.id.imgmydirection).performClick();
		Intent nav = shadowOf(view).getNextStartedActivity();
		// Once a marker is placed, the navigation button starts a google.navigation intent at the
		// fix, with six decimals in Locale.ROOT.
		assertEquals(String.format(Locale.ROOT, "google.navigation:q=%.6f,%.6f", x.lat, x.lng), nav.getDataString());
		App.back(view);
	}

	@Test
	public void viewMapPollsOnlyWhileShown() throws InterruptedException {
		DeviceListActivity list = openList();
		tap(list, vehicle(true).name).findViewById(R.id.viewMap).performClick();
		// Built through an ActivityController so the test can pause, stop and later resume the
		// screen.
		ActivityController<ViewMapActivity> shown = Robolectric.buildActivity(ViewMapActivity.class, App.started(list)).setup();
		GoogleMap map = App.map(shown.get());
		// With the screen stopped and its map still empty, 6 s of real time passes; any poll
		// during that time would show a marker after the idle.
		shown.pause().stop();
		Thread.sleep(6000);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("polled while left", map.getMarkers().isEmpty());
		// Resuming must restart polling, so a marker appears.
		shown.restart().start().resume();
		App.until(() -> !map.getMarkers().isEmpty());
		App.back(shown.get());
	}

	@Test
	public void liveTrackingRefusesAStillVehicleAndFollowsAMovingOne() throws InterruptedException {
		DeviceListActivity list = openList();
		tap(list, vehicle(false).name).findViewById(R.id.viewlivetracking).performClick();
		// A vehicle that is not moving is refused with this toast, and no activity is started.
		assertEquals("Selected Device is not moving. So you can not view Live Tracking.",
				ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(list).peekNextStartedActivity());

		Fleet.Vehicle v = vehicle(true);
		tap(list, v.name).findViewById(R.id.viewlivetracking).performClick();
		LiveTrackingDevice live = App.next(list, LiveTrackingDevice.class);
		GoogleMap map = App.map(live);
		// After the first fix there is exactly one marker and no polyline, because a line needs
		// two points.
		App.until(() -> map.getMarkers().size() == 1);
		Fleet.Fix x = fleet.lastFix(v.did);
		assertEquals(new LatLng(x.lat, x.lng), map.getMarkers().get(0).getPosition());
		// The title shows the fix time as an ISO date followed by the time of day.
		assertEquals(String.format("%tF %<tT", x.time), App.text(live.findViewById(R.id.linlaymarker), R.id.tv_title));
		assertTrue(map.getPolylines().isEmpty());

		// With the endpoint refused, 10 s of looper time runs the next scheduled poll, and that
		// poll's failure must not add a marker.
		FleetServer.refuse("getlastVehiledetailByDid");
		try {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
			// The real sleep lets the poll's background request finish so its result is posted
			// before the next idle.
			Thread.sleep(1000);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("a failed poll drew a fix", 1, map.getMarkers().size());
		} finally {
			FleetServer.allow("getlastVehiledetailByDid");
		}
		// Once the endpoint is allowed again, the next poll adds a second marker and a red
		// polyline joining the two positions in order.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		App.until(() -> map.getMarkers().size() == 2);
		Polyline line = map.getPolylines().get(0);
		assertEquals(Color.RED, line.getColor());
		assertEquals(List.of(map.getMarkers().get(0).getPosition(), map.getMarkers().get(1).getPosition()),
				line.getPoints());
		App.back(live);
	}

	@Test
	public void aVehicleAt10KmhIsShownMovingNotStoppedOrIdle() {
		DeviceListActivity list = openList();
		ModelClassDeviceList moving = list.arraylist.get(0);
		// Speed 10 with ignition off must count as moving, icon index 2, because any speed above 0
		// wins over the ignition flag.
		moving.setSpeed("10.0");
		moving.setIgnition("false");
		String type = moving.getType();
		assertEquals(ICONS.get(type)[2], icon(row(list, 0), R.id.imgType));
		// Turning ignition on must not downgrade the vehicle to idle while its speed is above 0.
		moving.setIgnition("true");
		assertEquals(ICONS.get(type)[2], icon(row(list, 0), R.id.imgType));
		View dialog = tap(list, moving.getDname()).getWindow().getDecorView();
		// The detail dialog must apply the same rule to its own icon.
		assertEquals(ICONS.get(type)[2], icon(dialog, R.id.imgDialogType));

		// Opened without an intent. The edited model is added directly and onPostExecute is called
		// on this thread, so the map marker comes from this model alone.
		ViewMapActivity view = App.open(ViewMapActivity.class, null);
		view.deviceList.add(moving);
		view.new JSONAsyncTask1().onPostExecute(true);
		// A moving car gets the green map icon whatever its ignition state.
		assertEquals(R.drawable.ic_small_greencar_map, App.map(view).getMarkers().get(0).getIcon().getResourceId());
		App.back(view);
	}
}
