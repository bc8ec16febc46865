/*
 * Robolectric tests of the realtime vehicle map. Each test opens TrackMap from the home screen's
 * realtime button, then reads back what the GoogleMap object recorded (markers, icons, info
 * windows, map type) and compares it with FleetServer's data for manager "7". Markers are paired
 * by index with that manager's vehicle list, so the app must add them in data-file order. Device
 * selection, refresh time and map view are driven through TrackMap's options menu by item id. The
 * refresh test advances the main looper's clock to check when the map reloads.
 */
package com.Zenrilio.Management.KrishTracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import fleetserver.Fleet;
import fleetserver.FleetServer;

@RunWith(RobolectricTestRunner.class)
public class TrackMapTest {

	/**
	 * Expected marker drawable for each vehicle type in the data set. A type missing here makes
	 * ICONS.get return null, and the int cast in the icon check then throws NullPointerException.
	 */
	private static final Map<String, Integer> ICONS = Map.of("car", R.drawable.ic_small_greencar_map, "truck",
			R.drawable.ic_small_greentempo_map, "bike", R.drawable.ic_small_greenbike_map, "bus", R.drawable.bus_runningmap);

	/** The device selection is process-wide (the reports' device pickers fill it too): start with none. */
	@Before
	public void clearSelection() {
		SystemParameters.selectedDevList.clear();
		SystemParameters.selecDevPosition.clear();
	}

	private static TrackMap openMap() {
		return openMap(App.home());
	}

	/**
	 * Takes the home screen as a parameter so a test can open the map from a HomeActivity reached
	 * by going back from a report, not only from App.home().
	 */
	private static TrackMap openMap(HomeActivity home) {
		App.clearOfMinuteTurn();
		home.findViewById(R.id.imgRealtime).performClick();
		TrackMap track = App.next(home, TrackMap.class);
		// Returns only once the map holds a marker, so callers can read markers at once instead of
		// seeing the empty map before its first load.
		App.until(() -> !App.map(track).getMarkers().isEmpty());
		return track;
	}

	@Test
	public void realtimeMapShowsEveryVehicleWithItsIconAndInfo() {
		TrackMap track = openMap();
		Fleet fleet = FleetServer.data();
		List<Fleet.Vehicle> vehicles = fleet.vehiclesOf("7");
		List<Marker> markers = App.map(track).getMarkers();
		// Both lists keep data-file order: vehiclesOf filters in file order and getMarkers keeps
		// add order. That is what makes the index pairing below valid.
		assertEquals(vehicles.size(), markers.size());
		for (int i = 0; i < vehicles.size(); i++) {
			Fleet.Vehicle v = vehicles.get(i);
			Fleet.Fix x = fleet.lastFix(v.did);
			Marker m = markers.get(i);
			assertEquals(v.name, m.getTitle());
			// A tolerance of 1e-6 matches the six decimals the fixes are rounded to, so a
			// coordinate that went through float would still fail.
			assertEquals(x.lat, m.getPosition().latitude, 1e-6);
			assertEquals(x.lng, m.getPosition().longitude, 1e-6);
			// getCreatedFromResId is Robolectric's record of the drawable a bitmap was decoded
			// from. The app must therefore build the icon with fromBitmap from that drawable; with
			// fromResource, getBitmap is null and this line throws.
			assertEquals((int) ICONS.get(v.type), shadowOf(m.getIcon().getBitmap()).getCreatedFromResId());
			m.showInfoWindow();
			String info = ((TextView) m.getInfoWindowView().findViewById(R.id.tv_location)).getText().toString();
			// %tF and %<tT format the same long as yyyy-MM-dd and HH:mm:ss, joined by a comma and
			// a space.
			assertTrue(info, info.startsWith("Date: " + String.format("%tF, %<tT", x.time)));
			// x.speed is a double, so the text expected is its Java form: 0.0 for a vehicle at
			// rest, or a value such as 23.4 while moving.
			assertTrue(info, info.contains("Speed: " + x.speed + " km/hr"));
			assertEquals(v.name, ((TextView) m.getInfoWindowView().findViewById(R.id.tv_title)).getText().toString());
		}
	}

	@Test
	public void deviceListMenuLimitsTheMapToTheCheckedVehicles() {
		TrackMap track = openMap();
		List<Fleet.Vehicle> vehicles = FleetServer.data().vehiclesOf("7");
		// Item id 1 opens the device chooser dialog.
		shadowOf(track).clickMenuItem(1);
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = (ListView) chooser.findViewById(R.id.list);
		// With the selection cleared before the test, the chooser must open with every vehicle
		// checked.
		assertEquals(vehicles.size(), list.getCheckedItemCount());
		chooser.findViewById(R.id.clearallBtn).performClick();
		list.setItemChecked(0, true);
		list.setItemChecked(2, true);
		// Kept so the wait below can tell that the reload after OK has replaced the old markers.
		Marker before = App.map(track).getMarkers().get(0);
		chooser.findViewById(R.id.okBtn).performClick();
		assertEquals("2 Devices Selected.", ShadowToast.getTextOfLatestToast());

		GoogleMap map = App.map(track);
		// Needs both conditions. A marker from before means the old set is still shown, and an
		// empty list means the map was cleared but not yet redrawn.
		App.until(() -> !map.getMarkers().contains(before) && !map.getMarkers().isEmpty());
		List<String> shown = new ArrayList<String>();
		for (Marker m : map.getMarkers()) {
			shown.add(m.getTitle());
		}
		// Only the checked positions 0 and 2 may remain, still in data-file order.
		assertEquals(List.of(vehicles.get(0).name, vehicles.get(2).name), shown);
	}

	@Test
	public void aVehiclePickedInAReportIsTheOneTheRealtimeMapShows() {
		ReportActivity report = App.reports();
		report.findViewById(R.id.linearFleetSummaryReport).performClick();
		App.pickDevices(report, App.criteria(), 1);
		assertEquals("1 Devices Selected.", ShadowToast.getTextOfLatestToast());
		assertTrue(App.back(report));
		List<Marker> markers = App.map(openMap(App.next(report, HomeActivity.class))).getMarkers();
		assertEquals(1, markers.size());
		// The single marker must be the vehicle at index 1 of the manager's list, the one picked
		// in the report.
		assertEquals(FleetServer.data().vehiclesOf("7").get(1).name, markers.get(0).getTitle());
	}

	@Test
	public void refreshTimeDrivesTheRefreshAndMapViewSwitchesTheMapType() throws InterruptedException {
		TrackMap track = openMap();
		GoogleMap map = App.map(track);
		shadowOf(track).clickMenuItem(2);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((RadioButton) dialog.findViewById(R.id.rd1mnt)).setChecked(true);
		Marker first = map.getMarkers().get(0);
		dialog.findViewById(R.id.btnSubmit).performClick();
		// The toast and the stored preference show that choosing one minute saves the interval as
		// the seconds string "60" under key "ref".
		assertEquals("Refresh Time = 1 Minute", ShadowToast.getTextOfLatestToast());
		assertEquals("60", track.getSharedPreferences(TrackMap.REFRESH_TIME, Context.MODE_PRIVATE).getString("ref", ""));
		// Submitting triggers a reload, seen when the first marker is gone and new ones are
		// present.
		App.until(() -> !map.getMarkers().contains(first) && !map.getMarkers().isEmpty());

		Marker second = map.getMarkers().get(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		// The real-time pause lets any reload that the first 30 s of looper time started finish
		// off the main thread. idle() then runs its posted result, so an early refresh would show
		// before the check.
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("no refresh after 30 s", map.getMarkers().contains(second));
		// A second 30 s brings the looper to the chosen 60 s, and a reload must then replace the
		// markers.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		App.until(() -> !map.getMarkers().contains(second) && !map.getMarkers().isEmpty());

		// Read before the click, because the map-view item flips the choice: satellite becomes
		// normal, and anything else becomes satellite.
		boolean satellite = SystemParameters.satview;
		shadowOf(track).clickMenuItem(3);
		assertEquals(satellite ? GoogleMap.MAP_TYPE_NORMAL : GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
	}
}
